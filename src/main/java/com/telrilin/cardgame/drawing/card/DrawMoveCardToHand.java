/*
 * Reuses the grave mover to slide a card to its owner's hand, with no earlier card to hide and the
 * card hidden once the slide ends.
 */
package com.telrilin.cardgame.drawing.card;

import com.telrilin.cardgame.cards.Card;

public class DrawMoveCardToHand extends DrawMoveCardToGrave {
    
	public DrawMoveCardToHand(Card card, boolean isPlayer) {
		super(card, isPlayer, -1);
		mHideAfterSlide = true;
		// The parent already set grave coordinates; this private method then replaces them with
		// the hand position.
		computeCoords(isPlayer);
	}
	
	private void computeCoords(boolean isPlayer) {
		mX = isPlayer ? 75 : 653;
		mY = isPlayer ? 401 : 3;
	}
}
