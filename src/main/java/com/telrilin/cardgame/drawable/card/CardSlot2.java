/*
 * A slot sprite that draws its empty-slot image with an optional card sprite and button centered
 * on it, each shifted down by its own offset. Moving the slot or setting a new card sprite or
 * button re-centers the children. The offset setters only store a value, which takes effect at the
 * next re-centering. Touches reach the button and card first, then the slot's own hit test decides
 * whether the action runs. The reported size is the larger of slot and card.
 */
package com.telrilin.cardgame.drawable.card;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;

/**
 * Empty card slot that centers a card sprite and an optional button over itself.
 */
public class CardSlot2 extends Sprite {
	private EngineDrawable mCardSprite;
	private EngineDrawable mButton;
	private IAction mAction;	
	
	private int mButtonOffsetY = 0;
	private int mCardOffsetY = 0;
	
	public void setAction(IAction action) {
		mAction = action;
	}

	public void setButton(EngineDrawable button) {
		mButton = button;
		setupSubItemsLocation();

	}
	
	public void setCardSprite(EngineDrawable cardSprite) {
		mCardSprite = cardSprite;
		// The card takes the slot's current scale so that both draw at the same scale.
		if (mCardSprite != null)
			mCardSprite.setScaleIndex(getScaleIndex());
		setupSubItemsLocation();
	}
	
	public EngineDrawable getCardSprite() {
		return mCardSprite;
	}
	
	public void setCardSprite(Card card, Engine game) {
		if (card != null)
			setCardSprite(new GameCardSprite(card, game));
		else
			mCardSprite = null;
	}
	
	/**
	 * 
	 * @param cardEmpySlot
	 * @param cardSprite sprite should be created before with card
	 */
	public CardSlot2(Sprite  cardEmpySlot, Sprite cardSprite) {
		this(cardEmpySlot, cardSprite, null);
	}
	
	public CardSlot2(Sprite  cardEmpySlot, Sprite cardSprite, Sprite button) {
		super(cardEmpySlot);
		
		mCardSprite = cardSprite;
		mButton = button;
		
		// Children are placed here with both offsets still 0.
		setupSubItemsLocation();		
	}
	
	@Override
	public void drawSelf(Canvas canvas, float screenWidthIndex, float screenHeightIndex) {
		super.drawSelf(canvas, screenWidthIndex, screenHeightIndex);
		if (mCardSprite != null) {
			mCardSprite.drawSelf(canvas, screenWidthIndex, screenHeightIndex);
		}
		
		if (mButton != null) {
			mButton.drawSelf(canvas, screenWidthIndex, screenHeightIndex);
		}
	}
	
	@Override
	public void setX(float x) {
		super.setX(x);
		setupSubItemsLocation();	
	}
	
	@Override
	public void setY(float y) {
		super.setY(y);
		setupSubItemsLocation();
	}	
	
	private void setupSubItemsLocation() {	
		if (mCardSprite != null) {
			setupItemLocation(mCardSprite, mCardOffsetY);
		}
		
		if (mButton != null) {
			setupItemLocation(mButton, mButtonOffsetY);
		}		
	}
	
	// centers the item on the slot itself, not on the combined size
	private void setupItemLocation(EngineDrawable item, int offsetY) {
		// The super getters give the slot's own bounds, not the enlarged size. Example: slot at
		// (10, 20), 100 by 140, offset 15 gives the point (60, 105), which alignCenter then
		// applies to the item.
		item.setX(super.getX() + super.getWidth() / 2);
		item.setY(super.getY() + super.getHeight() / 2 + offsetY);
		item.alignCenter();		
	}
	
	@Override
	public boolean touchedIn(TouchEvent touchEvent) {
		boolean clicked = false;
		// A disabled slot passes no touch to its children and reports false.
		if (mIsEnabled) {	
			if (mButton != null) {
				mButton.touchedIn(touchEvent);
			}
			
			if (mCardSprite != null) {
				mCardSprite.touchedIn(touchEvent);
			}
			
			// Only the slot's own area counts as a click; hits on the button or card do not run
			// the action.
			clicked = super.touchedIn(touchEvent);
			if (clicked && mAction != null)
	    			mAction.process();
		}
		return clicked;
	}
	
	@Override
	public void setScaleIndex(float index) {
		super.setScaleIndex(index);
		// Only the card is rescaled; the button keeps its scale.
		if (mCardSprite != null)
			mCardSprite.setScaleIndex(index);
	}	
	
	@Override
	public float getWidth() {
		// Example: a slot 100 wide holding a card 120 wide reports 120.
		return (mCardSprite != null) ? Math.max(super.getWidth(), mCardSprite.getWidth()) : super.getWidth();
	}
	
	@Override
	public float getHeight() {		
		return (mCardSprite != null) ? Math.max(super.getHeight(), mCardSprite.getHeight()) : super.getHeight();
	}

	public void setButtonOffsetY(int buttonOffsetY) {
		// Nothing moves here; set the offset before setButton or a move.
		mButtonOffsetY = buttonOffsetY;
	}

	public void setCardOffsetY(int cardOffsetY) {
		mCardOffsetY = cardOffsetY;
	}

}
