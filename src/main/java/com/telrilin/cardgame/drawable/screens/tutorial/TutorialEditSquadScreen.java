package com.telrilin.cardgame.drawable.screens.tutorial;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.EditSquadScreen;
import com.telrilin.cardgame.drawable.screens.control.FadeAreaControl;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.Sprite;

/**
 * Tutorial squad editor. At any time either one card slot or the Save button is the only enabled
 * control.
 */
public class TutorialEditSquadScreen extends EditSquadScreen {

	private final Sprite mHandPointer;
	private FadeAreaControl mFadeAreaControl;
	
	private int mEnabledSlot;
	private int mAllCardsEnabledSlot;
	
	public TutorialEditSquadScreen(Engine engine) {
		super(engine);
		// hero slot is enabled by default
		mHeroSlot.setEnabled(false);

		// fade area for the rest of touchable area
		// Tutorial - fade all cards : 
		mFadeAreaControl = new FadeAreaControl(mEngine, 0, 0, 108.0F, 150.0F);
		// A fixed 108 x 150 box that setEnabledSlotId moves onto the enabled slot.
		addItem(mFadeAreaControl);

		// Tutorial: disable Save Button: 
		mSaveButton.setEnabled(false);
		// Tutorial: add hand for card selection:
		mHandPointer = getHandSpritePointer();
		// Added after the fade area so the hand is drawn above it.
		addItem(mHandPointer);
		
		// no cancel buttons in tutorial - results should be Saved.
		removeItem(mDeleteButton);
		removeItem(mCancelButton);
		removeItem(mSecondCancelButton);
	}
	
	public void setEnabledSlotId(int slotId) {
		mEnabledSlot = slotId;
		
		// A slot id of 0 or more points the hand at that card and keeps Save disabled. A negative
		// id hides the fade area and turns Save into the step's result action.
		if (mEnabledSlot >= 0) {
			mSaveButton.setEnabled(false);

			float x = mCardContainer.getItemXPos(slotId);
			float y = mCardContainer.getItemYPos(slotId);
			setHandPointerLocation(x, y);
			
			mFadeAreaControl.setVisible(true);
			mFadeAreaControl.setX(x);
			mFadeAreaControl.setY(y);
			
		} else {
			// Save button!
			mFadeAreaControl.setVisible(false);
			mSaveButton.setVisible(true);
			mSaveButton.setEnabled(true);
			mSaveButton.setAction(this.mResultAction);
			// The hand sits 15 units above Save's position.
			setHandPointerLocation(mSaveButton.getX(), mSaveButton.getY() - 15);
		}
	}

	private void setHandPointerLocation(float x, float y) {
		mHandPointer.setX(x - mHandPointer.getWidth() / 2.0F);
		mHandPointer.setY(y - mHandPointer.getHeight() / 2.0F);
	}
	
	// No Back button in tutorial: 
	@Override
	protected void processGotoBack() { }

	@Override
	protected IAction getCardActionByType(int item, final int cardId) {
		// Only the card whose id equals the enabled slot responds; every other card gets a null
		// action.
		if (cardId != mEnabledSlot) return null; 
		
		return new IAction() {
			@Override
			public void process() {
				TutorialAllCardsScreen allCardsScreen = (TutorialAllCardsScreen) getScreen(ScreenFactory.TUTORIAL_ALL_CARDS_SCREEN);
				// Simple way: show all available cards to choose from: 
				allCardsScreen.setContent(PlayerInfo.getPlayerAvailableCards(), 4, 0, false);
				// Tutorial - provide locked slot to choose from:
				allCardsScreen.setEnabledSlot(mAllCardsEnabledSlot);
				// The picked card goes straight to this screen's result action, so the manager
				// receives it.
				allCardsScreen.setResultAction(mResultAction);
				openScreen(allCardsScreen);
			}
		};
	}



	/**
	 * Despite the name, this holds a slot index on the all-cards screen.
	 */
	public void setAllCardsEnabledScreenId(int allCardsEnabledSlot) {
		this.mAllCardsEnabledSlot = allCardsEnabledSlot;
	}
	
}
