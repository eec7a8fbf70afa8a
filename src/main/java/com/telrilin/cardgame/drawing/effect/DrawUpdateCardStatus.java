/*
 * Pushes saved card data onto the card's sprite as a drawing event that completes within one call.
 */
package com.telrilin.cardgame.drawing.effect;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.card.SelectableCardSprite;
import com.telrilin.cardgame.drawing.atest.EffectMover;

public class DrawUpdateCardStatus extends EffectMover {

    private final Card mCardCopy;

    public DrawUpdateCardStatus(Card card) {
        mTargetId = card.getCardId();
        // Taken at construction, so the sprite later shows this stored state rather than the
        // card's state when the event runs.
        mCardCopy = card.getSimpleCopy();
    }

    protected boolean updateCardData(Engine engine) {
        mEngine = engine;
        mEffectTarget = (SelectableCardSprite) engine.getDrawable(mTargetId);
        mEffectTarget.setCard(mCardCopy);
        // Completes at once, so the event finishes on the first draw call.
        finished(null);
        return mFinished;
    }

    @Override
    public boolean drawEvent(Engine engine, int interval) {
        return updateCardData(engine);
    }
}
