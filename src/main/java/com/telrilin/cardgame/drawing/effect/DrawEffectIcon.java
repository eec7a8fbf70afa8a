/*
 * Shows the icon for a battle effect on a drawn unit through the inherited showIcon.
 */
package com.telrilin.cardgame.drawing.effect;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.drawing.atest.EffectMover;
import com.telrilin.cardgame.drawing.atest.EffectToString;

public class DrawEffectIcon extends EffectMover {

    public DrawEffectIcon(int drawnUnitId, int iconIndex, BattleEffect effect) {
        mTargetId = drawnUnitId;
        mEffectName = EffectToString.getEffectIconPath(effect);
        // DrawRemoveEffectIcon computes the same id for the same effect.
        mEffectId = effect.getEffectIndex() + 100000;
    }

    @Override
    public boolean drawEvent(Engine engine, int interval) {
        return showIcon(engine);
    }
}
