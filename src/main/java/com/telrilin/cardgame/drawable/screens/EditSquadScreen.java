/*
 * Editor screen for one squad: a hero slot plus a grid of typed card slots, where tapping a slot
 * opens the all-cards picker filtered to that slot's type and the hero's race. mSquad is edited in
 * place, and mOriginalSquad holds a snapshot taken in setSquad, so Cancel (and Back) can restore
 * it with copyFrom. mAvailableCardsCollection is kept in step with the slots: a slot's current
 * card is added back before the picker opens, and the chosen card, or the unchanged one on close,
 * is taken out again. Save persists through PlayerInfo, and the buttons shown depend on whether
 * the squad is ready.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.control.TextDialogPrompt;
import com.telrilin.cardgame.player.CardsCollection;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.container.ControllableDrawContainer;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;

public class EditSquadScreen extends BattleCardAbstractScreen {
    /**
     * Squad being edited; every action below mutates this instance directly, so the caller's
     * reference sees the changes.
     */
    Squad mSquad;
    /**
     * Cards the picker may offer; replaced wholesale from PlayerInfo by
     * reloadAvailableCardsCollection after save, cancel, delete and setSquad.
     */
    protected CardsCollection mAvailableCardsCollection;
    /**
     * Snapshot of the squad as it was when setSquad ran; created once and then overwritten in
     * place by cacheSquad.
     */
    private Squad mOriginalSquad;
    /**
     * Result callback for the hero picker; the previous hero was already returned to the
     * collection in HeroAction.process, so swapping heroes only moves the new card out.
     */
    final ResultAction onHeroCardSelect = new ResultAction() {
        @Override
        public void process() {
            Card card = (Card) getResult();
            removeCardFromLocalCollection(card);

            mSquad.setHero(card);
            openScreen(ScreenFactory.EDIT_SQUAD_SCREEN);
        }
    };
    private final IAction closePrompt = new IAction() {

        @Override
        public void process() {
            mDeleteSquadPromt.setVisible(false);
        }
    };
    private final IAction renameAction = new IAction() {

        @Override
        public void process() {
        }
    };
    private final IAction saveAction = new IAction() {

        @Override
        public void process() {
            // Saving an incomplete squad is ignored: nothing is persisted and the screen stays
            // open.
            if (mSquad != null && mSquad.isReadySquad()) {
                PlayerInfo.saveSquads();
                // Reload so the collection reflects the saved state rather than the local add/take
                // bookkeeping.
                reloadAvailableCardsCollection();
                openScreen(getBackScreenId());
            }
        }
    };
    private final IAction cancelAction = new IAction() {

        @Override
        public void process() {
            // Restores the edited squad in place from the snapshot, undoing every slot change
            // since setSquad.
            mSquad.copyFrom(mOriginalSquad);
            reloadAvailableCardsCollection();
            openScreen(getBackScreenId());
        }
    };
    private final IAction deleteSquadAction = new IAction() {

        @Override
        public void process() {
            PlayerInfo.deleteSquad(mSquad);
            reloadAvailableCardsCollection();
            mDeleteSquadPromt.setVisible(false);
            openScreen(getBackScreenId());
        }
    };

    private final HeroAction HERO_ACTION = new HeroAction();
    /**
     * The numbers passed to CardAction are filter values forwarded unchanged to
     * AllCardsScreen.setContent.
     */
    private final CardAction SPELL_ACTION = new CardAction(8);
    private final CardAction UNITS_ACTION = new CardAction(4);
    private final CardAction ARTIFATS_ACTION = new CardAction(16);
    protected final ExpandableTextButton mSecondCancelButton;
    protected final ExpandableTextButton mSaveButton;
    protected final ExpandableTextButton mCancelButton;
    protected final ExpandableTextButton mDeleteButton;
    protected final ControllableDrawContainer mCardContainer;
    protected EngineDrawableActionWrapper mHeroSlot;
    private TextDialogPrompt mDeleteSquadPromt;

    protected static int getHeroRace(Card hero) {
        return hero != null ? hero.getRace() : -1;
    }

    public EditSquadScreen(Engine e) {
        super(e);
        addGrayBackground();
        addBottomBar();
        addTopBar();
        addOuterFrame();
        // Bottom-row buttons sit 67 px above the bottom edge; with a width of 800, a right-aligned
        // button starts at 800 - 125 - 10 = 665.
        int y = e.getHeight() - 67;
        int buttonW = 125;
        int buttonH = 55;
        int offsetRigthX = 10;
        // This Cancel and Save share the same spot; updateButtonsVisibleState shows exactly one of
        // them.
        this.mSecondCancelButton = addGreenButton(e.getWidth() - buttonW - offsetRigthX, y, buttonW, buttonH, "Cancel", cancelAction);
        this.mSaveButton = addGreenButton(e.getWidth() - buttonW - offsetRigthX, y, buttonW, buttonH, "Save", saveAction);
        // Left of Save: 800 - 250 - 10 = 540 on an 800-wide screen, so the two 125-wide buttons
        // sit side by side.
        this.mCancelButton = addGreenButton(e.getWidth() - 250 - offsetRigthX, y, buttonW, buttonH, "Cancel", cancelAction);
        y = 10;
        offsetRigthX = 5;
        this.mDeleteButton = addGreenButton(e.getWidth() - buttonW - offsetRigthX, y, buttonW, buttonH, "Delete", new IAction() {

            @Override
            public void process() {
                // Delete only opens the confirmation when the squad is ready; otherwise the tap
                // does nothing.
                if (mSquad.isReadySquad()) {
                    mDeleteSquadPromt.setVisible(true);
                }
            }
        });
        int myFirstSquadW = 185;
        addEmptyButton(e.getWidth() - buttonW - myFirstSquadW - offsetRigthX, y, myFirstSquadW, buttonH, "My first squad", null);
        int containerW;
        int containerH = 300;
        // The card grid starts at x = 213, right of the hero slot placed at x = 80.
        int containerX = 70 + 143;
        int containerY = 100;
        containerW = e.getWidth() - 140;
        mCardContainer = getCards3x2Container(containerX, containerY, containerW, containerH);
        addItem(mCardContainer);
        // Type 0 maps to HERO_ACTION.
        mHeroSlot = new EngineDrawableActionWrapper(getHeroSlot(), getCardActionByType(0, -1));
        mHeroSlot.setX(80);
        mHeroSlot.setY(95);
        addItem(mHeroSlot);
        addTip("Tap slot to add or replace card", mEngine.getHeight() - 30);
        mDeleteSquadPromt = new TextDialogPrompt(e, "Are you sure?", "This will not delete your cards.", "No", closePrompt, "Yes", deleteSquadAction, 300, 200);
        mDeleteSquadPromt.setVisible(false);
        addItem(mDeleteSquadPromt);
        // Loaded here too, so the collection is non-null before any slot action runs.
        reloadAvailableCardsCollection();
    }

    /**
     * Null cards (empty slots, no hero) are skipped, so callers can pass a slot's content without
     * checking it.
     */
    private void addCardToLocalCollection(Card c) {
        if (c != null) {
            mAvailableCardsCollection.addCard(c);
        }
    }

    private void removeCardFromLocalCollection(Card c) {
        if (c != null) {
            mAvailableCardsCollection.takeCard(c);
        }
    }

    private void updateButtonsVisibleState() {
        // Ready squad: Delete, Save and the left Cancel are shown; otherwise, including when no
        // squad is set, only the second Cancel in Save's spot is shown.
        boolean visible = mSquad != null && mSquad.isReadySquad() ? true : false;
        mDeleteButton.setVisible(visible);
        mSaveButton.setVisible(visible);
        mCancelButton.setVisible(visible);
        mSecondCancelButton.setVisible(visible == true ? false : true);
    }

    protected void reloadAvailableCardsCollection() {
        mAvailableCardsCollection = PlayerInfo.getPlayerAvailableCards();
    }

    @Override
    protected int getBackScreenId() {
        return ScreenFactory.MY_SQUADS_SCREEN;
    }

    @Override
    protected void processGotoBack() {
        // Back behaves like Cancel, reverting the squad before the base class handles navigation.
        this.cancelAction.process();
        super.processGotoBack();
    }

    /**
     * Order matters: the snapshot must be taken before any edit, and the collection reloaded
     * before the slots are redrawn.
     */
    public void setSquad(Squad s) {
        mSquad = s;
        cacheSquad(s);
        reloadAvailableCardsCollection();
        refreshSquadScreen();
    }

    @Override
    public void init(Engine e, Context context) {
        super.init(e, context);
        refreshSquadScreen();
        mDeleteSquadPromt.setVisible(false);
    }

    /**
     * Card slots appear only once a hero exists; without a hero the hero slot shows its
     * placeholder and the grid is emptied. With no squad set, only the button visibility is
     * updated.
     */
    private void refreshSquadScreen() {
        Squad squad = mSquad;
        if (squad != null) {
            Card hero = squad.getHero();
            if (hero != null) {
                mHeroSlot.replaceItem(new GameCardSprite(hero, mEngine));
                EngineDrawable[] items = wrapSquadCardsToDrawable(squad);
                mCardContainer.setItems(items);
            } else {
                mHeroSlot.replaceItem(getHeroSlot());
                mCardContainer.setItems(DrawContainer.EMPTY_CONTAINER);
            }
        }
        updateButtonsVisibleState();
    }

    /**
     * Builds one item per squad slot, in slot order, so an item's index equals its slot id, which
     * CardAction reads back through getLastProcessedItemId.
     */
    private final EngineDrawable[] wrapSquadCardsToDrawable(Squad squad) {
        Card[] cards = squad.getCards();
        EngineDrawable[] items = new EngineDrawable[cards.length];
        float scale = 0.5f;
        EngineDrawable sprite;
        for (int i = 0; i < cards.length; i++) {
            Card card = cards[i];
            if (card != null) {
                GameCardSprite cardSprite = new GameCardSprite(card, mEngine);
                cardSprite.setScaleIndex(scale);
                sprite = cardSprite;
            } else {
                // Empty slots show a placeholder sprite chosen by the slot's card type, at the
                // same half scale as filled ones.
                Sprite slot = getCardSlotByType(squad.getCardType(i));
                slot.setScaleIndex(scale);
                sprite = slot;
            }
            IAction action = getCardActionByType(squad.getCardType(i), i);
            items[i] = new EngineDrawableActionWrapper(sprite, action);
        }
        return items;
    }

    /**
     * Maps a slot type to its shared action: 0 hero, 1 units, 2 spells, 3 artifacts; any other
     * type gets null.
     */
    protected IAction getCardActionByType(int type, int cardId) {
        IAction action;
        switch (type) {
            case 0:
                action = HERO_ACTION;
                break;
            case 1:
                action = UNITS_ACTION;
                break;
            case 2:
                action = SPELL_ACTION;
                break;
            case 3:
                action = ARTIFATS_ACTION;
                break;
            default:
                action = null;
        }
        return action;
    }

    /**
     * Reuses one Squad instance for the snapshot after the first call instead of allocating a new
     * one for each squad.
     */
    private void cacheSquad(Squad s) {
        if (this.mOriginalSquad == null) {
            this.mOriginalSquad = new Squad(s);
        } else {
            mOriginalSquad.copyFrom(s);
        }
    }

    @Override
    protected String getTestBackgroundName() {
        return "edit-squad.png";
    }

    /**
     * Opens the picker for one card slot; mFilter selects which cards the picker lists.
     */
    private class CardAction implements IAction {
        private final int mFilter;

        public CardAction(final int allCardsScreenFilder) {
            mFilter = allCardsScreenFilder;
        }

        @Override
        public void process() {
            // Index of the tapped grid item, which is the slot id; captured as final so the
            // callbacks below edit the same slot later.
            final int slotId = mCardContainer.getLastProcessedItemId();
            AllCardsScreen screen = (AllCardsScreen) getScreen(ScreenFactory.ALL_CARDS_SCREEN);
            screen.setCardInfoButtonText("Add");
            screen.setBackScreen(ScreenFactory.EDIT_SQUAD_SCREEN);
            // Returns the slot's current card to the collection so it can be picked again; for
            // example, a slot holding card A offers A alongside the other free cards.
            addCardToLocalCollection(mSquad.getCards()[slotId]);
            // Race of the hero, or -1 when none is set, is passed so the picker can narrow the
            // cards.
            screen.setContent(mAvailableCardsCollection, mFilter, getHeroRace(mSquad.getHero()), true);
            ResultAction onCardSelect = new ResultAction() {
                @Override
                public void process() {
                    Card card = (Card) getResult();
                    mSquad.replaceCard(slotId, card);

                    // Takes the chosen card out of the collection; the card that was in the slot
                    // stays returned from the add above.
                    removeCardFromLocalCollection(card);
                    openScreen(ScreenFactory.EDIT_SQUAD_SCREEN);
                }
            };
            screen.setResultAction(onCardSelect);
            IAction closeAction = new IAction() {

                @Override
                public void process() {
                    // Closing without a choice undoes the earlier add, taking the slot's unchanged
                    // card out of the collection again.
                    removeCardFromLocalCollection(mSquad.getCards()[slotId]);
                }
            };
            screen.setCloseAction(closeAction);
            mScreenManager.setNextScreen(screen);
        }
    }

    /**
     * Hero counterpart of CardAction, using filter 2 and the shared onHeroCardSelect callback
     * instead of a per-slot one.
     */
    private class HeroAction implements IAction {
        final IAction heroCancelAction = new IAction() {

            @Override
            public void process() {
                // Undoes the add made in process when the picker closes without a selection.
                removeCardFromLocalCollection(mSquad.getHero());
            }
        };

        @Override
        public void process() {
            AllCardsScreen screen = (AllCardsScreen) getScreen(ScreenFactory.ALL_CARDS_SCREEN);
            screen.setCardInfoButtonText("Add");
            screen.setBackScreen(ScreenFactory.EDIT_SQUAD_SCREEN);
            addCardToLocalCollection(mSquad.getHero());
            screen.setContent(mAvailableCardsCollection, 2, getHeroRace(mSquad.getHero()), true);
            screen.setResultAction(onHeroCardSelect);
            screen.setCloseAction(heroCancelAction);
            mScreenManager.setNextScreen(screen);
        }
    }
}
