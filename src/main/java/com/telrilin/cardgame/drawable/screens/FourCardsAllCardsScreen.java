/*
 * Variant of the all-cards picker with 150x210 cells at 0.7 scale, a single row of four columns,
 * and under each card a button showing how many copies of that card the player holds.
 */
package com.telrilin.cardgame.drawable.screens;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.CollectableCard;
import com.telrilin.cardgame.drawable.card.CardClot;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.container.DrawContainerProperties;

public class FourCardsAllCardsScreen extends AllCardsScreen {

    private static final float scale = 0.7F;
    private static final DrawContainerProperties drawContainerProperties = new DrawContainerProperties(1, 4, 6, 8, false);

    public FourCardsAllCardsScreen(Engine e) {
        super(e);
        // Content alignment and arrow offset adjust the inherited container to this smaller
        // layout.
        this.mCardContainer.setContentVerticalAlign((short) 8);
        mCardContainer.setArrowYOffset(0);
    }

    @Override
    protected int getCardH() {
        return 210;
    }

    @Override
    protected int getCardW() {
        return 150;
    }

    @Override
    protected float getScale() {
        return scale;
    }

    @Override
    protected EngineDrawable[] wrapToGameCards(CollectableCard[] cards) {
        EngineDrawable[] items = new EngineDrawable[cards.length];
        for (int i = 0; i < items.length; i++) {
            // The third constructor argument selects a variant of the game card sprite for this
            // grid.
            GameCardSprite item = new GameCardSprite(cards[i].getCard(), mEngine, true);
            item.setScaleIndex(scale);
            // getCardAction(i) ties each wrapped card to its index in the array passed in.
            EngineDrawableActionWrapper wrapedCard = new EngineDrawableActionWrapper(item, getCardAction(i));
            final CardClot cardClot = new CardClot(wrapedCard);
            // Count label such as "x3" for three copies, offset 140 px below the card's top by
            // setButtonOffsetY.
            ExpandableButton button = getEmptyButton(mEngine, 0, 0, 90, 60, "x" + cards[i].getCardsCount());
            cardClot.setButton(button);
            cardClot.setButtonOffsetY(140);
            items[i] = cardClot;
        }
        return items;
    }

    @Override
    protected DrawContainerProperties getCardContainerProperties() {
        return drawContainerProperties;
    }
}
