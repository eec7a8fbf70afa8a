/*
 * Builds the shop screen: a row of six mode tabs above a scrolling strip of items to buy. Every
 * tab change goes through processButtonAction, which records the mode, sets the hint and rebuilds
 * the slot drawables from one of four sources: card packs, faction packs, the saved single-card
 * offer or the predefined squads. Tabs 4 and 5 show a "Coming Soon!" label instead. Each item has
 * a price button, and tapping the item or its price opens an info control that is created on first
 * use. That control's buy button runs one of three buy actions. Each buy action charges through
 * PlayerInfo, reports an event and refreshes the cash display, or shows the out-of-money dialog if
 * the charge fails. The single-card offer is saved to Settings after each roll and each purchase,
 * and it is restored in the constructor.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.CardPack;
import com.telrilin.cardgame.cards.CardPacks;
import com.telrilin.cardgame.cards.RandomPack;
import com.telrilin.cardgame.cards.loader.CardLoader;
import com.telrilin.cardgame.drawable.card.CardClot;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.drawable.card.MoneyShadowText;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.control.BuyCardInfoControl;
import com.telrilin.cardgame.drawable.screens.control.CardEmptySlot;
import com.telrilin.cardgame.drawable.screens.control.CardInfoControl;
import com.telrilin.cardgame.drawable.screens.control.PackInfoControl;
import com.telrilin.cardgame.drawable.screens.control.RefreshCardsControl;
import com.telrilin.cardgame.drawable.screens.control.SquadInfoControl;
import com.telrilin.cardgame.drawable.screens.control.TextDialogPrompt;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.action.TwoStateButton;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.composite.ExpandableTextContainer;
import com.telrilin.engine.drawable.container.ControllableDrawContainer;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.settings.Settings;
import com.telrilin.engine.sound.Sound;
import com.telrilin.engine.utils.ArrayUtils;

import java.io.IOException;

/**
 * Select which shop or booster like campaign, packs etc
 */
