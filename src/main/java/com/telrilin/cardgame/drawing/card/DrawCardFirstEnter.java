package com.telrilin.cardgame.drawing.card;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawing.atest.CardMover;
import com.telrilin.cardgame.drawing.atest.DrawingMachine;

public class DrawCardFirstEnter extends CardMover {
      
  public DrawCardFirstEnter(Card card, boolean player) {
    super(card);
    computeCoords(player);
  }
  
  /**
   * Same spot as the hand target in DrawMoveCardToHand: (75,401) for the player, (653,3) for the
   * enemy.
   */
  private void computeCoords(boolean player) {
  	mX = player ? 75 : 653;
  	mY = player ?  401 : 3;
  }
  
  @Override
  public boolean drawEvent(Engine engine, int maxLevel) {
    loadCardResources(engine, 0.2f, 3);
    return true;
  }
  
  
  @Override
  public int getCardId() {
    return mCardCopy.getCardId();
  }

  @Override
  public boolean isFinished() {
    return mFinished;
  }
  
  @Override
  public void resetEvent() {
  	// The drawable is fetched for removeFromDrawedCards before the engine drops it, because
  	// afterwards getDrawable cannot find it. A card never drawn (still pending) has none.
  	if (mEngine != null) {
  	  int cardId = mCardCopy.getCardId();
  	  DrawingMachine.getInstance().removeFromDrawedCards(mEngine.getDrawable(cardId));
  	  mEngine.removeDrawable(cardId);
  	}
  	super.resetEvent();
  }
}
