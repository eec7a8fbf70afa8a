/*
 * Squad editor for campaign battles: hero and cards are chosen from a pool built from every
 * CardPool card, and the result goes to whatever result action the opening screen set. Save passes
 * the edited squad and Delete passes a new empty Squad. Tapping a slot opens AllCardsScreen on
 * that pool; the picked card replaces the hero or that slot's card in mSquad, and the editor is
 * reopened.
 */
package com.telrilin.cardgame.drawable.screens;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.player.CardsCollection;
import com.telrilin.data.CardPool;
import com.telrilin.data.ICardType;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.ResultAction;

public class CampaignEditorEditSquadScreen extends EditSquadScreen {
    public CampaignEditorEditSquadScreen(Engine engine) {
        super(engine);

        mSaveButton.setAction(saveAction);
        mDeleteButton.setAction(new IAction() {

            @Override
            public void process() {
                // An empty squad as result clears the slot; the battle editor's Save later drops
                // squads that contain nothing.
                passScreenResultData(new Squad());
            }
        });
    }

    @Override
    public boolean isAddsEnabled() {
        return false;
    }

    private final IAction saveAction = new IAction() {
        @Override
        public void process() {
            passScreenResultData(mSquad);
        }
    };

    @Override
    protected void reloadAvailableCardsCollection() {
        // Every card of the pool is offered six times
        CardsCollection c = new CardsCollection();
        CardPool instance = CardPool.getInstance();
        // With N cards in the pool the collection ends up with 6N entries.
        for (int i = 0; i < instance.getCardCount(); i++) {
            Card card = instance.getCard(i);
            c.addCard(card);
            c.addCard(card);
            c.addCard(card);
            c.addCard(card);
            c.addCard(card);
            c.addCard(card);
        }
        mAvailableCardsCollection = c;
    }

    @Override
    protected IAction getCardActionByType(final int type, final int cardId) {
        IAction act;
        // Type 0 is handled as the hero slot: the list is not filtered by type and the pick goes
        // to onHeroCardSelect.
        if (type == 0) {
            act = new IAction() {

                @Override
                public void process() {
                    AllCardsScreen screen = (AllCardsScreen) getScreen(ScreenFactory.ALL_CARDS_SCREEN);
                    screen.setCardInfoButtonText("Ok");
                    screen.setBackScreen(ScreenFactory.CAMPAIGN_EDITOR_EDIT_SQUAD_SCREEN);
                    screen.setContent(mAvailableCardsCollection);

                    screen.setResultAction(onHeroCardSelect);

                    mScreenManager.setNextScreen(screen);
                }
            };
        } else {
            act = new IAction() {

                @Override
                public void process() {
                    // The slot index is read when the tap is handled and captured, so the later
                    // result replaces that slot even though another screen was shown in between.
                    final int slotId = mCardContainer.getLastProcessedItemId();
                    AllCardsScreen screen = (AllCardsScreen) getScreen(ScreenFactory.ALL_CARDS_SCREEN);
                    screen.setCardInfoButtonText("Ok");
                    screen.setBackScreen(ScreenFactory.CAMPAIGN_EDITOR_EDIT_SQUAD_SCREEN);
                    // The card list is limited by the filter for this slot's type.
                    screen.setContent(mAvailableCardsCollection, ICardType.Filter.getFilter(type), -1, false);
                    ResultAction onCardSelect = new ResultAction() {

                        @Override
                        public void process() {
                            Card card = (Card) getResult();
                            mSquad.replaceCard(slotId, card);
                            openScreen(ScreenFactory.CAMPAIGN_EDITOR_EDIT_SQUAD_SCREEN);
                        }
                    };
                    screen.setResultAction(onCardSelect);

                    mScreenManager.setNextScreen(screen);
                }
            };
        }
        return act;
    }

    /**
     * Handler for special Hero card selection
     */
    final ResultAction onHeroCardSelect = new ResultAction() {

        // Puts the returned card in as the squad's hero and reopens the editor.
        @Override
        public void process() {
            Card card = (Card) getResult();
            mSquad.setHero(card);
            openScreen(ScreenFactory.CAMPAIGN_EDITOR_EDIT_SQUAD_SCREEN);
        }
    };

    @Override
    protected int getBackScreenId() {
        // Back goes to whatever screen the opener stored; the battle editor sets itself here.
        return mBackScreen;
    }
}
