/*
 * Battle preparation screen whose confirm step passes the chosen squads on as its screen result;
 * the dungeon loop casts that to Squad[] for the battle screen.
 */
package com.telrilin.cardgame.drawable.screens.dungeon;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.drawable.screens.BattlePreparationScreen;

import java.util.ArrayList;

public class GetPlayerSquadsBattlePreparationScreen extends
		BattlePreparationScreen {

	public GetPlayerSquadsBattlePreparationScreen(Engine e) {
		super(e);
	}

	@Override
	public void process() {
		// Goes on only when exactly the maximum number of squads is selected; otherwise a prompt
		// is shown.
		if (getSelectedSquadsCount() == mMaxSquadToSelect) {
			mLoading.setVisible(true);
			ArrayList<Squad> selected = new ArrayList<Squad>();
			// mCardItems and mPlayerSquads share indices, and each selected squad is passed on, in
			// card order, as a new Squad built from the player's one.
			for (int i = 0; i < mCardItems.length; i++) {
				if (mCardItems[i].isSelected()) {
					Squad s = new Squad(mPlayerSquads[i]);
					selected.add(s);
				}
				
			}
			passScreenResultData(selected.toArray(new Squad[selected.size()]));
		} else {
			mNotEnoughSquadsInfoPrompt.setVisible(true);
		}
	}
}
