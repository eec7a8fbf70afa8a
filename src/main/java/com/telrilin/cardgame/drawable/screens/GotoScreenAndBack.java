/*
 * Opens a target screen after first giving it a back-screen id, taken from a Screen object through
 * the factory's id lookup or from an id passed in directly. Each constructor fills one of the two
 * fields, and process() uses whichever is set before handing off to GotoScreen.
 */
package com.telrilin.cardgame.drawable.screens;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screen.Screen;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screen.ScreenManager;

public class GotoScreenAndBack extends GotoScreen {

	
	/**
	 * Stays -1 under the Screen constructor; it is read only when mbackScreen is null.
	 */
	private int mbackScreenId = -1;
	private final Screen mbackScreen;
	private final Engine mEngine; 
	public GotoScreenAndBack(Engine e, Screen backScreen, int nextScreen) {
		super(nextScreen);
		mbackScreen = backScreen;
		mEngine = e;
	}
	
	public GotoScreenAndBack(Engine e, int backScreenId, int nextScreen) {
		this(e, null, nextScreen);
		mbackScreenId = backScreenId;
	}
	
	/**
	 * Will set back screen property
	 */
	@Override
	public void process() {		
		ScreenFactory screenFactory = ScreenManager.getInstance().getScreenFactory();
		Screen screen = screenFactory.getScreen(mEngine, mNextScreen);		
		if (mbackScreen != null) { 
			screen.setBackScreen(screenFactory.getScreenId(mbackScreen));
		}
		else { 
			screen.setBackScreen(mbackScreenId);
		}
		super.process();
	}

}
