/*
 * Hides the screen ads while this card info control is visible and shows them again when it is
 * hidden, then passes the visibility on to the parent control.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screen.ScreenManager;
import com.telrilin.engine.action.IAction;

public class AddsFreeCardInfoControl extends CardInfoControl {

	public AddsFreeCardInfoControl(Engine engine, String buttonText,
			IAction buttonDeclineAction) {
		super(engine, buttonText, buttonDeclineAction);
	}

    @Override
	public void setVisible(boolean visible) {
		
		ScreenManager.getInstance().showAdds(!visible);
	    
	    super.setVisible(visible);
	}
	
}
