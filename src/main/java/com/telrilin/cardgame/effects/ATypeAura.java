/*
 * A stat aura that buffs every allied unit or hero of one race or unit type with a fixed damage or
 * health bonus while its holder is in play. registerEffectUser subscribes the holder's instance to
 * card-enter and card-left events on the battleground and transmits to the holder owner's cards.
 * registerEffectTarget gives each target its own copy, looked up by ability index and level and
 * tagged with the holder as true parent. When the holder leaves, removeAuraFromCards finds those
 * tagged copies on the owner's battle cards, and unregisterEffectTarget on each copy reverses the
 * buff.
 */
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
import com.telrilin.cardgame.events.OnCardEnter;
import com.telrilin.cardgame.events.OnCardLeft;

import java.util.ArrayList;

/**
 * Effects which depends on race or type
 */
public class ATypeAura extends BattleEffect implements OnCardEnter, OnCardLeft {

    /**
     * Copies placed on targets point here at the holder, while the holder's own instance points at
     * itself; removeAuraFromCards matches copies on this reference.
     */
    protected BattleCard mTrueParent;/*card that originally holds the aura*/
    protected boolean mApplyOnRace;
    protected int mRaceOrType;

    /**
     * True adds mModifier to unit damage and false to unit health; unregisterEffectTarget uses the
     * same flag to pick the matching debuff.
     */
    protected boolean mIsCommand;/*apply to damage or card health*/

    /**
     * The default showState 14 is 8 + 4 + 2, so the moving, backlight and static drawings are all
     * queued for each target.
     */
    protected ATypeAura(int effectIndex, int level, boolean command, boolean applyOnRace, int raceOrType) {
        this(effectIndex, level, command, applyOnRace, raceOrType, 14);
    }
    public ATypeAura(int effectIndex, int level, boolean command, boolean applyOnRace, int raceOrType, int showState) {
        super(effectIndex, level);

        mEffectType = 2;
        mApplyOnRace = applyOnRace;
        mRaceOrType = raceOrType;
        mIsCommand = command;

        mDeckType = 0;
        mTransmitMode = 1;
        mApplyToEnemy = false;
        // A level of 0 still gives a bonus of 1, while level 3 gives 3.
        mModifier = level == 0? 1 : level;

        mShowState = showState;
    }

    protected ATypeAura(int effectIndex, int level) {
        super(effectIndex, level);
    }

    protected int getGetMode(boolean applyOnRace, int raceOrType) {
        return applyOnRace? getRaceGetMode(raceOrType): getUnitTypeGetMode(raceOrType);
    }

    public void setTrueParent(BattleCard trueParent) {
        mTrueParent = trueParent;
    }
    public BattleCard getTrueParent() {
        return mTrueParent;
    }

