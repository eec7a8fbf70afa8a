/*
 * Drawing event that sets the selected state of the card sprite held in the engine under mCardId;
 * it does all its work in one call and always reports itself finished.
 */
package com.telrilin.cardgame.drawing;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.card.SelectableCardSprite;
import com.telrilin.cardgame.drawing.atest.DrawingEvent;

/**
 * Selects or unselects card on field
 * 
 */
public class DrawCardGlow implements DrawingEvent {

	private final int mCardId;
	private final boolean mSelected;

	public DrawCardGlow(int cardId, boolean selected) {
		mCardId = cardId;
		mSelected = selected;
	}

	@Override
	public boolean drawEvent(Engine engine, int animationSpeed) {
		// The cast requires the drawable under mCardId to be a SelectableCardSprite, or it throws
		// ClassCastException.
		SelectableCardSprite card = (SelectableCardSprite) engine.getDrawable(mCardId);
		card.setSelected(mSelected);
		return true;
	}

	@Override
	public int getCardId() {
		return mCardId;
	}

	@Override
	public boolean isFinished() {
		return true;
	}

	@Override
	public void resetEvent() {

	}
}
