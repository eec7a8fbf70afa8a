/*
 * Base for full-screen views. It routes engine events either to touch handling or to back
 * navigation. It registers itself as a drawable on init and removes that drawable on unload, and
 * it moves between screens by asking the ScreenManager singleton to switch by id or by instance. A
 * screen can report a value to its opener through a ResultAction and can notify a close action
 * when it goes back; whoever opens the screen sets both.
 */
package com.telrilin.cardgame.drawable.screen;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.EngineEvent;
import com.telrilin.badblood.EngineListener;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.drawable.container.DrawableHolder;

import java.util.Random;

public abstract class Screen extends DrawableHolder implements EngineListener {
	protected final Engine mEngine;
	protected final ScreenManager mScreenManager;
	protected final ScreenFactory mScreenFactory;
	
	protected ResultAction mResultAction;
	/**
	 * -1 means no back screen; openScreen ignores negative ids, so going back then opens nothing
	 * but still fires the close action.
	 */
	protected int mBackScreen = -1;
	private boolean mAddsEnabled = true;

	/**
	 * Ready-made action that reports a null result to the opener.
	 */
	protected final IAction nullResultDataAction = new IAction() {
		@Override
		public void process() {
			passScreenResultData(null);
		}
	};
	
	/**
	 * Lets a button go back by the same path that the back-key event (type 5) takes.
	 */
	protected final IAction backKeyAction = new IAction() {
		@Override
		public void process() {
			processGotoBack();
		}
	};
	
	private IAction mCloseAction;

	public Screen(Engine engine) {
		this(engine, 0, 0, 320, 240);
	}
	
	public Screen(Engine engine, float x, float y, float width, float height) {
		super(x, y, width, height);
		mEngine = engine;
		mScreenManager = ScreenManager.getInstance();
		mScreenFactory = ScreenManager.getInstance().getScreenFactory();
	}

	@Override
	public void processEvent(Engine engine, EngineEvent event) {
		// Event types 1 to 4 share one touch path; any other type is only logged.
		switch (event.getEventType()) {
		// touch events
		case 1:
		case 2:
		case 3:
		case 4: {
			touchedIn((TouchEvent) event);
			break;
		}
		// back key
		case 5: {
			processGotoBack();
			break;
		}
		default:
			System.out.println("NOT PROCESSED EVENT Screen.processEvent() type "+event.getEventType());
			break;
		}
	}
	
	protected void processGotoBack() {
		// The switch is requested before the close action runs. When the back id is negative,
		// nothing opens but the close action still fires.
		openScreen(getBackScreenId());
		notifyScreenClosed();
	}

	@Override
	public void processTime(Engine engine, long deltaTime) {
	}
	
	protected int getBackScreenId() {
		return mBackScreen;
	}

	protected final void openScreen(int screenNumber) {
		// Negative ids are ignored, which covers the default back screen of -1.
		if (screenNumber >= 0) {
			mScreenManager.setNextScreen(screenNumber);
		}
	}
	
	protected final void openScreen(int screenNumber, ResultAction resultHandler) {
		if (screenNumber >= 0) {
			mScreenManager.setNextScreen(screenNumber, resultHandler);
		}
	}
	
	protected final void openScreen(Screen nextScreen) {
		mScreenManager.setNextScreen(nextScreen);
	}
	
	protected final Screen getScreen(int nextScreenId) {
		return mScreenFactory.getScreen(mEngine, nextScreenId);
	}

	public void setBackScreen(int backScreen) {
		mBackScreen = backScreen;
	}
	
	public final void setBackScreen(Screen backScreen) {
		// Looks the instance up in the factory cache. A screen that was never fetched through the
		// factory yields -1, which turns off back navigation.
		int backScreenId = mScreenFactory.getScreenId(backScreen);
		setBackScreen(backScreenId);
	}

	@Override
	public void init(Engine engine, Context context) {
		mUpdatedLayer = true;
		setLayer(14);
		// unloadView removes the drawable by the same Integer.MAX_VALUE key, so init and
		// unloadView must use matching keys.
		engine.addDrawable(Integer.MAX_VALUE, this);
	}

	@Override
	public void unloadView(Engine engine) {
		engine.removeDrawable(Integer.MAX_VALUE);
	}

	@Override
	public boolean handleBack(Engine engine) {
		return false;
	}

	public IAction getCloseAction() {
		return mCloseAction;
	}

	public void setCloseAction(IAction closeAction) {
		mCloseAction = closeAction;
	}
	
	public void setResultAction(ResultAction resultHoldler) {
		mResultAction = resultHoldler;
	}

	protected void passScreenResultData(Object screenData) {
		// With no result action set, the data is dropped; otherwise the result is stored on the
		// action before it runs.
		if (mResultAction != null) {
			mResultAction.setResult(screenData);
			mResultAction.process();
		}
	}
	
	private void notifyScreenClosed() {
		if (mCloseAction != null) {
			mCloseAction.process();
		}
	}

	public int getNewSeed() {
		// Builds a new Random on each call and returns any int, negatives included.
		Random r = new Random();
		return r.nextInt();
	}

	public boolean isAddsEnabled() {
		return mAddsEnabled;
	}

	public final void setAddsEnabled(boolean addsEnabled) {
		mAddsEnabled = addsEnabled;
	}
}
