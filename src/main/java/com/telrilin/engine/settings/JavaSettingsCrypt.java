package com.telrilin.engine.settings;

/**
 * Scrambles bytes reversibly with a string key: encode appends the key bytes, runs a forward XOR
 * chain, reverses the buffer and chains again; decode undoes these steps in reverse order and
 * checks the recovered tail against the key. The key must be non-empty, since its first byte seeds
 * each chain.
 */
public class JavaSettingsCrypt {

    public static byte[] encode(final String keyString, final byte[] data) {
	final int keyStringBytesSize = keyString.getBytes().length;
	final int dataSize = data.length;
	final byte[] bytes = new byte[keyStringBytesSize + dataSize];
	byte previous = keyString.getBytes()[0];
	byte tmp;
        int tmp2;
	for (int i = 0; i < dataSize; i++) {
	    // Each output byte is XORed with the previous output byte, so changing one input byte
	    // changes every later output byte.
	    bytes[i] = (byte) (data[i] ^ previous);
	    previous = bytes[i];
	}

	for (int i = 0; i < keyStringBytesSize; i++) {
	    bytes[i + dataSize] = (byte) (keyString.getBytes()[i] ^ previous);
	    previous = bytes[i + dataSize];
	}
	final int bytesSize = bytes.length;
	for (int i = 0; i < bytesSize >> 1; i++) {
            tmp = bytes[i];
            tmp2 = i + 1;
            bytes[i] = bytes[bytesSize - tmp2];
            bytes[bytesSize - tmp2] = tmp;
	}
	previous = keyString.getBytes()[0];
	for (int i = 0; i < bytesSize; i++) {
            tmp2 = bytes[i] ^ previous;
            bytes[i] = (byte) (tmp2);
            previous = bytes[i];
	}

	return bytes;
    }

    public static byte[] decode(final String keyString, byte[] data) {
	final byte[] resultData = null;
	final byte[] bytes = keyString.getBytes();
	byte previous = bytes[0];
	final int dataSize = data.length;
	byte tmp;
        byte tmp2;
	if (dataSize < bytes.length) {
	    return resultData;
	}
	for (int i = 0; i < dataSize; i++) {
	    tmp = data[i];
	    // Undoes a forward chain by XORing with the previous encoded byte, kept in tmp; this
	    // changes the caller's array in place.
	    data[i] ^= previous;
	    previous = tmp;
	}
	final int dataSize2 = data.length;

	for (int i = 0; i < dataSize2 >> 1; i++) {
            tmp2 = data[i];
            data[i] = data[dataSize2 - i - 1];
            data[dataSize2 - i - 1] = tmp2;
	}
	previous = bytes[0];
	for (int i = 0; i < dataSize; i++) {
	    tmp = data[i];
	    data[i] ^= previous;
	    previous = tmp;
	}
	// The tail must equal the key, else null. Example with key byte 3 and data {5}: encode gives
	// {6,0}, decode recovers {5,3}, the 3 matches and {5} is returned.
	int resultDataSize = dataSize - bytes.length;
	for (int i = 0; i < bytes.length; i++) {
	    if (bytes[i] != data[i + resultDataSize]) {
		return resultData;
	    }
	}
	final byte bytesForResult[] = new byte[resultDataSize];
	System.arraycopy(data, 0, bytesForResult, 0, bytesForResult.length);
	data = bytesForResult;
	return data;
    }
}
