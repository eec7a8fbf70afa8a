/*
 * Drives the dungeon mode as a loop of seven screens: two tutorial talks, the dungeon map, squad
 * selection, the battle, the battle end and a closing talk. Each shown screen gets
 * mCampaignResultAction as its result action. That action steps the index and sets up the next
 * screen with the finished screen's result, so the chosen Battle goes to preparation, the selected
 * Squad[] to the battle and the win flag to the battle end. Tutorial steps with nothing to show
 * skip themselves by calling that action directly. Level progress is kept in Settings under
 * CAMPAING_DUNGEON_LEVEL, and the generated levels in the shared DungeonCampaignData.
 */
package com.telrilin.cardgame.drawable.screens.dungeon;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.drawable.screen.Screen;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.BattlePreparationScreen;
import com.telrilin.cardgame.drawable.screens.CampaignSelectMapScreen;
import com.telrilin.cardgame.drawable.screens.TutorConverstationScreen;
import com.telrilin.cardgame.drawable.screens.battleend.BattleAwardScreenSequence;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.data.Battle;
import com.telrilin.data.Campaign;
import com.telrilin.data.CardPool;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.drawable.screens.sequence.AbstractScreenSequence;
import com.telrilin.engine.settings.Settings;
import com.telrilin.engine.utils.ArrayUtils;

import java.io.IOException;

public class DungeonScreenSequence extends AbstractScreenSequence {
	/**
	 * Order matters, because each case in setupScreen relies on state set by an earlier step: the
	 * battle needs mCurrentBattle from preparation, and the map needs mCurrentCampaign from the
	 * first talk.
	 */
	private static final int[] mScreenSequence = new int[] {
		ScreenFactory.TUTORIAL_CONVERSTATION_SCREEN2,
		ScreenFactory.TUTORIAL_CONVERSTATION_SCREEN3,
		ScreenFactory.CAMPAING_SELECT_DUNGEON_MAP_SCREEN,
		ScreenFactory.GET_PLAYER_SQUADS_BATTLE_PREPARATION_SCREEN,
		ScreenFactory.BATTLEGROUND_SCREEN,
		ScreenFactory.CAMPAING_BATTLE_END_SCREEN,
		ScreenFactory.TUTORIAL_CONVERSTATION_SCREEN,
 };

	private static final String DUNGEON_PLAYED_KEY = "DungeonPlayed";
	private static final String CAMPAING_DUNGEON_LEVEL = "CAMPAING_DUNGEON_LEVEL";

	/**
	 * Advances in a cycle: from the last index 6, 6 + 1 = 7 and 7 % 7 = 0, so the loop restarts at
	 * the first talk, which reads the level again.
	 */
	private final ResultAction mCampaignResultAction = new ResultAction() {	
		public void process() {
			mCurretnSequecenId ++;
			mCurretnSequecenId %= mScreenSequence.length;
			setupScreen(mScreenSequence[mCurretnSequecenId], getResult());
		}
	};

	private final DungeonCampaignData mCampaignData = PlayerInfo.getDungeonCamaignData();
	private final BattleAwardScreenSequence mAwardScreen; 

	private int mCurretnSequecenId;
	private Battle mCurrentBattle;
	private Campaign mCurrentCampaign;
	private Squad[] mPlayerSquads;
	private boolean mShowYouLose;
	private boolean mShowYouWin;

	public DungeonScreenSequence(Engine e) throws IOException {
		super(e);
		// The award sequence is given this loop's result action and the same campaign data.
		mAwardScreen = new BattleAwardScreenSequence(mEngine, mCampaignResultAction, mCampaignData);
		mAwardScreen.setMode(BattleAwardScreenSequence.MODE_DUNGEON);
	}

	@Override
	public void execute() {
		setupScreen(mScreenSequence[0], null);
	}
	
