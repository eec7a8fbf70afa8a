/*
 * Lets the player feed cards into an accumulated sacrifice cash total and spend that total on
 * spell rewards. Tapping the card slot runs this screen's process(), which shows a prompt offering
 * single or multiple selection; the chosen selection screen hands its result back through a
 * ResultAction that stores mCard or mCollection and reopens the altar. The Sacrifice button passes
 * every selected card to PlayerInfo.sacrificeCard and then resets the slot. The progress bar,
 * level circle and spell reward are all derived from PlayerInfo.getSacrificeCash() through the
 * levels thresholds.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.CollectableCard;
import com.telrilin.cardgame.cards.RandomCardEntry;
import com.telrilin.cardgame.drawable.card.CollectableCardSprite;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.battleend.CardsAwardScreen;
import com.telrilin.cardgame.drawable.screens.control.BorderedShadowTextContainer;
import com.telrilin.cardgame.drawable.screens.control.CardEmptySlot;
import com.telrilin.cardgame.drawable.screens.control.TextDialogPrompt;
import com.telrilin.cardgame.player.CardsCollection;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.IntControl;
import com.telrilin.engine.drawable.helpers.ProgressExpandableItem;

import java.util.List;

public class AltarScreen extends BattleCardAbstractScreen implements IAction {

	private static final boolean DEBUG = false ;
	private final CardEmptySlot mEmptyCard;
	private CardEmptySlot mNoCards;
	private CardEmptySlot mDisabledCard;
	private EngineDrawableActionWrapper mSelectedCardSlot;

	private static final int BUTTON_W = 200;
	private static final int BUTTON_H = 70;
	private ProgressExpandableItem mSacrificeProgressBar;
	private IntControl mSacrificeLevel;
	/**
	 * Ascending thresholds indexed by level; index 0 stays 0, so any positive cash below 50 is
	 * level 0 and 40000 or more is the top level 6.
	 */
	private static final int[] levels;
	private BorderedShadowTextContainer mText;
	private TextDialogPrompt mQuestionPromptDialog;
	private Card mCard;

	static {
		// sacrifice cash needed to reach each spell level
		levels = new int[7];
		levels[1] = 50;
		levels[2] = 300;
		levels[3] = 1000;
		levels[4] = 4000;
		levels[5]  = 12000;
		levels[6] = 40000;


	}

	
	/**
	 * Opens the multiple selection screen over the player's available cards and, on return, shows
	 * the chosen collection in the slot.
	 */
	private final IAction multipleCardsSacrifice = new IAction() {
		
		@Override
		public void process() {
			final MultipleCardsSelectionScreen screen  = (MultipleCardsSelectionScreen) getScreen(ScreenFactory.MULTIPLE_CARDS_SELECTION_SCREEN);
			screen.setContent(PlayerInfo.getPlayerAvailableCards());
			openScreen(screen);
			screen.setBackScreen(ScreenFactory.ALTAR_SCREEN);
			screen.setResultAction(new ResultAction() {
				@Override
				public void process() {
					CardsCollection c = (CardsCollection) getResult();
					int count = c.getCardsCount();
					// setCard(null) always clears mCollection, so it must run before mCollection
					// is assigned below or the selection would be lost.
					setCard(null);
					// An empty selection leaves the slot as setCard(null) set it, with nothing
					// stored to sacrifice.
					if (count > 0) {
						setCardSprite (new CollectableCardSprite(c, mEngine));
						mCollection = c;
					}
					openScreen(ScreenFactory.ALTAR_SCREEN);
				}
			});

		}
	};

	
	/**
	 * Opens the all-cards screen with its info button relabelled "Add", so picking a card stores
	 * it as the single sacrifice and returns to the altar.
	 */
	private final IAction singleCardSacrifice = new IAction() {
		
		@Override
		public void process() {
			final AllCardsScreen screen = (AllCardsScreen) getScreen(ScreenFactory.ALL_CARDS_SCREEN);
			screen.setCardInfoButtonText("Add");
			screen.setBackScreen(ScreenFactory.ALTAR_SCREEN);
			screen.setContent(PlayerInfo.getPlayerAvailableCards());
			final ResultAction onCardSelect = new ResultAction() {
				@Override
				public void process() {
					setCard((Card)getResult());
					openScreen(ScreenFactory.ALTAR_SCREEN);
				}
			};
			
			screen.setResultAction(onCardSelect);
			mScreenManager.setNextScreen(screen);

		}
	};


	private CardsCollection mCollection;
	
/**
 * Builds the hidden prompt whose two buttons run the single or multiple selection actions; closing
 * it only hides it again.
 */
