/*
 * Runs a unit's turn in battle and tracks its health and damage: attack() fires turn-start,
 * on-attack, main-attack and turn-end effects in that order, burying dead units between phases.
 * Buffs and debuffs keep running totals in mDamageMod and mHealthMod and recompute current stats
 * from the base values, while damage and healing queue drawing effects on mDMachine. Effect lists
 * are walked by index, and several loops step back when an effect removes itself. The lose-turn
 * and lose-attack flags gate phases of attack() and are cleared by reset().
 */
package com.telrilin.cardgame.cards;

import android.graphics.Color;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.drawing.card.DrawFloatingText;
import com.telrilin.cardgame.drawing.effect.DrawUpdateCardStatus;
import com.telrilin.cardgame.drawing.effect.EffectContainer;
import com.telrilin.cardgame.effects.MainAttack;
import com.telrilin.cardgame.events.OnCardTurnEnd;
import com.telrilin.cardgame.events.OnDamageDone;

public class UnitCard extends BattleCard {

	private boolean mLoseTurn;
 
	private boolean mLoseAttack;

	private int mDamageMod;
	
	private int mHealthMod;
	
	/**
	 * Default main attack, registered with this card in the constructor; setMainAttack can replace
	 * it.
	 */
	private MainAttack mMainAttack = new MainAttack();

	public UnitCard(Card card) {
		super(card);
		mMainAttack.registerEffectUser(this);
	}
	
	/*
     * Attack opponent's card with index 'opponentsCardIndex'
     * */
	public void attack(int opponentsCardIndex) {
        // The cast requires the opponent's card at that index to be a UnitCard; turn-start effects
        // run even when the turn is lost.
        UnitCard opponentUnitCard = (UnitCard) mBattleground.getOpponentsCard(mOwner, opponentsCardIndex);

        triggerOnCardTurnEffects(opponentUnitCard, opponentsCardIndex);

		// A lost turn skips both the on-attack effects and the main attack, but turn-end effects
		// still run if this card is alive.
		if(!mLoseTurn) {
			opponentUnitCard = triggerOnAttackEffects(opponentUnitCard, opponentsCardIndex);
			
			// Burying here removes units killed by on-attack effects before the main attack; the
			// returned target is null if it died.
			mBattleground.buryDeadUnits();

			// A dead attacker or a lost attack skips the main hit, which may get a null target if
			// the opponent died above.
			if (isAlive() && !mLoseAttack) {
				mMainAttack.attack(opponentUnitCard, mCurrentAttackDamage, 0, opponentsCardIndex, mBattleground, mOwner);
			}
			
            mBattleground.buryDeadUnits();
		}
		
		// Turn-end effects run only for a living card, while the final burial runs either way.
		if (isAlive()) {
			triggerUnitCardTurnEndEffects(opponentsCardIndex);
		}
        mBattleground.buryDeadUnits();
	}
	
	public UnitCard triggerOnAttackEffects(UnitCard opponentUnitCard, int opponentsCardIndex) {
        mDMachine.registerDrawingContainer();

		//attack effects
        int size = onAttackEffects.size();
		for (int i = 0; i < size; i++) {
			onAttackEffects.get(i).onAttackTransmitEffect(opponentUnitCard, mBattleground, mOwner, opponentsCardIndex);
			// If the effect just run removed one entry, size and i step back by one, so the effect
			// that slid into slot i still runs and the loop does not read past the end.
			if(size > onAttackEffects.size()) {
				size--;
				i--;
			}
		}
		// Returns null when there is no living target, and attack() passes that on to the main
		// attack.
		return opponentUnitCard != null && opponentUnitCard.isAlive() ? opponentUnitCard : null;
	}
	
	public void triggerEffectsIfOpponentIsDamaged(UnitCard opponentUnitCard, int damage, int opponentsCardIndex) {
		// Zero or negative damage fires nothing; otherwise each on-damage-done effect first
		// triggers on this card, then transmits to the opponent.
		if(damage > 0) {
			for (int i = 0; i < onDamageDoneEffects.size(); i++) {
				OnDamageDone damageDoneEffect = onDamageDoneEffects.get(i);
				damageDoneEffect.onDamageDoneTrigger(damage, this, opponentsCardIndex);
				damageDoneEffect.onDamageDoneTransmitEffect(opponentUnitCard, mBattleground, 
						mOwner, opponentsCardIndex, damage);
			}
		}
	}
	