	private void setupScreen(int id, Object result) {
		Screen someScreen = getScreen(id);
		switch (id) {
			case ScreenFactory.BATTLEGROUND_SCREEN:
				// The preparation screen's result is the selected player squads, kept here for the
				// award call after the battle.
				mPlayerSquads = (Squad[])result;
				Battleground battleScreen = (Battleground) someScreen;
				battleScreen.setSeed(someScreen.getNewSeed());
				battleScreen.addPlayerSquad(mPlayerSquads);
				battleScreen.addOpponentSquad(mCurrentBattle.mSquads);
				battleScreen.setPlayerInitiative(PlayerInfo.getPlayerInitiative());
				battleScreen.setOpponentInitiative(PlayerInfo.getPlayerInitiative());
				// The flag is stored and saved before the report, so only the first dungeon battle
				// seen while it is unset reports the event.
				if (!Settings.getBoolean(DUNGEON_PLAYED_KEY, false)) {
					Settings.putAndSave(DUNGEON_PLAYED_KEY, true);
					mEngine.extra.reportEvent("DungeonBattle1Start", PlayerInfo.getPlayerStatistics());
				}
				break;
			case ScreenFactory.TUTORIAL_CONVERSTATION_SCREEN:
				// Both flags are set at the battle end step and cleared after use, so the next
				// pass through this step skips the talk.
				if (mShowYouLose || mShowYouWin) {
					String textLose = "You have been defeated. You will have to go through all the battles at this level next time.";
					String textWin = "Congratulations! All enemies in the Dungeon are defeated. Your have became a Lord of this Dungeon!";
					setupTutorialText(someScreen, mShowYouLose ? textLose : textWin);
					mShowYouLose = mShowYouWin = false;
				} else {
					// no tutorial, next fighting level
					mCampaignResultAction.process();
					// Returning here keeps the skipped screen from getting a result action or
					// being shown, since the action has already set up the next screen.
					return;
				}
				break;
			case ScreenFactory.TUTORIAL_CONVERSTATION_SCREEN3:
				// The warning is shown only on level 0; later levels go straight on to the map.
				if (Settings.getInt(CAMPAING_DUNGEON_LEVEL, 0) == 0) {
					String text = "But, be careful. You should win through all battles on the level without any single defeat!";
					setupTutorialText(someScreen, text);
				} else {
					// no tutorial, next fighting level
					mCampaignResultAction.process();
					return;
				}
				break;
			case ScreenFactory.TUTORIAL_CONVERSTATION_SCREEN2:
				int levelId = Settings.getInt(CAMPAING_DUNGEON_LEVEL, 0);
				// The campaign is fetched for every level, not just 0, because the map step reads
				// mCurrentCampaign even when this talk is skipped.
				mCurrentCampaign = mCampaignData.getCampaign(levelId);
				if (levelId == 0) {
					String text = "I can see, You presumed to enter the dungeon. You are very brave. If you can get to the very end, you will get a lot of good cards and the Dungeon Lord title!";
					setupTutorialText(someScreen, text);
				} else {
					// no tutorial, next fighting level
					mCampaignResultAction.process();
					return;
				}
				break;
			case ScreenFactory.GET_PLAYER_SQUADS_BATTLE_PREPARATION_SCREEN:
				// The map screen's result is the chosen battle, whose enemy squads the battle step
				// reads later.
				mCurrentBattle = (Battle)result;
				BattlePreparationScreen screen = (BattlePreparationScreen) someScreen;
				// Closing the preparation screen goes back to the map instead of moving forward.
				screen.setCloseAction(backToMap);
				screen.setEnemySquads(mCurrentBattle.mSquads);
				break;
			case ScreenFactory.CAMPAING_SELECT_DUNGEON_MAP_SCREEN:
				((CampaignSelectMapScreen)someScreen).setCampaign(mCurrentCampaign, mCampaignData);
				someScreen.setBackScreen(ScreenFactory.MAIN_MENU_SCREEN);
				break;
			case ScreenFactory.CAMPAING_BATTLE_END_SCREEN:
				boolean isWin = Boolean.TRUE.equals(result);
				// Battle ids start at zero: with 5 battles, id 4 is the last.
				boolean isLevelLastBattle = mCurrentBattle.getBattleId() == mCurrentCampaign.getBattlesCount() - 1;
				if (isWin) {
					mCampaignData.setCompleted(mCurrentBattle);
				}
				if (isWin && isLevelLastBattle) {
					// Example: finishing level 2 stores 3 and reports Level2End.
					int dungeonLevel = Settings.getInt(CAMPAING_DUNGEON_LEVEL, 0) + 1;
					Settings.put(CAMPAING_DUNGEON_LEVEL, dungeonLevel);
					mEngine.extra.reportEvent("Level" + (dungeonLevel - 1) + "End", PlayerInfo.getPlayerStatistics());
					// When the new level equals the campaign count, every level is done: a fresh
					// dungeon is built, its save is cleared and the level goes back to 0.
					if (dungeonLevel == mCampaignData.getCampaignCount()) {
						mShowYouWin = true;
						mCampaignData.generateNewDungeon();
						mCampaignData.resetSave();
						Settings.put(CAMPAING_DUNGEON_LEVEL, 0);
					}
					// Saves the level increase and any reset together.
					Settings.save();
				}
				if (!isWin) {
					mShowYouLose = true;
					// A loss rebuilds the current level, so all of its battles must be fought
					// again, as the defeat text says.
					mCampaignData.generateNewDungeonLevel(Settings.getInt(CAMPAING_DUNGEON_LEVEL, 0));
				}
				mAwardScreen.reset();
				// The last battle of a level is rewarded by battle; other battles pass the enemy's
				// first hero, both sides' squads and a fixed 0.7f value.
				if (isLevelLastBattle) {
					mAwardScreen.setPlayerWin(isWin, mCurrentBattle);
				} else {
					mAwardScreen.setPlayerWin(isWin, mCurrentBattle.mSquads[0].getHero(), mPlayerSquads, mCurrentBattle.mSquads, 0.7f);
				}
				mAwardScreen.execute();
				// Returns so the common path below is skipped; what follows is left to the award
				// sequence.
				return;
		}
		someScreen.setResultAction(mCampaignResultAction);
		// Common path for every shown screen: attach the loop action and hand the screen to the
		// screen manager.
		mScreenManager.setNextScreen(someScreen);
	}
	
	private IAction backToMap = new IAction() {
		public void process() {
			// Pointing the index at the map makes the next result move on to preparation, just as
			// after a normal map visit.
			mCurretnSequecenId = ArrayUtils.indexOf(ScreenFactory.CAMPAING_SELECT_DUNGEON_MAP_SCREEN, mScreenSequence);
			// A loss or the last level may have replaced the level since case 41 read it.
			mCurrentCampaign = mCampaignData.getCampaign(Settings.getInt(CAMPAING_DUNGEON_LEVEL, 0));
			setupScreen(ScreenFactory.CAMPAING_SELECT_DUNGEON_MAP_SCREEN, mCurrentCampaign);
		}
	};
	
	/**
	 * Every talk screen shows the same pool card and returns to the map when closed.
	 */
	private void setupTutorialText(Screen someScreen, String text) {
		TutorConverstationScreen tutorial = (TutorConverstationScreen) someScreen;
		tutorial.setText(text);
		tutorial.setCard(CardPool.getInstance().getCard(62));
		tutorial.setCloseAction(backToMap);
	}
}
