/*
 * Removes an effect icon from a drawn unit through hideIcon.
 */
package com.telrilin.cardgame.drawing.effect;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.drawing.atest.EffectMover;

public class DrawRemoveEffectIcon extends EffectMover {

    public DrawRemoveEffectIcon(int drawnUnitId, BattleEffect effect) {
        // No name is set; only the id is needed, and it matches the one DrawEffectIcon computes
        // for the same effect.
        mEffectId = effect.getEffectIndex() + 100000;
        mTargetId = drawnUnitId;
    }

    @Override
    public boolean drawEvent(Engine engine, int interval) {
        return hideIcon(engine);
    }
}
