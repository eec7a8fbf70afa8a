/*
 * Scales the parent unit's stats with the number of same-owner units or heroes of mTriggerRace on
 * the field. registerEffectUser subscribes at battleground level, so the effect sees every card
 * that enters or leaves, not only its parent. When the parent itself enters, it is buffed or
 * debuffed once by the isRaceInBattle result. After that, each matching ally that enters adds one
 * step and each matching ally that leaves removes one. modifyStats and unmodifyStats apply
 * opposite changes, so an ally entering and then leaving cancels out.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.DrawCardBacklight;
import com.telrilin.cardgame.drawing.effect.DrawUpdateCardStatus;
import com.telrilin.cardgame.events.OnCardEnter;
import com.telrilin.cardgame.events.OnCardLeft;

public class ARaceDependant extends BattleEffect implements OnCardEnter, OnCardLeft {
	private final boolean mIsPositive;
	private final int mTriggerRace;

	public ARaceDependant(int abilityIndex, int effectLevel, boolean isPositive, int statsToModify, int triggerRace, int showState) {
		super(abilityIndex, effectLevel);
		mIsPositive = isPositive;
		mTriggerRace = triggerRace;
		mStatsToModify = statsToModify;
		// mModifier is set to effectLevel, with 0 raised to 1; the stat changes in this class use
		// raceModifier instead.
		mModifier = (effectLevel == 0) ? 1 : effectLevel;
		mShowState = showState;
	}

	@Override
	public void registerEffectTarget(BattleCard targetCard) {
	}

	@Override
	public void unregisterEffectTarget() {
	}

	@Override
	public void unregisterEffectUser() {
		if (mParentCard != null) {
			// Must run before mParentCard is cleared, because the battleground is reached through
			// it.
			Battleground battleground = mParentCard.getBattle();
			battleground.unregisterCardEnterEffect(this);
			battleground.unregisterCardLeftEffect(this);
			mParentCard = null;
		}
	}

	@Override
	public void registerEffectUser(BattleCard parentCard) {
		mParentCard = parentCard;
		Battleground battleground = parentCard.getBattle();
		battleground.registerCardEnterEffect(this);
		battleground.registerCardLeftEffect(this);
	}

	@Override
	public boolean onCardEnter(BattleCard enteringCard, Battleground battleground, int targetPosition) {
		int raceModifier = 0;
		if (enteringCard == mParentCard) {
			// Example: if isRaceInBattle reports 3 when the parent enters, the parent gets a
			// single change of 3.
			raceModifier = isRaceInBattle(mParentCard, mTriggerRace);
		} else {
			// a race of -1 matches any race
			if (enteringCard.getOwner() == mParentCard.getOwner() && (enteringCard.isUnit() || enteringCard.isHero())
					&& (mTriggerRace == -1 || enteringCard.getRace() == mTriggerRace)) {
				// A matching ally that enters later adds exactly one step, for example turning a
				// +3 buff into +4.
				++raceModifier;
			}
		}
		// update stats
		if (raceModifier > 0) {
			modifyStats((UnitCard) mParentCard, raceModifier);
		}
		// Returns true whether or not any stats changed.
		return true;
	}

	@Override
	public void onCardLeftTrigger(BattleCard leavingCard, Battleground battleground, Player player) {
		int raceModifier = 0;
		// The parent's own departure never matches this condition.
		if (leavingCard != mParentCard && leavingCard.getOwner() == mParentCard.getOwner()
				&& (leavingCard.isUnit() || leavingCard.isHero()) && (mTriggerRace == -1 || leavingCard.getRace() == mTriggerRace)) {
			++raceModifier;
		}
		// update stats
		if (raceModifier > 0) {
			unmodifyStats((UnitCard) mParentCard, raceModifier);
		}
	}

	private void modifyStats(UnitCard targetCard, int raceModifier) {
		if (mIsPositive) {
			buffUnit(targetCard, raceModifier);
		} else {
			debuffUnit(targetCard, raceModifier);
		}
		if ((mShowState & 8) != 0) {
			mDMachine.addEffectToContainer(new DrawCardBacklight(mParentCard.getCardId(), this, "violet_highlight"));
		}
		// The card's status is redrawn after every change, whatever mShowState holds.
		mDMachine.addEffectToContainer(new DrawUpdateCardStatus(mParentCard));
	}

	private void unmodifyStats(UnitCard targetCard, int raceModifier) {
		if (mIsPositive) {
			debuffUnit(targetCard, raceModifier);
		} else {
			buffUnit(targetCard, raceModifier);
		}
		if ((mShowState & 8) != 0) {
			mDMachine.addEffectToContainer(new DrawCardBacklight(mParentCard.getCardId(), this, "red_highlight"));
		}
		// Unlike modifyStats, this registers the status redraw as a separate drawing event instead
		// of adding it to the container.
		mDMachine.registerDrawingEvent(new DrawUpdateCardStatus(mParentCard));
	}

}
