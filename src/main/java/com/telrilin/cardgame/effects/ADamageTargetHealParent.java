/*
 * Damages a target unit and heals the parent unit by the amount actually removed, passing damage
 * type 2 to the superclass. The damage first goes through the target's getAttacked, and only a
 * positive result is applied and drawn.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.DrawMovingEffect;
import com.telrilin.cardgame.drawing.effect.DrawStaticEffect;

public class ADamageTargetHealParent extends ADamageUnit {
	public ADamageTargetHealParent(int abilityIndex, int abilityLevel, int dealFrom, int transmitMode, int[] triggers, int[] antipodes, int showState) {
		super(abilityIndex, abilityLevel, 2, dealFrom, transmitMode, triggers, antipodes, showState);
	}
	
	@Override
	public void registerEffectTarget(BattleCard target) {
		if (target != null) {
			final UnitCard unit = (UnitCard) target;
			final int bIndex = unit.getBattleIndex();
			int damage = mCurrentDamage;
			
			if ((mShowState & 4) != 0) mDMachine.addEffectToContainer(new DrawMovingEffect(target.getCardId(), mParentCard.getCardId(), this));
			
			if (!haveAntipode(unit)) {
				// getAttacked can lower the damage. A result of 0 or less skips the damage, the
				// healing and the drawing.
				damage = unit.getAttacked(mParentCard, damage, mEffectType, bIndex, null);
				if (damage > 0) {
					// A new drawing container is registered before the two static effects are
					// queued.
					mDMachine.registerDrawingContainer();
					if ((mShowState & 2) != 0) mDMachine.addEffectToContainer(new DrawStaticEffect(target.getCardId(), this));
					if ((mShowState & 2) != 0) mDMachine.addEffectToContainer(new DrawStaticEffect(mParentCard.getCardId(), this, "red_plus"));

					// parent is healed by the damage actually dealt
					damage = unit.damageUnit(damage);
					((UnitCard)mParentCard).healUnit(damage);
				}
			}
		}
	}
}
