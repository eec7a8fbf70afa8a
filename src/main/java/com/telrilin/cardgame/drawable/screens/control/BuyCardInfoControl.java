/*
 * Purchase dialog for one card: it keeps AddsFreeCardInfoControl's behaviour but passes no
 * caption, gives the confirm button the buy sound, and relabels that button with the card's cost
 * each time a card is set.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.card.MoneyShadowText;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.helpers.AnimExpandableTextButton;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;

public class BuyCardInfoControl extends AddsFreeCardInfoControl {
    public BuyCardInfoControl(Engine engine, IAction yesAction) {
        super(engine, null, yesAction);
        mButton.setPressSoundId(ISoundIds.SOUND_BUY_ACTION);
    }

    @Override
    public void setCard(Card card) {
        super.setCard(card);
        // Runs after the parent has stored the card, so the button shows the price of the card set
        // last; card must not be null because its cost is read here.
        setButtonText(new MoneyShadowText(mEngine, card.getCardCost(), BattleCardAbstractScreen.mFontPropertiesExpandableButton));
    }

    @Override
    protected ExpandableTextButton getButton(Engine engine, String labelText, int buttonX, int buttonY, int buttonW, int buttonH) {
        AnimExpandableTextButton button = new AnimExpandableTextButton("graphics/items/green-btn.png", engine, buttonX, buttonY, buttonW, buttonH);
        BattleCardAbstractScreen.setExpandableButtonText(button, labelText);
        return button;
    }
}
