/*
 * Raises or lowers units' readiness when the parent card attacks, then re-sorts a table and has
 * both players move ready cards into battle. Only trigger code 1 (attack) is subscribed.
 * onAttackTransmitEffect hands targeting to the inherited transmitEffect, and registerEffectTarget
 * applies mModifier to each target's readiness. The sort and move steps run after the transmission
 * whether or not any target was reached.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.DrawMovingEffect;
import com.telrilin.cardgame.drawing.effect.DrawStaticEffect;
import com.telrilin.cardgame.drawing.effect.EffectContainer;
import com.telrilin.cardgame.events.OnAttack;

public class AModifyReady extends BattleEffect implements OnAttack {
	/**
	 * Fixed at construction: true adds mModifier to readiness, false subtracts it.
	 */
	private final boolean mIncreaseReady;

	public AModifyReady(int abilityIndex, int effectLevel, boolean isIncrease, int getMode, int transmitMode, boolean applyToEnemy,
			int[] userTriggers, int showState) {
		super(abilityIndex, effectLevel, 2, 0, -1, false, 1, getMode,
				transmitMode, 1, applyToEnemy, userTriggers, null, null, null, showState);
		mIncreaseReady = isIncrease;
	}

	@Override
	public void registerEffectUser(BattleCard parentCard) {
		mParentCard = parentCard;
		for (int i = 0; i < mUserTriggers.length; i++) {
			switch (mUserTriggers[i]) {
				case 1:
					parentCard.addOnAttackEffect(this);
					break;
			}
		}
	}

	@Override
	public void registerEffectTarget(BattleCard targetCard) {
		if (targetCard != null) {
			if ((mShowState & 4) != 0) {
				// mParentCard must already be set by registerEffectUser, because the projectile
				// starts at the parent's card.
				mDMachine.addEffectToContainer(new DrawMovingEffect(targetCard.getCardId(), mParentCard.getCardId(), this));
			}
			if ((mShowState & 2) != 0) {
				mDMachine.addEffectToContainer(new DrawStaticEffect(targetCard.getCardId(), this));
			}
			if (mIncreaseReady) {
				targetCard.increaseReady(mModifier);
			} else {
				targetCard.decreaseReady(mModifier);
			}
		}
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
				}
			}
			mParentCard = null;
		}
	}

	@Override
	public boolean onAttackTransmitEffect(UnitCard targetCard, Battleground battleground, Player player, int targetPosition) {
		boolean result = transmitEffect(targetCard, battleground, player, targetPosition, mDeckType, mGetMode, mTransmitMode,
				mApplyToEnemy, mNumberOfTargets);
		// Only the side whose readiness changed is re-sorted: the opponent's table when
		// mApplyToEnemy is set, otherwise the player's own table.
		if (mApplyToEnemy) {
			battleground.getOpponentPlayer(player).sortTableDeck();
		} else {
			player.sortTableDeck();
		}
		// Both players move their ready cards after the sort, so the move works on the updated
		// order.
		player.moveReadyCardsToBattle();
		battleground.getOpponentPlayer(player).moveReadyCardsToBattle();
		// Returns the transmission result; the sort and move still run when that result is false.
		return result;
	}
}
