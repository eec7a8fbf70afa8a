/*
 * Builds the main attack animation for a unit: a static effect image with sound, placed relative
 * to the attacker or the defender. The artwork, id, coordinates and rotation are chosen once in a
 * constructor. Either the effect index picks specific art, or the unit type picks default art
 * through the lookup switches. drawEvent then plays the sound on a call before the animation has
 * started and delegates to staticEffectAnimation.
 */
package com.telrilin.cardgame.drawing.effect;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.atest.EffectMover;
import com.telrilin.cardgame.drawing.atest.EffectToString;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.engine.sound.Sound;

public class DrawMainAttack extends EffectMover {

    /**
     * A value of -1 means no sound; drawEvent plays only ids of 0 or more.
     */
    private int mSoundId = -1;
    /**
     * True only for the card-against-card constructor; it switches computeDefaultCoords to the
     * card-relative offsets.
     */
    private boolean mCardRelevant;

    public DrawMainAttack(BattleEffect effect, int unitType, int targetId, boolean hero) {
        mTargetId = targetId;
        mHero = hero;
        // Both battle indices are passed as 0, so computeDefaultCoords always takes the same-lane
        // branch for this constructor.
        if (effect.getEffectIndex() == 82) {
            getSpecificStats(effect, 0, 0);
        } else {
            getDefaultStats(unitType, 0, 0);
        }
        mSoundId = getEffectSound(unitType, effect.getEffectIndex());
    }

    public DrawMainAttack(UnitCard attacker, UnitCard defender, BattleEffect effect) {
        mTargetId = defender.getCardId();
        mHero = attacker.getOwner().isHero();
        // This must be set before the stats calls below, because computeDefaultCoords reads it.
        mCardRelevant = true;
        int effectIndex = effect.getEffectIndex();
        // Effect indices 0, 40 and 42 use the unit type's default art; any other index uses the
        // effect's own static art.
        if (effectIndex == 0 || effectIndex == 40 || effectIndex == 42) {
            getDefaultStats(attacker.getUnitType(), attacker.getBattleIndex(), defender.getBattleIndex());
        } else {
            getSpecificStats(effect, attacker.getBattleIndex(), defender.getBattleIndex());
        }
        mSoundId = getEffectSound(attacker.getUnitType(), effect.getEffectIndex());
    }

    private void getSpecificStats(BattleEffect effect, int unitIndex, int targetIndex) {
        mEffectName = EffectToString.getEffectStaticPath(effect);
        mEffectId = effect.getEffectIndex() + 300000;
        // Specific effects are never drawn on the opponent, so only the attacker-side branches
        // apply.
        computeDefaultCoords(mHero, false, unitIndex, targetIndex);
    }

    private void getDefaultStats(int unitType, int unitIndex, int targetIndex) {
        mEffectId = getEffectId(unitType);
        boolean drawOnOpponent = getDrawnState(unitType);
        mEffectName = getEffectName(unitType);
        computeDefaultCoords(mHero, drawOnOpponent, unitIndex, targetIndex);
    }

    /**
     * Card-relative attacker in lane 2 against a target in lane 1, with hero true: mX 50, mY 80,
     * rotation 330. With mCardRelevant false, the same lanes give mX -72, mY -80.
     */
    private void computeDefaultCoords(boolean hero, boolean drawOnOpponent, int unitIndex, int targetIndex) {
        if (!drawOnOpponent) {
            if (unitIndex == targetIndex) {
                mX = 0;
                if (mCardRelevant) {
                    mY = hero ? 40 : -40;
                } else {
                    mY = hero ? -140 : 140;
                }

                // The hero case leaves mDegrees at its inherited value.
                if (!hero) {
                    mDegrees = 180;
                }
            } else {
                if (mCardRelevant) {
                    mX = (targetIndex < unitIndex) ? 50 : -50;
                    mY = hero ? 80 : -80;
                } else {
                    mX = (targetIndex < unitIndex) ? -72 : 172;
                    mY = !hero ? 80 : -80;
                }
                if (hero) {
                    mDegrees = (targetIndex < unitIndex) ? 330 : 30;
                } else {
                    mDegrees = (targetIndex < unitIndex) ? 210 : 150;
                }
            }
        } else {
            // Drawing on the opponent sets no rotation, and it ignores the lane indices.
            mX = 0;
            if (mCardRelevant) {
                mY = 0;
            } else {
                mY = hero ? -190 : 190;
            }
        }
    }

    /**
     * Unit types 2, 4 and 5 draw the attack on the opponent; all others draw it on the attacker's
     * side.
     */
    private boolean getDrawnState(int unitType) {
        final boolean drawOnOpponent;
        switch (unitType) {
        case 2:
        case 4:
        case 5:
            drawOnOpponent = true;
            break;
        default:
            drawOnOpponent = false;
        }
        return drawOnOpponent;
    }

    private String getEffectName(int unitType) {
        final String effectName;
        switch (unitType) {
        case 2:
        case 4:
        case 5:
            effectName = "beast_attack";
            break;
        case 1:
            effectName = "archery";
            break;
        default:
            effectName = "sword";
        }
        return effectName;
    }

    /**
     * Effect 82 overrides any unit type; otherwise the sound groups match those in getEffectName.
     */
    private int getEffectSound(int unitType, int effectIndex) {
        final int soundId;
        switch (effectIndex) {
        case 82:
            soundId = ISoundIds.SOUND_FIREARMS_WEAPON_ATTACK;
            break;
        default:
            switch (unitType) {
            case 2:
            case 4:
            case 5:
                soundId = ISoundIds.SOUND_BEAST_MELE_ATTACK;
                break;
            case 1:
                soundId = ISoundIds.SOUND_ARROW_ATTACK;
                break;
            default:
                soundId = ISoundIds.SOUND_SWORD_ATTACK;
            }
        }
        return soundId;
    }

    /**
     * Ids 400000 to 400006 are one per unit type; DrawMainAttackPostEffect uses 400007 and 400008,
     * so the two do not collide.
     */
    private int getEffectId(int unitType) {
        final int effectId;
        switch (unitType) {
        case 2:
            effectId = 400001;
            break;
        case 6:
            effectId = 400003;
            break;
        case 4:
            effectId = 400006;
            break;
        case 5:
            effectId = 400005;
            break;
        case 1:
            effectId = 400002;
            break;
        case 3:
            effectId = 400004;
            break;
        default:
            effectId = 400000;
        }
        return effectId;
    }

    @Override
    public boolean drawEvent(Engine engine, int interval) {
        // Checking mStarted plays the sound only on a call before the animation has started.
        if (!mStarted && mSoundId >= 0) {
            Sound.playSound(mSoundId);
        }
        return staticEffectAnimation(engine, interval);
    }
}
