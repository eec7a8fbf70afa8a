/*
 * Credits the player with battle rewards and then shows the award screens that were given data, in
 * the fixed order of mScreenSequence. Every screen fetched through getScreen is flagged as
 * enabled. execute and each shown screen's result action move a cursor to the next enabled entry,
 * and run the exit action once none are left. Callers set the mode first, because it picks
 * tutorial, campaign or dungeon screen ids. They then call one setPlayerWin overload and then
 * execute. reset clears the cursor and flags before the object is reused.
 */
package com.telrilin.cardgame.drawable.screens.battleend;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.screen.Screen;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.CardPackScreen;
import com.telrilin.cardgame.drawable.screens.control.Avatar;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.cardgame.player.RewardCalculator;
import com.telrilin.data.Battle;
import com.telrilin.data.Campaign;
import com.telrilin.data.CardPool;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.drawable.screens.sequence.AbstractScreenSequence;
import com.telrilin.engine.utils.ArrayUtils;

import java.util.Arrays;

public class BattleAwardScreenSequence extends AbstractScreenSequence {


	public static final int MODE_TUTORIAL = 1;
	public static final int MODE_REGULAR_BATTLE = 2;
	public static final int MODE_DUNGEON = 3;

	// Screen ids in the order they are shown after a battle
	private static final int[] mScreenSequence = new int[] { ScreenFactory.CAMPAING_BATTLE_END_SCREEN, ScreenFactory.TUTORIAL_BATTLE_END_SCREEN, ScreenFactory.CARDS_AWARD_SCREEN, ScreenFactory.DUNGEON_AWARD_SCREEN, ScreenFactory.CAMPAING_COMPLETE_AWARD_SCREEN, ScreenFactory.TUTORIAL_CARDS_AWARD_SCREEN, ScreenFactory.CARD_PACK_SCREEN, ScreenFactory.LEVEL_ACHIEVED_SCREEN };

	/**
	 * Cursor into mScreenSequence. A value of -1 means nothing has been shown yet; getNextScreen
	 * increments before checking, so the first entry checked is index 0.
	 */
	private int mCurretnSequecenId = -1;
	private final CampaignData mCampaignData;
	private ResultAction mExitResult;
	/**
	 * Holds one flag per entry of mScreenSequence, at the same index. A flag is set whenever that
	 * screen is fetched through getScreen.
	 */
	private boolean[] mEnabledScreens;

	private int mMode;
	/**
	 * Level snapshot taken at construction and on reset. checkLevelUpgrade pays a level-up reward
	 * only when the current level is above it.
	 */
	private int mCurrentLevel;

	public BattleAwardScreenSequence(Engine e, ResultAction exitResult, CampaignData campaingData) {
		super(e);
		mCampaignData = campaingData;
		setExitResultAction(exitResult);
		mEnabledScreens = new boolean[mScreenSequence.length];
		mCurrentLevel = PlayerInfo.getPlayerLevel();
	}

	public void setExitResultAction(ResultAction exitResult) {
		mExitResult = exitResult;
	}

	private BattleEndScreen2 getCampaignBattleEndScreen() {
		int screenId = getBattleEndScreenId();
		return (BattleEndScreen2) getScreen(screenId);
	}

	/**
	 * Tutorial mode gets the tutorial end screen. Every other mode, including an unset mode of 0,
	 * gets the campaign end screen.
	 */
	private int getBattleEndScreenId() {
		int screenId;
		switch (mMode) {
		case MODE_TUTORIAL:
			screenId = ScreenFactory.TUTORIAL_BATTLE_END_SCREEN;
			break;
		default:
			screenId = ScreenFactory.CAMPAING_BATTLE_END_SCREEN;
			break;
		}
		return screenId;
	}

	/**
	 * Example: with a snapshot of 3 and a current level of 4, it pays getLevelUpReward(4) and
	 * moves the snapshot to 4, so a second call pays nothing. Above level 1 it also reports an
	 * event and fills the level-achieved screen, which enables that screen in the sequence.
	 */
	private void checkLevelUpgrade() {
		int level = PlayerInfo.getPlayerLevel();
		if (level > mCurrentLevel) {
			mCurrentLevel = level;
			int reward = RewardCalculator.getLevelUpReward(level);
			PlayerInfo.addCash(reward);
			if (level > 1) {
				mEngine.extra.reportEvent("Lvl" + level, PlayerInfo.getPlayerStatistics());
				LevelAchievedScreen view = (LevelAchievedScreen) getScreen(ScreenFactory.LEVEL_ACHIEVED_SCREEN);
				view.setLevelAchieved(level, reward);
			}
		}
	}

