package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.events.OnRoundStart;

/**
 * An aura for the holder's neighbours in its battle line only, whatever their race or type. The
 * neighbours are looked up again when an own unit enters, and at the next round start after an own
 * unit has left (the line closes its gaps at the end of each move).
 */
public class ASmallAura extends ATypeAura implements OnRoundStart {
	private boolean mLineChanged;

	public ASmallAura(int effectIndex, int level, int statsToModify, int getMode, int transmitMode, int showState) {
		super(effectIndex, level);
		mEffectType = 2;
		mIsCommand = statsToModify == DAMAGE_MOD;
		mModifier = level == 0 ? 1 : level;
		mGetMode = getMode;
		mTransmitMode = transmitMode;
		mShowState = showState;
	}

	private boolean transmitToNeighbours(Battleground bg) {
		removeAuraFromCards(this);
		return transmitEffect(null, bg, mParentCard.getOwner(), mParentCard.getBattleIndex(), mDeckType, mGetMode, mTransmitMode,
				mApplyToEnemy, mNumberOfTargets);
	}

	@Override
	public void registerEffectUser(BattleCard parentCard) {
		mParentCard = parentCard;
		mTrueParent = parentCard;

		Battleground bg = parentCard.getBattle();
		bg.registerCardEnterEffect(this);
		bg.registerCardLeftEffect(this);
		bg.registerRoundStartEffect(this);
		transmitToNeighbours(bg);
	}

	@Override
	public void unregisterEffectUser() {
		if (mParentCard != null) {
			mParentCard.getBattle().unregisterRoundStartEffect(this);
		}
		super.unregisterEffectUser();
	}

	@Override
	public boolean onCardEnter(BattleCard card, Battleground bg, int handIndex) {
		if (card == null || card == mParentCard || card.getOwner() != mParentCard.getOwner() || card.isSpellOrArtifact()) {
			return false;
		}
		return transmitToNeighbours(bg);
	}

	@Override
	public void onCardLeftTrigger(BattleCard card, Battleground bg, Player player) {
		super.onCardLeftTrigger(card, bg, player);
		if (card != mParentCard && card.getOwner() == mParentCard.getOwner() && !card.isSpellOrArtifact()) {
			mLineChanged = true;
		}
	}

	@Override
	public void onRoundStartTrigger(Battleground bg, Player player) {
		if (mLineChanged) {
			mLineChanged = false;
			transmitToNeighbours(bg);
		}
	}
}
