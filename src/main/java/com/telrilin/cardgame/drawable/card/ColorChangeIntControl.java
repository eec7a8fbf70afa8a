package com.telrilin.cardgame.drawable.card;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.IntControl;

/**
 * Number control whose color shows how the current value compares to a fixed default.
 */
public class ColorChangeIntControl extends IntControl {
	/**
	 * Reference value; the color depends on how the current value compares to it
	 */
	private final int mDefaultValue;
	/**
	 * Color of number, lower than default value
	 */
	private final int mLowLevelColor;
	/**
	 * Color of number, higher than default value
	 */
	private final int mHiLevelColor;
	/**
	 * Color of number, equal to default value
	 */
	private final int mNormalLevel;

	public ColorChangeIntControl(String path, Engine game, int defaultValue, FontProperties font) {
		// The default colors are passed in low, high, normal order.
		this(path, game, defaultValue, -65536, -16776961, -1, font);
	}
	
	public ColorChangeIntControl(String path, Engine game, int defaultValue, 
			int lowLevelColor, int hiLevelColor, int normalLevelColor, FontProperties font) {		
		super(path, game, 0, 0, defaultValue, font);

		mDefaultValue =  defaultValue;
		mLowLevelColor = lowLevelColor;
		mHiLevelColor = hiLevelColor;
		mNormalLevel = normalLevelColor;
	}	
	
	@Override
	public void setValue(int value) {
		// The color is chosen before the value is stored, so the value always has a matching
		// color. With default 10, a value of 9 gets the low color, 11 the high color and 10 the
		// normal color.
		setupColor(value);
		
		super.setValue(value);
	}
	
	private void setupColor(int value) {
		if (value < mDefaultValue)
			setColor(mLowLevelColor);
		else if (value > mDefaultValue)
			setColor(mHiLevelColor);
		else
			setColor(mNormalLevel);
	}

}
