// Stand-in for the Flurry SDK's AdImage: an offer's picture as PNG bytes, here a plain square of one colour.
package com.flurry.android;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class AdImage {
	private final byte[] mData;

	public AdImage(int size, int color) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		bitmap.recycle();
		mData = out.toByteArray();
	}

	public byte[] getImageData() {
		return mData;
	}
}
