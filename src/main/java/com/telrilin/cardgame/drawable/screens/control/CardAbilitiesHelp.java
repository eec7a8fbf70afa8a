/*
 * Help overlay of explanation images arranged around a card sprite. updateCardHelp must run after
 * the card sprite has its position: it places the health, attack, ready and card-class pictures at
 * the card's left x and the units, spells, artifacts and abilities pictures at its right edge, at
 * fixed offsets from the card's top. It then shows or hides each picture according to the card's
 * kind.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;

public class CardAbilitiesHelp extends EngineDrawableSet {
    private final Engine mEngine;
    private final Sprite mAbilities;
    private final Sprite mArtifacts;
    private final Sprite mSpells;
    private final Sprite mUnits;
    private final Sprite mHealth;
    private final Sprite mAttack;
    private final Sprite mReady;
    private final Sprite mCardClassDescription;

    public CardAbilitiesHelp(Engine engine) {
        super(0, 0);
        mEngine = engine;
        mAbilities = getSprite("explanation_abilities.png", 0.0f, 0f);
        mArtifacts = getSprite("explanation_artifacts.png", 0, 0);
        mSpells = getSprite("explanation_spells.png", 0, 0);
        mUnits = getSprite("explanation_units.png", 0, 0);
        mHealth = getSprite("explanation_health.png", 0, 0);
        mAttack = getSprite("explanation_attack.png", 0, 0);
        mReady = getSprite("explanation_ready.png", 0, 0);
        mCardClassDescription = getSprite("explanation_card_class.png", 0, 0);
        setItems(mAbilities, mArtifacts, mSpells, mUnits, mHealth, mAttack, mReady, mCardClassDescription);
    }

    protected final Sprite getSprite(String sprite, float x, float y) {
        return new Sprite("graphics/items/" + sprite, mEngine, x, y);
    }

    /**
     * Every call recomputes all positions from the card, so it can be called again for another
     * card.
     */
    public void updateCardHelp(GameCardSprite card) {
        float x = card.getX();
        float y = card.getY();
        float rightX = x + card.getWidth();

        mHealth.alignRightTop();
        mAttack.alignRightTop();
        mReady.alignRightTop();
        mCardClassDescription.alignRightTop();

        mHealth.setX(x);
        mAttack.setX(x);
        mReady.setX(x);
        mCardClassDescription.setX(x);

        // Offsets are from the card's top y; for y 100 the ready, attack and health pictures land
        // at 106, 174 and 240.
        mReady.setY(y - 4 + 10);
        mAttack.setY(60 + y + 14);
        mHealth.setY(120 + y + 20);

        mAbilities.setX(rightX);
        mArtifacts.setX(rightX);
        mSpells.setX(rightX);
        mUnits.setX(rightX);

        mUnits.setY(15 + y);
        mSpells.setY(55 + y + 20);
        mArtifacts.setY(110 + y + 30);
        // With y 100, abilities goes to 346 on the right and the card-class picture to 333 on the
        // left.
        mAbilities.setY(193 + y + 53);
        mCardClassDescription.setY(180 + y + 53);

        final Card gameCard = card.getCard();
        final boolean unitType = gameCard.getUnitTypeDescription() != null;
        final String[] effects = gameCard.getCardOwnEffectNames();

        mCardClassDescription.setVisible(unitType);
        if (unitType) {
            // These shifts follow the setY above, so they don't pile up between calls; a card with
            // a unit type and two effects moves abilities from 346 to 311 for y 100.
            mAbilities.moveY(-20);
        }
        if (effects.length == 2) {
            mAbilities.moveY(-15);
        }
        mAbilities.setVisible(effects.length > 0);

        // Units, spells and artifacts pictures show only for hero cards; attack and health are
        // hidden for spells and artifacts.
        final boolean hero = gameCard.isHero();
        mUnits.setVisible(hero);
        mSpells.setVisible(hero);
        mArtifacts.setVisible(hero);

        final boolean spellOrArtifacts = gameCard.isSpellOrArtifact();
        mAttack.setVisible(!spellOrArtifacts);
        mHealth.setVisible(!spellOrArtifacts);
        mReady.setVisible(true);
    }
}
