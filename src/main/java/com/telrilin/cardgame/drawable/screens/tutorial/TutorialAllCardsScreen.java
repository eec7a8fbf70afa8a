/*
 * Shows the all-cards list during the tutorial, where a single slot accepts a touch.
 * setEnabledSlot moves a card-sized fade area and a hand pointer sprite over that slot.
 * getCardAction returns null for every other slot. Touching the enabled card first moves the
 * pointer toward the bottom of the screen and then runs the inherited card action. The card info
 * control is replaced by one labelled "Add".
 */
package com.telrilin.cardgame.drawable.screens.tutorial;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screens.FourCardsAllCardsScreen;
import com.telrilin.cardgame.drawable.screens.control.AddsFreeCardInfoControl;
import com.telrilin.cardgame.drawable.screens.control.CardInfoControl;
import com.telrilin.cardgame.drawable.screens.control.FadeAreaControl;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.Sprite;

public class TutorialAllCardsScreen extends FourCardsAllCardsScreen {

	/**
	 * Holds 0 until setEnabledSlot is called, so slot 0 is the one that responds at first.
	 */
	private int mEnabledSlot;
	private Sprite mHandPointer = getHandSpritePointer();
	private FadeAreaControl mFadeAreaControl; 
	
	public TutorialAllCardsScreen(Engine engine) {
		super(engine);
		
		// The fade area starts at the origin with one card's size, and setEnabledSlot moves it
		// onto the enabled slot.
		mFadeAreaControl = new FadeAreaControl(mEngine, 0, 0, getCardW(), getCardH());
		addItem(mFadeAreaControl);
		addItem(mHandPointer);
		// make sure card descriptions are over the transparent card
		moveItemUp(mCardInfoControl);
	}
	
	public void setEnabledSlot(int enabledSlot) {
		mEnabledSlot = enabledSlot;
		// set fade area and hand position: 
		float x = mCardContainer.getItemXPos(enabledSlot);
		float y = mCardContainer.getItemYPos(enabledSlot);
		mFadeAreaControl.setX(x);
		mFadeAreaControl.setY(y);
		setHandPointerLocation(x, y);
		updateContent();
	}

	@Override
	protected CardInfoControl initCardInfoControl() {
		return new AddsFreeCardInfoControl(mEngine, "Add", cardSelectAction);
	}
	
	private void setHandPointerLocation(float x, float y) {
		// Puts the sprite's centre on (x, y): a 60 by 40 sprite aimed at (200, 300) gets its
		// top-left corner at (170, 280).
		mHandPointer.setX(x - mHandPointer.getWidth() / 2.0F);
		mHandPointer.setY(y - mHandPointer.getHeight() / 2.0F);
	}
	
	@Override
	protected IAction getCardAction(int item) {
		
		IAction action = null;
		
		// A slot that is not enabled keeps a null action.
		if (mEnabledSlot == item) {
			final IAction subAction = super.getCardAction(item);
			action = new IAction() {
				@Override
				public void process() {
					// The pointer is centred 60 pixels left of the screen's middle and 95 pixels
					// above its bottom edge; on an 800 by 480 screen that point is (340, 385).
					setHandPointerLocation(mEngine.getWidth()/2 - 60, mEngine.getHeight() - 95);
					// process existing action:
					subAction.process();
					// The pointer is raised after the inherited action runs, so it ends up above
					// whatever that action added.
					moveItemUp(mHandPointer);
				}
			};
		} 
		
		return action;
	}
	
}
