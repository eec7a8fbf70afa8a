/*
 * Runs a tutorial battle in which the exit action closes the whole application through the
 * engine's app control.
 */
package com.telrilin.cardgame.drawable.screens.tutorial;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Battleground;
import com.telrilin.engine.action.IAction;

public class TutorialBattle extends Battleground {

	public TutorialBattle(Engine engine) {
		super(engine);
	}

	@Override
	protected IAction getExitAction() {
		return new IAction() {
			@Override
			public void process() {
				mEngine.appControl.terminateApplication();
			}
		};
	}
	
}
