/*
 * Campaign battle-end screen: the shared layout, plus bottom buttons that go to the main menu or
 * continue through nullResultDataAction.
 */
package com.telrilin.cardgame.drawable.screens.battleend;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.GotoScreen;

public class CampaignBattleEndScreen extends BattleEndScreen2 {

	public CampaignBattleEndScreen(Engine e) {
		super(e);

		addBottomMenuButtons("Back to Menu", "Continue", new GotoScreen(ScreenFactory.MAIN_MENU_SCREEN), nullResultDataAction);
	}
}
