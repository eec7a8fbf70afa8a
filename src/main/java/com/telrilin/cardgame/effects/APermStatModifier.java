/*
 * Applies a timed stat change to the card it is attached to. registerEffectUser immediately buffs
 * or debuffs the unit by mModifier and subscribes to its turn ends. Each turn end counts
 * mCurrentDuration down. When the count reaches zero, unregisterEffectUser applies the opposite
 * change and detaches the effect. The target hooks are empty, so the effect only ever acts on its
 * own holder.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.events.OnCardTurnEnd;

// Buffs or debuffs the parent unit for a number of turns, then reverts the change
public class APermStatModifier extends BattleEffect implements OnCardTurnEnd {
	protected boolean mIsPositive;
	/**
	 * Turns remaining. Example: with a duration of 2, the first turn end leaves 1 and the second
	 * leaves 0, which reverts the change. A negative value never counts down, so the change stays
	 * until something else unregisters the effect.
	 */
	protected int mCurrentDuration;

	public APermStatModifier(int abilityIndex, int effectLevel, int duration, int statsToModify, boolean isPositive,
			boolean isStackable, int showState) {
		super(abilityIndex, effectLevel, 2, statsToModify, duration, isStackable, 0, 0, 0, 1,
				false, null, null, null, null, showState);
		mCurrentDuration = duration;
		mIsPositive = isPositive;
	}

	@Override
	public void onCardTurnEndTrigger() {
		if (mCurrentDuration > 0) {
			mCurrentDuration--;
		}
		// A duration of 0 at construction reverts the change on the first turn end.
		if (mCurrentDuration == 0) {
			unregisterEffectUser();
		}
	}

	@Override
	public void registerEffectUser(BattleCard parentCard) {
		mParentCard = parentCard;
		parentCard.addOnCardTurnEndEffect(this);
		if (mIsPositive) {
			// The cast requires the holder to be a UnitCard.
			buffUnit((UnitCard) parentCard, mModifier);
		} else {
			debuffUnit((UnitCard) parentCard, mModifier);
		}
	}

	@Override
	public void unregisterEffectUser() {
		// The null check turns a second call into a no-op, so the reverse change is applied at
		// most once per registration.
		if (mParentCard != null) {
			mParentCard.removeOnCardTurnEndEffect(this);
			if (mIsPositive) {
				debuffUnit((UnitCard) mParentCard, mModifier);
			} else {
				buffUnit((UnitCard) mParentCard, mModifier);
			}
			mParentCard = null;
		}
	}

	@Override
	public void registerEffectTarget(BattleCard targetCard) {
	}

	@Override
	public void unregisterEffectTarget() {
	}

	@Override
	public boolean onCardTurnEndTransmitEffect(BattleCard targetCard, Battleground battleground, Player player, int targetPosition) {
		return false;
	}
}
