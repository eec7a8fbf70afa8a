/*
 * Wraps a battle effect as a fade-in, fade-out backlight on a unit card, run by the inherited
 * fadeInFadeOut.
 */
package com.telrilin.cardgame.drawing.effect;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.drawing.atest.EffectMover;
import com.telrilin.cardgame.drawing.atest.EffectToString;

public class DrawCardBacklight extends EffectMover {

    public DrawCardBacklight(int unitId, BattleEffect effect) {
        mEffectId = effect.getEffectIndex() + 300000;
        mEffectName = EffectToString.getFadingEffectPath(effect);
        mTargetId = unitId;
    }

    public DrawCardBacklight(int unitId, BattleEffect effect, String uniqueEffectName) {
        // The extra 1000000 keeps the custom-named variant from sharing an id with the default
        // one: effect index 5 gives 1300005 instead of 300005. The +300000 range is also used by
        // DrawStaticEffect and DrawHealthFadeInOut.
        mEffectId = effect.getEffectIndex() + 300000 + 1000000;
        mEffectName = uniqueEffectName;
        mTargetId = unitId;
    }

    @Override
    public boolean drawEvent(Engine engine, int interval) {
        return fadeInFadeOut(engine, interval);
    }
}
