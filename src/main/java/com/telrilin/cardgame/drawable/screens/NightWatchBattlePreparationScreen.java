/*
 * Sets up a night-watch battle in which the enemy is generated locally rather than fetched: each
 * selected player squad is paired with a random opponent squad built from it. The enemy icon count
 * follows the number of player icons, with a minimum of one. When the battle ends, its result is
 * passed to the award sequence, which returns to this screen through the screen factory.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.SquadGenerator;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.battleend.BattleAwardScreenSequence;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.utils.ArrayUtils;

public class NightWatchBattlePreparationScreen extends BattlePreparationScreen {
	private final BattleAwardScreenSequence battleAwardScreenSequence;
	/**
	 * Runs when the award sequence finishes and reopens this screen by its factory id.
	 */
	private final ResultAction returnToThis = new ResultAction() {
		@Override
		public void process() {
			openScreen(ScreenFactory.NIGHT_WATCH_BATTLE_PREPARATION_SCREEN);
		}
	};

	public NightWatchBattlePreparationScreen(Engine engine) {
		super(engine);
		battleAwardScreenSequence = new BattleAwardScreenSequence(mEngine, returnToThis, PlayerInfo.getCampaignData(engine));
	}

	@Override
	public void init(Engine engine, Context context) {
		super.init(engine, context);
		setAnyEnemyCount(1);
	}

	@Override
	protected void addPlayerSquadIcon(int race) {
		super.addPlayerSquadIcon(race);
		// Keeps the enemy placeholders in step with the player icons: 0 icons still shows 1 enemy,
		// and 3 icons show 3.
		setAnyEnemyCount(Math.max(1,ArrayUtils.getItemsCount(mPlayerIcons)));
	}

	@Override
	protected void removePlayerSquadIcon(int race) {
		super.removePlayerSquadIcon(race);
		setAnyEnemyCount(Math.max(1,ArrayUtils.getItemsCount(mPlayerIcons)));
	}

	@Override
	public void process() {
		int selectedCount = getSelectedSquadsCount();
		if (selectedCount > 0) {
			mLoading.setVisible(true);

			final Battleground battleground = (Battleground) getScreen(ScreenFactory.BATTLEGROUND_SCREEN);
			battleground.setSeed(getNewSeed());
			// Both arrays are sized by the selected count, so they hold exactly one entry per
			// selected card.
			final Squad[] enemySquads = new Squad[selectedCount];
			final Squad[] playerSquads = new Squad[selectedCount];

			SquadGenerator generator = SquadGenerator.getInstance();
			for (int i = 0; i < mCardItems.length; i++) {
				if (mCardItems[i].isSelected()) {
					// A new Squad is built from the stored roster entry, and that new object is
					// the one given to the battleground.
					Squad playerSquad = new Squad(mPlayerSquads[i]);
					battleground.addPlayerSquad(playerSquad);
					// Each selected squad faces a generated opponent squad
					Squad enemySquad = generator.getRandomSquad(playerSquad);
					ArrayUtils.placeItems(enemySquads, enemySquad);
					ArrayUtils.placeItems(playerSquads, playerSquad);
					battleground.addOpponentSquad(enemySquad);
				}
			}
			battleground.setPlayerInitiative(PlayerInfo.getPlayerInitiative());
			// Both sides get the player's initiative value.
			battleground.setOpponentInitiative(PlayerInfo.getPlayerInitiative());

			battleground.setResultAction(new ResultAction() {
				@Override
				public void process() {					
					battleAwardScreenSequence.reset();					
					// Only a result of Boolean.TRUE counts as a win; false or null count as a
					// loss. The enemy hero shown is taken from the first enemy squad.
					battleAwardScreenSequence.setPlayerWin(Boolean.TRUE.equals(getResult()),enemySquads[0].getHero(),playerSquads,enemySquads);
					battleAwardScreenSequence.execute();
				}
			});
			openScreen(battleground);
		} else {
			// With nothing selected, no battle starts and the prompt is shown instead.
			mNotEnoughSquadsInfoPrompt.setVisible(true);
		}
	}

}
