/*
 * At each of its parent card's turns, switches a chained effect on or off depending on whether a
 * unit of mTriggerRace is in battle with it. The parent's turn list drives onCardTurn.
 * registerEffectTarget and unregisterEffectTarget attach and detach mTransmitEffect on the parent
 * and keep isApplied in step. As a result, the chained effect is added once while the condition
 * holds and removed once when it stops holding.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.drawing.effect.DrawCardBacklight;
import com.telrilin.cardgame.events.OnCardTurn;

public class ARaceAlly extends BattleEffect implements OnCardTurn {
	private final int mTriggerRace;
	/**
	 * Stops the chained effect from being attached twice, or detached when it is not attached.
	 */
	private boolean isApplied;

	public ARaceAlly(int abilityIndex, int effectLevel, int race, BattleEffect effect, int showState) {
		super(abilityIndex, effectLevel);
		mTriggerRace = race;
		mTransmitEffect = effect;
		mShowState = showState;
	}

	@Override
	public void registerEffectTarget(BattleCard targetCard) {
		// mTransmitEffect is never null-checked, so it must be supplied at construction.
		mTransmitEffect.registerEffectUser(targetCard);
		isApplied = true;
	}

	@Override
	public void unregisterEffectTarget() {
		mTransmitEffect.unregisterEffectUser();
		isApplied = false;
	}

	@Override
	public void registerEffectUser(BattleCard parentCard) {
		mParentCard = parentCard;
		parentCard.addOnCardTurnEffect(this);
	}

	@Override
	public void unregisterEffectUser() {
		if (mParentCard != null) {
			mParentCard.removeOnCardTurnEffect(this);
			mParentCard = null;
		}
	}

	@Override
	public void onCardTurn(BattleCard ownerCard, int ownerPosition) {
		// A container is opened every turn, even when no highlight ends up being added.
		mDMachine.registerDrawingContainer();
		// Any positive result from isRaceInBattle counts as the condition holding.
		if (isRaceInBattle(mParentCard, mTriggerRace) > 0) {
			if (!isApplied) {
				registerEffectTarget(mParentCard);
				if ((mShowState & 8) != 0) {
					mDMachine.addEffectToContainer(new DrawCardBacklight(mParentCard.getCardId(), this, "green_highlight"));
				}
			}
		} else if (isApplied) {
			unregisterEffectTarget();
			if ((mShowState & 8) != 0) {
				mDMachine.addEffectToContainer(new DrawCardBacklight(mParentCard.getCardId(), this, "red_highlight"));
			}
		}
	}
}
