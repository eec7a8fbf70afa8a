/*
 * Moves a card onto the battle field with a sound. The card slides on the high layer 12 and, once
 * finished, is registered with the field and dropped back to layer 0 or 1.
 */
package com.telrilin.cardgame.drawing.card;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.engine.sound.Sound;

public class DrawMoveCardToBattle extends DrawMoveCardInBattle {

  public DrawMoveCardToBattle(BattleCard card, int xOffset, boolean player) {
    super(card, xOffset, player);
    // Overrides the parent's 0 or 1 so the card passes above everything during the move.
    mLayer = 12;
  }
  
  @Override
  protected boolean slideCard(Engine engine, int layer, float cardScale, int slot, int slideTime) {
    // The sound plays only while mStarted is still false, that is, before the slide begins.
    if (!mStarted) {
      Sound.playSound(ISoundIds.SOUND_CARD_MOVE);
    }
    return super.slideCard(engine, layer, cardScale, slot, slideTime);
  }
  
  @Override
  public boolean drawEvent(Engine engine, int maxLevel) {
    // mField was set by the parent's relativeShift during super.drawEvent, so it is not null here.
    mFinished = super.drawEvent(engine, maxLevel);
    if (mFinished) {
      mField.addCardToField(engine.getDrawable(mCardCopy.getCardId()));
      // Same choice as in the parent constructor, because mLayer now holds 12.
      int layer = mArtifact ? 0 : 1;
      engine.getDrawable(mCardCopy.getCardId()).setLayer(layer);
    }
    return mFinished;
  }
}
