package com.seldavan.badblood.lib;

import com.seldavan.badblood.exceptions.RequestException;

import java.nio.ByteBuffer;

public final class ConvertHelper {

	// The server sends a number as 8 bytes, big-endian; any other length is a failed reply.
	public static final long bytearray2long(byte[] data) throws RequestException
	{
		if (data.length != 8)
			throw new RequestException();
		return ByteBuffer.wrap(data).getLong();
	}
}