public class ShopScreen extends BattleCardAbstractScreen {
    /**
     * Mode ids are also indexes into mButtons and cases in processButtonAction; the tabs built
     * with 4 and 5 fall to its default branch.
     */
    public static final int CARD_PACK_MODE = 0;
    public static final int FANCTIONS_PACKS_MODE = 1;
    public static final int SINGLE_CARDS_MODE = 2;
    public static final int BUY_SQUADS_MODE = 3;
    /**
     * Scale set on every item drawable in wrapItem; sold-out placeholders use their own 0.665 in
     * getEmptyCardSlot.
     */
    protected static final float scaleIndex = 0.68f;
    /**
     * Settings key for the saved single-card offer: the decimal string of the literal's
     * String.hashCode(), which Java specifies, so the key is the same on every run.
     */
    private static final String SHOP_SINGLE_CARDS = String.valueOf("SHOP_SINGLE_CARDS".hashCode());
    private static final int BUTTON_W = 125;
    private static final int BUTTON_H = 72;
    private static final FontProperties LARGE_BUTTON_TEXT_FONT = new FontProperties(26.0F, 2, -1);
    private static final FontProperties SMALL_BUTTON_TEXT_FONT = new FontProperties(20.0F, 2, -1);
    private ShadowText mTipLabel;
    private TwoStateButton[] mButtons;
    /**
     * -1 means no mode has been shown yet; processButtonAction sets it before rebuilding, and
     * refreshCards reads it to decide whether the visible list must be redrawn.
     */
    private int mCurrentMode = -1;
    /**
     * Drawables currently given to mCardContainer, one per item; buyCardAction replaces one entry
     * by index, so its positions must match mCardItems.
     */
    private EngineDrawable[] mCardDrawingSlots;
    private ControllableDrawContainer mCardContainer;
    private ShadowText mComingSoon;
    /**
     * Card array behind the slots from the last time a Card[] list was wrapped; in single-card
     * mode it is the same array object as mSingleCards, so clearing an entry here also marks that
     * card as sold in the offer that gets saved.
     */
    private Card[] mCardItems;
    /**
     * Current rolled single-card offer; bought entries are set to null.
     */
    private Card[] mSingleCards;
    private RefreshCardsControl mRefreshCardsControl;
    /**
     * Rolls a new single-card offer for the player's level, saves it and refreshes the cash
     * display; run by the refresh control and by restoreSingleCards when no usable offer is
     * stored.
     */
    private final IAction refreshCards = new IAction() {
        @Override
        public void process() {
            RandomPack cardPack = CardPacks.getSingleCardsPack(PlayerInfo.getPlayerLevel());
            cardPack.refresh();
            mSingleCards = cardPack.getCards();
            storeSingleCards();

            refreshCash();

            //rebuild the shown list if single cards are currently displayed
            if (SINGLE_CARDS_MODE == mCurrentMode) {
                processButtonAction(SINGLE_CARDS_MODE);
            }
        }
    };
    private PackInfoControl mPackInfoControl;
    private SquadInfoControl mSquadInfoControl;
    /**
     * Buy button of the pack info control: PlayerInfo.buyPack decides whether the charge succeeds;
     * on false the info control is closed and the out-of-money dialog is shown in its place.
     */
    private IAction buyPackAction = new IAction() {
        @Override
        public void process() {
            CardPack pack = mPackInfoControl.getPack();
            if (PlayerInfo.buyPack(pack)) {
                mPackInfoControl.setVisible(false);
                reportBuyPack(pack);
                packObtained(pack);
            } else {
                mPackInfoControl.setVisible(false);
                mOutOfMoneyDialog.setVisible(true);
            }
        }
    };
    /**
     * Same flow as buyPackAction but for squads, except that a successful buy only updates the
     * cash display; the card pack screen is not opened and no cards are added here.
     */
    private IAction buySquadPackAction = new IAction() {
        @Override
        public void process() {
            CardPack pack = mSquadInfoControl.getPack();
            if (PlayerInfo.buyPack(pack)) {
                mSquadInfoControl.setVisible(false);
                reportBuyPack(pack);
                refreshCash();
            } else {
                mSquadInfoControl.setVisible(false);
                mOutOfMoneyDialog.setVisible(true);
            }
        }
    };
    /**
     * Given to the card pack screen so that finishing it reopens the shop.
     */
    private final ResultAction returnAction = new ResultAction() {
        @Override
        public void process() {
            openScreen(ScreenFactory.SHOP_SCREEN);
        }
    };
    /**
     * Buy button of the single-card info control. The card is looked up in mCardItems so its slot
     * can be replaced; only a non-negative index counts as found, and with no match nothing is
     * charged and the control just closes.
     */
    private final IAction buyCardAction = new IAction() {
        @Override
        public void process() {
            Card card = mCardInfoControl.getCard();
            int id = ArrayUtils.indexOfInstance(card, mCardItems);
            if (id >= 0) {
                if (PlayerInfo.buyCard(card)) {
                    // The slot is cleared in the array and redrawn as a "Sold out" placeholder;
                    // the whole slot array is passed to the container again so it picks up the
                    // replacement.
                    mCardItems[id] = null;
                    mCardDrawingSlots[id] = getEmptyCardSlot();
                    mCardContainer.setItems(mCardDrawingSlots);
                    reportCardBuy(card);

                    AllCardsScreen allCardsScreen = (AllCardsScreen)getScreen(ScreenFactory.ALL_CARDS_SCREEN);
                    allCardsScreen.addCards(card);
                    refreshCash();
                    // Saved after the slot is cleared, so a restored offer keeps the card sold.
                    storeSingleCards();
                } else {
                    mOutOfMoneyDialog.setVisible(true);
                }
            }
            // Runs on every path, including a failed charge, so only the out-of-money dialog stays
            // on screen.
            mCardInfoControl.setVisible(false);
        }
    };
    private CardInfoControl mCardInfoControl;
    private TextDialogPrompt mOutOfMoneyDialog;