	private void triggerUnitCardTurnEndEffects(int opponentsCardIndex) {
        mDMachine.registerDrawingContainer();
		endCardAttack(opponentsCardIndex);
	}
	
	public void opponentAfterDamageEffects(UnitCard attackedUnitCard, int damage, int opponentsCardIndex) {
		if(damage > 0) {
			// Runs the attacked card's on-damaged effects with this card as the source, only when
			// damage landed.
			attackedUnitCard.triggerOnDamagedEvents(this, opponentsCardIndex);
		}
	}
	
	/**
	 * Folds the damage through every on-attack effect in list order, each getting the previous
	 * effect's output, with the same step-back when an effect removes itself.
	 */
	public int modifyDamage(int damage, int typeOfDamage, BattleCard opponentCard, EffectContainer container) {
		int size = onAttackEffects.size();
		for (int i = 0; i < size; i++) {
			damage = onAttackEffects.get(i).modifyDamage(damage, typeOfDamage, opponentCard, container);
            if (size > onAttackEffects.size()) {
                size--;
                i--;
            }
		}
		return damage;
	}
	
	/**
	 * Same chaining as modifyDamage, applied to the damage type.
	 */
	public int modifyDamageType(int typeOfDamage, BattleCard opponentCard, EffectContainer container) {
        int size = onAttackEffects.size();
		for(int i = 0; i < size; i++){
			typeOfDamage = onAttackEffects.get(i).modifyTypeOfDamage(typeOfDamage, opponentCard, container);
            if (size > onAttackEffects.size()){
                size--;
                i--;
            }
		}
		return typeOfDamage;
	}
	
	private void endCardAttack(int opponentsCardIndex) {
		int size = onCardTurnEndEffects.size();
		for (int i = 0; i < size; i++) {
			final OnCardTurnEnd cardTurnEndEffect = onCardTurnEndEffects.get(i);
			// Each effect transmits before its own trigger runs, and the shrink check comes after
			// both.
			cardTurnEndEffect.onCardTurnEndTransmitEffect(this, mBattleground, 
					mOwner, opponentsCardIndex);
			cardTurnEndEffect.onCardTurnEndTrigger();
			if(size > onCardTurnEndEffects.size()) {
				size--;
                i--;
			}
		}
	}

	private void triggerOnDamagedEvents(BattleCard opponnetsCard, int mCardNumber) {
		// The size is read again on every pass, so effects added during the loop also run.
		for (int i = 0; i < onDamagedEffects.size(); i++) {
			onDamagedEffects.get(i).onDamagedTriggerEffect(opponnetsCard, mBattleground, mOwner, mCardNumber);
		}
	}
	
	private void triggerOnHealthChangeEvents() {
		for (int i = 0; i < onHealthChangeEffects.size(); i++) {
			onHealthChangeEffects.get(i).onHealthChange(this, mBattleground, mOwner);
		}
	}

	public int damageUnit(int damage) {
		return damageUnit(damage, null);
	}
	/*
     * Deal damage to unit
     * */
	public int damageUnit(int damage, EffectContainer container) {
		int damageDone = 0;
		if(damage > 0) {
			// A card already at zero health takes nothing and queues no drawing.
			if(mCurrentHealth == 0) {
				return damageDone; 
			}
				
				mCurrentHealth -= damage;
			// Overkill is trimmed off: health 3 hit for 5 goes to -2, damage becomes 5 + (-2) = 3,
			// health is set to 0, and 3 is returned and shown as -3.
			if(mCurrentHealth < 0) { 
				damage += mCurrentHealth;		
				mCurrentHealth = 0;
			}
			damageDone = damage;
			mDMachine.addEffectToContainer(container, new DrawUpdateCardStatus(this));
			mDMachine.addEffectToContainer(container, new DrawFloatingText(mCardId, String.valueOf(damage * -1), Color.RED, false));
			// Health-change effects run before the death is reported, while the card holds its new
			// health.
			triggerOnHealthChangeEvents();
			if(mCurrentHealth == 0) {
				mOwner.haveDeadUnits();
			}
		}

		return damageDone;
	}

