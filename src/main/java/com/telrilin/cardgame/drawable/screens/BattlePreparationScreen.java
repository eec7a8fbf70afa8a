/*
 * Lets the player choose which of their squads to send against a given enemy line-up, then starts
 * the battle. setEnemySquads fixes the enemy side and makes the number of squads to pick equal to
 * the number of enemy squads. Player squads from PlayerInfo are shown as selectable cards. Tapping
 * a card toggles it and adds or removes a race icon in the player row. The number of non-empty
 * slots in mPlayerIcons is the selection count. When the Start button runs process, it either
 * hands the selected and enemy squads to the Battleground screen or shows a prompt that the count
 * is wrong.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.card.SelectableCardSprite;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.control.LoadingControl;
import com.telrilin.cardgame.drawable.screens.control.TextDialogPrompt;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.ScalableTiledSprite;
import com.telrilin.engine.drawable.container.ControllableDrawContainer;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.utils.ArrayUtils;

import java.util.Arrays;

public class BattlePreparationScreen extends BattleCardAbstractScreen implements IAction {
	/**
	 * Icon rows are laid out four columns by one row.
	 */
	private static final DrawContainerProperties vsContainerDrawProperties = new DrawContainerProperties(4, 1, 2, 2,
			true);

	protected Squad[] mPlayerSquads;
	private Squad[] mEnemySquads;

	/**
	 * The default of 4 applies until setEnemySquads replaces it. The icon arrays below have four
	 * fixed slots.
	 */
	protected int mMaxSquadToSelect = 4;

	protected SelectableCardSprite[] mCardItems;
	protected final EngineDrawable[] mEnemyIcons = new EngineDrawable[4];
	protected final EngineDrawable[] mPlayerIcons = new EngineDrawable[4];

	private final ControllableDrawContainer mCardContainer;
	private final ScalableTiledSprite mPrepField;
	private final ControllableDrawContainer mPlayerIconsContainer;

	protected ControllableDrawContainer mEnemyIconsContainer;

	protected final TextDialogPrompt mNotEnoughSquadsInfoPrompt;
	protected final LoadingControl mLoading;
	private static final float scaleIndex = 0.54F;

	public BattlePreparationScreen(Engine engine) {
		super(engine);

		final int sontainerStartX = 60;
		final int containerStartY = 100;
		final int containerH = 300;
		final int containerW = 400;
		// Player cards are laid out two by three per page, with arrows to page through them.
		mCardContainer = new ControllableDrawContainer(sontainerStartX, containerStartY, containerW, containerH, DrawContainer.EMPTY_CONTAINER,
				new DrawContainerProperties(2, 3, 6, 8, true), engine, getLeftArrowName(), getRigthArrowName());
		mCardContainer.setArrowOffsetFromContainer(5);

		addGrayBackground();
		addBottomBar();
		addTopRigthBar();
		addTopLeftBar();

		mPrepField = new ScalableTiledSprite("graphics/items/battle_prep_field.png", engine);
		mPrepField.setHeight(344);
		mPrepField.setEnabled(false);
		final int y = 241;
		final int x = 686;
		mPrepField.setX(x);
		mPrepField.setY(y);
		mPrepField.alignCenter();
		addItem(mPrepField);

		addSprite("vs.png", x, y).alignCenter();

		addOuterFrame();

		// The cash control is shown only on larger screens.
		if (!isSmallDeviceScreen()) {
			addCashControl();
		}

		addItem(mCardContainer);

		int buttonW = 220;
		int buttonX = mEngine.getWidth() - buttonW - 10;
		int buttonH = 72;
		int buttonOffsetY = 10;

		// The player row is at x 428 and the enemy row at x 548; the arrow sprite at x 535 sits
		// between them.
		mPlayerIconsContainer = addIconsContainer(428);
		mEnemyIconsContainer = addIconsContainer(548);

		addBlueButton(buttonX, mEngine.getHeight() - buttonOffsetY - buttonH, buttonW, buttonH, "Start battle!", this);

		addTip("Tap on a squad to add it to the battle", engine.getHeight() - 30);

		addSprite("battle_prep_arrow.png", 535, engine.getHeight() / 2).alignCenter();

		// The prompt stays hidden until process finds the wrong number of squads selected; its Ok
		// button hides it again.
		mNotEnoughSquadsInfoPrompt = new TextDialogPrompt(mEngine, null, getNotEnoughSquadText(), "Ok", new IAction() {

			@Override
			public void process() {
				mNotEnoughSquadsInfoPrompt.setVisible(false);
			}
		}, null, null, 300, 200);
		mNotEnoughSquadsInfoPrompt.setVisible(false);
		addItem(mNotEnoughSquadsInfoPrompt);

		mLoading = new LoadingControl(mEngine);
		addItem(mLoading);

	}

	/**
	 * This must be called before the battle starts, because process reads mEnemySquads. It also
	 * rebuilds the player cards, which clears any earlier selection.
	 */
	public void setEnemySquads(Squad[] enemySquads) {
		mEnemySquads = enemySquads;
		mMaxSquadToSelect = mEnemySquads.length;
		initEnemySquadIcont();
		initPlayerSquads();
	}

	protected String getNotEnoughSquadText() {
		return "In order to start the battle you should select the same number of squads as your opponent has.";
	}

	/**
	 * Fills the enemy row with race -1 placeholder icons, the same value used for an enemy squad
	 * with no hero. It does not change mMaxSquadToSelect.
	 */
	protected void setAnyEnemyCount(int count) {
		ArrayUtils.clearArray(mEnemyIcons);
		for (int i = 0; i < count; i++) {
			mEnemyIcons[i] = getSquadIcon(-1);
		}
		mEnemyIconsContainer.setItems(mEnemyIcons);
	}

	/**
	 * Rebuilds the cards on every entry, so selections never carry over, and hides the prompt and
	 * loading overlay before the base init runs.
	 */
	@Override
	public void init(Engine engine, Context context) {
		initPlayerSquads();

		mNotEnoughSquadsInfoPrompt.setVisible(false);
		mLoading.setVisible(false);
		super.init(engine, context);
	}

	/**
	 * The cards and the cleared icon row are reset together so that the selection count (non-empty
	 * icons) starts at 0, matching the unselected cards.
	 */
	private void initPlayerSquads() {
		mPlayerSquads = PlayerInfo.getPlayerSquads();
		mCardItems = collectHeroItems(mPlayerSquads);
		final EngineDrawable[] items = warpToDrawable(mCardItems);
		final EngineDrawable[] appendEmptySlots = appendEmptySlots(items, 6, 0.53000003F);
		mCardContainer.setItems(appendEmptySlots);
		Arrays.fill(mPlayerIcons, null);
		mPlayerIconsContainer.setItems(mPlayerIcons);
	}

	/**
	 * The container's last processed id indexes mPlayerSquads, so card order must match squad
	 * order. A card is selected only while the count is below mMaxSquadToSelect; deselecting is
	 * always allowed.
	 */
	private EngineDrawable[] warpToDrawable(SelectableCardSprite[] items) {
		final EngineDrawable[] drawable = new EngineDrawable[items.length];
		for (int i = 0; i < items.length; i++) {
			final SelectableCardSprite item = items[i];
			drawable[i] = new EngineDrawableActionWrapper(item, new IAction() {

				@Override
				public void process() {
					final int id = mCardContainer.getLastProcessedItemId();
					final Squad s = mPlayerSquads[id];
					int race = s.getHero().getRace();
					if (!item.isSelected()) {
						if (getSelectedSquadsCount() < mMaxSquadToSelect) {
							addPlayerSquadIcon(race);
							item.inverseSelected();
						}
					} else {
						removePlayerSquadIcon(race);
						item.inverseSelected();
					}
				}
			});
		}
		return drawable;
	}

	private SelectableCardSprite[] collectHeroItems(Squad[] playerSquads) {
		final SelectableCardSprite[] items = new SelectableCardSprite[playerSquads.length];
		for (int i = 0; i < playerSquads.length; i++) {
			final SelectableCardSprite cardSprite = new SelectableCardSprite(playerSquads[i].getHero(), mEngine);
			cardSprite.setScaleIndex(scaleIndex);
			items[i] = cardSprite;
		}
		return items;
	}

	/**
	 * The count comes from the icon row, not the cards, so addPlayerSquadIcon and
	 * removePlayerSquadIcon must stay in step with each card's selected flag.
	 */
	protected int getSelectedSquadsCount() {
		return ArrayUtils.getItemsCount(mPlayerIcons);
	}

	/**
	 * Start button handler. With exactly mMaxSquadToSelect squads chosen, it shows the loading
	 * overlay, passes a new seed and new Squad instances for the selected and enemy squads to the
	 * battle screen, then opens it.
	 */
	@Override
	public void process() {
		if (getSelectedSquadsCount() == mMaxSquadToSelect) {
			mLoading.setVisible(true);
			Battleground screen = (Battleground) getScreen(ScreenFactory.BATTLEGROUND_SCREEN);
			screen.setSeed(getNewSeed());
			for (int i = 0; i < mCardItems.length; i++) {
				if (mCardItems[i].isSelected()) {
					final Squad s = new Squad(mPlayerSquads[i]);
					screen.addPlayerSquad(s);
				}
			}
			for (int i = 0; i < mEnemySquads.length; i++) {
				final Squad s = new Squad(mEnemySquads[i]);
				screen.addOpponentSquad(s);
			}
			screen.setPlayerInitiative(PlayerInfo.getPlayerInitiative());
			screen.setOpponentInitiative(PlayerInfo.getPlayerInitiative());
			screen.setResultAction(mResultAction);
			openScreen(screen);
		} else {
			mNotEnoughSquadsInfoPrompt.setVisible(true);
		}
	}

	/**
	 * Places the icon in the first empty slot and refreshes the row.
	 */
	protected void addPlayerSquadIcon(int race) {
		ArrayUtils.replaceFirstNullInArray(mPlayerIcons, getSquadIcon(race));
		mPlayerIconsContainer.setItems(mPlayerIcons);
	}

	private void initEnemySquadIcont() {
		final int size = mEnemySquads.length;
		ArrayUtils.clearArray(mEnemyIcons);
		for (int i = 0; i < size; i++) {
			final Card hero = mEnemySquads[i].getHero();
			// An enemy squad without a hero is shown with race -1.
			final int race = hero == null ? -1 : hero.getRace();
			mEnemyIcons[i] = getSquadIcon(race);
		}
		mEnemyIconsContainer.setItems(mEnemyIcons);
	}

	protected void removePlayerSquadIcon(int race) {
		ArrayUtils.removeFromArray(mPlayerIcons, getSquadIcon(race));
		mPlayerIconsContainer.setItems(mPlayerIcons);
	}

	private ControllableDrawContainer addIconsContainer(int leftVsContaienerX) {

		final int vsContainerY = 90;
		final int containerH = 300;
		final int containerW = 400;
		final ControllableDrawContainer container = new ControllableDrawContainer(leftVsContaienerX, vsContainerY, containerW, containerH,
				DrawContainer.EMPTY_CONTAINER, vsContainerDrawProperties, mEngine);
		// Lets the row lay out around empty slots, since the icon arrays keep nulls for unfilled
		// positions.
		container.setAlignIgnoreNullContent(true);

		addItem(container);

		return container;
	}

	@Override
	protected int getBackScreenId() {
		return ScreenFactory.MAIN_MENU_SCREEN;
	}

	@Override
	protected String getTestBackgroundName() {
		return "battle_preparation_v2.png";
	}
}
