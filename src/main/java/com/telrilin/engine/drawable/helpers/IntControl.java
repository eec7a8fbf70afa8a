/*
 * A sprite control that shows an integer as text, remembering the last value so the string is
 * rebuilt only when the number changes.
 */
package com.telrilin.engine.drawable.helpers;

import com.telrilin.badblood.Engine;

public class IntControl extends StringSpriteControl {
	/**
	 * The MIN_VALUE sentinel makes the constructor's first setValue update the text. If the
	 * initial value is Integer.MIN_VALUE itself, the label keeps its empty starting text.
	 */
	private int mValue= Integer.MIN_VALUE;

	public IntControl(String fileTexture, Engine engine, float xPos, float yPos, int initValue, FontProperties itemsFont) {
		super(fileTexture, engine, xPos, yPos,itemsFont);
		setTextureUnloadableMode(true);
		setValue(initValue);
	}
	
	public IntControl(String fileTexture, Engine engine, float xPos, float yPos,FontProperties itemsFont) {
		this(fileTexture, engine, xPos, yPos, 0,itemsFont);
	}
	
	public IntControl(String fileTexture, Engine engine, int initValue,FontProperties itemsFont) {
		this(fileTexture, engine, 0, 0, initValue,itemsFont);
	}

	public void setValue(int value){
		if (mValue != value){
			mValue= value;
			super.setValue(String.valueOf(value));
		}
	}

	public int getValue() {
		return mValue;
	}

}
