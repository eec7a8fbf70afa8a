/*
 * A sprite with a ShadowText label kept at its center. The constructor creates the label empty.
 * Each left or top adjustment and each scale change recomputes the center from the sprite's x, y,
 * width and height. Drawing shows the sprite, then the label, and only while visible.
 */
package com.telrilin.engine.drawable.helpers;

import android.graphics.Canvas;
import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.Sprite;

public class StringSpriteControl extends Sprite {
	private static final String NULL_TEXT = "";
	private static final int DEFAULT_TEXT_SIZE = 30;

	private final ShadowText mShadowText;

	public StringSpriteControl(String fileTexture, Engine engine, float xPos, float yPos, FontProperties fontProperties) {
		super(fileTexture, engine, xPos, yPos);
		// The label is first placed from xPos and yPos, then placed again below after alignCenter,
		// so its final position follows the sprite's reported bounds.
		mShadowText = new ShadowText(NULL_TEXT, getWidth() / 2 + xPos, getHeight() / 2 + yPos,fontProperties);
		mShadowText.alignCenter();
		
		// Example: a sprite at x 10 with width 80 puts the label's x at 50.
		float x= super.getX() + super.getWidth() * 0.5f;
		float y= super.getY() + super.getHeight() * 0.5f;
		mShadowText.setX(x);
		mShadowText.setY(y);
	}
	
	@Deprecated
	public StringSpriteControl(String fileTexture, Engine engine, float xPos, float yPos) {
		this(fileTexture, engine, xPos, yPos,DEFAULT_TEXT_SIZE);
	}
	@Deprecated
	public StringSpriteControl(String fileTexture, Engine engine, float xPos, float yPos, int textSize) {
		// This deprecated path uses font type 1 and white around the given size; the four-argument
		// form passes size 30.
		this(fileTexture, engine, xPos, yPos,new FontProperties(textSize, 1, Color.WHITE));
	}

	public void setValue(String value){
		// A null value becomes the empty string, so the label never holds null.
		mShadowText.setText(value == null? NULL_TEXT : value);
	}
	
	public void setColor(int color){
		mShadowText.setColor(color);
	}
	
	@Override
	public void drawSelf(Canvas c, float x, float y) {
		if (mVisible){
			super.drawSelf(c, x, y);
			mShadowText.drawSelf(c, x, y);
		}
	}

	@Override
	protected void adjustLeftX(float newX) {
		super.adjustLeftX(newX);
		float x= super.getX() + super.getWidth() * 0.5f;		
		mShadowText.setX(x);
	}

	@Override
	protected void adjustTopY(float topY) {
		super.adjustTopY(topY);
		float y= super.getY() + super.getHeight() * 0.5f;
		mShadowText.setY(y);
	}

	@Override
	public void setScaleIndex(float scaleIndex) {
		super.setScaleIndex(scaleIndex);
		mShadowText.setScaleIndex(scaleIndex);
		float x= super.getX() + super.getWidth() * 0.5f;
		float y= super.getY() + super.getHeight() * 0.5f;
		mShadowText.setX(x);
		mShadowText.setY(y);
	}

	
}
