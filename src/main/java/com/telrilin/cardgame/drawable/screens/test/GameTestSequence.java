/*
 * Runs battle after battle on its own, as a test loop built on the battle preparation screen. The
 * enemy count follows the number of player squad icons and never drops below one. process() builds
 * a Battleground from the selected squads and gives each one a randomly generated opponent. It
 * then switches the battle to automatic mode and opens it. When the battle reports its result, the
 * first card items are selected again and process() runs again, which starts the next battle.
 */
package com.telrilin.cardgame.drawable.screens.test;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.SquadGenerator;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.BattlePreparationScreen;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.utils.ArrayUtils;

public class GameTestSequence extends BattlePreparationScreen {

	/**
	 * Counts how many times the battle result action has run process() again; nothing in this
	 * class reads it back.
	 */
	int cnt = 0;
	
	private final ResultAction returnToThis = new ResultAction() {
		@Override
		public void process() {
			openScreen(ScreenFactory.NIGHT_WATCH_BATTLE_PREPARATION_SCREEN);
		}
	}; 
	
	public GameTestSequence(Engine engine) {
		super(engine);
	}

	@Override
	public void init(Engine engine, Context context) {
		super.init(engine, context);
		setAnyEnemyCount(1);
	}
	
	@Override
	protected void addPlayerSquadIcon(int race) {
		super.addPlayerSquadIcon(race);
		// The clamp keeps at least one enemy, so with no icons the count is 1 and with three icons
		// it is 3; removal below applies the same rule.
		setAnyEnemyCount( Math.max(1, ArrayUtils.getItemsCount(mPlayerIcons)));
	}
	
	@Override
	protected void removePlayerSquadIcon(int race) {
		super.removePlayerSquadIcon(race);
		setAnyEnemyCount( Math.max(1, ArrayUtils.getItemsCount(mPlayerIcons)));
	}
	
	@Override
	public void process() {
		int selectedSquadsCount = getSelectedSquadsCount();
		// With no selected squads, no battle starts and only the not-enough-squads prompt is
		// shown.
		if (selectedSquadsCount > 0) { 
			mLoading.setVisible(true);
			final Battleground screen = (Battleground) getScreen(ScreenFactory.BATTLEGROUND_SCREEN);
			screen.setSeed(getNewSeed());
			
			Squad enemySquads[] = new Squad[selectedSquadsCount];
			final Squad playerSquads[] = new Squad[selectedSquadsCount];
			SquadGenerator squadGenerator = SquadGenerator.getInstance();
			// mCardItems and mPlayerSquads line up by index, so the selected card i picks squad i;
			// the new Squad object is what the battle receives.
			for (int i = 0; i < mCardItems.length; i++) {
				if (mCardItems[i].isSelected()) {
					Squad pSquad = new Squad(mPlayerSquads[i]);
					screen.addPlayerSquad(pSquad);
					Squad oSquad = squadGenerator.getRandomSquad(pSquad);
					ArrayUtils.placeItems(enemySquads, oSquad);
					ArrayUtils.placeItems(playerSquads, pSquad);
					screen.addOpponentSquad(oSquad);
				}
			}

			screen.setPlayerInitiative(PlayerInfo.getPlayerInitiative());
			// Both sides take the player's initiative value.
			screen.setOpponentInitiative(PlayerInfo.getPlayerInitiative());
			
	    	screen.setAutomaticMode();
	    	screen.setResultAction( new ResultAction() {
				@Override
				public void process() {
					// Items are picked from index 0 upward, not the ones selected before; with 6
					// squads in the last battle min(4, 6) gives items 0 to 3, and with 2 squads
					// items 0 and 1. Because playerSquads is final, this anonymous class can
					// capture it.
					for (int i = 0; i < Math.min(4, playerSquads.length); i++) {
						mCardItems[i].setSelected(true);
					}
					GameTestSequence.this.process();
					cnt++;
					System.out.println("!!!!!!!!!!!!!!!!!!!!!!! process() " + cnt);
				}
			});
			openScreen(screen);
		} else {
			mNotEnoughSquadsInfoPrompt.setVisible(true); 
		}
	}
	
	
}
