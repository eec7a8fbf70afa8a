/*
 * Changes a player's morale by mModifier when the parent card enters play or attacks, either
 * damaging or healing it, and aimed at either the owner or the opponent. Trigger codes 1 (attack)
 * and 4 (card enter) decide which of the parent card's lists the effect joins. Both onCardEnter
 * and onAttackTransmitEffect go through modifyPlayerHealth. That method picks the player, skips a
 * change that would do nothing, and queues the optional visuals before applying the change. The
 * target hooks are empty.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.DrawAbsMovingEffect;
import com.telrilin.cardgame.drawing.effect.DrawHealthFadeInOut;
import com.telrilin.cardgame.drawing.effect.EffectContainer;
import com.telrilin.cardgame.events.OnAttack;
import com.telrilin.cardgame.events.OnCardEnter;

public class APlayerMoraleMod extends BattleEffect implements OnCardEnter, OnAttack {
	private final boolean mDoDamage;

	public APlayerMoraleMod(int abilityIndex, int addOrReduce, boolean doDamage, boolean applyToEnemy, int[] userTriggers,
			int showState) {
		super(abilityIndex, addOrReduce);
		// An addOrReduce of 0 becomes 1, so morale always moves by at least one; a negative value
		// is kept as it is.
		mModifier = (addOrReduce == 0) ? 1 : addOrReduce;
		mDoDamage = doDamage;
		mApplyToEnemy = applyToEnemy;
		// The array reference is stored as is, and registerEffectUser reads its length, so it must
		// not be null.
		mUserTriggers = userTriggers;
		mShowState = showState;
	}

	@Override
	public void registerEffectUser(BattleCard parentCard) {
		mParentCard = parentCard;
		for (int i = 0; i < mUserTriggers.length; i++) {
			switch (mUserTriggers[i]) {
				case 1:
					parentCard.addOnAttackEffect(this);
					break;
				case 4:
					parentCard.addOnCardEnterEffect(this);
					break;
			}
		}
	}

	@Override
	public void unregisterEffectUser() {
		if (mParentCard != null) {
			for (int i = 0; i < mUserTriggers.length; i++) {
				switch (mUserTriggers[i]) {
					case 1:
						mParentCard.removeOnAttackEffect(this);
						break;
					case 4:
						mParentCard.removeOnCardEnterEffect(this);
						break;
				}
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

	/**
	 * Finds the opponent through the card's battle and owner, with no null checks, so the card
	 * must have both.
	 */
	private Player getPlayer(boolean isEnemy, BattleCard playerCard) {
		return isEnemy ? playerCard.getBattle().getOpponentPlayer(playerCard.getOwner()) : playerCard.getOwner();
	}

	private boolean modifyPlayerHealth(BattleCard playerCard) {
		boolean result = false;
		Player targetPlayer = getPlayer(mApplyToEnemy, playerCard);
		// Damage applies only while morale is above 0, and healing only while morale is below the
		// total. Otherwise nothing is drawn and the method returns false. Example: morale 0 with
		// mDoDamage set is skipped.
		if (mDoDamage ? targetPlayer.getCurrentMorale() > 0 : targetPlayer.getCurrentMorale() < targetPlayer.getTotalMorale()) {
			if ((mShowState & 4) != 0) {
				mDMachine.registerDrawingEvent(new DrawAbsMovingEffect(
						targetPlayer.isHero() ? 11 : 12, mParentCard.getCardId(), this));
			}
			if ((mShowState & 8) != 0) {
				mDMachine.registerDrawingEvent(new DrawHealthFadeInOut(mParentCard.getCardId(), this, targetPlayer.isHero()));
			}
			if (mDoDamage) {
				targetPlayer.damagePlayer(mModifier);
			} else {
				targetPlayer.healPlayer(mModifier);
			}
			result = true;
		}
		return result;
	}

	@Override
	public boolean onCardEnter(BattleCard targetCard, Battleground battleground, int targetPosition) {
		// Uses the entering card to resolve the player, whereas the attack path uses mParentCard.
		return modifyPlayerHealth(targetCard);
	}

	@Override
	public boolean onAttackTransmitEffect(UnitCard targetCard, Battleground battleground, Player player, int targetPosition) {
		// Ignores its target arguments and always acts relative to the parent card.
		return modifyPlayerHealth(mParentCard);
	}

	@Override
	public int modifyTypeOfDamage(int damageType, BattleCard targetCard, EffectContainer containerEffect) {
		return damageType;
	}

	@Override
	public int modifyDamage(int damage, int damageType, BattleCard targetCard, EffectContainer containerEffect) {
		return damage;
	}
}
