/*
 * Draws a leftover mark after a main attack on a card: a bullet trace for effect 82 and a
 * bloodstain otherwise. It is played through staticEffectAnimation.
 */
package com.telrilin.cardgame.drawing.effect;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.drawing.atest.EffectMover;

public class DrawMainAttackPostEffect extends EffectMover {

    public DrawMainAttackPostEffect(BattleCard card, boolean drawOnOpponent, int effectIndex) {
        // Both ids lie outside DrawMainAttack's 400000 to 400006 range, so a post effect can
        // coexist with the attack sprite.
        mEffectId = effectIndex == 82 ? 400008 : 400007;
        mEffectName = effectIndex == 82 ? "bullet_trace" : "bloodstain";
        mHero = card.getOwner().isHero();
        mTargetId = card.getCardId();
        computeCoords(mHero, drawOnOpponent);
    }

    private void computeCoords(boolean hero, boolean drawOnOpponent) {
        if (!drawOnOpponent) {
            mX = 0;
            mY = 0;
        } else {
            mX = 0;
            // Same offset DrawMainAttack uses when drawing on the opponent without card-relative
            // coordinates.
            mY = hero ? -190 : 190;
        }
    }

    @Override
    public boolean drawEvent(Engine engine, int interval) {
        return staticEffectAnimation(engine, interval);
    }
}
