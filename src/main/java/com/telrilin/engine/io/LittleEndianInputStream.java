/*
 * Reads little-endian binary data from the buffered parent stream: integers and floats assembled
 * byte by byte, zero-padded fixed-length strings, zero-terminated strings and arrays prefixed by a
 * 16-bit count. Callers must read fields in the exact order they were written, since nothing in
 * the data marks types.
 */
package com.telrilin.engine.io;

import java.io.IOException;
import java.io.InputStream;

public class LittleEndianInputStream extends UnsyncBufferedInputStream {
    private static final String EMPTY_STRING = "";
    private static final byte NULL_TERMINATION = (byte) 0;
    private static final float[] NULL_FLOAT_ARRAY = new float[0];
    private static final short[] NULL_SHORT_ARRAY = new short[0];
    /**
     * Shared by every readString() call on this instance, so those calls must not run
     * concurrently.
     */
    private StringBuilder mStringBuilder = new StringBuilder(32);

    public LittleEndianInputStream(InputStream is) throws IOException {
	this(is, false);
    }
    
    public LittleEndianInputStream(InputStream is, boolean readWhole) throws IOException {
	// The buffer size is the stream's currently available byte count when readWhole is set,
	// otherwise 150 KiB.
	super(is, readWhole ? is.available() : 150 * 1024);
    }

    public int readInt() throws IOException {
	final int b1 = read();
	final int b2 = read() & 0xff;
	final int b3 = read() & 0xff;
	final int b4 = read() & 0xff;
	// The first byte read is the lowest: bytes 01 02 03 04 give 0x04030201.
	return b4 << 24 | b3 << 16 | b2 << 8 | b1;
    }

    public int readUnsignedInt() throws IOException {
	final int b1 = read() & 0xff;
	final int b2 = read() & 0xff;
	final int b3 = read() & 0xff;
	final int b4 = read() & 0xff;
	return b4 << 24 | b3 << 16 | b2 << 8 | b1;
    }

    public short readUnsignedShort() throws IOException {
	final int b1 = read() & 0xff;
	final int b2 = read() & 0xff;
	return (short) (b2 << 8 | b1);
    }

    public short readShort() throws IOException {
	final int b1 = read() & 0xff;
	final int b2 = read();
	return (short) (b2 << 8 | b1);
    }

    public char readUnsignedChar() throws IOException {
	return (char) (read() & 0xff);
    }

    public byte readByte() throws IOException {
	return (byte) read();
    }

    public final float readFloat() throws IOException {
	return Float.intBitsToFloat(readInt());
    }

    public String readString(int length) throws IOException {
	final byte[] buff = new byte[length];
	read(buff, 0, length);
	int i = length - 1;
	// Trailing zero bytes are padding: with length 4 and bytes 'a','b',0,0 the loop stops at i=1,
	// ++i gives 2 and the result is "ab"; an all-zero field yields the empty string.
	while (i >= 0 && buff[i] == NULL_TERMINATION) {
	    i--;
	}

	return ++i == 0 ? EMPTY_STRING : new String(buff, 0, i);
    }
    
    public void skip(int byteCount) throws IOException {
	super.skip(byteCount);
    }
    
    public String readString() throws IOException {
	mStringBuilder.setLength(0);
	
	int aChar;
	// Stops at a zero byte or at end of stream, where read returns -1; each byte becomes one char
	// directly, so bytes above 127 map to Latin-1 code points.
	while ((aChar = read()) >= 0 && aChar != 0) {
	    mStringBuilder.append((char) aChar);
	}
	
	return mStringBuilder.length() == 0 ? EMPTY_STRING : mStringBuilder.toString();
    }
    
    public short[] readShortArray() throws IOException {
	// The count is a little-endian short read first; a count of 0 returns one shared empty array
	// instead of allocating.
	return readShortArray(readShort());
    }
    
    public short[] readShortArray(int size) throws IOException {
	final short[] data;
	if (size == 0) {
	    data = NULL_SHORT_ARRAY;
	} else {
	    data = new short[size];
	    for (int i = 0; i < size; i++) {
		data[i] = readShort();
	    }
    	}
	return data;
    }

    public float[] readFloatArray() throws IOException {
	return readFloatArray(readShort());
    }
    
    public float[] readFloatArray(int size) throws IOException {
	final float[] data;
	if (size == 0) {
	    data = NULL_FLOAT_ARRAY;
	} else {
	    data = new float[size];
	    for (int i = 0; i < size; i++) {
		data[i] = readFloat();
	    }
	}
	return data;
    }
}
