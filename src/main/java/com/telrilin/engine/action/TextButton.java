/*
 * Draws a button sprite and then a text label over it, placing the label at an offset from the
 * button's position. The constructors chain down to two full forms: one copies an existing sprite,
 * the other loads a texture by name. Touch handling and the action come unchanged from Button.
 */
package com.telrilin.engine.action;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.Text;

/**
 * Interact with image text.
 */
@Deprecated
public class TextButton extends Button {

	private Text mTextLabel;
	private float mTextOffsetX;
	private float mTextOffsetY;

	public TextButton(String text, Sprite buttonTexture, IAction iAciton) {
		this(text, buttonTexture, iAciton, 0f, 0f, 0f, 0f);
	}

	public TextButton(String text, Engine engine, String textureName,
                      IAction iAciton) {
		this(text, engine, textureName, iAciton, 0f, 0f, 0f, 0f);
	}

	public TextButton(String text, Engine engine, String textureName,
                      IAction iAciton, float x, float y) {
		this(text, engine, textureName, iAciton, x, y, 0f, 0f);
	}

	public TextButton(String text, Sprite buttonTexture, IAction iAciton,
                      float x, float y, float textOffsetX, float textOffsetY) {
		// In the sprite form, the position comes from the copied sprite via getX and getY, so
		// super must run before the label is placed.
		super(buttonTexture, iAciton);
		// The label starts at the button's top-left plus the text offsets; its position can be changed through getmTextLabel().
		mTextLabel = new Text(text, getX() + textOffsetX, getY() + textOffsetY);
		mTextOffsetX = textOffsetX;
		mTextOffsetY = textOffsetY;

	}

	public TextButton(String text, Engine engine, String textureName,
                      IAction iAciton, float x, float y, float textOffsetX,
                      float textOffsetY) {
		super(textureName, engine, iAciton, x, y);
		// This form places the label from the x and y arguments, the same position handed to
		// Button.
		mTextLabel = new Text(text, x + textOffsetX, y + textOffsetY);
		mTextOffsetX = textOffsetX;
		mTextOffsetY = textOffsetY;

	}

	@Override
	public void drawSelf(Canvas canvas, float scaleX, float scaleY) {
		// The sprite is drawn first and the label second, so the text paints on top.
		super.drawSelf(canvas, scaleX, scaleY);
		mTextLabel.drawSelf(canvas, scaleX, scaleY);
	}

	public Text getmTextLabel() {
		return mTextLabel;
	}
}
