/*
 * Lets the player pit two selections of their own squads against each other and measure the
 * outcome. Both sides show the same squad list as selectable cards, and each side mirrors its
 * selection as up to four race icons. Start Test runs a background thread that simulates battle
 * after battle on the Battleground screen and tallies left and right wins into the result text
 * until it is cancelled. Show Battle stops that thread, opens one visible battle, and records its
 * single result when it returns here. The thread is also stopped when the view unloads or the
 * player goes back.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.drawable.card.SelectableCardSprite;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.container.ControllableDrawContainer;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.utils.ArrayUtils;

public class TestSquadsBattlePrepeparationScreen extends CardShowHelper {
	private static final DrawContainerProperties vsContainerDrawProperties = new DrawContainerProperties(
			1, 4,
			2, 2, false);
	static final int containerStartY=100;
	static final int sontainerStartX=60;
	private final static float iconsScale=.7f;
	private final static float scaleIndex=.43f;
	private Squad[] mPlayerSquads;
	private SelectableCardSprite[] mLeftSelecteds;
	private SelectableCardSprite[] mRightSelecteds;

	
	/**
	 * Volatile because the worker thread reads it while the UI thread clears it to stop the loop.
	 */
	private volatile boolean mProcessCalculation;
	private Thread mWorker;
	private ControllableDrawContainer container;
	/**
	 * Clearing the flag ends the worker loop, and this waits until its current iteration finishes.
	 * The button goes back to starting a test.
	 */
	private final IAction cancelTestSquads=new IAction() {
		@Override
		public void process() {
			mProcessCalculation=false;
			if (mWorker!=null) {
				try {
					mWorker.join();
				} catch (InterruptedException e) {}
				// Cleared so that a later cancel does not join the finished thread again.
				mWorker=null;
			}
			// The middle bottom button switches its label and action between starting and
			// cancelling.
			setExpandableButtonText(mMenuButton02, "Start Test");
			mMenuButton02.setAction(testSquads);;
		}
	};
	private final IAction showBattle=new IAction() {
		@Override
		public void process() {
			// Needs at least one icon on each side, and the icon arrays fill exactly as cards are
			// selected.
			if (ArrayUtils.getItemsCount(mLeftIcons)>0&&ArrayUtils.getItemsCount(mRightIcons)>0) {
				cancelTestSquads.process();
				final Battleground screen = (Battleground) getScreen(ScreenFactory.BATTLEGROUND_SCREEN);
				initSquadsIntoBattle(screen);
				screen.setResultAction(new ResultAction() {
					@Override
					public void process() {
						// The tally is reset before recording, so the text reads "1. 1/0" or "1.
						// 0/1"; a null result fails Boolean.TRUE.equals and counts as a right-side
						// win.
						resetResult();
						setWinner(Boolean.TRUE.equals(getResult()));
						
						openScreen(ScreenFactory.TEST_SQUADS);
					}
				});
				openScreen(screen);
			}
		}
	};
	
	private int mRigthWin = 0;
	private int mLeftWin = 0;
	private final IAction testSquads = new IAction() {
		@Override
		public void process() {
			// The flag check keeps a second worker from starting while one is already running.
			if (!mProcessCalculation&&ArrayUtils.getItemsCount(mLeftIcons)>0&&ArrayUtils.getItemsCount(mRightIcons)>0) {
				setExpandableButtonText(mMenuButton02, "Cancel Test");
				mMenuButton02.setAction(cancelTestSquads);
				mProcessCalculation=true;
				resetResult();
				final Battleground screen = (Battleground) getScreen(ScreenFactory.BATTLEGROUND_SCREEN);
				// The worker reuses the same Battleground instance on every iteration and loops
				// until cancelTestSquads clears the flag.
				mWorker = new Thread(new Runnable() {
					@Override
					public void run() { 
						while (mProcessCalculation) {
							initSquadsIntoBattle(screen);
							setWinner(screen.getBattleResult());
							try {
								// Pauses 10 ms between simulated battles.
								Thread.sleep(10);
							} catch (InterruptedException e) {}
						}
					}
				});
				mWorker.start();
			}
		}
	};

 

	protected final EngineDrawable[] mLeftIcons = new EngineDrawable[4];
	protected final EngineDrawable[] mRightIcons = new EngineDrawable[4];
	private ControllableDrawContainer mLeft;
	private ControllableDrawContainer mRigth;
	private final ShadowText mResultText;
	private ControllableDrawContainer mLeftIconsContainer;
	private ControllableDrawContainer mRightIconsContainer;

	/**
	 * Gives the battle a fresh seed. It then adds a new Squad built from each selected card's
	 * squad, matching card i to mPlayerSquads[i]. Left selections become the player side and right
	 * selections the opponent side.
	 */
	private void initSquadsIntoBattle(final Battleground screen) {
		screen.setSeed(getNewSeed());
		int i;
		for (i = 0; i < mLeftSelecteds.length; i++) {
			if (mLeftSelecteds[i].isSelected()) {
					Squad s = new Squad(mPlayerSquads[i]);
					screen.addPlayerSquad(s);
			}
		}

		for (i = 0; i < mRightSelecteds.length; i++) {
			if (mRightSelecteds[i].isSelected()) {
				Squad s = new Squad(mPlayerSquads[i]);
				screen.addOpponentSquad(s);
			}
		}

		// Both sides get the player's initiative, so neither side gains an edge from it.
		screen.setPlayerInitiative(PlayerInfo.getPlayerInitiative());
		screen.setOpponentInitiative(PlayerInfo.getPlayerInitiative());
	}
	@Override
	public boolean isAddsEnabled() {
		return false;
	}

	public TestSquadsBattlePrepeparationScreen(Engine engine) {
		super(engine);
		addGrayBackground();
		addTopLeftBar();
		addTopRigthBar();
		addBottomBar();
		addOuterFrame();
		
		addSprite("vs.png",engine.getWidth() / 2, engine.getHeight() / 2).alignCenter();
		
		
		// The two card containers sit at x 60 and x 430 at the same height, with their arrows
		// shifted 45 pixels up on the left and 45 down on the right.
		mLeft = getCardContainer(sontainerStartX, containerStartY);
		mLeft.setArrowYOffset(-45);
		mRigth = getCardContainer(430, containerStartY);
		mRigth.setArrowYOffset(45);
		int y = 40;
		mLeftIconsContainer = addIconsContainer(50, y);
		mRightIconsContainer = addIconsContainer(430, y);
		
		// The icon containers are bound to the fixed four-slot arrays, and the card actions rebind
		// them after every change.
		mLeftIconsContainer.setItems(mLeftIcons);
		mRightIconsContainer.setItems(mRightIcons);
		
		addItem(mLeft);
		addItem(mRigth);
		
		mResultText = addText("", engine.getWidth() / 2, 30, 30);
		mResultText.alignCenter();
		
		addBottomMenuButtons("Squads", "Start Test", "Show Battle", new GotoScreenAndBack(mEngine, this, ScreenFactory.MY_SQUADS_SCREEN), testSquads, showBattle, 10);
	}
	
	@Override
	public void unloadView(Engine engine) {
		// Stops and joins any running worker before the view is torn down.
		cancelTestSquads.process();
		super.unloadView(engine);
	}

	private void resetResult() {
		mLeftWin=0;
		mRigthWin=0;
	}
	private void setWinner(boolean result) {
		if (result) {
			mLeftWin++;
		} else {
			mRigthWin++;
		}
		// Shows the total, then left/right wins; for example, 3 left and 2 right wins give "5.
		// 3/2".
		mResultText.setText((mLeftWin+mRigthWin)+". " + mLeftWin +"/"+mRigthWin);
	}
	
	@Override
	protected void processGotoBack() {
			// Stops the worker before leaving, just as unloadView does.
			cancelTestSquads.process();
			super.processGotoBack();
	}
	
	@Override
	public void init(Engine engine, Context context) {
		super.init(engine, context);
		// Each init reloads the squads and clears both icon arrays, so selection always starts
		// empty.
		mPlayerSquads = PlayerInfo.getPlayerSquads();
		ArrayUtils.clearArray(mLeftIcons);
		ArrayUtils.clearArray(mRightIcons);
		mLeftSelecteds = setCardsItems(mLeft, mLeftIcons);
		mRightSelecteds = setCardsItems(mRigth, mRightIcons);
		
	}
			
	/**
	 * Returns the raw selectable cards so their selection state can be read later. The container
	 * itself holds the action wrappers, padded through appendEmptySlots.
	 */
	private SelectableCardSprite[] setCardsItems(final ControllableDrawContainer c, final EngineDrawable[] icons) {
		SelectableCardSprite[] collectHeroItems = collectHeroItems(PlayerInfo.getPlayerSquads(), scaleIndex);
		EngineDrawable[] warpToDrawable = warpToDrawable(collectHeroItems, c, icons);
		warpToDrawable=appendEmptySlots(warpToDrawable, 6, scaleIndex);
		c.setItems(warpToDrawable);
		return collectHeroItems;
	}
	private ControllableDrawContainer addIconsContainer(int x,int y) {
		int containerH = 65;
		int containerW = 300;
		ControllableDrawContainer container = new ControllableDrawContainer(x, y, containerW, containerH, DrawContainer.EMPTY_CONTAINER, vsContainerDrawProperties, mEngine);
		container.setAlignIgnoreNullContent(true);
		addItem(container);
		return container;
	}
	private ControllableDrawContainer getCardContainer(int sontainerStartX2, int containerStartY2) {
		int containerH = 280;
		int containerW = 300;
		// Also stores the new container in the container field, which ends up holding whichever
		// container was created last.
		container = new ControllableDrawContainer(sontainerStartX2, containerStartY2, containerW, containerH, DrawContainer.EMPTY_CONTAINER, new DrawContainerProperties(2, 3, 6, 8, true), mEngine, getLeftArrowName(), getRigthArrowName());
		container.setArrowOffsetFromContainer(5);
		return container;
	}

	@Override
	protected int getBackScreenId() {
		return ScreenFactory.MAIN_MENU_SCREEN;
	}
	
	/**
	 * Wraps each card in an action that toggles its selection. The tapped index comes from the
	 * container's last processed item and picks the squad whose race icon is shown.
	 */
	private EngineDrawable[] warpToDrawable(SelectableCardSprite[] items, final ControllableDrawContainer c, final EngineDrawable[] icons) {
		final EngineDrawable[] drawable= new EngineDrawable[items.length];
		for (int i = 0; i < items.length; i++) {
			final SelectableCardSprite item = items[i];
			drawable[i]=new EngineDrawableActionWrapper(item, new IAction() {
				@Override
				public void process() {
					int id = c.getLastProcessedItemId();
					Squad s = mPlayerSquads[id];
					int race=s.getHero().getRace();
					Sprite squadIcon = getSquadIcon(race);
					squadIcon.setScaleIndex(iconsScale);
					if (item.isSelected()) {
						ArrayUtils.removeFromArray(icons, squadIcon);
						item.inverseSelected();
					} else  {
						// Selection is refused once a side already holds four icons, which caps
						// each side at four squads.
						if (ArrayUtils.getItemsCount(icons)<4) {
							ArrayUtils.replaceFirstNullInArray(icons,squadIcon);
							item.inverseSelected();
						}
					} 
			
					// Both icon containers are refreshed, since the action only knows its own icon
					// array.
					mLeftIconsContainer.setItems(mLeftIcons);
					mRightIconsContainer.setItems(mRightIcons);
				}
			});

		}
		return drawable;
	}

}
