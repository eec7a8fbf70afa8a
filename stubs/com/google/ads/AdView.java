// Stand-in for the old AdMob SDK's AdView: a plain view of the banner's size that shows a solid bar with the
// word "Ad" instead of an ad fetched from a server. Loading an ad reports it received at once.
package com.google.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View implements Ad {
	private final AdSize mSize;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AdListener mListener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		mSize = size;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		if (mListener != null) {
			mListener.onReceiveAd(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(mSize.mWidth, widthMeasureSpec), resolveSize(mSize.mHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.DKGRAY);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(getHeight() * 0.6f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.7f, mPaint);
	}
}
