/*
 * Sends an animated effect from caster to target with the same setup as DrawAbsMovingEffect. It
 * uses the inherited slideEffect instead of an override.
 */
package com.telrilin.cardgame.drawing.effect;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.drawing.atest.EffectMover;
import com.telrilin.cardgame.drawing.atest.EffectToString;

public class DrawMovingEffect extends EffectMover {

	public DrawMovingEffect(int targetId, int casterId, BattleEffect effect) {
		mEffectId = effect.getEffectIndex() + 200000;
		mEffectName = EffectToString.getEffectMovingPath(effect);
		mTargetId = targetId;
		mAnimationRun = true;
		mCasterId = casterId;
	}

	@Override
	public boolean drawEvent(Engine engine, int interval) {
		// The scale of 1 and the seven tiles are passed on to EffectMover's slideEffect.
		return slideEffect(engine, 1f, 7, interval);
	}
}
