/*
 * Runs its inherited stage-moving effect twice on each attack, first against deck type 1 and then
 * against deck type 2. AStageMover is configured with fixed constructor values plus the caller's
 * enemy flag, triggers and display flags.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.UnitCard;

public class ARemoveAllArts extends AStageMover {

	public ARemoveAllArts(int abilityIndex, int effectLevel, boolean applyToEnemy, int[] userTriggers, int showState) {
		super(abilityIndex, effectLevel, 100.0F, 1, 3, 4, 1, applyToEnemy, userTriggers, showState);
	}

	@Override
	public boolean onAttackTransmitEffect(UnitCard targetCard, Battleground battleground, Player player, int targetPosition) {
		// apply to deck type 1, then deck type 2; succeeds if either applied
		mDeckType = 1;
		boolean result = transmitEffect(targetCard, battleground, player, targetPosition, mDeckType, mGetMode, mTransmitMode,
				mApplyToEnemy, mNumberOfTargets);
		// The second call runs even if the first one succeeded, and mDeckType stays at 2
		// afterwards.
		mDeckType = 2;
		if (transmitEffect(targetCard, battleground, player, targetPosition, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy,
				mNumberOfTargets)) {
			result = true;
		}
		return result;
	}
}
