/*
 * Draws an int as text without building strings: setValue writes the digits into a reused char
 * buffer only when the value changes, remeasures the text to size the drawable, and drawSelf draws
 * those chars with the given Paint.
 */
package com.telrilin.engine.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telrilin.badblood.TextureCollector;
import com.telrilin.engine.utils.CalcUtils;

public class DrawableInt extends EngineDrawable {
	protected char[] mChars;

	protected int mValueLen;

	protected Paint mPaint;

	public DrawableInt(final int aValue, final float aX, final float aY, final Paint aPaint) {
		super(aX, aY);
		mPaint = aPaint;
		// force the first setValue to build the chars for zero
		if(aValue == 0)
			mValue = -1;
		setValue(aValue);
	}

	public void setValue(final int aValue) {
		//optimize if value has not changed do nothing		
		if (mValue != aValue) {
			// mValueLen is used as the digit count; the buffer is replaced only when too short,
			// with two spare chars.
			mValueLen = CalcUtils.getIntLevel(aValue);
			mValue = aValue;
			if (mChars == null || mChars.length < mValueLen) {
				mChars = new char[mValueLen + 2];
			}
			// Each digit is the value divided by 10 to the power of its place, mod 10, added to
			// 48, the code of '0': 305 gives 3, 0 and 5.
			for (int i = 0, level = mValueLen; level >= 1; i++, level--) {
				final int pow = getPow(level - 1);
				int digit = (aValue / pow);
				digit = digit % 10;
				mChars[i] = (char) (48 + digit);
			}

			updateTextMeasure(mPaint);
		}
	}

	private int getPow(final int aLevel) {
		int result = 1;
		for (int i = 0; i < aLevel; i++) {
			result *= 10;
		}
		return result;
	}

	private int mValue;
	
	@Override
	public void collectTexturesInUse(TextureCollector aCollector) {
		//nothing to collect
	}
	
	/**
	 * Reused for every measurement, so setValue does not allocate a Rect.
	 */
	Rect bounds = new Rect();

	protected final void updateTextMeasure(final Paint aPaint) {
		aPaint.getTextBounds(mChars, 0, mValueLen, bounds);
		setHeight(bounds.height());
		setWidth(bounds.width());
	}

	@Override
	public void drawSelf(final Canvas c, float dx0, final float dy0) {
		if (mVisible) {
			c.save();
			// Dividing the position by the scale cancels it for placement, so the text lands at
			// mLeftX times dx0 while the glyphs grow by mScaleIndex.
			c.scale(mScaleIndex * dx0, mScaleIndex * dy0);
			final float x = mLeftX / mScaleIndex;
			final float y = mTopY / mScaleIndex;
			final Paint paint = mPaint;
			c.drawText(mChars, 0, mValueLen, x, y, paint);
			c.restore();
		}
	}

	@Override
	protected void adjustTopY(float aY) {
		// text is drawn from its baseline, so the top position is moved down by the text height
		super.adjustTopY(aY);
		mTopY += getHeight();
	}
}
