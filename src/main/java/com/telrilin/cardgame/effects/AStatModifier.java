package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Effects;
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
import com.telrilin.cardgame.events.OnDamaged;

/**
 * Changes the stats of targets by mModifier when one of the user's triggers fires (1 attack, 8
 * damaged, 9 damage done). Each target gets its own copy, which keeps the change for mDuration of
 * the target's turn ends (-1 for ever) and takes it back when it expires or the target dies.
 */
public class AStatModifier extends BattleEffect implements OnAttack, OnDamaged, OnDamageDone, OnCardTurnEnd {
	protected boolean mIsPositive;

	public AStatModifier(int abilityIndex, int effectLevel, int duration, int statsToModify, boolean isPositive, boolean isStackable,
			int getMode, int transmitMode, boolean applyToEnemy, int[] userTriggers, int[] targetTriggers, int[] antipodEffects, int showState) {
		super(abilityIndex, effectLevel, 2, statsToModify, duration, isStackable, 0, getMode, transmitMode, 1,
				applyToEnemy, userTriggers, targetTriggers, antipodEffects, null, showState);
		mIsPositive = isPositive;
	}

	public AStatModifier(int abilityIndex, int effectLevel, int duration, int statsToModify, boolean isPositive, boolean isStackable,
			int getMode, int transmitMode, boolean applyToEnemy, int[] userTriggers, int[] targetTriggers, int showState) {
		this(abilityIndex, effectLevel, duration, statsToModify, isPositive, isStackable, getMode, transmitMode, applyToEnemy,
				userTriggers, targetTriggers, null, showState);
	}

	@Override
	public void registerEffectUser(BattleCard card) {
		mParentCard = card;
		for (int i = 0; i < mUserTriggers.length; i++) {
			switch (mUserTriggers[i]) {
			case 1:
				card.addOnAttackEffect(this);
				break;
			case 8:
				card.addOnDamagedEffect(this);
				break;
			case 9:
				card.addOnDamageDoneEffect(this);
				break;
			}
		}
	}

	@Override
	public void unregisterEffectUser() {
		// Clearing the parent lets the user be registered again later (ARaceAlly toggles it).
		if (mParentCard != null) {
			for (int i = 0; i < mUserTriggers.length; i++) {
				switch (mUserTriggers[i]) {
				case 1:
					mParentCard.removeOnAttackEffect(this);
					break;
				case 8:
					mParentCard.removeOnDamagedEffect(this);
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
	public void registerEffectTarget(BattleCard target) {
		if (target != null) {
			// The moving effect is drawn even when an antipode then blocks the effect.
			if ((mShowState & 4) != 0) mDMachine.addEffectToContainer(new DrawMovingEffect(target.getCardId(), mParentCard.getCardId(), this));
			if (haveAntipode(target)) return;

			// A non-stackable effect replaces an earlier copy, which first takes its change back.
			if (mStackable || removeEffectIfAlreadyApplied(target, this)) {
				final BattleEffect effect = Effects.getEffect(mAbilityIndex, mLevel, target.getCardType());
				target.addTransmittedEffect(effect);
				for (int i = 0; i < mTargetTriggers.length; i++) {
					if (mTargetTriggers[i] == 6) target.addOnCardTurnEndEffect((OnCardTurnEnd) effect);
				}
				// The unclamped debuff keeps the later undo exact.
				if (mIsPositive) buffUnit((UnitCard) target, mModifier);
				else debuffUnit((UnitCard) target, mModifier);

				if ((mShowState & 8) != 0) mDMachine.addEffectToContainer(new DrawCardBacklight(target.getCardId(), this));
				if ((mShowState & 2) != 0) mDMachine.addEffectToContainer(new DrawStaticEffect(target.getCardId(), this));
			}
		}
	}

	/** Runs on the copy held by a target: takes the change back once. */
	@Override
	public void unregisterEffectTarget() {
		if (mParentCard != null) {
			mParentCard.removeOnCardTurnEndEffect(this);
			mParentCard.removeTransmittedEffect(this);
			if (mIsPositive) debuffUnit((UnitCard) mParentCard, mModifier);
			else buffUnit((UnitCard) mParentCard, mModifier);
			mParentCard = null;
		}
	}

	@Override
	public void onCardTurnEndTrigger() {
		// A duration of -1 never reaches 0, so such a change lasts until the target dies.
		if (mDuration > 0) {
			mDuration--;
		}
		if (mDuration == 0) {
			unregisterEffectTarget();
		}
	}

	@Override
	public boolean onCardTurnEndTransmitEffect(BattleCard card, Battleground battleground, Player player, int playFrom) {
		return false;
	}

	@Override
	public boolean onAttackTransmitEffect(UnitCard targetCard, Battleground battleground, Player player, int playFrom) {
		return transmitEffect(targetCard, battleground, player, playFrom, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

	@Override
	public boolean onDamageDoneTransmitEffect(BattleCard targetCard, Battleground battleground, Player player, int playFrom, int damage) {
		return transmitEffect(targetCard, battleground, player, playFrom, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

	@Override
	public void onDamageDoneTrigger(int damage, BattleCard target, int battleCardIndex) {
	}

	@Override
	public void onDamagedTriggerEffect(BattleCard opponentCard, Battleground battleground, Player player, int cardsIndex) {
		transmitEffect(opponentCard, battleground, player, cardsIndex, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

	@Override
	public int modifyTypeOfDamage(int damageType, BattleCard card, EffectContainer container) {
		return damageType;
	}

	@Override
	public int modifyDamage(int damage, int damageType, BattleCard card, EffectContainer container) {
		return damage;
	}
}
