package com.seldavan.badblood.lib;

import com.seldavan.badblood.exceptions.RequestException;

public final class ConvertHelper {

	// 8 bytes, big-endian (as DataInputStream.readLong); anything else is a failed request
	public static final long bytearray2long(byte[] data) throws RequestException
	{
		if(data == null || data.length != 8)
			throw new RequestException();
		long value = 0;
		for(int i = 0; i < 8; i++)
			value = (value << 8) | (data[i] & 0xff);
		return value;
	}
}
