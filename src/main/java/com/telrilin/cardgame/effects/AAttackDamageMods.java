/*
 * Changes the damage and damage type of its parent card's attacks, with the behaviour chosen by
 * ability index, and can remove itself after a number of card turn ends. registerEffectUser hooks
 * the card's attack and turn-end lists. unregisterEffectUser unhooks them and undoes two kinds of
 * left-over state: the damage buff built up by index 5 and the swapped main-attack index for index
 * 82. Drawing effects are queued into the supplied container according to mShowState bits.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.DrawCardBacklight;
import com.telrilin.cardgame.drawing.effect.DrawStaticEffect;
import com.telrilin.cardgame.drawing.effect.EffectContainer;
import com.telrilin.cardgame.events.OnAttack;
import com.telrilin.cardgame.events.OnCardTurnEnd;

public class AAttackDamageMods extends BattleEffect implements OnAttack, OnCardTurnEnd {
	/**
	 * A target must have this race for the 71, 72, 73 and 85 cases; the shorter constructors set
	 * it to -1.
	 */
	private final int mTriggerRace;
	private int mMemorizedAbilityIndex;
	/**
	 * Running total of the damage buffs given to the parent by index 5, so that unregistering can
	 * take back the exact sum.
	 */
	private int mAppliedDamageBuff;
	
	public AAttackDamageMods(int abilityIndex, int abilityLevel, int turnCount, int r2t, int showState) {
		super(abilityIndex, abilityLevel);
		mEffectType = 0;
		
		// A value of -1 from the shorter constructors means the countdown in onCardTurnEndTrigger
		// never reaches zero, so the effect stays until it is unregistered elsewhere.
		mDuration = turnCount;
		mTriggerRace = r2t;
		// Level 0 still gives a modifier of 1, and level 3 gives 3.
		mModifier = abilityLevel == 0 ? 1 : abilityLevel;
		mShowState = showState;
	}
	
	public AAttackDamageMods(int abilityIndex, int abilityLevel, int r2t, int showState) {
		this(abilityIndex, abilityLevel, -1, r2t, showState);
	}
	
	public AAttackDamageMods(int abilityIndex, int abilityLevel, int showState) {
		this(abilityIndex, abilityLevel, -1, showState);
	}
	
	@Override
	public void registerEffectUser(BattleCard card) {
		mParentCard = card;
		card.addOnAttackEffect(this);
		card.addOnCardTurnEndEffect(this);
		
		// main attack temporarily takes this ability's index; restored on unregister
		if (mAbilityIndex == 82) {
			final UnitCard unit = (UnitCard) card;
			BattleEffect mainAttack = unit.getMainAttack();
			// The original index is saved before it is overwritten, so unregisterEffectUser can
			// put it back on the main attack.
			mMemorizedAbilityIndex = mainAttack.getEffectIndex();
			mainAttack.setAbilityIndex(mAbilityIndex);
		}
	}
	
	@Override
	public void registerEffectTarget(BattleCard card) {
		
	}

	@Override
	public void unregisterEffectUser() {
		if (mParentCard != null) {
			mParentCard.removeOnAttackEffect(this);
			mParentCard.removeOnCardTurnEndEffect(this);
			switch (mAbilityIndex) {
			case 5:
				((UnitCard)mParentCard).debuffUnitDamage(mAppliedDamageBuff);
				mAppliedDamageBuff = 0;
				break;
				
			case 82:
				final UnitCard unit = (UnitCard) mParentCard;
				BattleEffect mainAttack = unit.getMainAttack();
				mainAttack.setAbilityIndex(mMemorizedAbilityIndex);
				break;

			default:
				break;
			}
			
			// Clearing the parent makes a second call do nothing, so the buff removal and the
			// index restore happen only once.
			mParentCard = null;
		}
	}

	@Override
	public void unregisterEffectTarget() {
		
	}

	@Override
	public boolean onAttackTransmitEffect(UnitCard targetCard, Battleground battleground, Player enemy, int playFrom) {
		return false;
	}

	@Override
	public int modifyTypeOfDamage(int damageType, BattleCard card, EffectContainer container) {
		switch (mAbilityIndex) {
		case 71:
		case 72:
		case 73:
		case 85:
			if (card != null) {
				if (card.getRace() == mTriggerRace) {
					// A matching race turns the damage type into 4 for these indices; any other
					// target keeps the incoming type.
					damageType = 4;
				}
			}
			break;

		default:
			break;
		}
		return damageType;
	}
	
	@Override
	public int modifyDamage(int damage, int damageType, BattleCard card, EffectContainer container) {
		switch (mAbilityIndex) {
		case 5:
			// Each call raises this hit and also buffs the parent's damage until unregister. For
			// example, two attacks with modifier 2 leave a stored buff of 4.
			damage += mModifier;
			((UnitCard)mParentCard).buffUnitDamage(mModifier);
			mAppliedDamageBuff += mModifier;
			if ((mShowState & 8) != 0) mDMachine.addEffectToContainer(container, new DrawCardBacklight(mParentCard.getCardId(), this));
			break;
			
		case 38:
			if (card != null) {
				if (card.getRace() == 0) {
					damage += mModifier;
					if ((mShowState & 2) != 0) mDMachine.addEffectToContainer(container, new DrawStaticEffect(card.getCardId(), this));
				}
			}
			break;
			
		case 82:
			if (card != null) {
				if (isCardUsingEffect(card, 89)) {
					// Damage doubles when the target uses effect 89; index 90 does the same
					// against targets that use 82.
					damage *= 2;
					if ((mShowState & 8) != 0) mDMachine.addEffectToContainer(container, new DrawCardBacklight(mParentCard.getCardId(), this));
				}
			}
			break;

		case 90:
			if (card != null) {
				if (isCardUsingEffect(card, 82)) {
					damage *= 2;
					if ((mShowState & 8) != 0) mDMachine.addEffectToContainer(container, new DrawCardBacklight(mParentCard.getCardId(), this));
				}
			}
			break;
			
		case 71:
		case 72:
		case 73:
		case 85:
			if (card != null) {
				if (card.getRace() == mTriggerRace) {
					final int hp = card.getCurrentHealth();
					// Damage is raised to at least the target's current health. With health 7 and
					// damage 3 it becomes 7, while damage 9 stays 9.
					if (hp > damage) {
						damage = hp;
					}
					if ((mShowState & 8) != 0) mDMachine.addEffectToContainer(container, new DrawCardBacklight(mParentCard.getCardId(), this));
				}
			}
			break;

		default:
			break;
		}
		return damage;
	}

	@Override
	public boolean onCardTurnEndTransmitEffect(BattleCard card, Battleground battleground, Player enemy, int playFrom) {
		return false;
	}

	@Override
	public void onCardTurnEndTrigger() {
		// Example: a duration of 2 drops to 1 at the first turn end and to 0 at the second, and
		// the second turn end then unregisters the effect.
		if (mDuration > 0) {
			mDuration--;
		}
		if (mDuration == 0) {
			unregisterEffectUser();
		}
	}
}