	/**
	 * 
	 * @param isWin
	 * @param enemyAvatar
	 * @param playerSquad
	 *            - player squads
	 * @param enemySquad
	 *            - enemy sqauds
	 * @param enemyLevel
	 */
	public void setPlayerWin(boolean isWin, Avatar enemyAvatar, Squad[] playerSquad, Squad[] enemySquad, int enemyLevel) {
		// Rewards here are computed from the squads. They are credited before checkLevelUpgrade so
		// the level check sees the new experience.
		int xp = RewardCalculator.xpReward(playerSquad, enemySquad, isWin);
		int cash = RewardCalculator.moneyReward(playerSquad, enemySquad, isWin);

		PlayerInfo.addCash(cash);
		PlayerInfo.addExpirience(xp);
		checkLevelUpgrade();

		// Fetching the screen also enables it, so it is shown when the sequence runs.
		BattleEndScreen2 screen = getCampaignBattleEndScreen();
		screen.setPlayerWin(isWin, enemyAvatar, xp, cash, enemyLevel);
	}

	public void setPlayerWin(boolean isWin, Card enemy, Squad[] playerSquad, Squad[] enemySquad) {
		setPlayerWin(isWin, enemy, playerSquad, enemySquad, 1f);
	}

	public void setPlayerWin(boolean isWin, Card enemy, Squad[] playerSquad, Squad[] enemySquad, float moneyCoef) {
		int xp = RewardCalculator.xpReward(playerSquad, enemySquad, isWin);
		// Works like the avatar overload, but money is scaled by moneyCoef and the card-reward
		// hint is always off.
		int cash = RewardCalculator.moneyReward(playerSquad, enemySquad, isWin, moneyCoef);

		PlayerInfo.addCash(cash);
		PlayerInfo.addExpirience(xp);
		checkLevelUpgrade();

		BattleEndScreen2 screen = getCampaignBattleEndScreen();
		screen.setPlayerWin(isWin, enemy, xp, cash, false);
	}

	public final void setPlayerWin(boolean isWin, Battle battle) {
		// Uses the hero of the battle's first squad as the enemy to display.
		setPlayerWin(isWin, battle.mSquads[0].getHero(), battle);
	}

	public final void setPlayerWin(boolean isWin, Card enemy, Battle battle) {
		BattleEndScreen2 screen = getCampaignBattleEndScreen();
		if (isWin) {
			// Cards are granted only the first time a battle is completed, except in dungeon mode,
			// where they are granted every time.
			boolean addCards = mCampaignData.isBattleCompleted(battle) ? false : true;
			if (mMode == MODE_DUNGEON) {
				addCards = true;
			}
			addBattleRewardToPlayer(battle, addCards);
			// The new-cards hint shows only when cards were actually granted and the battle has at
			// least one reward card.
			boolean showCards = addCards && battle.getRewardCardIdxs() != null && battle.getRewardCardIdxs().length > 0;
			screen.setPlayerWin(true, enemy, battle.getRewardExp(), battle.getRewardCash(), showCards);
		} else {
			// On a loss nothing is credited and the screen shows zero rewards.
			screen.setPlayerWin(false, enemy, 0, 0, false);
		}
	}

	/**
	 * Credits the battle's fixed cash and experience, then sends any card reward to exactly one
	 * screen. Seven cards go to the pack screen; the last battle of a campaign goes to the
	 * campaign or dungeon award screen; anything else goes to the cards award screen.
	 */
	private final void addBattleRewardToPlayer(Battle battle, boolean addCards) {
		PlayerInfo.addCash(battle.getRewardCash());
		PlayerInfo.addExpirience(battle.getRewardExp());
		checkLevelUpgrade();

		if (addCards) {
			int[] cardsIdxs = battle.getRewardCardIdxs();
			if (cardsIdxs != null && cardsIdxs.length > 0) {
				// a reward of seven cards is a whole squad pack
				if (cardsIdxs.length == 7) {
					CardPackScreen cardSquadPack = (CardPackScreen) getScreen(ScreenFactory.CARD_PACK_SCREEN);
					cardSquadPack.setCards(cardsIdxs);
					cardSquadPack.setHint("New squad earned!", 40);
				} else {
					if (isCampaingEndBattle(battle)) {
						IAwardScreen awardCampaign = (IAwardScreen) getScreen(getCampaignAwardScreenId());
						awardCampaign.setAward(battle);
					} else {
						int screenId = getCardsAwardScreenId();
						CardsAwardScreen cardAward = (CardsAwardScreen) getScreen(screenId);

						CardPool cards = CardPool.getInstance();
						Card card = cards.getCard(cardsIdxs[0]);
						// Only the first card is displayed, with the total count. For example,
						// rewards {12, 12, 12} show card 12 with a count of 3.
						cardAward.setCardsAvarad(card, cardsIdxs.length);
					}
				}
				// The cards are added to the player whichever screen was chosen above.
				PlayerInfo.addCards(cardsIdxs);
			}
		}
	}

