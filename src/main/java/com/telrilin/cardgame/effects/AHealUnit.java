/*
 * Heals units when its parent card attacks, ends its turn or deals damage, depending on which
 * trigger codes the card lists. registerEffectUser adds the effect to the parent card's attack
 * (1), turn-end (6) and damage-done (9) lists, and unregisterEffectUser removes it from the same
 * lists. Each transmit hook passes the effect's deck type, modes, enemy flag and target count to
 * the inherited transmitEffect. registerEffectTarget heals a single target by mCurrentHeal. For
 * abilities 20 and 63, mCurrentHeal is first rescaled by the damage impact, and the new value is
 * kept until the next rescale.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.DrawCardBacklight;
import com.telrilin.cardgame.drawing.effect.DrawMovingEffect;
import com.telrilin.cardgame.drawing.effect.DrawStaticEffect;
import com.telrilin.cardgame.drawing.effect.EffectContainer;
import com.telrilin.cardgame.events.OnAttack;
import com.telrilin.cardgame.events.OnCardTurnEnd;
import com.telrilin.cardgame.events.OnDamageDone;

public class AHealUnit extends BattleEffect implements OnAttack, OnCardTurnEnd, OnDamageDone {
	/**
	 * Amount healed in registerEffectTarget. It starts at the inherited mModifier and is
	 * overwritten with mModifier * impact for abilities 20 and 63.
	 */
	private int mCurrentHeal;

	public AHealUnit(int abilityIndex, int effectLevel, int getMode, int transmitMode, int[] userTriggers,
			int[] antipodEffects, BattleEffect trsmitEffect, int showState) {
		// The caller supplies only the level, modes, triggers, antipode list, chained effect and
		// display flags; every other base setting is fixed here.
		super(abilityIndex, effectLevel, 2, 0, -1, false, 0, getMode, transmitMode, 1, false,
				userTriggers, null, antipodEffects, trsmitEffect, showState);
		// Read after super, so it holds whatever value the base constructor left in mModifier.
		mCurrentHeal = mModifier;
	}

	public AHealUnit(int abilityIndex, int effectLevel, int getMode, int transmitMode, int[] userTriggers,
			int[] antipodEffects, int showState) {
		this(abilityIndex, effectLevel, getMode, transmitMode, userTriggers, antipodEffects, null, showState);
	}

	public AHealUnit(int abilityIndex, int effectLevel, int getMode, int transmitMode, int[] userTriggers, int showState) {
		this(abilityIndex, effectLevel, getMode, transmitMode, userTriggers, null, null, showState);
	}

	@Override
	public void registerEffectUser(BattleCard parentCard) {
		mParentCard = parentCard;
		// A trigger code that appears twice calls the add method twice. Codes other than 1, 6 and
		// 9 fall through the switch and are ignored.
		for (int i = 0; i < mUserTriggers.length; i++) {
			switch (mUserTriggers[i]) {
				case 1:
					parentCard.addOnAttackEffect(this);
					break;
				case 6:
					parentCard.addOnCardTurnEndEffect(this);
					break;
				case 9:
					parentCard.addOnDamageDoneEffect(this);
					break;
			}
		}
	}

	@Override
	public void registerEffectTarget(BattleCard targetCard) {
		if (targetCard != null) {
			// Bit 4 of mShowState queues a projectile from the parent to the target. mParentCard
			// must already be set by registerEffectUser, or getCardId throws a
			// NullPointerException.
			if ((mShowState & 4) != 0) {
				mDMachine.addEffectToContainer(new DrawMovingEffect(targetCard.getCardId(), mParentCard.getCardId(), this));
			}
			// When haveAntipode reports true, the target gets no visuals, no heal and no base
			// registration.
			if (!haveAntipode(targetCard)) {
				// The cast assumes every target that reaches this point is a UnitCard; any other
				// card throws a ClassCastException.
				UnitCard targUnit = (UnitCard) targetCard;
				// The glow and static visuals are drawn only for a wounded unit, but healUnit is
				// still called on a unit at full health.
				if (targetCard.getCurrentHealth() < targetCard.getCurrentMaxHealth()) {
					if ((mShowState & 8) != 0) {
						mDMachine.addEffectToContainer(new DrawCardBacklight(targetCard.getCardId(), this));
					}
					if ((mShowState & 2) != 0) {
						mDMachine.addEffectToContainer(new DrawStaticEffect(targetCard.getCardId(), this));
					}
				}
				targUnit.healUnit(mCurrentHeal);
				// Base registration runs only after the heal, and only for targets without an
				// antipode.
				super.registerEffectTarget(targetCard);
			}
		}
	}

	/**
	 * No per-trigger work happens here; the damage-done reaction is in onDamageDoneTransmitEffect.
	 */
	@Override
	public void onDamageDoneTrigger(int targetIdType, BattleCard targetCard, int targetPosition) {
	}

	@Override
	public void onCardTurnEndTrigger() {
	}

	@Override
	public int modifyTypeOfDamage(int damageType, BattleCard targetCard, EffectContainer containerEffect) {
		return damageType;
	}

	@Override
	public int modifyDamage(int damage, int damageType, BattleCard targetCard, EffectContainer containerEffect) {
		return damage;
	}

	@Override
	public void unregisterEffectUser() {
		if (mParentCard != null) {
			for (int i = 0; i < mUserTriggers.length; i++) {
				switch (mUserTriggers[i]) {
					case 1:
						mParentCard.removeOnAttackEffect(this);
						break;
					case 6:
						mParentCard.removeOnCardTurnEndEffect(this);
						break;
					case 9:
						mParentCard.removeOnDamageDoneEffect(this);
						break;
				}
			}
			mParentCard = null;
		}
	}

	@Override
	public boolean onDamageDoneTransmitEffect(BattleCard targetCard, Battleground battleground, Player player,
			int targetPosition, int impact) {
		if (targetCard != null) {
			// abilities 20 and 63 heal in proportion to the damage done
			if (mAbilityIndex == 20 || mAbilityIndex == 63) {
				if (mAbilityIndex == 63) {
					mDMachine.registerDrawingEvent(new DrawStaticEffect(targetCard.getCardId(), this));
				}
				// Example: with mModifier 2 and impact 5, the heal becomes 10, both for this
				// transmission and for every later one until the next rescale.
				mCurrentHeal = mModifier * impact;
			}
			return transmitEffect(targetCard, battleground, player, targetPosition, mDeckType, mGetMode, mTransmitMode,
					mApplyToEnemy, mNumberOfTargets);
		}
		// A null target transmits nothing and reports false.
		return false;
	}

	@Override
	public boolean onCardTurnEndTransmitEffect(BattleCard targetCard, Battleground battleground, Player player,
			int targetPosition) {
		return transmitEffect(targetCard, battleground, player, targetPosition, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy,
				mNumberOfTargets);
	}

	@Override
	public boolean onAttackTransmitEffect(UnitCard targetCard, Battleground battleground, Player player, int targetPosition) {
		return transmitEffect(targetCard, battleground, player, targetPosition, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy,
				mNumberOfTargets);
	}
}
