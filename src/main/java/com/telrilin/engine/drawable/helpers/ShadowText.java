/*
 * Text that draws itself twice: first with a black stroke paint 4 units wide, built from the same
 * font type and size, then with its own fill paint on top. The result is a dark outline around the
 * glyphs.
 */
package com.telrilin.engine.drawable.helpers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.telrilin.drawable.font.FontManager;
import com.telrilin.engine.drawable.Text;

public class ShadowText extends Text {
	public static final int DEFAULT_FONT_SIZE = 30;
	protected final Paint mShadowFontPaint;

	public ShadowText(String text, FontProperties fontProperties) {
		this(text, 0, 0, fontProperties);

	}
	
	public ShadowText(String text, float x, float y, FontProperties fontProperties) {
		super(text, x, y, FontManager.getFontPaint(fontProperties));
		mShadowFontPaint= FontManager.getFontPaint(fontProperties.mFontType, Color.BLACK, fontProperties.mFontSize);
		mShadowFontPaint.setStyle(Style.STROKE);
		mShadowFontPaint.setStrokeWidth(4);
	}	
	
	public ShadowText(String text, float x, float y, Paint paint) {
		super(text, x, y, paint);
		mShadowFontPaint= FontManager.getFontPaint(paint.getTypeface(), Color.BLACK, paint.getTextSize());
		mShadowFontPaint.setStyle(Style.STROKE);
		mShadowFontPaint.setStrokeWidth(4);
	}

	
	@Override
	public void drawSelf(Canvas canvas, float scaleFactorX, float scaleFactorY) {
		if (mVisible){
			if(mRunSlide) {//for slide move
				doSlideAndScale();
			}
			// Save and restore keep this scale from affecting later draws on the same canvas.
			canvas.save();
			// The canvas is scaled by the text's own scale times the screen factors, so dividing
			// the position by mScaleIndex keeps it in place. Example: x 100 at scale 2 is drawn at
			// 50 in scaled space, which lands at 100 on screen when the factor is 1.
			canvas.scale(mScaleIndex * scaleFactorX, mScaleIndex * scaleFactorY);
			float x= mLeftX / mScaleIndex;
			float y= mTopY / mScaleIndex;
			// The stroke is drawn first so the fill covers its inner part.
			canvas.drawText(mText, x, y, mShadowFontPaint);
			canvas.drawText(mText, x, y, mPaint);
			canvas.restore();
		}
	}
	
	@Override
	public String toString() {
		return "ShadowText [mText=" + mText + "]";
	}
}
