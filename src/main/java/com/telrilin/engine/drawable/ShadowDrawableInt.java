/*
 * Draws an integer's text with a black outline. A stroked copy with stroke width 4 is drawn first
 * and the normal fill over it, so the fill covers the stroke's inner half and leaves a border.
 */
package com.telrilin.engine.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.telrilin.drawable.font.FontManager;
import com.telrilin.engine.drawable.helpers.FontProperties;

/**
 * The Sprite uses font library for rendering text.
 */
public class ShadowDrawableInt extends DrawableInt {

	private Paint mShadowFontPaint;

	public ShadowDrawableInt(int val, float dx, float dy,
			FontProperties fontProperties) {
		super(val, dx, dy, FontManager.getFontPaint(fontProperties));
		mShadowFontPaint = FontManager.getFontPaint(fontProperties.mFontType,
				Color.BLACK, fontProperties.mFontSize);
		mShadowFontPaint.setStyle(Paint.Style.STROKE);
		mShadowFontPaint.setStrokeWidth(4f);
	}

	/**
	 * Builds the outline paint from the given paint's typeface and text size, so both layers have
	 * the same glyph shapes.
	 */
	public ShadowDrawableInt(int val, float x, float y, Paint p) {
		super(val, x, y, p);
		mShadowFontPaint = FontManager.getFontPaint(p.getTypeface(),
				Color.BLACK, p.getTextSize());
		mShadowFontPaint.setStyle(Paint.Style.STROKE);
		mShadowFontPaint.setStrokeWidth(4f);
	}

	@Override
	public void drawSelf(Canvas c, float scaleX, float scaleY) {
		if (mVisible) {
			c.save();
			c.scale(mScaleIndex * scaleX, mScaleIndex * scaleY);
			// Dividing by mScaleIndex cancels the canvas scale for the position only, so the text
			// size still scales.
			final float x = mLeftX / mScaleIndex;
			final float y = mTopY / mScaleIndex;
			c.drawText(mChars, 0, mValueLen, x , y ,
					mShadowFontPaint);
			c.drawText(mChars, 0, mValueLen, x , y , mPaint);
			c.restore();
		}
	}
}