    /**
     * Bars, frame and cash control are added first, then the tab row, card strip, coming-soon
     * label, refresh control and out-of-money dialog. processButtonAction uses the tip label,
     * strip, label and refresh control, so it runs only after all of them exist.
     */
    public ShopScreen(Engine e) {
        super(e);

        addBackground();
        addTopBar();
        addBottomBar();
        addOuterFrame();
        addCashControl();

        final int containerStartY = 58;
        final int containerH = 100;
        int width = e.getWidth();
        // Tab row starts at x 21 and is 40 narrower than the screen.
        final int containerWidth = width - 40;
        mTipLabel = addTip("", mEngine.getHeight() - 40);

        mButtons = new TwoStateButton[]{
                getShopButton("Card packs", CARD_PACK_MODE),
                getShopButton("Faction packs", FANCTIONS_PACKS_MODE),
                getShopButton("Single cards", SINGLE_CARDS_MODE),
                getShopButton("Squads", BUY_SQUADS_MODE),
                getShopButton("Campaings", 4),
                getShopButton("Boosters", 5), };

        // The card-pack tab starts selected, matching the mode processed at the end of the
        // constructor.
        setOneButtonSelectedUnselectOthers(mButtons, CARD_PACK_MODE, true);
        ControllableDrawContainer buttonsContainer = new ControllableDrawContainer(21, containerStartY, containerWidth, containerH,
                mButtons, new DrawContainerProperties(6, 1, 3, 10, false), e);

        addItem(buttonsContainer);

        //CARDS
        final int containerX = 70;
        final int containerY = 92;
        final int containerHeight = 320;
        // The card strip starts at x 70 and is 140 narrower than the screen, leaving 70 on each
        // side; on an 800-wide screen it is 660 wide.
        int cardContainerWidth = e.getWidth() - 140;
        mCardContainer = initCardContainer(e, containerX, containerY, containerHeight, cardContainerWidth);

        //COMING SOON
        mComingSoon = new ShadowText("Coming Soon!", e.getWidth() / 2, e.getHeight() / 2 + 40, new FontProperties(120.0F,
                1, -65536));
        mComingSoon.alignCenter();
        mComingSoon.setVisible(false);
        addItem(mComingSoon);


        mRefreshCardsControl = new RefreshCardsControl(e, refreshCards);
        mRefreshCardsControl.setVisible(false);
        addItem(mRefreshCardsControl);

        mOutOfMoneyDialog = getOutOfMoneyDialog(mEngine, ScreenFactory.SHOP_SCREEN);
        addItem(mOutOfMoneyDialog);


        // Card-pack mode does not read mSingleCards, so it can be shown before the offer is
        // restored. If restoreSingleCards has to roll a new offer, mCurrentMode is already
        // CARD_PACK_MODE, so the visible list is not rebuilt.
        processButtonAction(CARD_PACK_MODE);
        restoreSingleCards();

        // On small screens the cash readout is moved to 60 units above the bottom edge.
        if (isSmallDeviceScreen()) {
            mMoneyInfo.setY(e.getHeight() - 60);
        }
    }

    /**
     * Switches tabs from outside the screen; same as tapping a tab, but without the button sound.
     */
    public void setMode(int mode) {
        setOneButtonSelectedUnselectOthers(mButtons, mode, true);
        processButtonAction(mode);
    }

