/*
 * Slides a battle card to its slot on the battle field, measured from the field's position. A card
 * with an equipped artifact builds a nested mover for the artifact and drives it from its own
 * drawEvent and resetEvent, so both move together.
 */
package com.telrilin.cardgame.drawing.card;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.drawing.DrawableField;
import com.telrilin.cardgame.drawing.atest.CardMover;
import com.telrilin.cardgame.drawing.atest.IPointers;

public class DrawMoveCardInBattle extends CardMover {

  DrawableField mField;
  /**
   * Null when the artifact slot is empty.
   */
  DrawMoveCardInBattle artifactMover = null;

  public DrawMoveCardInBattle(BattleCard card, int xOffset, boolean player) {
    super(card);
    mArtifact = card.isArtifact();
    // Artifacts sit on layer 0 under units on layer 1.
    mLayer = mArtifact ? 0 : 1;
    computeCoords(xOffset, player);
    if (!card.isArtifactSlotEmpty()) {
      artifactMover = new DrawMoveCardInBattle(card.getEquippedArtifact(), xOffset, player);
    }
  }

  private void computeCoords(int xOffset, boolean player) {
    // Slots are 121 pixels apart, starting at 5; for example, xOffset 3 gives 2 * 121 + 5 = 247.
    // Artifacts sit 15 pixels higher than their unit.
    mX = (xOffset - 1) * 121 + 5;
    mY = player ? 200 : 4;
    if (mArtifact) {
      mY -= 15;
    }
  }

  /**
   * Adds the field's origin to the slot coordinates. mShiftComputed keeps this to one run, because
   * a second run would shift the card twice.
   */
  protected void relativeShift(Engine engine) {
    mField = (DrawableField) engine.getDrawable(IPointers.ID_BATTLE_FIELD);
    mX += mField.getX();
    mY += mField.getY();
    mShiftComputed = true;
  }
  
  @Override
  public boolean drawEvent(Engine engine, int maxLevel) {
    if (!mShiftComputed) {
      relativeShift(engine);
    }
    // The artifact's result is ignored, so this mover finishes as soon as the main card's slide
    // does.
    if (artifactMover != null) {
      artifactMover.drawEvent(engine, maxLevel);
    }
    return slideCard(engine, mLayer, 0.52f, 2, maxLevel * 20);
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
   // Resets the nested artifact mover too, so a replay moves both again.
   if (artifactMover != null) {
     artifactMover.resetEvent();
   }
    super.resetEvent();
  }
}
