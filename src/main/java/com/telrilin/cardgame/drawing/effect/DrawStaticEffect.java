/*
 * Plays a battle effect's static image on a target through staticEffectAnimation, with either the
 * default or a caller-given name.
 */
package com.telrilin.cardgame.drawing.effect;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.drawing.atest.EffectMover;
import com.telrilin.cardgame.drawing.atest.EffectToString;

public class DrawStaticEffect extends EffectMover {


    public DrawStaticEffect(int targetId, BattleEffect effect) {
        mEffectId = effect.getEffectIndex() + 300000;
        mEffectName = EffectToString.getEffectStaticPath(effect);
        mTargetId = targetId;
    }

    public DrawStaticEffect(int targetId, BattleEffect effect, String name) {
        // The extra 1000000 keeps a custom-named image apart from the default one for the same
        // effect index.
        mEffectId = effect.getEffectIndex() + 300000 + 1000000;
        mEffectName = name;
        mTargetId = targetId;
    }

    @Override
    public boolean drawEvent(Engine engine, int interval) {
        return staticEffectAnimation(engine, interval);
    }
}
