/*
 * A carrier effect that holds a fixed list of inner effects and applies all of them to targets
 * picked when its holder attacks or deals damage. registerEffectUser hooks the holder's attack and
 * damage-done lists according to the trigger codes. Both hooks call transmitEffect with the stored
 * deck type, get mode, transmit mode, enemy flag and target count. For each target reached,
 * registerEffectTarget points every inner effect at the holder and registers it on that target.
 * The damage hooks return their inputs unchanged, so attaching this effect alters neither the
 * damage nor its type.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.EffectContainer;
import com.telrilin.cardgame.events.OnAttack;
import com.telrilin.cardgame.events.OnDamageDone;

/**
 * Transmitter effect
 */
public class EffectTransmitter extends BattleEffect implements OnAttack, OnDamageDone {

    /**
     * These inner instances are shared: the same objects are registered on every target, and their
     * parent card is reset each time.
     */
    private final BattleEffect [] mEffects;

    /**
     * Uses deck type 0 and a single target.
     */
    public EffectTransmitter(int effectIndex, int level, int getMode, int transmitMode, boolean transmitToEnemy,
                                          int [] userTriggers, BattleEffect [] effects) {
        this(effectIndex, level, 0, getMode, transmitMode, transmitToEnemy, 1, userTriggers, effects);
    }

    public EffectTransmitter(int effectIndex, int level, int deckType, int getMode, int transmitMode, boolean transmitToEnemy, int numberOfTargets, int [] userTriggers,
                  BattleEffect [] effects) {
        super(effectIndex, level, 2, 0,  -1, false, deckType, getMode, transmitMode, numberOfTargets, transmitToEnemy,
            userTriggers, null, null, null, 1);
        mEffects = effects;
    }

    @Override
    public void registerEffectTarget(BattleCard targetCard) {
        if (targetCard == null) {
            return;
        }

        for (int i = 0; i < mEffects.length; ++i) {
            BattleEffect effect = mEffects[i];
            // Set before registering so the inner effect sees the transmitter's current holder as
            // its parent, not a card left from an earlier target.
            effect.setParentCard(mParentCard);
            effect.registerEffectTarget(targetCard);
        }
    }

    @Override
    public void registerEffectUser(BattleCard parentCard) {
        mParentCard = parentCard;
        // Code 1 hooks attacks and code 9 hooks damage done. Other codes are skipped, and a code
        // listed twice is added twice.
        for (int i = 0; i < mUserTriggers.length; ++i) {
            switch (mUserTriggers[i]) {
                case 1:     parentCard.addOnAttackEffect(this); break;
                case 9:     parentCard.addOnDamageDoneEffect(this); break;
            }
        }
    }

    @Override
    public void unregisterEffectUser() {
        if (mParentCard == null) {
            return;
        }

        // Walks the same trigger list as registration, so it needs mParentCard still set; the null
        // check above makes repeat calls harmless.
        for (int i = 0; i < mUserTriggers.length; ++i) {
            switch (mUserTriggers[i]) {
                case 1:     mParentCard.removeOnAttackEffect(this); break;
                case 9:     mParentCard.removeOnDamageDoneEffect(this); break;
            }
        }

        mParentCard = null;
    }

    /**
     * Empty, so only the transmit callback acts when damage is done.
     */
    @Override
    public void onDamageDoneTrigger(int damage, BattleCard opponent, int mainTarget) {}

    @Override
    public int modifyTypeOfDamage(int damageType, BattleCard victim, EffectContainer container) {
        return damageType;
    }

    @Override
    public int modifyDamage(int damage, int typeOfDamage, BattleCard victim, EffectContainer container) {
        return damage;
    }

    @Override
    public boolean onAttackTransmitEffect(UnitCard opponentCard, Battleground bg, Player owner, int mainTarget) {
        return transmitEffect(opponentCard, bg, owner, mainTarget,
                                mDeckType,
                                mGetMode,
                                mTransmitMode,
                                mApplyToEnemy,
                                mNumberOfTargets);
    }

    @Override
    public boolean onDamageDoneTransmitEffect(BattleCard opponentCard, Battleground bg, Player owner, int mainTarget, int damage) {
        return transmitEffect(opponentCard, bg, owner, mainTarget,
                                            mDeckType,
                                            mGetMode,
                                            mTransmitMode,
                                            mApplyToEnemy,
                                            mNumberOfTargets);
    }
}
