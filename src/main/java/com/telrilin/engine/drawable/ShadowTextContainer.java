/*
 * Draws each text line with a black stroked outline under the normal fill.
 */
package com.telrilin.engine.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.telrilin.engine.drawable.helpers.FontProperties;

public class ShadowTextContainer extends TextContainer {

	private Paint mShadowPaint;

	public ShadowTextContainer(float x, float y, float width, float height,
			FontProperties fontProperties) {
		super(x, y, width, height, fontProperties);
	}

	/**
	 * The outline paint is rebuilt as a copy of mPaint on every font change, so it keeps the
	 * current typeface and size.
	 */
	@Override
	public void setFontProperties(FontProperties fontProperties) {
		super.setFontProperties(fontProperties);
		mShadowPaint = new Paint(mPaint);
		mShadowPaint.setColor(Color.BLACK);
		mShadowPaint.setStyle(Paint.Style.STROKE);
		mShadowPaint.setStrokeWidth(4f);
	}

	/**
	 * The outline goes first so the fill lands on top of it.
	 */
	@Override
	protected void drawText(Canvas c, float x, float y, String line) {
		c.drawText(line, x, y, mShadowPaint);
		c.drawText(line, x, y, mPaint);
	}
}
