/*
 * Collects written bytes in a growing array; toByteArray copies out just the first mCount bytes.
 */
package com.telrilin.engine.io;

import java.io.OutputStream;
import java.util.Arrays;

/**
 * ByteArrayOutputStream without locks; the contents stay readable after close().
 */
public class UnsyncByteArrayOutputStream extends OutputStream {
    private byte[] mBuf = new byte[256];
    private int mCount;

    @Override
    public void write(int b) {
	ensure(mCount + 1);
	mBuf[mCount++] = (byte) b;
    }

    @Override
    public void write(byte[] b, int off, int len) {
	ensure(mCount + len);
	System.arraycopy(b, off, mBuf, mCount, len);
	mCount += len;
    }

    private void ensure(int size) {
	if (size > mBuf.length) {
	    // Doubles, or grows to the exact need if that is larger: 256 full plus a 300-byte write
	    // needs 556, above 512, so 556.
	    mBuf = Arrays.copyOf(mBuf, Math.max(size, mBuf.length * 2));
	}
    }

    public byte[] toByteArray() {
	return Arrays.copyOf(mBuf, mCount);
    }
}
