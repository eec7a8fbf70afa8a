/*
 * Makes a card drawable visible again in one step and finishes immediately. If getCardId() was
 * called first, drawEvent also removes the card's drawing event through mEngine.
 */
package com.telrilin.cardgame.drawing.card;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.card.SelectableCardSprite;
import com.telrilin.cardgame.drawing.atest.CardMover;

public class DrawShowCard extends CardMover {
    
  private int mCardId;
  
  
  public DrawShowCard(int cardId) {
    mCardId = cardId;
  }
  
  @Override
  public boolean drawEvent(Engine engine, int time) {
    // The drawable under mCardId must be a SelectableCardSprite or this cast throws.
    mEffectTarget = (SelectableCardSprite)engine.getDrawable(mCardId);
    mEffectTarget.setVisible(true);
    // Set only by getCardId(), so the removal happens only after that call.
    if (mRegistered) {
      mEffectTarget.removeDrawingEvent(mEngine);
    }
    mFinished = true;
    return true;
  }

  @Override
  public boolean isFinished() {
    return mFinished;
  }

  @Override
  public int getCardId() {
    // Reading the ID marks this event as registered, which drawEvent relies on.
    mRegistered = true;
    return mCardId;
  }
  
  @Override
  public void resetEvent() {
    super.resetEvent();
    // Cleared so a replayed event removes nothing unless getCardId() is called again.
    mRegistered = false;
  }
}
