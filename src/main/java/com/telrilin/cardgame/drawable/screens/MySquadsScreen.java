/*
 * Lists the player's squads as hero cards in a scrolling row, with a slot for a new squad when the
 * player may create one, and opens the edit screen for the card tapped. All content is built in
 * init rather than the constructor: each init clears the items and reads the squads again. Squad
 * cards share this screen as their action, and process() maps the container's last processed item
 * id back into mPlayerSquads.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screen.ScreenManager;
import com.telrilin.cardgame.drawable.screens.control.CardEmptySlot;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.container.ControllableDrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class MySquadsScreen extends BattleCardAbstractScreen implements IAction {

	
	private ControllableDrawContainer mCardContainer;
	private static final float scaleIndex = 0.67f;
	private Squad[] mPlayerSquads;	
	private static final FontProperties fontPropertiesShadowText = new FontProperties(30.0f, 2, -1);
	
	public MySquadsScreen(Engine e) {
		super(e);
		
	}	
	
	private void initItems(Engine e) {	
		addGrayBackground();
		addTopBar();
		addBottomBar();
		addOuterFrame();
		addCashControl();
				
		final int containerWidthOffset = 70;
		final int containerStartY = 90;
		final int containerH = 300;
		// The container leaves 70 on each side: an 800-wide screen gives 660.
		final int w2 = e.getWidth() - containerWidthOffset * 2;
		
		
		mPlayerSquads = PlayerInfo.getPlayerSquads();
		EngineDrawable[] cardItems = getSquadCardItems();			
		// The new-squad slot goes after all squad cards, so its index equals mPlayerSquads.length.
		if (PlayerInfo.canCreateNewSquad()) {			
			cardItems = appendCreateNewSquadButton(cardItems);			
		}
		mCardContainer = new ControllableDrawContainer(containerWidthOffset, containerStartY, w2, containerH,cardItems, new DrawContainerProperties(4, 1, 10, 10, false), e, getLeftArrowName(), getRigthArrowName());
		mCardContainer.setArrowOffsetFromContainer(20);
		addItem(mCardContainer);
		mCardContainer.setScrollMode(2);
		mCardContainer.setArrowYOffset(-17);
		// The first button reuses the all-cards screen for viewing: an Ok info button, this screen
		// as back screen, all the player's cards and no result action, and then makes it the next
		// screen.
		addBottomMenuButtons("View all cards", "Battlefield", "Card Sacrifice", new IAction() {			
			@Override
			public void process() {				
				AllCardsScreen screen = (AllCardsScreen) getScreen(ScreenFactory.ALL_CARDS_SCREEN);
				screen.setCardInfoButtonText("Ok");
				screen.setBackScreen(ScreenFactory.MY_SQUADS_SCREEN);
				screen.setContent(PlayerInfo.getPlayerAllCards());
				screen.setResultAction(null);
				mScreenManager.setNextScreen(screen);
			}
		}, new GotoScreen(ScreenFactory.BATTLEFIELD_SCREEN),  new GotoScreen(ScreenFactory.ALTAR_SCREEN), 17);
		
		ShadowText s = new ShadowText("Edit your squads", mEngine.getWidth()/2,100,fontPropertiesShadowText);
		s.setAlignHorisontal((short) 2);
		addItem(s);
		addTip("Tap on card to edit squad.", mEngine.getHeight() - 110);		
	}
	
	@Override
	public void init(Engine e, Context context) {
		// Items are cleared and rebuilt before the base init runs, so a repeat init starts from an
		// empty screen.
		clearItems();
		initItems(e);
		super.init(e, context);
	}
	
	private EngineDrawable[] appendCreateNewSquadButton(EngineDrawable[] cardItems) {
		EngineDrawable[] cardItemsWithNewSuqadButton = new EngineDrawable[cardItems.length + 1];
		// Copies the squad cards into an array one longer and puts the empty slot last.
		System.arraycopy(cardItems, 0, cardItemsWithNewSuqadButton, 0, cardItems.length);
		cardItemsWithNewSuqadButton[cardItems.length] = getEmptySlot();
		return cardItemsWithNewSuqadButton;
	}
	
	/**
	 * The slot has its own action, which opens the edit screen with the empty squad from
	 * PlayerInfo.
	 */
	private EngineDrawable getEmptySlot() {
		EngineDrawable item = new CardEmptySlot("Tap here to add new squad", mEngine);
		item.setScaleIndex(scaleIndex);
		IAction a = new IAction() {
			
			@Override
			public void process() {
				openEditSquadScreen(PlayerInfo.getEmptySquad());				
			}
		};
		return new EngineDrawableActionWrapper(item, a);
	}
	
	/**
	 * One sprite per squad, showing its hero, in the order of mPlayerSquads, so a container index
	 * maps straight to a squad.
	 */
	private EngineDrawable[] getSquadCardItems() {
		EngineDrawable[] cardItems = new EngineDrawable[mPlayerSquads.length];
		for (int i = 0; i < cardItems.length; i++) {
			GameCardSprite slot = new GameCardSprite(mPlayerSquads[i].getHero(), mEngine);			
			slot.setScaleIndex(scaleIndex);
			cardItems[i] = new EngineDrawableActionWrapper(slot, this);
		}
		return cardItems;
	}	
	
	@Override
	protected int getBackScreenId() {			
		return ScreenFactory.MAIN_MENU_SCREEN;
	}

	@Override
	public void process() {
		final int index = mCardContainer.getLastProcessedItemId();
		// Ignores -1 and any index past the squads, such as the new-squad slot, which has its own
		// action.
		if (index < 0 ||  index >= mPlayerSquads.length) {
			return;
		}
		openEditSquadScreen(mPlayerSquads[index]);		
	}

	/**
	 * Gets the edit screen from the factory, gives it the squad and makes it the next screen.
	 */
	private void openEditSquadScreen(Squad squadToEdit) {
		ScreenManager screenManager = ScreenManager.getInstance();
		EditSquadScreen s = (EditSquadScreen) screenManager.getScreenFactory().getScreen(mEngine, ScreenFactory.EDIT_SQUAD_SCREEN);
		s.setSquad(squadToEdit);
		screenManager.setNextScreen(s);
	}
	
	@Override
	protected String getTestBackgroundName() {			
		return "my-squads.png";
	}
	
}
