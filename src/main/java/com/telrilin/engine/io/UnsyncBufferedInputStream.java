/*
 * Wraps another stream with one reusable buffer: both reads refill it from mIn whenever mPos
 * reaches mCount, and available() counts buffered bytes plus those of the inner stream.
 */
package com.telrilin.engine.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * BufferedInputStream without locks. A block read goes on until it has the bytes asked for or
 * the stream ends.
 */
public class UnsyncBufferedInputStream extends InputStream {
    private final InputStream mIn;
    private final byte[] mBuf;
    private int mPos;
    private int mCount;

    public UnsyncBufferedInputStream(InputStream in, int size) {
	mIn = in;
	// Sizes below 1 become 1, so fill always asks for at least one byte.
	mBuf = new byte[Math.max(size, 1)];
    }

    private boolean fill() throws IOException {
	mPos = 0;
	// An end of stream (-1) is stored as 0 buffered bytes, so fill reports false.
	mCount = Math.max(mIn.read(mBuf, 0, mBuf.length), 0);
	return mCount > 0;
    }

    @Override
    public int read() throws IOException {
	if (mPos >= mCount && !fill()) {
	    return -1;
	}
	return mBuf[mPos++] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
	int done = 0;
	while (done < len) {
	    if (mPos >= mCount && !fill()) {
		break;
	    }
	    final int n = Math.min(len - done, mCount - mPos);
	    System.arraycopy(mBuf, mPos, b, off + done, n);
	    mPos += n;
	    done += n;
	}
	// Gives -1 only when nothing was copied and bytes were asked for; a request for 0 bytes gives
	// 0.
	return done == 0 && len > 0 ? -1 : done;
    }

    @Override
    public int available() throws IOException {
	return mCount - mPos + mIn.available();
    }

    @Override
    public void close() throws IOException {
	mIn.close();
    }
}
