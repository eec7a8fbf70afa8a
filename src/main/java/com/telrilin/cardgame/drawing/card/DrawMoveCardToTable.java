/*
 * Slides a card into a numbered slot in a vertical column, left for the player and right for the
 * enemy.
 */
package com.telrilin.cardgame.drawing.card;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawing.atest.CardMover;

public class DrawMoveCardToTable extends CardMover {
    
  public DrawMoveCardToTable(Card card, int slotNum, boolean player) {
    super(card);
    computeCoords(slotNum, player);
  }

  private void computeCoords(int slotNum, boolean player) {
    mX = player ? 13 : 676;
    // Slots are 40 pixels apart; for example, slot 3 gives y 105 for the player and 193 for the
    // enemy.
    mY = player ? ((slotNum - 1) * 40 + 25) : (slotNum - 1) * 40 + 113;
    // Each later slot lies on a higher layer, so it overlaps the one above it. Slot 1 gets layer
    // 2, and slots from 9 upward all share layer 10.
    mLayer = slotNum > 9 ? 10 : slotNum + 1;
  }

  @Override
  public boolean drawEvent(Engine engine, int maxLevel) {
    return slideCard(engine, mLayer, 0.5f, 3, maxLevel * 20);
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
