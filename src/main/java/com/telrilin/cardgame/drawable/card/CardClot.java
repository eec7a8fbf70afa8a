/*
 * Wraps a card drawable and an optional button so that they move and draw as one. Position, size
 * and the touch result all come from the card. Every setter that moves or realigns the card
 * recomputes the button position afterwards, and setting the button or its offset does the same.
 * Drawing and touches go to the card first, then to the button.
 */
package com.telrilin.cardgame.drawable.card;

import android.graphics.Canvas;

import com.telrilin.badblood.TextureCollector;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.drawable.EngineDrawable;

public class CardClot extends EngineDrawable {
	private final EngineDrawable mCard;
	private EngineDrawable mButton;		
	private int mButtonOffsetY;

	@Override
	public void collectTexturesInUse(TextureCollector textureCollector) {
		mCard.collectTexturesInUse(textureCollector);
		if (mButton != null)
			mButton.collectTexturesInUse(textureCollector);
	}

	/**
	 * Offset and button may be set in either order, since both recompute the position.
	 */
	public void setButtonOffsetY(int buttonOffsetY) {
		mButtonOffsetY = buttonOffsetY;
		updateButtonPostion();
	}
	
	public void setButton(EngineDrawable button) {		
		mButton = button;
		updateButtonPostion();
	}
	
	public CardClot(EngineDrawable card) {
		// Position and size are read from the card through the overrides below.
		super(0, 0);
		mCard = card;
	}
	
	@Override
	public void drawSelf(Canvas canvas, float screenWidthIndex, float screenHeightIndex) {
		mCard.drawSelf(canvas, screenWidthIndex, screenHeightIndex);
		if (mButton != null) {
			mButton.drawSelf(canvas, screenWidthIndex, screenHeightIndex);
		}
	}
	
	// centers the button over the card, shifted down by the offset
	private void updateButtonPostion() {
		if (mButton != null) {
			// Example: a card at x 100 and 200 wide with a 50 wide button gives button x 100 + 75
			// = 175.
			mButton.setX(mCard.getX() + (mCard.getWidth() - mButton.getWidth()) / 2);
			mButton.setY(mCard.getY() + (mCard.getHeight() - mButton.getHeight()) / 2 + mButtonOffsetY);
		}
	}
	
	@Override
	public float getX() {
		return mCard.getX();
	}

	@Override
	public void setX(float x) {
		mCard.setX(x);
		// Without this the button would stay at the card's old place.
		updateButtonPostion();
	}

	@Override
	public void setY(float y) {
		mCard.setY(y);
		updateButtonPostion();
	}

	@Override
	public float getY() {
		return mCard.getY();
	}

	@Override
	public boolean touchedIn(TouchEvent touchEvent) {
		boolean touched = mCard.touchedIn(touchEvent);
		// The button still gets the touch, but its result is dropped; only the card's hit counts.
		if (mButton != null)				
			mButton.touchedIn(touchEvent);
		
		return touched;
	}	

	@Override
	public void setAlignVertical(short alignVertical) {
		mCard.setAlignVertical(alignVertical);	
		updateButtonPostion();
	}

	@Override
	public void setAlignHorisontal(short alignHorisontal) {
		mCard.setAlignHorisontal(alignHorisontal);	
		updateButtonPostion();
	}
	
	@Override
	public float getWidth() {
		return mCard.getWidth();
	}

	@Override
	public float getHeight() {
		return mCard.getHeight();
	}

}
