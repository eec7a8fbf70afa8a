/*
 * Draws a rounded rectangle, advancing any running slide before drawing.
 */
package com.telrilin.engine.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telrilin.badblood.Rectangle;

public class RoundRectangle extends Rectangle {
	private final RectF mRect;
	private final float mRx;
	private final float mRy;

	public RoundRectangle(float x, float y, float width, float height,
			float rx, float ry) {
		super(x, y, width, height);
		mRect = new RectF(x, y, x + width, y + height);
		mRx = rx;
		mRy = ry;
	}

	public RoundRectangle(float x, float y, float width, float height,
			float rx, float ry, Paint p) {
		this(x, y, width, height, rx, ry);
		setCustomPaint(p);
	}

	@Override
	public void drawSelf(Canvas c, float scaleX, float scaleY) {
		if (!mVisible) {
			return;
		}
		if (mRunSlide) {
			doSlideAndScale();
		}
		c.save();
		c.scale(mScaleIndex * scaleX, mScaleIndex * scaleY);
		// The canvas is scaled by mScaleIndex, so dividing the position by it cancels that scale,
		// while width, height and corner radii do scale. Index 2 keeps mLeftX 100 at 100 and draws
		// width 40 as 80.
		final float x = mLeftX / mScaleIndex;
		final float y = mTopY / mScaleIndex;
		mRect.set(x, y, mWidth + x, mHeight + y);
		c.drawRoundRect(mRect, mRx, mRy, mPaint);
		c.restore();
	}
}