	private int getCampaignAwardScreenId() {
		int screenId;
		switch (mMode) {
		case MODE_DUNGEON:
			screenId = ScreenFactory.DUNGEON_AWARD_SCREEN;
			break;
		default:
			screenId = ScreenFactory.CAMPAING_COMPLETE_AWARD_SCREEN;
			break;
		}
		return screenId;
	}

	private int getCardsAwardScreenId() {
		int screenId;
		switch (mMode) {
		case MODE_TUTORIAL:
			screenId = ScreenFactory.TUTORIAL_CARDS_AWARD_SCREEN;
			break;
		default:
			screenId = ScreenFactory.CARDS_AWARD_SCREEN;
			break;
		}
		return screenId;
	}

	/**
	 * A battle is the campaign's last when its id equals the battle count minus 1; for example, id
	 * 4 in a campaign of 5 battles.
	 */
	private boolean isCampaingEndBattle(Battle battle) {
		Campaign campaign = mCampaignData.getCampaign(battle.getCampaignIndex());
		return campaign.getBattlesCount() - 1 == battle.getBattleId();
	}

	@Override
	protected final Screen getScreen(int id) {
		// Ids that are not in mScreenSequence get index -1 and are returned without being flagged.
		enableScreen(id);
		return super.getScreen(id);
	}

	private void enableScreen(int screenId) {
		int id = findScreenId(screenId);
		if (id >= 0) {
			mEnabledScreens[id] = true;
		}
	}

	private int findScreenId(int screen) {
		return ArrayUtils.indexOf(screen, mScreenSequence);
	}

	private void setupScreen(int id, Object result) {
		Screen screen = getScreen(id);
		// Every shown screen goes back to the main menu, and its result action re-enters
		// mBattleAwardResultAction, so finishing it moves the sequence on.
		screen.setBackScreen(ScreenFactory.MAIN_MENU_SCREEN);
		screen.setResultAction(mBattleAwardResultAction);
		mScreenManager.setNextScreen(screen);
	}

	public void reset() {
		// Refreshing the snapshot keeps earlier level-ups from being paid again on the next
		// battle.
		mCurrentLevel = PlayerInfo.getPlayerLevel();
		mCurretnSequecenId = -1;
		Arrays.fill(mEnabledScreens, false);
	}

	private final ResultAction mBattleAwardResultAction = new ResultAction() {
		@Override
		public void process() {
			if (getNextScreen()) {
				setupScreen(mScreenSequence[mCurretnSequecenId], getResult());
			} else {
				System.out.println("NOTHING TO SETUP");
				mExitResult.process();
			}
		}

		// Example: with entries 0 and 2 enabled and the cursor at -1, calls give 0, then 2. The
		// third call walks 3 to 7, finds them disabled and returns false with the cursor left at
		// 7, so later calls also return false until reset.
		private boolean getNextScreen() {
			boolean found = false;
			int size = mScreenSequence.length - 1;
			if (mCurretnSequecenId < size) {
				mCurretnSequecenId++;
				while (isScreenDisabled()) {
					if (mCurretnSequecenId >= size) {
						return found;
					}
					mCurretnSequecenId++;
				}
				found = true;
			}
			return found;
		}

		private boolean isScreenDisabled() {
			return !mEnabledScreens[mCurretnSequecenId];
		}
	};

	@Override
	public final void execute() {
		// Starts showing from the current cursor; after reset, this is the first enabled screen.
		mBattleAwardResultAction.process();
	}

	public void setMode(int mode) {
		mMode = mode;
	}
}
