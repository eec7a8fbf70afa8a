/*
 * Reads straight from the given array, which is held without copying, so later changes to it show
 * through; mPos only moves forward.
 */
package com.telrilin.engine.io;

import java.io.InputStream;

/**
 * ByteArrayInputStream without locks.
 */
public class UnsyncByteArrayInputStream extends InputStream {
    private final byte[] mBuf;
    private int mPos;

    public UnsyncByteArrayInputStream(byte[] buf) {
	mBuf = buf;
    }

    @Override
    public int read() {
	return mPos < mBuf.length ? mBuf[mPos++] & 0xff : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
	if (mPos >= mBuf.length) {
	    // At the end, a 0-byte request still returns 0 rather than -1.
	    return len == 0 ? 0 : -1;
	}
	final int n = Math.min(len, mBuf.length - mPos);
	System.arraycopy(mBuf, mPos, b, off, n);
	mPos += n;
	return n;
    }

    @Override
    public int available() {
	return mBuf.length - mPos;
    }
}
