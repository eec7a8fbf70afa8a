/*
 * Reduces incoming damage of one damage type on its parent card, either by mModifier or down to
 * zero. No reduction happens if the attacker holds an antipode effect or the chance roll fails.
 * registerEffectUser adds the effect to the card's damage hooks. Each block queues a static effect
 * drawing when bit 2 of mShowState is set.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.drawing.effect.DrawStaticEffect;
import com.telrilin.cardgame.drawing.effect.EffectContainer;
import com.telrilin.cardgame.events.OnDamage;

public class ADamageBlocker extends BattleEffect implements OnDamage {
	private final float mChance;
	private final boolean mMitigateAll;
	private final int mDamageType;
	
	public ADamageBlocker(int abilityIndex, int abilityLevel, float chance, boolean mitigateAll, int damageType, int[] antipodEffects, int showState) {
		super(abilityIndex, abilityLevel, 0, 0, -1, false, 0, 0, 0, 
				1, false, null, null, antipodEffects, null, showState);
		
		mChance = chance;
		mMitigateAll = mitigateAll;
		mDamageType = damageType;
	}
	
	public ADamageBlocker(int abilityIndex, int abilityLevel, boolean mitigateAll, int damageType, int[] antipodEffects, int showState) {
		// When the chance is left out it defaults to 100.0f, which modifyDamage treats as a
		// certain block.
		this(abilityIndex, abilityLevel, 100.0f, mitigateAll, damageType, antipodEffects, showState);
	}
	
	public ADamageBlocker(int abilityIndex, int abilityLevel, float chance, boolean mitigateAll, int damageType, int showState) {
		this(abilityIndex, abilityLevel, chance, mitigateAll, damageType, null, showState);
	}
	
	public ADamageBlocker(int abilityIndex, int abilityLevel, boolean mitigateAll, int damageType, int showState) {
		this(abilityIndex, abilityLevel, 100.0f, mitigateAll, damageType, null, showState);
	}
	
	@Override
	public int modifyDamage(BattleCard attacker, int damage, int damageType, int battleIndex, EffectContainer container) {
		if (damageType == mDamageType) {
			if (!haveAntipode(attacker)) {
				// A chance of 100.0f skips the roll entirely. Otherwise the block happens when the
				// roll is not greater than mChance.
				if (mChance == 100.0f || !(Battleground.getChance() > mChance)) {
					if ((mShowState & 2) != 0) mDMachine.addEffectToContainer(container, new DrawStaticEffect(mParentCard.getCardId(), this));
					if (!mMitigateAll) {
						// Partial mitigation never goes below zero: damage 5 with modifier 2
						// becomes 3, and damage 2 becomes 0.
						if (damage > mModifier) {
							damage -= mModifier;
						} else {
							damage = 0;
						}
					} else {
						damage = 0;
					}
				}
			}
		}
		return damage;
	}

	@Override
	public void registerEffectUser(BattleCard card) {
		mParentCard = card;
		card.addOnDamageEffect(this);
	}

	@Override
	public void unregisterEffectUser() {
		if (mParentCard != null) {
			mParentCard.removeOnDamageEffect(this);
			mParentCard = null;
		}
	}
}
