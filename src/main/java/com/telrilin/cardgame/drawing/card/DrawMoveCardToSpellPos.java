/*
 * Slides a card to a fixed central spot, shown larger than elsewhere, at layer 13.
 */
package com.telrilin.cardgame.drawing.card;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawing.atest.CardMover;

public class DrawMoveCardToSpellPos extends CardMover {
 
  public DrawMoveCardToSpellPos(Card card) {
    super(card);
    computeCoords();
  }

  private void computeCoords() {
    mX = 340;
    mY = 20;
  }

  @Override
  public boolean drawEvent(Engine engine, int maxLevel) {
    // Scale 0.7 with slide time maxLevel * 20, as in the other movers.
    return slideCard(engine, 13, 0.7f, 2, maxLevel * 20);
  }
  
  @Override
  public int getCardId() {
    return mCardCopy.getCardId();
  }
  
  @Override
  public boolean isFinished() {
    return mFinished;
  }
}
