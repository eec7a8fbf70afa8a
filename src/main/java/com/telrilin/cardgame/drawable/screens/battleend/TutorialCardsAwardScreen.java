/*
 * Tutorial form of the card award screen: it replaces the My Squads and Continue pair with
 * Continue alone and gives -1 as its back screen id.
 */
package com.telrilin.cardgame.drawable.screens.battleend;

import com.telrilin.badblood.Engine;

/**
 * Show award card and help for her
 */
public class TutorialCardsAwardScreen extends CardsAwardScreen {
	
	public TutorialCardsAwardScreen(Engine e) {
		super(e);
	}
	
	@Override
	protected void setupButtons() {
		addBottomMenuButtons("Continue", nullResultDataAction, 18);
	}
	
	@Override
	protected int getBackScreenId() {
		return -1;
	}
}
