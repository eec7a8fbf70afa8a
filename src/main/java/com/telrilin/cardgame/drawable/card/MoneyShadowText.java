/*
 * Draws a shadowed text value together with a money icon placed to its left or right, sharing the
 * text's position and scale. The icon's bottom meets the text baseline, moved by an optional
 * vertical offset. The reported width covers the icon, the text and a 2-pixel gap, so layout code
 * can treat both as one item.
 */
package com.telrilin.cardgame.drawable.card;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class MoneyShadowText extends ShadowText {
	/**
	 * Gap between icon and text in unscaled pixels.
	 */
	private static final int SPRITE_OFFSET_X = 2;
	
	private final Sprite mMoneySprite;
	private final int mSpriteOffsetY;
	private final boolean mMoneyOnLeft;

	public MoneyShadowText(Engine engine, int money, FontProperties properties) {
		// Plain numbers get the icon on the left with no vertical offset.
		this(engine, String.valueOf(money), properties, 0, true);
	}

	public MoneyShadowText(Engine engine, String text, FontProperties properties, int spriteOffsetY, boolean moneyOnLeft) {
		// Each instance made this way loads its own money.png sprite.
		this(engine, text, new Sprite("graphics/items/money.png", engine, 0, 0), properties, spriteOffsetY, moneyOnLeft);
	}

	public MoneyShadowText(Engine engine, String text, Sprite money, FontProperties properties, int spriteOffsetY, boolean moneyOnLeft) {
		super(text, 0, 0, properties);
		mMoneySprite = money;
		mMoneyOnLeft = moneyOnLeft;
		mSpriteOffsetY = spriteOffsetY;
	}

	@Override
	public void setScaleIndex(float scale) {
		super.setScaleIndex(scale);
		mMoneySprite.setScaleIndex(scale);
	}

	@Override
	public void drawSelf(Canvas canvas, float scaleX, float scaleY) {
		if (!mVisible) {
			return;
		}

		if (mRunSlide) {
			doSlideAndScale();
		}

		if (mMoneyOnLeft) {
			// The icon's top is placed one icon height above mTopY, so its bottom meets the text
			// baseline; a positive offset moves it down.
			mMoneySprite.drawSpriteTexture(canvas, (int) mLeftX, (int) (mTopY - mMoneySprite.getHeight() + mSpriteOffsetY), scaleX, scaleY);
			
			canvas.save();

			// The canvas is scaled by the text scale times the view scale, so coordinates are
			// divided by mScaleIndex to land at mLeftX and mTopY times the view scale. The text
			// starts after the icon width plus the gap.
			canvas.scale(mScaleIndex * scaleX, mScaleIndex * scaleY);
			float x = (mLeftX + mMoneySprite.getWidth() + SPRITE_OFFSET_X) / mScaleIndex;
			float y = mTopY / mScaleIndex;
			
			// The shadow is drawn first so the main paint covers it, and save/restore keeps the
			// scale from affecting later drawing.
			canvas.drawText(mText, x, y, mShadowFontPaint);
			canvas.drawText(mText, x, y, mPaint);
			
			canvas.restore();
		} else {
			// The icon goes after the text, measured by super.getWidth, which leaves out the icon
			// that the overridden getWidth adds.
			mMoneySprite.drawSpriteTexture(canvas, (int) (mLeftX + super.getWidth() + SPRITE_OFFSET_X), (int) (mTopY - mMoneySprite.getHeight() + mSpriteOffsetY), scaleX, scaleY);
			
			canvas.save();
			canvas.scale(mScaleIndex * scaleX, mScaleIndex * scaleY);
			float x = mLeftX / mScaleIndex;
			float y = mTopY / mScaleIndex;
			
			canvas.drawText(mText, x, y, mShadowFontPaint);
			canvas.drawText(mText, x, y, mPaint);
			
			canvas.restore();
		}
	}

	@Override
	public float getWidth() {
		return mMoneySprite.getWidth() + super.getWidth() + SPRITE_OFFSET_X;
	}
}
