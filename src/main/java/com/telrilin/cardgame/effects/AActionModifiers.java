/*
 * Applies a one-off buff or debuff of mModifier to a unit card when it becomes an effect target,
 * then queues drawing effects for that card. Nothing is applied if the target carries an antipode
 * effect. Both constructors pass -1 and a fixed true flag to the superclass, and the second also
 * forwards antipode indices.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.DrawCardBacklight;
import com.telrilin.cardgame.drawing.effect.DrawStaticEffect;
import com.telrilin.cardgame.drawing.effect.DrawUpdateCardStatus;

public class AActionModifiers extends AStatModifier {
	
	// as usual only Unit properties can be modified
	public AActionModifiers(int abilityIndex, int abilityLevel, int modifier, boolean posNeg, int getMode, int transmitMode, boolean applyToEnemey, int[] userTriggers, 
			int showState) {
		super(abilityIndex, abilityLevel, -1, modifier, posNeg, true, getMode, transmitMode, applyToEnemey, userTriggers, null, showState);
	}

	public AActionModifiers(int abilityIndex, int abilityLevel, int modifier, boolean posNeg, int getMode, int transmitMode, boolean applyToEnemey, 
			int[] userTriggers, int[] antipodEffects, int showState) {
		super(abilityIndex, abilityLevel, -1, modifier, posNeg, true, getMode, transmitMode, applyToEnemey, userTriggers, null, antipodEffects, showState);
	}
	
	@Override
	public void registerEffectTarget(BattleCard card) {
		if (card != null) {
			// The cast assumes every target is a UnitCard, so any other BattleCard subtype throws
			// ClassCastException here.
			final UnitCard unit = (UnitCard) card;
			if (!haveAntipode(card)) {
				if (mIsPositive) buffUnit(unit, mModifier);
				else debuffUnit(unit, mModifier, true);
				
				// The status redraw is queued whenever the modifier was applied. The backlight and
				// static effects also depend on bits 8 and 2 of mShowState.
				mDMachine.addEffectToContainer(new DrawUpdateCardStatus(card));
				if ((mShowState & 8) != 0) mDMachine.addEffectToContainer(new DrawCardBacklight(card.getCardId(), this));
				if ((mShowState & 2) != 0) mDMachine.addEffectToContainer(new DrawStaticEffect(card.getCardId(), this));
			}
		}
	}

	@Override
	public void unregisterEffectTarget() {
		
	}

}
