/*
 * Slides a dead card onto its owner's grave pile. The first drawEvent detaches the card from the
 * battle field if it was there. When the slide ends, finished() hides the card previously on top
 * of the grave so only the newest stays visible.
 */
package com.telrilin.cardgame.drawing.card;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawing.DrawableField;
import com.telrilin.cardgame.drawing.atest.CardMover;
import com.telrilin.cardgame.drawing.atest.IPointers;
import com.telrilin.engine.drawable.EngineDrawable;

public class DrawMoveCardToGrave extends CardMover {
  private boolean mRemovedFromField;
  /**
   * -1 means there is no earlier dead card to hide.
   */
  private final int mPreviusDeadCardId;
  
  public DrawMoveCardToGrave(Card card, boolean player, int previusDeadCard) {
    super(card);
    mPreviusDeadCardId = previusDeadCard;
    computeCoords(player);
  }
  
  private void computeCoords(boolean player) {
  	mX = player ? 5 : 738;
  	mY = player ?  394 : 7;
  }
  
  private void removeCardFromField(Engine engine) {
  	// Only units, heroes and artifacts are placed on the field; spells skip the removal.
  	if (mCardCopy.isUnit() || mCardCopy.isHero() || mCardCopy.isArtifact()) {    
	  	DrawableField field = (DrawableField)engine.getDrawable(IPointers.ID_BATTLE_FIELD);
	    field.removeCardFromField(engine.getDrawable(mCardCopy.getCardId()));
  	}
    // Set for every card type so the check runs only once per play.
    mRemovedFromField = true;
  }
  
  @Override
  public boolean drawEvent(Engine engine, int maxLevel) {
    // Stored so finished() can reach the previous dead card's drawable.
    mEngine = engine;
    if (!mRemovedFromField) {
      removeCardFromField(engine);
    }
    // Layer 12 keeps the card above the field during the slide.
    return slideCard(engine, 12, 0.26f, 1, maxLevel * 20);
  }

  @Override
  public int getCardId() {
    return mCardCopy.getCardId();
  }
  
  @Override
  public void finished(EngineDrawable source) {
    if (mPreviusDeadCardId != -1) {
      mEngine.getDrawable(mPreviusDeadCardId).setVisible(false);
    }
    mFinished = true;
  }
  
  @Override
  public boolean isFinished() {
    return mFinished;
  }
  
  @Override
  public void resetEvent() {
    super.resetEvent();
    // Cleared so a replay detaches the card from the field again.
    mRemovedFromField = false;
  }
}