    /**
     * A save failure is only printed, leaving the in-memory offer unsaved.
     */
    private void storeSingleCards() {
        try {
            Settings.putAndSave(SHOP_SINGLE_CARDS, CardLoader.serializeCards(mSingleCards));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * If nothing is stored yet, a fresh set is rolled, and that roll also saves it. A read failure
     * is printed and also rolls a new set.
     */
    private void restoreSingleCards() {
        // Reads the same key that storeSingleCards writes.
        byte[] byteArray = Settings.getByteArray(SHOP_SINGLE_CARDS);
        if (byteArray != null) {
            try {
                mSingleCards = CardLoader.deserializeCards(byteArray);
            } catch (IOException e) {
                e.printStackTrace();
                refreshCards.process();
            }
        } else {
            refreshCards.process();
        }
    }

    /**
     * Closes every popup each time the screen is entered. The info controls are created on first
     * tap, hence the null checks; the refresh control and out-of-money dialog always exist because
     * the constructor builds them.
     */
    @Override
    public void init(Engine e, Context context) {
        super.init(e, context);
        if (mCardInfoControl != null) {
            mCardInfoControl.setVisible(false);
        }
        if (mPackInfoControl != null) {
            mPackInfoControl.setVisible(false);
        }
        if (mSquadInfoControl != null) {
            mSquadInfoControl.setVisible(false);
        }

        mRefreshCardsControl.hideDialogs();
        mOutOfMoneyDialog.setVisible(false);
    }

    /**
     * Delegates to the Card[] overload, which also replaces mCardItems.
     */
    private EngineDrawable[] wrapToCardSlot(CardPack cardItems) {
        return wrapToCardSlot(cardItems.getCards());
    }

    /**
     * Same as the CardPack[] overload, but tapping an item opens the squad info control instead of
     * the pack one.
     */
    private EngineDrawable[] wrapSquadToCardSlot(CardPack[] cardItems) {
        EngineDrawable[] data = new EngineDrawable[cardItems.length];
        for (int i = 0; i < cardItems.length; i++) {
            IAction showBuyPromptAction = getSquadBuyPromptAction(cardItems[i]);
            EngineDrawable card = cardItems[i].getPackImage(mEngine);
            data[i] = wrapItem(cardItems[i].getCost(), card, showBuyPromptAction);
        }
        return data;
    }

    /**
     * One priced pack image per pack; tapping it opens the pack info control. mCardItems is not
     * touched here.
     */
    private EngineDrawable[] wrapToCardSlot(CardPack[] cardItems) {
        EngineDrawable[] data = new EngineDrawable[cardItems.length];
        for (int i = 0; i < cardItems.length; i++) {
            IAction showBuyPromptAction = getPackBuyPromptAction(cardItems[i]);
            EngineDrawable card = cardItems[i].getPackImage(mEngine);
            data[i] = wrapItem(cardItems[i].getCost(), card, showBuyPromptAction);
        }
        return data;
    }

    /**
     * Null entries (sold cards) become "Sold out" placeholders with no price button, so slot
     * positions stay aligned with the array.
     */
    private EngineDrawable[] wrapToCardSlot(Card[] cardItems) {
        EngineDrawable[] data = new EngineDrawable[cardItems.length];
        for (int i = 0; i < cardItems.length; i++) {
            IAction showBuyPromptAction = getCardBuyPromptAction(cardItems[i]);
            if (cardItems[i] == null) {
                data[i] = getEmptyCardSlot();
            } else {
                GameCardSprite card = new GameCardSprite(cardItems[i], mEngine);
                data[i] = wrapItem(cardItems[i].getCardCost(), card, showBuyPromptAction);
            }
        }
        // Keeps this very array, so the indexes used by buyCardAction and its nulling apply to it.
        mCardItems = cardItems;
        return data;
    }

    /**
     * Wraps the drawable so that tapping it runs buyPromptAction, and adds a green price button
     * that runs the same action, placed with a slot offset of 136.
     */
    private CardClot wrapItem(int priceInt, EngineDrawable card, IAction buyPromptAction) {
        EngineDrawableActionWrapper wrapedCard = new EngineDrawableActionWrapper(card, buyPromptAction);
        card.setScaleIndex(scaleIndex);
        CardClot slot = new CardClot(wrapedCard);
        //add price
        ExpandableTextButton textButton = getGreenButton(mEngine, 0, 0, 150, 66, null);
        textButton.setText(new MoneyShadowText(mEngine, priceInt,
                BattleCardAbstractScreen.mFontPropertiesExpandableButton));
        textButton.setAction(buyPromptAction);
        slot.setButtonOffsetY(136);
        slot.setButton(textButton);
        return slot;
    }

    /**
     * Each prompt captures its own pack. The squad info control is built on first use, and its buy
     * button is set to buySquadPackAction, which reads the pack back from the control; setPack
     * therefore has to come before the control is shown.
     */
    private IAction getSquadBuyPromptAction(final CardPack cardPack) {
        return new IAction() {
            @Override
            public void process() {
                initBuySquadInfoControl();
                mSquadInfoControl.setButtonAction(buySquadPackAction);
                mSquadInfoControl.setPack(cardPack);
                mSquadInfoControl.setVisible(true);
            }
        };
    }

    /**
     * Same pattern for packs: buyPackAction later reads the pack from mPackInfoControl.
     */
    private IAction getPackBuyPromptAction(final CardPack cardPack) {
        return new IAction() {
            @Override
            public void process() {
                initBuyPackInfoControl();
                mPackInfoControl.setButtonAction(buyPackAction);
                mPackInfoControl.setPack(cardPack);
                mPackInfoControl.setVisible(true);
            }
        };
    }

    /**
     * Shows a bought pack on the card pack screen: as a squad when Squad.wrapCardsIntoSquad
     * returns one, as plain cards otherwise. Both the back screen and the result action lead to
     * the shop.
     */
    private void packObtained(CardPack pack) {
        CardPackScreen screen = (CardPackScreen)getScreen(ScreenFactory.CARD_PACK_SCREEN);
        screen.setHint("");
        Squad squad = Squad.wrapCardsIntoSquad(pack.getCards());
        if (squad == null) {
            screen.setCards(pack);
        } else {
            screen.setCards(squad);
        }
        screen.setBackScreen(ScreenFactory.SHOP_SCREEN);
        screen.setResultAction(returnAction);
        openScreen(screen);
        AllCardsScreen allCardsScreen = (AllCardsScreen)getScreen(ScreenFactory.ALL_CARDS_SCREEN);
        // Also adds the pack's cards to the collection on the all-cards screen.
        allCardsScreen.addCards(pack.getCards());
        refreshCash();

        // Refresh runs last, after the pack's current cards have been handed to the screen and to
        // the collection.
        pack.refresh();
    }

    private void reportCardBuy(Card card) {
        // Built from pool id and price; for example, pool id 12 at cost 300 gives
        // "Card12Pr300Buy".
        String eventName = "Card" + card.getCardPoolId() + "Pr" + card.getCardCost() + "Buy";
        mEngine.extra.reportEvent(eventName, PlayerInfo.getPlayerStatistics());
    }

    private void reportBuyPack(CardPack pack) {
        // For example, utility name "Basic" with cost 500 gives "Basic500Buy".
        String eventName = pack.getUtilityName() + pack.getCost() + "Buy";
        mEngine.extra.reportEvent(eventName, PlayerInfo.getPlayerStatistics());
    }

    /**
     * Created once and then reused, and its close action only hides it; the squad and card info
     * controls below follow the same pattern.
     */
    private void initBuyPackInfoControl() {
        if (mPackInfoControl == null) {
            mPackInfoControl = new PackInfoControl(mEngine, null);
            mPackInfoControl.setCloseAction(new IAction() {
                @Override
                public void process() {
                    mPackInfoControl.setVisible(false);
                }
            });
            addItem(mPackInfoControl);
        }
    }

    private void initBuySquadInfoControl() {
        if (mSquadInfoControl == null) {
            mSquadInfoControl = new SquadInfoControl(mEngine, null);
            mSquadInfoControl.setCloseAction(new IAction() {
                @Override
                public void process() {
                    mSquadInfoControl.setVisible(false);
                }
            });
            addItem(mSquadInfoControl);
        }
    }

    private IAction getCardBuyPromptAction(final Card c) {
        return new IAction() {
            @Override
            public void process() {
                initBuyInfoControl();
                mCardInfoControl.setButtonAction(buyCardAction);
                mCardInfoControl.setCard(c);
                mCardInfoControl.setVisible(true);
            }
        };
    }

    private void initBuyInfoControl() {
        if (mCardInfoControl == null) {
            mCardInfoControl = new BuyCardInfoControl(mEngine, null);
            mCardInfoControl.setCloseAction(new IAction() {
                @Override
                public void process() {
                    mCardInfoControl.setVisible(false);
                }
            });
            addItem(mCardInfoControl);
        }
    }

    /**
     * -1 from the base class means no back screen was set, so the shop falls back to the main
     * menu.
     */
    @Override
    protected int getBackScreenId() {
        int id = super.getBackScreenId();
        if (id == -1) {
            id = ScreenFactory.MAIN_MENU_SCREEN;
        }
        return id;
    }

    /**
     * The first int is used as the x position. The container starts empty and is filled by
     * processButtonAction.
     */
    private ControllableDrawContainer initCardContainer(Engine e, int containerWidthOffset, int containerStartY, int containerH,
            int containerWidth) {
        ControllableDrawContainer container = new ControllableDrawContainer(containerWidthOffset, containerStartY,
                containerWidth, containerH, DrawContainer.EMPTY_CONTAINER, new DrawContainerProperties(4, 1, 8,
                10, false), e, getLeftArrowName(), getRigthArrowName());
        container.setArrowOffsetFromContainer(20);
        container.setArrowYOffset(-17);
        container.setScrollMode(2);
        addItem(container);
        return container;
    }

    @Override
    protected String getTestBackgroundName() {
        return "shop.png";
    }

    /**
     * Placeholder for a sold card, drawn at a slightly smaller scale than the 0.68 used for items.
     */
    private EngineDrawable getEmptyCardSlot() {
        Sprite empty = new CardEmptySlot("Sold out", mEngine);
        empty.setScaleIndex(0.665F);
        return empty;
    }

    /**
     * index is both this button's slot in mButtons and the mode it selects.
     */
    private TwoStateButton getShopButton(String text, final int index) {
        IAction action = new IAction() {
            @Override
            public void process() {
                setOneButtonSelectedUnselectOthers(mButtons, index, true);
                Sound.playSound(ISoundIds.SOUND_PUSH_BUTTON);
                processButtonAction(index);
            }
        };

        return new TwoStateButton(getEnabledButton(text, index), getDisableButton(text, index), null, action);
    }

    /**
     * Hides the coming-soon label and the refresh control first, so only the chosen case shows
     * them again. Every call builds new drawables; the single-card case also resets mCardItems to
     * mSingleCards.
     */
    private void processButtonAction(int index) {
        mCurrentMode = index;

        mComingSoon.setVisible(false);
        mRefreshCardsControl.setVisible(false);
        setupTipLabel(index);

        switch (index) {
        case CARD_PACK_MODE:
            mCardDrawingSlots = wrapToCardSlot(CardPacks.CARD_PACKS);
            mCardContainer.setItems(mCardDrawingSlots);
            break;
        case FANCTIONS_PACKS_MODE:
            mCardDrawingSlots = wrapToCardSlot(CardPacks.FACTIONS_PACKS);
            mCardContainer.setItems(mCardDrawingSlots);
            break;
        case SINGLE_CARDS_MODE:
            mRefreshCardsControl.setVisible(true);
            mCardDrawingSlots = wrapToCardSlot(mSingleCards);
            mCardContainer.setItems(mCardDrawingSlots);
            break;
        case BUY_SQUADS_MODE:
            mCardDrawingSlots = wrapSquadToCardSlot(CardPacks.PREDEFINED_SQUADS);
            mCardContainer.setItems(mCardDrawingSlots);
            break;
        default:
            // Modes with no content (4 and 5 from the constructor) empty the strip.
            mCardContainer.setItems(DrawContainer.EMPTY_CONTAINER);
            mComingSoon.setVisible(true);
            break;
        }
    }

    private void setupTipLabel(int index) {
        switch (index) {
        case CARD_PACK_MODE:
        case FANCTIONS_PACKS_MODE:
            mTipLabel.setText("Hint: Tap on pack to view more info.");
            break;
        case SINGLE_CARDS_MODE:
            mTipLabel.setText("   Hint: Tap on a card to view more info.");
            break;
        case BUY_SQUADS_MODE:
            mTipLabel.setText("Hint: Tap on a squad to view more info.");
            break;
        default:
            mTipLabel.setText("");
            break;
        }
    }

    /**
     * Active-image state passed first to TwoStateButton; getDisableButton builds the matching
     * plain-image state with the same size, font and offsets.
     */
    private EngineDrawable getEnabledButton(String text, int index) {
        ExpandableTextContainer button = new ExpandableTextContainer("graphics/items/blue-btn-active.png", mEngine, 0, 0, BUTTON_W,
                BUTTON_H, mButtonProperties, getFontProperties(index));
        button.setText(text);
        button.setTextOffsetY(-4);
        button.setOffsetBetweenLines(2);
        return button;
    }

    /**
     * Squads and mode 5 use the size-26 font; all other modes use size 20.
     */
    private FontProperties getFontProperties(int index) {
        FontProperties properties;
        switch (index) {
        case BUY_SQUADS_MODE:
        case 5:
            properties = LARGE_BUTTON_TEXT_FONT;
            break;

        default:
            properties = SMALL_BUTTON_TEXT_FONT;
            break;
        }
        return properties;
    }

    private EngineDrawable getDisableButton(String text, int index) {
        ExpandableTextContainer button = new ExpandableTextContainer("graphics/items/blue-btn.png", mEngine, 0, 0, BUTTON_W,
                BUTTON_H, mButtonProperties, getFontProperties(index));
        button.setText(text);
        button.setOffsetBetweenLines(2);
        button.setTextOffsetY(-4);
        return button;
    }
}
