/*
 * Base for one step of screen navigation: the constructor binds the engine and the shared
 * ScreenManager's ScreenFactory, getScreen asks that factory for a screen of a given type for this
 * engine, and subclasses put the navigation itself in execute.
 */
package com.telrilin.engine.drawable.screens.sequence;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screen.Screen;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screen.ScreenManager;

/**
 * Abstract screen navigation
 * 
 */
public abstract class AbstractScreenSequence {

    protected final Engine mEngine;
    protected final ScreenManager mScreenManager;
    protected final ScreenFactory mScreenFactory;

    public AbstractScreenSequence(Engine e) {
	mEngine = e;
	mScreenManager = ScreenManager.getInstance();
	mScreenFactory = mScreenManager.getScreenFactory();
    }
    
    /**
     * creates/utilize create screen
     */
    protected Screen getScreen(int screenType) {
        return mScreenFactory.getScreen(mEngine, screenType);
    }

    /**
     * executing
     */
    public abstract void execute();

}
