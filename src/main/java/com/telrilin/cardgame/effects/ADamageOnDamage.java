/*
 * Deals mCurrentDamage directly to a unit card when that card is registered as a target. Before
 * that, it queues the main-attack drawing from the parent to the target. The three constructors
 * only forward to the superclass, adding applyToEnemy, antipode indices or both.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.DrawMainAttack;

public class ADamageOnDamage extends ADamageUnit {
	
	public ADamageOnDamage(int abilityIndex, int abilityLevel, int damageType, int getMode, int transmittMode, boolean applyToEnemy, int[] userTriggers, int showState) {
		super(abilityIndex, abilityLevel, damageType, getMode, transmittMode, applyToEnemy, userTriggers, showState);
	}

	public ADamageOnDamage(int abilityIndex, int abilityLevel, int damageType, int getMode, int transmittMode, int[] userTriggers, int[] antipodEffects, int showState) {
		super(abilityIndex, abilityLevel, damageType, getMode, transmittMode, userTriggers, antipodEffects, showState);
	}
	
	public ADamageOnDamage(int abilityIndex, int abilityLevel, int damageType, int getMode, int transmittMode, boolean applyToEnemy, int[] userTriggers, int[] antipodEffects, int showState) {
		super(abilityIndex, abilityLevel, damageType, getMode, transmittMode, applyToEnemy, userTriggers, antipodEffects, showState);
	}

	@Override
	public void registerEffectTarget(BattleCard card) {
		if (card != null) {
			final UnitCard unit = (UnitCard) card;
			int damage = mCurrentDamage;
			
			// The attack is drawn whether or not an antipode then blocks the damage.
			if ((mShowState & 2) != 0) mDMachine.addEffectToContainer(new DrawMainAttack((UnitCard)mParentCard, unit, this));
		
			if (!haveAntipode(unit)) {
				// This skips getAttacked, so effects that change incoming damage on the target are
				// not consulted.
				unit.damageUnit(damage);
			}
		}
	}

}