    /**
     * Scans only the holder owner's battle cards and skips empty slots. On each card it
     * unregisters the first transmitted effect with this ability index whose true parent is the
     * holder, and the break stops it after one copy per card.
     */
    protected void removeAuraFromCards(ATypeAura effect) {
        ArrayList<BattleCard> cards = mParentCard.getOwner().getBattleCards();
        for (int i = 0, size = cards.size(); i < size; ++i) {
            BattleCard card = cards.get(i);
            if (card == null) continue;

            ArrayList<BattleEffect> effects = card.getTransmittedEffects();
            for (int j = 0, esize = effects.size(); j < esize; ++j) {
                if (effects.get(j).getEffectIndex() == effect.getEffectIndex()) {
                    ATypeAura effectOnCard = (ATypeAura) effects.get(j);

                    if (effectOnCard.getTrueParent() == mParentCard) {
                        effectOnCard.unregisterEffectTarget();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void registerEffectTarget(BattleCard targetCard) {
        if (targetCard == null || targetCard == mParentCard) {// aura is not added to the card that holds it
            return;
        }

        // A separate copy per target lets each one be removed and debuffed on its own; the cast
        // requires the lookup to return an ATypeAura for this index.
        BattleEffect eff = Effects.getEffect(mAbilityIndex, mLevel,targetCard.getCardType());
        ((ATypeAura) eff).setTrueParent(mParentCard);

        // Bit 4 of mShowState gates the moving effect from holder to target, and bits 8 and 2
        // below gate the backlight and static drawings.
        if ((mShowState & 4) != 0) {
            mDMachine.addEffectToContainer(new DrawMovingEffect(targetCard.getCardId(),mParentCard.getCardId(),this));
        }

        UnitCard targetCardAsUnit = (UnitCard)targetCard;
        targetCardAsUnit.addTransmittedEffect(eff);

        if (mIsCommand) {//apply to damage only
            targetCardAsUnit.buffUnitDamage(mModifier);
        } else {//apply to card health
            targetCardAsUnit.buffUnitHealth(mModifier);
        }

        if ((mShowState & 8) != 0) {
            mDMachine.addEffectToContainer(new DrawCardBacklight(targetCard.getCardId(), this));
        }

        if ((mShowState & 2) != 0) {
            mDMachine.addEffectToContainer(new DrawStaticEffect(targetCard.getCardId(),this));
        }
    }

    @Override
    public void unregisterEffectUser() {
        // The null check makes a second call do nothing. Only the event subscriptions are dropped
        // here; buffs already given to other cards are not touched.
        if (mParentCard != null) {
            Battleground bg = mParentCard.getBattle();
            bg.unregisterCardEnterEffect(this);
            bg.unregisterCardLeftEffect(this);

            mParentCard = null;
        }
    }

    /* removes the buff from the card health or damage */
    @Override
    public void unregisterEffectTarget() {
        // Because mParentCard is cleared at the end, a repeat call returns here and the same copy
        // is never debuffed twice.
        if (mParentCard == null) {
            return;
        }

        // mParentCard must be the card whose transmitted-effect list holds this instance, since it
        // is both removed from that list and debuffed.
        UnitCard trueParentAsUnit = (UnitCard) mParentCard;
        trueParentAsUnit.removeTransmittedEffect(this);

        if (mIsCommand) {
            trueParentAsUnit.debuffUnitDamage(mModifier);
        } else {
            trueParentAsUnit.debuffUnitHealth(mModifier);
        }

        mParentCard = null;
    }

    @Override
    public void registerEffectUser(BattleCard parentCard) {
        // The holder's own instance is its own true parent.
        mParentCard = parentCard;
        mTrueParent = parentCard;

        Battleground bg = parentCard.getBattle();
        bg.registerCardEnterEffect(this);
        bg.registerCardLeftEffect(this);

        // -1 makes the aura follow its holder; for example, with applyOnRace true it takes the
        // holder's race. It is resolved before mGetMode is derived from it.
        if (mRaceOrType == -1) {
            mRaceOrType = mApplyOnRace? parentCard.getRace() : parentCard.getUnitType();
        }

        mGetMode = getGetMode(mApplyOnRace, mRaceOrType);
        // Reaches cards already on the holder owner's side; cards that arrive later are handled by
        // onCardEnter.
        transmitEffect(null, bg, mParentCard.getOwner(), 0, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
    }

    @Override
    public boolean onCardEnter(BattleCard card, Battleground bg, int handIndex) {
        if (card == null) {
            return false;
        }
        if (card.getOwner() != mParentCard.getOwner() ||
          (!card.isUnit() && !card.isHero())) {//apply on some type of card (allied not enemy)
            return false;
        }

        // Compares race when mApplyOnRace is set and unit type otherwise, against the value fixed
        // in registerEffectUser. The drawing container is registered before the transmit queues
        // its drawings.
        if ((mApplyOnRace && card.getRace() == mRaceOrType) || (!mApplyOnRace && card.getUnitType() == mRaceOrType)) {
            mDMachine.registerDrawingContainer();
            return transmitEffectToOpponent(card);
        }
        return false;
    }

    /* When the parent card leaves, the aura it transmitted
     * to other cards is removed from them.
     */
    @Override
    public void onCardLeftTrigger(BattleCard card, Battleground bg, Player player) {
        // Departures of any other card are ignored here.
        if (card == mParentCard) {//parentCard left
            removeAuraFromCards(this);
        }
    }
}
