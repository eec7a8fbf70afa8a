/*
 * A mutable bundle of font size, font type code and color, which ShadowText hands to FontManager
 * to build its paints.
 */
package com.telrilin.engine.drawable.helpers;

public class FontProperties {
	public float mFontSize;
	public int mFontType;
	public int mColor;

	public FontProperties(float fontSize, int fontType, int color) {
		super();
		mFontSize = fontSize;
		mFontType = fontType;
		mColor = color;
	}	
}