	public int healUnit(int heal) {
		// Heal is clamped to missing health: at 4 of 6, a heal of 5 becomes 2.
		if(mCurrentHealth + heal > mCurrentMaxHealth) {
			heal = mCurrentMaxHealth - mCurrentHealth;
		}
		mCurrentHealth += heal;
		if(mCurrentHealth > mCurrentMaxHealth) {
			mCurrentHealth = mCurrentMaxHealth;
		}
		// Only a positive heal queues drawing; the return value is the amount actually applied.
		if (heal > 0) {
			mDMachine.addEffectToContainer(new DrawUpdateCardStatus(this));
			mDMachine.addEffectToContainer(new DrawFloatingText(mCardId, "+" + String.valueOf(heal), Color.GREEN, true));
		}
		return heal;
	}

	public void buffUnitDamage(int damage) {
		// The modifier keeps the full signed total while the current attack is floored at 0: base
		// 3 debuffed by 5 shows 0, and a later buff of 4 gives a modifier of -1 and attack 2.
		mDamageMod += damage;
		mCurrentAttackDamage = mAttackDamage + mDamageMod;
		if(mCurrentAttackDamage < 0) {
			mCurrentAttackDamage = 0;
		}
		mDMachine.addEffectToContainer(new DrawUpdateCardStatus(this));
	}
	
	public void buffUnitHealth(int hp) {
		// Raises both the max and the current health by hp.
		mHealthMod += hp;
		mCurrentMaxHealth = mMaxHealth + mHealthMod;
		mCurrentHealth += hp;
		mDMachine.addEffectToContainer(new DrawUpdateCardStatus(this));
	}
	
	public void debuffUnitDamage(int damage) {
		mDamageMod -= damage;
		mCurrentAttackDamage = mAttackDamage + mDamageMod;
		if(mCurrentAttackDamage < 0) {
			mCurrentAttackDamage = 0;
		}
		mDMachine.addEffectToContainer(new DrawUpdateCardStatus(this));
	}
	
	public void debuffUnitHealth(int hp) {
		// Max health is floored at 0, but current health drops by the full hp; health-change
		// effects see the value before it is clamped, and any result of 0 or below reports a dead
		// unit.
		mHealthMod -= hp;
		mCurrentMaxHealth = mMaxHealth + mHealthMod;
		if(mCurrentMaxHealth < 0) {
			mCurrentMaxHealth = 0;
		}
		mCurrentHealth -= hp;
		triggerOnHealthChangeEvents();
		if(mCurrentHealth <= 0) {
			mCurrentHealth = 0;
			mOwner.haveDeadUnits();
		}
		mDMachine.addEffectToContainer(new DrawUpdateCardStatus(this));
	}

	/**
	 * Runs each on-damage effect over the incoming damage and returns the result without applying
	 * it; once damage reaches 0 or below, the later effects are skipped.
	 */
	public int getAttacked(BattleCard attacker, int damage, int typeOfDamage, int opponentsCardIndex, EffectContainer container) {
		for (int i = 0; i < onDamageEffects.size(); i++) {
			//damage negated, skipping modification
			if(damage > 0)
				damage = onDamageEffects.get(i).modifyDamage(attacker, damage, typeOfDamage, opponentsCardIndex, container);
		}
		return damage;
	}
	
	@Override
	public boolean isAlive() {
		return mCurrentHealth > 0;
	}

	@Override
	public void reset() {
		super.reset();
		mCurrentHealth = mMaxHealth;
		mCurrentMaxHealth = mMaxHealth;
		mCurrentAttackDamage = mAttackDamage;
		mDamageMod = 0;
		mHealthMod = 0;
		mLoseAttack = false;
		mLoseTurn = false;
	}

	@Override
	public int getBattleIndex() {
		// Position of this exact object in its owner's battle cards, found by indexOf.
		return mOwner.getBattleCards().indexOf(this);
	}

	public void setMainAttack(MainAttack mainAttack) {
		mMainAttack = mainAttack;
	}
	
	public BattleEffect getMainAttack() {
		return mMainAttack;
	}

	@Override
	public void loseTurn() {
		// The flag only takes effect at the next attack() call and stays set until restoreTurn or
		// reset.
		mLoseTurn = true;
	}

	@Override
	public void restoreTurn() {
		mLoseTurn = false;
	}

	@Override
	public void loseAttack() {
		mLoseAttack = true;
	}

	@Override
	public void restorAttack() {
		mLoseAttack = false;
	}

	@Override
	public UnitCard copy() {
		// The new UnitCard gets its own MainAttack, registered to the copy by the constructor.
		return new UnitCard(this);
	}
}
