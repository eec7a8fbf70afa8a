/*
 * Compact squad view with no border or buttons: the hero card at the component origin and the unit
 * cards in a grid to its right. setSquad rebuilds both parts. Every card, hero included, is
 * wrapped with the same selection action. A null squad clears the grid and puts an empty slot
 * where the hero goes. Sizes come from the engine screen, so the grid scales with the display.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;

/**
 * Squad Info control without buttons and border. Contains the hero card and the unit cards
 */
public class SquadSmallInfoComponent extends EngineDrawableSet {
    private static final DrawContainerProperties drawProperties = new DrawContainerProperties(3, 2, 4, 4, false);
    private static final int OFFSET_CONTANT_Y = 0;
    /**
     * The grid starts 130px right of the origin, next to a hero drawn at twice the unit scale.
     */
    private static final int OFFSET_CONTAINER_X = 130;
    /**
     * Unit card scale; the hero uses 0.52, which is double this value.
     */
    private float unitScale = 0.26f;

    private Engine mEngine;
    private final DrawContainer mCardsContainer;
    private Squad mSquad;

    public SquadSmallInfoComponent(float x, float y, Engine engine) {
        super(x, y);
        mEngine = engine;

        int borderH = engine.getHeight();
        int borderW = engine.getWidth();

        // Grid box is one fifth of the screen wide and one third high, e.g. 256x240 on a 1280x720
        // engine.
        mCardsContainer = new DrawContainer(getX() + OFFSET_CONTAINER_X, getY() + OFFSET_CONTANT_Y, borderW / 5, borderH / 3 + OFFSET_CONTANT_Y,
                DrawContainer.EMPTY_CONTAINER, drawProperties);
        mCardsContainer.setContentVerticalAlign((short) 8);
        mCardsContainer.setContentHorisontalAlign((short) 1);
        // setItems with null alongside the grid; the hero is added later by setItem in slot 1.
        setItems(mCardsContainer, null);
    }

    /**
     * A non-null squad replaces both hero and units. With null, the stored squad is left unchanged
     * while the display is cleared.
     */
    public void setSquad(Squad squad, IAction itemSelection) {
        if (squad != null) {
            this.mSquad = squad;
            Card[] cards = squad.getCards();

            // card hero
            setHeroCard(squad.getHero(), itemSelection);

            // START add units
            EngineDrawable[] items = new EngineDrawable[cards.length];
            for (int i = 0; i < cards.length; i++) {
                items[i] = new EngineDrawableActionWrapper(wrapIntoDrawable(cards[i], unitScale), itemSelection);
            }
            mCardsContainer.setItems(items);
            // END
        } else {
            // clear
            mCardsContainer.setItems(DrawContainer.EMPTY_CONTAINER);
            setHeroCard(null, itemSelection);
        }
    }

    /**
     * A null heroCard produces an empty slot through wrapIntoDrawable. Each call replaces slot 1
     * with a new wrapped drawable.
     */
    private void setHeroCard(final Card heroCard, IAction itemSelection) {
        EngineDrawable packImage = wrapIntoDrawable(heroCard, unitScale * 2f);
        packImage.setX(getX());
        packImage.setY(getY());
        setItem(new EngineDrawableActionWrapper(packImage, itemSelection), 1);
    }

    /**
     * @return the squad
     */
    public Squad getSquad() {
        return mSquad;
    }

    /**
     * Creates a scaled card sprite, or an empty slot when there is no card
     */
    private EngineDrawable wrapIntoDrawable(final Card unit, float indexScale) {
        // A null card gets an "Empty slot" placeholder at the same scale, so the layout keeps its
        // size when nothing is assigned.
        EngineDrawable drawable;
        if (unit == null) {
            CardEmptySlot emptyCard = new CardEmptySlot("Empty slot", mEngine);
            drawable = emptyCard;
            emptyCard.setScaleIndex(indexScale);
        } else {
            GameCardSprite sprite = new GameCardSprite(unit, mEngine);
            drawable = sprite;
            sprite.setScaleIndex(indexScale);
        }
        return drawable;
    }
}
