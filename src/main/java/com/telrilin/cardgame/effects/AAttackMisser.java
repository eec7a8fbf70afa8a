/*
 * Gives a card a chance to lose its attack each turn, passed from a user card to targets through
 * transmitEffect. The user registers on attack, damaged or damage-done hooks, chosen by
 * mUserTriggers. Those hooks call transmitEffect with the stored deck, get and transmit modes. On
 * a target, registerEffectTarget attaches a new effect of the same index and level to the target's
 * turn and turn-end lists. That instance rolls in onCardTurn, restores the attack at turn end and
 * counts down its duration.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Effects;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.DrawMovingEffect;
import com.telrilin.cardgame.drawing.effect.DrawStaticEffect;
import com.telrilin.cardgame.drawing.effect.EffectContainer;
import com.telrilin.cardgame.events.OnAttack;
import com.telrilin.cardgame.events.OnCardTurn;
import com.telrilin.cardgame.events.OnCardTurnEnd;
import com.telrilin.cardgame.events.OnDamageDone;
import com.telrilin.cardgame.events.OnDamaged;

public class AAttackMisser extends BattleEffect implements OnCardTurn, OnCardTurnEnd, OnAttack, OnDamaged, OnDamageDone {
	/**
	 * This is compared with Battleground.getChance(); a roll that is not greater than this value
	 * makes the card miss its attack.
	 */
	private final float mChance;
	
	public AAttackMisser(int abilityIndex, int abilityLevel, float chance, int turnCount, int getMode, int transmitMode, int[] userTriggers, int[] antipodEffects, int showState) {
		super(abilityIndex, abilityLevel);
		mEffectType = 2;
		
		mGetMode = getMode;
		mTransmitMode = transmitMode;
		// Always set to apply to enemies, whatever the constructor arguments are.
		mApplyToEnemy = true;
		mDeckType = 0;
		
		mModifier = abilityLevel == 0 ? 1 : abilityLevel;
		mUserTriggers = userTriggers;
		mChance = chance;
		
		mDuration = turnCount;
		mAntipodEffects = antipodEffects;
		
		mShowState = showState;
	}
	
	public AAttackMisser(int abilityIndex, int abilityLevel, float chance, int turnCount, int getMode, int transmitMode, int[] userTriggers, int showState) {
		this(abilityIndex, abilityLevel, chance, turnCount, getMode, transmitMode, userTriggers, null, showState);
	}

	@Override
	public void registerEffectUser(BattleCard card) {
		mParentCard = card;
		
		// Trigger codes 1, 8 and 9 select the attack, damaged and damage-done hooks. Other codes
		// are ignored, and a null array throws here.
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
			// The moving effect is drawn before the antipode check, so it shows even when the
			// target is protected.
			if ((mShowState & 4) != 0) mDMachine.addEffectToContainer(new DrawMovingEffect(target.getCardId(), mParentCard.getCardId(), this));

			if (!haveAntipode(target)) {
				// The new effect is attached only when this call returns true.
				if (removeEffectIfAlreadyApplied(target, this)) {
					// register targets ability the same as EffectUser
					final BattleEffect be = Effects.getEffect(mAbilityIndex, mLevel, target.getCardType());
		
					target.addTransmittedEffect(be);
		
					// These casts rely on the created effect implementing OnCardTurn and
					// OnCardTurnEnd; if it does not, a ClassCastException is thrown.
					target.addOnCardTurnEffect((OnCardTurn) be);
					target.addOnCardTurnEndEffect((OnCardTurnEnd) be);
					
					if ((mShowState & 2) != 0) mDMachine.addEffectToContainer(new DrawStaticEffect(target.getCardId(), this));
				}
			}
		}
	}

	@Override
	public void unregisterEffectTarget() {
		if (mParentCard != null) {
			mParentCard.removeOnCardTurnEffect(this);
			mParentCard.removeOnCardTurnEndEffect(this);
			
			mParentCard.removeTransmittedEffect(this);
			
			mParentCard = null;
		}
	}

	@Override
	public void onCardTurn(BattleCard card, int playFrom) {
		// Example: with mChance 30, a roll of 45 keeps the attack, while a roll of 30 or less
		// calls loseAttack.
		if (Battleground.getChance() > mChance) {
			// attack is not missed this turn
		} else {
			if ((mShowState & 2) != 0) mDMachine.addEffectToContainer(new DrawStaticEffect(mParentCard.getCardId(), this));
			mParentCard.loseAttack();
		}
	}

	@Override
	public boolean onAttackTransmitEffect(UnitCard targetCard, Battleground battleground, Player enemy, int playFrom) {
		return transmitEffect(targetCard, battleground, enemy, playFrom, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

	@Override
	public void onCardTurnEndTrigger() {
		// The attack is restored at every turn end before the countdown, so a miss lasts only the
		// current turn.
		mParentCard.restorAttack();
		// A duration of -1 never reaches zero here, so the effect keeps rolling every turn.
		if (mDuration > 0) {
			mDuration--;
		}
		if (mDuration == 0) {
			unregisterEffectTarget();
		}
	}

	@Override
	public boolean onCardTurnEndTransmitEffect(BattleCard card, Battleground battleground, Player enemy, int playFrom) {
		return false;
	}

	@Override
	public int modifyTypeOfDamage(int damageType, BattleCard card, EffectContainer container) {
		return damageType;
	}

	@Override
	public int modifyDamage(int damage, int damageType, BattleCard card, EffectContainer container) {
		return damage;
	}

	@Override
	public boolean onDamageDoneTransmitEffect(BattleCard targetCard, Battleground battleground, Player enemy, int playFrom, int damage) {
		return transmitEffect(targetCard, battleground, enemy, playFrom, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

	@Override
	public void onDamageDoneTrigger(int damage, BattleCard target, int battleCardIndex) {
		
	}

	@Override
	public void onDamagedTriggerEffect(BattleCard opponentCard,	Battleground battleground, Player parentPlayer, int cardsIndex) {
		// The opponent card and the parent player are passed through, and the result of
		// transmitEffect is ignored.
		transmitEffect(opponentCard, battleground, parentPlayer, cardsIndex, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

}