public TextDialogPrompt getQuestionPromptDialog(Engine engine) {
	
		final TextDialogPrompt textDialogPrompt = new TextDialogPrompt(engine, null, "How many cards would You like to select?", 
				"Single Card", singleCardSacrifice, "Multiple Cards", multipleCardsSacrifice, 300, 200);
		textDialogPrompt.setVisible(false);
		textDialogPrompt.setCloseAction(new IAction() {
			
			@Override
			public void process() {
				textDialogPrompt.setVisible(false);
			}
		});
		return textDialogPrompt;
	}

	public AltarScreen(Engine engine) {
		super(engine);
		
	addBackground();
	addTopBar();
	addBottomBar();
	addOuterFrame();
	addCashControl();

	mNoCards = new CardEmptySlot("You have no cards\n to sacrifice", mEngine);
	mDisabledCard = new CardEmptySlot("Use spell to obtain item!", mEngine);
	mEmptyCard = new CardEmptySlot("Type here to add a card!", mEngine);
	// The wrapper calls this screen's process() when tapped, which is how the prompt gets shown.
	mSelectedCardSlot = new EngineDrawableActionWrapper(mEmptyCard, this);
	
	mSelectedCardSlot.setX(80);
	mSelectedCardSlot.setY(90);
	addItem(mSelectedCardSlot);

	setCard(null);
	
	addGreenButton((int) (mSelectedCardSlot.getX() + mSelectedCardSlot.getWidth() / 2), (int) (mSelectedCardSlot.getY() + mSelectedCardSlot.getHeight()), BUTTON_W, BUTTON_H, "Sacrifice", new IAction() {
		
		@Override
		public void process() {
			// Sacrifices the single card first, then one call per copy in the collection, so a
			// collectable entry with a count of 3 is sacrificed three times.
			PlayerInfo.sacrificeCard(mCard);
			if (mCollection != null) {
				List<CollectableCard> collection = mCollection.getCollection();
				for (int i = 0; i < collection.size(); i++) {
					CollectableCard collectableCard = collection.get(i);
					int count = collectableCard.getCardsCount();
					for (int j = 0; j < count; j++) {
						PlayerInfo.sacrificeCard(collectableCard.getCard());
					}
				}
			}
			
			// The bar is refreshed before setCard(null), and setCard then checks the new cash
			// total, so reaching 40000 here switches the slot to the disabled sprite.
			refreshSacrifieceBar();
			setCard(null);
		}
	}).alignCenterTop();
	
	final int x2 = 550;
	final int y = 220;
	final ExpandableTextButton spellButton = addGreenButton(x2, y, BUTTON_W, BUTTON_H, "Use spell", new IAction() {
		
		@Override
		public void process() {
			useSpell();
		}
	});
	final int progessButtonW = 260;
	final int expaX = 420 - 15;
	final int expaY = (int) (spellButton.getY() - 110);
	final int expaH = 56;
	addItem(getEmptyButton(expaX, expaY, progessButtonW, expaH, mEngine));
	mSacrificeProgressBar = getProgressBar(mEngine, expaX, expaY, progessButtonW, expaH, 13, 13 );
	addItem(mSacrificeProgressBar);
	
	mSacrificeLevel = addCircleControl(0, 665, expaY);
	mSacrificeLevel.alignCenterTop();

	spellButton.alignCenter();
	
	mText = new BorderedShadowTextContainer(mEngine, x2, spellButton.getY() + BUTTON_H + 20, 360, 140, 20, fontProperties);
	addItem(mText);
	mText.setTextHorisontalAlign((short) 2);
	mText.setTextVerticalAlign((short) 16);
	mText.alignCenterTop();
	mText.setText("The more cards you sacrifice the better reward you will receive!");

	mQuestionPromptDialog = getQuestionPromptDialog(engine);
	addItem(mQuestionPromptDialog);
}

	
	
	/**
	 * Recomputes bar and level from the current cash, e.g. 500 cash is level 2, giving a max of
	 * 1000 - 300 = 700 and progress of 500 - 300 = 200.
	 */
	private void refreshSacrifieceBar() {
		final int max = getLevelMaxProgress(PlayerInfo.getSacrificeCash());
		final int progress = getLevelProgress(PlayerInfo.getSacrificeCash());
		mSacrificeProgressBar.setMaxProgress(max);
		mSacrificeProgressBar.setProgress(progress);
		int level = getLevel(PlayerInfo.getSacrificeCash());
		mSacrificeLevel.setValue(level);
	}

	@Override
	public void init(Engine engine, Context context) {
		super.init(engine, context);
		// Runs on every opening so the bar reflects cash changed on other screens.
		refreshSacrifieceBar();
		
		mQuestionPromptDialog.setVisible(false);
		
		// Cards may have been gained elsewhere since the no-cards sprite was shown, so the slot is
		// re-evaluated.
		if (mSelectedCardSlot.getItem() == mNoCards) setCard(null);
	}

	/**
	 * Spends exactly the threshold of the current level; e.g. 1500 cash is level 3, gives a random
	 * card of rarity 3 and leaves 500. Level 0 does nothing.
	 */
	private void useSpell() {
		int playerSacrificeCash = PlayerInfo.getSacrificeCash();
		int level = getLevel(playerSacrificeCash);
		
		if (level > 0) {
			switch (level) {
			case 1:
				PlayerInfo.addCash(15);
				refreshCash();
				mEngine.appControl.showToastMessage("15 Gold received");
				break;
			case 2:
				// Levels 2 to 6 award one random card whose rarity equals the level.
				doCardReward(2);
				break;
			case 3:
				doCardReward(3);
				break;
			case 4:
				doCardReward(4);
				break;
			case 5:
				doCardReward(5);
				break;
			case 6:
				doCardReward(6);
				break;
			}
			final int addSacrificeCash = -levels[level];
			PlayerInfo.addSacrificeCash(addSacrificeCash);
			
			refreshSacrifieceBar();
			// A spell reward can add a card and the spent cash can end the disabled state, so
			// either slot is re-evaluated.
			if (mSelectedCardSlot.getItem() == mNoCards || mSelectedCardSlot.getItem() == mDisabledCard) setCard(null);
		}
		 
	}
	
	
	/**
	 * Adds the card to the player before showing it on the award screen, whose result action
	 * returns to the altar.
	 */
	private void doCardReward(int rarity ) {
		RandomCardEntry randomCardEntry = new RandomCardEntry(rarity);
		Card card = randomCardEntry.obtainRandomCard();
		final CardsAwardScreen screen = (CardsAwardScreen) getScreen(ScreenFactory.CARDS_AWARD_SCREEN);
		PlayerInfo.addCard(card);
		screen.setCardsAvarad(card, 1);
		screen.setBackScreen(ScreenFactory.ALTAR_SCREEN);
		screen.setResultAction(new ResultAction() {
			
			@Override
			public void process() {
				openScreen(ScreenFactory.ALTAR_SCREEN);
				
			}
		});
		openScreen(screen);
	}

	
	@Override
	protected int getBackScreenId() {
		return ScreenFactory.MY_SQUADS_SCREEN;
	}

	/**
	 * Returns the index just below the first threshold greater than the cash: 50 gives 1 because
	 * levels[2] = 300 is the first greater value, and 49 gives 0.
	 */
	private int getLevel(int spellSacrofice) {
		if (spellSacrofice == 0) {
			return 0;
		}
		for (int i = 0; i < levels.length; i++) {
			if (levels[i] > spellSacrofice) return i - 1;
		}
		// beyond the last threshold the level stays at the maximum
		return levels.length - 1;
	}
	
	/**
	 * Width of the current level's step, e.g. level 1 gives 300 - 50 = 250.
	 */
	private int getLevelMaxProgress(int spellSacrofice) {
		int level = getLevel(spellSacrofice);
		
		if (level >= levels.length - 1) level--; // at max level, measure against the last step
		return levels[level + 1] - levels[level];
	}
	
	/**
	 * Cash past the current level's threshold, e.g. 120 cash at level 1 gives 70.
	 */
	private int getLevelProgress(int spellSacrofice) {
		int level = getLevel(spellSacrofice);
		if (level >= levels.length - 1) level--; // at max level, measure against the last step
		return spellSacrofice - levels[level];
	}

	/**
	 * Triggered by tapping the card slot; the prompt then decides between single and multiple
	 * selection.
	 */
	@Override
	public void process() {
		mQuestionPromptDialog.setVisible(true);
	}

	
	/**
	 * Resets the selection and picks the slot sprite: disabled once cash reaches the top
	 * threshold, the no-cards sprite when nothing is available, otherwise the given card or the
	 * empty slot.
	 */
	private void setCard(Card card) {
		mCard = card;
		mCollection = null;
		
		
		if (PlayerInfo.getSacrificeCash() >= levels[levels.length - 1]) {
			// if too much sacrifice - skip card selection
			mSelectedCardSlot.replaceItem(mDisabledCard);
			// Disabling the wrapper stops taps from reopening the selection prompt while no card
			// can be chosen.
			mSelectedCardSlot.setEnabled(false);
		} else if (PlayerInfo.getPlayerAvailableCards().getCardsCount() == 0) {
			// if no cards in stock
			mSelectedCardSlot.replaceItem(mNoCards);
			mSelectedCardSlot.setEnabled(false);
		} else {
			// try to sacrifice some card
			setCardSprite((card != null) ? new GameCardSprite(card, mEngine) : mEmptyCard);
		}
		
		
	}
	
	/**
	 * Re-enables the slot, since a prior disabled or no-cards state turned it off.
	 */
	private void setCardSprite(EngineDrawable item) {
		mSelectedCardSlot.setEnabled(true);
		mSelectedCardSlot.replaceItem(item);
	}


}
