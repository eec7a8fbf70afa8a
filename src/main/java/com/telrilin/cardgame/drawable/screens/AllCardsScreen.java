/*
 * Shows the player's card collection as a scrolling grid, filtered through three drop-downs for
 * card type, race and rarity. Each filter choice updates mFilter, mRaceSelection or mRarityFilter
 * and calls updateContent, which rebuilds every grid item from mCollection. The grid stays empty
 * until setContent supplies a collection, and updateContent returns early while mCollection is
 * null. Tapping a card shows it in mCardInfoControl through process(), and that control's button
 * hides it and returns the card to the calling screen through passScreenResultData.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.CollectableCard;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.control.CardEmptySlot;
import com.telrilin.cardgame.drawable.screens.control.CardInfoControl;
import com.telrilin.cardgame.drawable.screens.control.DropDownMenu;
import com.telrilin.cardgame.player.CardsCollection;
import com.telrilin.cardgame.player.CardsLibrary;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.data.IRaceType;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.container.ControllableDrawContainer;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.sound.Sound;
import com.telrilin.engine.utils.ArrayUtils;

import java.util.ArrayList;

public class AllCardsScreen extends BattleCardAbstractScreen implements IAction {     

	private static final String ALL_CARDS_TEXT = "All cards";
	private static final int BUTTON_W = 186, BUTTON_H = 54;
	private static final float scale = 0.45f;
	/**
	 * Card-type flags in the same order as CARD_TYEP_BUTTON_NAMES, so index i of one describes
	 * index i of the other.
	 */
	private static final int[] mButtonsFilter;
	private static final String[] CARD_TYEP_BUTTON_NAMES;
	private static final String[] RACE_BUTTON_NAMES;
	/**
	 * Race values in the same order as RACE_BUTTON_NAMES, where -1 is the "All races" entry and 4
	 * is "Neutral".
	 */
	private static final int[] mRaceFilterSelection;
	private static final String[] RARITY_BUTTON_NAMES;
	/**
	 * Rarity values in the same order as RARITY_BUTTON_NAMES: single-bit values from 2 to 128,
	 * with -1 for "All Rarities".
	 */
	private static final int[] mRarityFilterSelection;
	/**
	 * Bits 1 to 4, so the filters can be combined with OR. All four together give 2|4|8|16 = 30.
	 */
	public static final int FILTER_HEROES = 1<<1;
	public static final int FILTER_UNITS = 1<<2;
	public static final int FILTER_SPELLS = 1<<3;
	public static final int FILTER_ARTIFACTS = 1<<4;
	public static final int ENABLE_HEROES_BUTTON = FILTER_HEROES;
	public static final int ENABLE_UNITS_BUTTON = FILTER_UNITS;
	public static final int ENABLE_SPELLS_BUTTON = FILTER_SPELLS;
	public static final int ENABLE_ARTIFACTS_BUTTON = FILTER_ARTIFACTS;
	
	private static final DrawContainerProperties drawContainerProperties = new DrawContainerProperties(2, 6, 6, 8, true);
	/**
	 * Reusable buffer that collectContentet fills on each rebuild. It is cleared at the start of
	 * updateContent.
	 */
	protected final ArrayList<CollectableCard> mTempArray = new ArrayList<CollectableCard>();
	private EngineDrawable[] mButtons;
	private DropDownMenu mCardTypeDropDown;
	private DropDownMenu mRaceFilterDropDown;
	private DropDownMenu mRarityFilterDropDown;
	private ControllableDrawContainer mButtonContainer;
	protected final ControllableDrawContainer mCardContainer;
	private CollectableCard[] mCards;
	private CardsCollection mCollection;
	/**
	 * Active card-type mask, which must be a subset of mButtonFilter. setContent sets it to -1 so
	 * that the next setButtonFilter call sees a change.
	 */
	private int mFilter;
	/**
	 * Card types the current caller allows. It decides which type buttons exist and what "All
	 * cards" selects.
	 */
	private int mButtonFilter;
	private boolean mAppendSlot;
	private final EngineDrawableActionWrapper mBuyMoreCards;
	private int mRaceSelection;
	private int mRarityFilter;
	/**
	 * Handler for "All cards": it widens the active filter back to every type the caller allows.
	 */
	private final IAction selectAllType = new IAction() {
		@Override
		public void process() {
			setFilter(mButtonFilter);
		}
	};
	/**
	 * Used by the default info control. It hides the control before passing the shown card on, so
	 * the popup is closed when the result goes back.
	 */
	protected final IAction cardSelectAction = new IAction() {
		@Override
		public void process() {
			mCardInfoControl.setVisible(false);
			Card card = mCardInfoControl.getCard();
			passScreenResultData(card);
		}
	};
	protected final CardInfoControl mCardInfoControl;
	
	@Override
	public void init(Engine e, Context context) {
		super.init(e, context);
		mCardInfoControl.setVisible(false);
		updateContent();
	}
	
	protected int getCardH() {
		return 140;
	}

	protected int getCardW() {
		return 100;
	}
	
	/**
	 * Only adds to the collection. The grid changes only at the next updateContent, and nothing
	 * happens when no collection has been set.
	 */
	public void addCards(Card card) {
		if (mCollection != null) {
			mCollection.addCard(card);
		}
	}
	
	public void addCards(Card[] cards) {
		if (mCollection != null) {
			mCollection.addCard(cards);
		}
	}
	
	public void setContent(CardsCollection playerAvailableCards) {
		setContent(playerAvailableCards, FILTER_HEROES | FILTER_UNITS | FILTER_SPELLS | FILTER_ARTIFACTS, -1, false);
	}
	
	/**
	 * The race drop-down is enabled only when no race is forced (-1). Otherwise it is locked on
	 * the forced race, found by position: race 3 is index 1, "Werewolf". Rarity is always reset to
	 * the last entry, "All Rarities" (-1).
	 */
	public void setContent(CardsCollection playerAvailableCards, int buttonFilter, int raceSelection, boolean appendBuyCardSlot) {
		mFilter = -1;
		mCollection = playerAvailableCards;
		
		mRaceFilterDropDown.setEnabled(raceSelection == -1);
		int index = ArrayUtils.indexOf(raceSelection, mRaceFilterSelection);
		mRaceFilterDropDown.setSelected(index);
		
		mRarityFilterDropDown.setSelected(mRarityFilterSelection.length-1);
		mRarityFilter = mRarityFilterSelection[mRarityFilterSelection.length-1];
		
		mRaceSelection = raceSelection;
		setButtonFilter(buttonFilter, appendBuyCardSlot);
	}

	static {
		mButtonsFilter = new int[] {FILTER_HEROES, FILTER_UNITS, FILTER_SPELLS, FILTER_ARTIFACTS};
		CARD_TYEP_BUTTON_NAMES = new String[] {"Heroes", "Units", "Spells", "Artifacts"};
		RACE_BUTTON_NAMES = new String[] {"Human", "Werewolf", "Vampire", "Demon", "Neutral", "All races"}; 
		mRaceFilterSelection = new int[] {0, 3, 2, 1, 4, -1};
		RARITY_BUTTON_NAMES = new String[] {"Basic", "Common", "Uncommon", "Rare", "Epic", "Legendary", "Fabled", "All Rarities"};
		mRarityFilterSelection = new int[] {2, 4, 8, 16, 32, 64, 128, -1};
	}

	public AllCardsScreen(Engine e) {
		super(e);
		
		addGrayBackground();
		addTopBar();
		addBottomBar();
		addOuterFrame();
		if(!isSmallDeviceScreen())
			addCashControl();
		
		// mButtons starts as an array of empty slots handed to mButtonContainer. The container's
		// items are replaced with the three drop-downs further down.
		final int containerStartY = 87, containerH = 60;
		int width = e.getWidth();
		mButtons = new EngineDrawable[CARD_TYEP_BUTTON_NAMES.length];
		mButtonContainer = new ControllableDrawContainer(10, containerStartY, width-20-10, containerH, 
				mButtons, new DrawContainerProperties(3, 1, 2, 10, false), e);
		mButtonContainer.setContentHorisontalAlign((short) 2);

		final float cardContainerHeight = 280; 
		final int cardContainerPositionX = 0;
		final int cardContainerPositionY = containerStartY + 70;
		mCardContainer = new ControllableDrawContainer(cardContainerPositionX, cardContainerPositionY, width, cardContainerHeight, 
				DrawContainer.EMPTY_CONTAINER,
				getCardContainerProperties(), e, getLeftArrowName(), getRigthArrowName());
		mCardContainer.setArrowYOffset(-17);
		mCardContainer.setArrowOffsetFromContainer(19);
		mCardContainer.setScrollMode(2);
		
		addItem(mCardContainer);
		
		addTip("Tap on a card to view it fullsize", mEngine.getHeight()-25);
		
		CardEmptySlot buyMoreSlot = new CardEmptySlot("Buy More!", mEngine);
		mBuyMoreCards = new EngineDrawableActionWrapper(buyMoreSlot, new GotoScreenAndBack(mEngine, ScreenFactory.ALL_CARDS_SCREEN, ScreenFactory.SHOP_SCREEN));
		int w = 260;
		mCardTypeDropDown = new DropDownMenu(mEngine, w);
		// Runs while mButtonFilter is still 0, so no type buttons are made yet and only "All
		// cards" is listed. setButtonFilter rebuilds this list later.
		initCardTypeFilter();
		mRaceFilterDropDown = new DropDownMenu(mEngine, w);
		initRaceFilter();
		mRarityFilterDropDown = new DropDownMenu(mEngine, w);
		mRarityFilterDropDown.setOffsetBetweenLines(-3);
		initRarityFilter();
		mButtonContainer.setItems(new EngineDrawable[] {mCardTypeDropDown, mRaceFilterDropDown, mRarityFilterDropDown});
		
		addItem(mButtonContainer);
		
		mCardInfoControl = initCardInfoControl();
		addItem(mCardInfoControl);
	}

	/**
	 * Gathers the matching cards, sorts them, wraps them as tappable sprites, optionally appends
	 * the "Buy More!" slot, then pads with empty slots up to the visible item count. With the
	 * default scale, the extra slots use 0.45 - 0.01 = 0.44.
	 */
	protected final void updateContent() {
		if (mCollection != null) {
			mTempArray.clear();
			// With a specific race, neutral cards (4) are collected in a second pass into the same
			// buffer. With -1 or 4 a single pass covers them.
			collectContentet(mRaceSelection);
			// neutral cards are listed together with any specific race
			if (mRaceSelection != -1 && mRaceSelection != 4) {
				collectContentet(4);
			}
			mCards = mTempArray.toArray(new CollectableCard[mTempArray.size()]);
			CardsLibrary.sort(mCards);
			EngineDrawable[] wrapped = wrapToGameCards(mCards);
			if (mAppendSlot) {
				wrapped = appendSpecificSlot(wrapped, mBuyMoreCards, getScale()-0.01f);
			}
			wrapped = appendEmptySlots(wrapped, mCardContainer.getDrawProperties().getVisibleItemsCount(), getScale()-0.01f);
			mCardContainer.setItems(wrapped);
		}
	}
	
	protected float getScale() {
		return scale;
	}

	private void collectContentet(int race) {
		mCollection.collectCardsToList(mTempArray, mRarityFilter, mFilter, IRaceType.Filter.getRaceFilter(race));
	}
	
	/**
	 * Item i wraps mCards[i] so that process() can turn the container's last processed item id
	 * straight back into an index into mCards.
	 */
	protected EngineDrawable[] wrapToGameCards(CollectableCard[] cards) {
		EngineDrawable[] items = new EngineDrawable[cards.length];
		for (int i=0; i<items.length; i++) {
			GameCardSprite item = new GameCardSprite(cards[i].getCard(), mEngine, true);
			item.setScaleIndex(scale);
			item.setCardsCount(cards[i].getCardsCount());
			items[i] = new EngineDrawableActionWrapper(item, getCardAction(i));
		}
		return items;
	}

	protected IAction getCardAction(int i) {
		return this;
	}

	
	/**
	 * The type drop-down is rebuilt on every call, because its buttons depend on mButtonFilter.
	 * The grid is rebuilt only when the mask or the slot option actually changes.
	 */
	private void setButtonFilter(int filter, boolean appendSlot) {
		mButtonFilter = filter;
		initCardTypeFilter();
		if (filter != mFilter || mAppendSlot != appendSlot) {
			mAppendSlot = appendSlot;
			mFilter = filter;
			updateContent();
		}		
	}

	private void addFilter(int filter) {
		if (!isFlagSet(mFilter, filter)) {
			mFilter |= filter;
			updateContent();
		}
	}
	
	private void removeFilter(int filter) {
		if (isFlagSet(mFilter, filter)) {
			mFilter &= ~filter;
			updateContent();
		}
	}
	
	private void setFilter(int filter) {
		if (mFilter != filter) {
			mFilter = filter;
			updateContent();
		}
	}
	
	/**
	 * True only when every bit of flag is set, so with a filter of -1 every flag counts as set.
	 */
	private boolean isFlagSet(int filter, int flag) {
		return (filter & flag) == flag;
	}

	private void initRarityFilter() {
		for (int i=0; i<RARITY_BUTTON_NAMES.length; i++) {
			ExpandableTextButton enabledButton = getEnabledButton(RARITY_BUTTON_NAMES[i], 44);
			
			// The index is copied into a final local so each button's action captures its own
			// entry of mRarityFilterSelection.
			final int id = i;
			enabledButton.setAction(new IAction() {
				@Override
				public void process() {
					// Choosing the rarity that is already active does not rebuild the grid.
					if (mRarityFilter != mRarityFilterSelection[id]) {
						mRarityFilter = mRarityFilterSelection[id];
						updateContent();
					}
				}
			});
			mRarityFilterDropDown.appendItem(enabledButton, RARITY_BUTTON_NAMES[i]);
		}
	}

	private void initRaceFilter() {
		for (int i=0; i<RACE_BUTTON_NAMES.length; i++) {
			ExpandableTextButton enabledButton = getEnabledButton(RACE_BUTTON_NAMES[i]);
			final int id = i;
			enabledButton.setAction(new IAction() {
				@Override
				public void process() {
					if (mRaceSelection != mRaceFilterSelection[id]) {
						mRaceSelection = mRaceFilterSelection[id];
						updateContent();
					}
				}
			});
			mRaceFilterDropDown.appendItem(enabledButton, RACE_BUTTON_NAMES[i]);
		}
	}
	
	/**
	 * Lists one button for each type allowed by mButtonFilter and skips the null entries for the
	 * others, then adds "All cards". When exactly one type is allowed, for example FILTER_UNITS
	 * alone, the list is "Units" plus "All cards": index 0 is selected and the menu is locked.
	 */
	private void initCardTypeFilter() {
		mCardTypeDropDown.clearItems();
		initButtons();
		for (int i=0; i<mButtons.length; i++) {
			if (mButtons[i] != null) {
				mCardTypeDropDown.appendItem(mButtons[i], CARD_TYEP_BUTTON_NAMES[i]);
			}
		}
		ExpandableTextButton enabledButton = getEnabledButton(ALL_CARDS_TEXT);
		enabledButton.setAction(selectAllType);
		mCardTypeDropDown.appendItem(enabledButton, ALL_CARDS_TEXT);
		if (isOnlyOneTypeEnabled()) {
			mCardTypeDropDown.setEnabled(false);
			mCardTypeDropDown.setSelected(0);
		} else {
			mCardTypeDropDown.setSelected(ALL_CARDS_TEXT);
			mCardTypeDropDown.setEnabled(true);
		}
	}
	
	/**
	 * True only when mButtonFilter equals a single flag exactly, so 0 or any combination of flags
	 * returns false.
	 */
	private boolean isOnlyOneTypeEnabled() {
		for (int i=0; i<mButtonsFilter.length; i++) {
			if (mButtonsFilter[i] == mButtonFilter) {
				return true;
			}
		}
		return false;
	}
	
	protected DrawContainerProperties getCardContainerProperties() {
		return drawContainerProperties;
	}
	
	private void initButtons() {
		for (int i=0; i<mButtons.length; i++) {
			mButtons[i] = getAllCardsButton(CARD_TYEP_BUTTON_NAMES[i], i);
		}
	}

	/**
	 * Returns null when the caller's mask does not allow this type. Otherwise the button narrows
	 * the active filter to that single type.
	 */
	private EngineDrawable getAllCardsButton(String text, final int index) {
		ExpandableTextButton enabledButton = null;
		if (isFlagSet(mButtonFilter, mButtonsFilter[index])) {
			IAction action = new IAction() {
				@Override
				public void process() {
					Sound.playSound(ISoundIds.SOUND_PUSH_BUTTON);
					setFilter(mButtonsFilter[index]);
				}
			};
			enabledButton = getEnabledButton(text);
			enabledButton.setAction(action);
		}
		return enabledButton;
	}
	
	private ExpandableTextButton getEnabledButton(String text) {
		return getEnabledButton(text, BUTTON_H);
	}
	
	private ExpandableTextButton getEnabledButton(String text, int buttonH) {
		// Heights below BUTTON_H (54) get the small blue style, so the 44-pixel rarity entries use
		// it while the others use the regular one.
		return buttonH < BUTTON_H ? getSmallBlueButton(mEngine, 200, 0, BUTTON_W, buttonH, text) : 
			getBlueButton(mEngine, 200, 0, BUTTON_W, buttonH, text);
	}

	@Override
	public void process() {
		// The id is the position of the tapped item in the container, which matches mCards by the
		// way wrapToGameCards builds the items.
		int id = mCardContainer.getLastProcessedItemId();
		Card card = mCards[id].getCard();
		mCardInfoControl.setCard(card);
		mCardInfoControl.setVisible(true);
	}

	public void setCardInfoButtonText(String text) {
		mCardInfoControl.setButtonText(text);
	}
	
	protected CardInfoControl initCardInfoControl() {
		return getCardInfoControl("Ok", cardSelectAction);
	}

	@Override
	protected String getTestBackgroundName() {
		return "all-cards.png";
	}
}
