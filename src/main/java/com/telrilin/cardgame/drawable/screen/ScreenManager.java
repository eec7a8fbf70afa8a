/*
 * Singleton that switches the active screen. It unloads the current screen, initialises the next
 * one, applies that screen's ads setting and makes it the engine listener. It also remembers the
 * screen before it for one step back. init must run first, because getInstance returns null until
 * then.
 */
package com.telrilin.cardgame.drawable.screen;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.action.ResultAction;

public class ScreenManager {
	private static ScreenManager mInstance;
	private static ScreenFactory mScreenFactory;
	private static Engine mEngine;
	
	private Screen mCurrentScreen;
	private Screen mPreviousScreen;
	
	public static void init(Engine engine) {
		mEngine = engine;
		mInstance = new ScreenManager();
		mScreenFactory = new ScreenFactory();
	}
	
	public ScreenFactory getScreenFactory() {
		return mScreenFactory;
	}
	
	private ScreenManager() {
	}
	
	public static ScreenManager getInstance() {
		return mInstance;
	}
	
	public void setNextScreen(Screen nextScreen) {
		// A null screen is ignored and leaves the current screen unchanged.
		if (nextScreen != null) {
			if (mCurrentScreen != null) {
				mCurrentScreen.unloadView(mEngine);
			}
			nextScreen.init(mEngine, mEngine.getContext());
			mEngine.extra.showAdds(nextScreen.isAddsEnabled());
			mEngine.setEngineListener(nextScreen);
			// Only one previous screen is kept; gotoBackScreen clears it, so a second call with
			// nothing newer does nothing.
			mPreviousScreen = mCurrentScreen;
			mCurrentScreen = nextScreen;
		}
	}
	
	public void setNextScreen(int screenType, ResultAction resultHolder) {
		Screen nextScreen = mScreenFactory.getScreen(mEngine, screenType);
		nextScreen.setResultAction(resultHolder);
		setNextScreen(nextScreen);
	}
	
	public void setNextScreen(int screenType) {
		// Keeps the close action that the opener set, whereas the result-handler overload fetches
		// through the clearing path.
		Screen nextScreen = mScreenFactory.getScreen(mEngine, screenType, true);
		setNextScreen(nextScreen);
	}
	
	public void gotoBackScreen() { 
		setNextScreen(mPreviousScreen);
		mPreviousScreen = null; 
	}

	public void showAdds(boolean show) {
		// A screen with ads disabled overrides any request to show them.
		if (mCurrentScreen.isAddsEnabled()) {
			mEngine.extra.showAdds(show);
		} else {
			mEngine.extra.showAdds(false);
		}
	}
}
