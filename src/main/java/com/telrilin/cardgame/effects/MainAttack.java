/*
 * A unit's basic attack: attack stores the base damage and type, tries to pass the hit to card
 * targets through transmitEffect, and falls back to damaging the opposing player when no card
 * received it. For each card target, registerEffectTarget applies the attacker's type and damage
 * modifiers and lets the victim's getAttacked adjust the amount. It then deals that damage and
 * fires the attacker's on-damage and after-damage triggers. registerEffectUser installs the
 * instance as the unit's main attack, and unregistering replaces it with a default instance rather
 * than leaving none.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.DrawMainAttack;
import com.telrilin.cardgame.drawing.effect.DrawMainAttackPostEffect;

/**
 * Encapsulate main attack effects.
 */
public class MainAttack extends BattleEffect {

    /**
     * Hides the inherited parent field, so inside this class it is the UnitCard given to
     * registerEffectUser.
     */
    private UnitCard mParentCard = null;

    private final int mGetMode;
    private final int mTransmitMode;

    /**
     * A placeholder with get mode 0 and transmit mode 0, installed by unregisterEffectUser.
     */
    public MainAttack() {
        mGetMode = 0;
        mTransmitMode = 0;
    }
    public MainAttack(int effectIndex, int level, int getMode, int transmitMode) {
        super(effectIndex, level);

        mGetMode = getMode;
        mTransmitMode = transmitMode;
    }

    @Override
    public void registerEffectUser(BattleCard parentCard) {
        mParentCard = (UnitCard) parentCard;
        mParentCard.setMainAttack(this);
    }

    @Override
    public void registerEffectTarget(BattleCard targetCard) {
        UnitCard opponentCard = (UnitCard) targetCard;
        int damage = modifyDamage(opponentCard);
        int opponentIndex = opponentCard.getBattleIndex();

        // Animations are queued, and getAttacked runs, only for a positive amount. damageUnit
        // below is still called when the amount is zero or less, and its result is what the
        // triggers receive.
        if (damage > 0) {
            mDMachine.addEffectToContainer(mAnimContainer,
                    new DrawMainAttack(mParentCard, opponentCard, this));
            damage = opponentCard.getAttacked(mParentCard, damage, mEffectType, opponentIndex, mAnimContainer);
            if (damage > 0) {
                DrawMainAttackPostEffect effect = new DrawMainAttackPostEffect(opponentCard, false, mAbilityIndex);
                mDMachine.addEffectToContainer(mAnimContainer, effect);
            }
        }

        damage = opponentCard.damageUnit(damage, mAnimContainer);

        mParentCard.triggerEffectsIfOpponentIsDamaged(opponentCard, damage, opponentIndex);
        mParentCard.opponentAfterDamageEffects(opponentCard, damage, opponentIndex);
    }

    @Override
    public void unregisterEffectUser() {
        if (mParentCard != null) {
            mParentCard.setMainAttack(new MainAttack());
            mParentCard = null;
        }
    }

    /**
     * @param opponentCard if null means heroes.
     * @return true if the attack was transmitted to a target card.
     */
    public boolean attack(BattleCard opponentCard, int damage, int damageType, int opponentIndex, Battleground bg, Player ownerOfOpponent) {
        boolean transmittedEffectToSomething = false;
        // Base damage and type are kept in fields because modifyDamage reads them, both in the
        // fallback below and for each target in registerEffectTarget.
        mModifier = damage;
        mEffectType = damageType;

        // Transmission is skipped only when get mode is 8, transmit mode is 1 and no card was
        // given; for example, get mode 8 with transmit mode 1 and a null opponent goes straight to
        // hitting the player. Targets are always looked for on the enemy side with deck type 0.
        if ((mGetMode != 8 || mTransmitMode != 1)
                || opponentCard != null) {
            transmittedEffectToSomething = transmitEffect(opponentCard, bg, ownerOfOpponent,
                                                          opponentIndex, 0,
                                                          mGetMode, mTransmitMode, true, mNumberOfTargets);
        }

        if (!transmittedEffectToSomething) {

            damage = modifyDamage(opponentCard);

            if (damage > 0) {
               int unitType = mParentCard.getUnitType();
               DrawMainAttack dummyAttack = new DrawMainAttack(this, unitType, mParentCard.getCardId(), ownerOfOpponent.isHero());
               mDMachine.addEffectToContainer(dummyAttack);
               DrawMainAttackPostEffect effect = new DrawMainAttackPostEffect(mParentCard, true, mAbilityIndex);
               mDMachine.addEffectToContainer(effect);
            }
            // The player is hit even when the modified damage is zero or less; only the drawings
            // are skipped in that case.
            bg.damageOpponentPlayer(ownerOfOpponent, damage);
            mParentCard.triggerEffectsIfOpponentIsDamaged(null, damage, opponentIndex);//no opponent - opponent is hero
        }

        return transmittedEffectToSomething;
    }

    /**
     * The type is modified first because the damage modifier takes it as input. mEffectType is
     * overwritten, so with several targets each call starts from the type the previous call
     * produced, while mModifier keeps the base amount.
     */
    private int modifyDamage(BattleCard opponent) {
        int damage = mModifier;
        mEffectType = mParentCard.modifyDamageType(mEffectType, opponent, mAnimContainer);
        damage = mParentCard.modifyDamage(damage, mEffectType, opponent, mAnimContainer);
        return damage;
    }
}
