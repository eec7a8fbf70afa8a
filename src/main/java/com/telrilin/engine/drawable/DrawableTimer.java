/*
 * Draws a millisecond count as HH:MM:SS text from a fixed eight-char buffer whose colons are set
 * once; setTime rewrites only the six digit slots when the value changes.
 */
package com.telrilin.engine.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telrilin.badblood.TextureCollector;

public class DrawableTimer extends EngineDrawable {
	private final char[] mTime = new char[8];
	protected Paint mPaint;
	/**
	 * Starts at -1 so the constructor's setTime(0) passes the change check and fills the digits.
	 */
	private int mTimeValue = -1;

	public DrawableTimer(final float aX, final float aY, final Paint aPaint) {
		super(aX, aY);
		mPaint = aPaint;
		mTime[5] = ':';
		mTime[2] = ':';

		setTime(0);
		updateTextMeasure(aPaint);
	}

	public void setTime(final int aTime) {
		// optimize if value has not changed do nothing
		if (mTimeValue != aTime) {
			mTimeValue = aTime;
			// Hours wrap at 24: 3723000 ms gives 1 h, 2 min and 3 s, written as 01:02:03.
			final int allHours = aTime / 3600000 % 24;
			final int allMinutes = aTime / 60000 % 60;
			final int allSeconds = aTime / 1000 % 60;

			// HH
			mTime[0] = (char) (48 + allHours / 10);
			mTime[1] = (char) (48 + allHours % 10);
			// mm
			mTime[3] = (char) (48 + allMinutes / 10);
			mTime[4] = (char) (48 + allMinutes % 10);
			// ss
			mTime[6] = (char) (48 + allSeconds / 10);
			mTime[7] = (char) (48 + allSeconds % 10);
		}
	}
	
	@Override
	public void collectTexturesInUse(TextureCollector aCollector) {
		//nothing to collect
	}
	
	/**
	 * Measured once, in the constructor, from 00:00:00; later setTime calls do not resize the
	 * drawable.
	 */
	protected final void updateTextMeasure(final Paint aPaint) {
		final Rect bounds = new Rect();
		aPaint.getTextBounds(mTime, 0, mTime.length, bounds);
		setHeight(bounds.height());
		setWidth(bounds.width());
	}

	@Override
	public void drawSelf(final Canvas c, float dx0, float dy0) {
		if (mVisible) {
			c.save();
			c.scale(mScaleIndex * dx0, mScaleIndex * dy0);
			final float x = mLeftX / mScaleIndex;
			final float y = mTopY / mScaleIndex;
			final Paint paint = mPaint;
			c.drawText(mTime, 0, mTime.length, x, y, paint);
			c.restore();
		}

	}
}
