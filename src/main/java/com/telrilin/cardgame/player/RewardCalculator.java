package com.telrilin.cardgame.player;

import com.telrilin.cardgame.Squad;

public class RewardCalculator {
	private final static float levelCoef = 2.87f;
	private final static double twoThirds = 2f / 3;
	private final static double half = 0.5d;

	/** Get money reward for reaching the given level, at least 5. */
	public static int getLevelUpReward(int level) {
		// Example: level 10 gives 2 * 10^1.5 = 63, rounded down to 60. Level 1 gives 2, which
		// rounds to 0 and is raised to 5.
		int i = (int) (2.0 * Math.pow(level, 1.5));
		i = (i / 5) * 5;// aligned on a multiple of 5
		if (i < 5) {
			i = 5;
		}
		return i;
	}

	/**
	 * Get experience reward.
	 * 
	 * @param playerSquad
	 *            - player squads
	 * @param enemySquads
	 *            - opponent squads.
	 * @param playerWin
	 *            - winner
	 * @return number of experience points
	 */
	public static int xpReward(Squad[] playerSquad, Squad[] enemySquads, boolean playerWin) {
		int min = getMinCost(playerSquad, enemySquads);
		// Example: a minimum cost of 1000 gives 0.2 * 1000^(2/3) = 20 XP, or 4 on a loss.
		int i = (int) (0.2f * Math.pow(min, twoThirds));
		if (playerWin == false) {
			i = i / 5;
		}
		return i;
	}

	/**
	 * Get money reward based on player and opponent squad
	 * @param coef - reward multiplier
	 */
	public static int moneyReward(Squad[] playerSquad, Squad[] enemySquads, boolean playerWin, float coef) {
		// Example: a minimum cost of 900 gives (2/3) * 30 = 20, or 4 on a loss. A coef of 1.5 on a
		// win gives 30.
		int result = (int) (twoThirds * Math.pow(getMinCost(playerSquad, enemySquads), half) * coef);
		if (!playerWin) {
			result = result / 5;
		}
		return result;
	}

	/**
	 * Get money reward based on player and opponent squad
	 */
	public static int moneyReward(Squad[] playerSquad, Squad[] enemySquads, boolean playerWin) {
		return moneyReward(playerSquad, enemySquads, playerWin, 1);
	}

	private static int getMinCost(Squad[] playerSquad, Squad[] enemySquads) {
		// Rewards are based on the cheaper of the two sides.
		int min = Math.min(Squad.getSquadCost(playerSquad), Squad.getSquadCost(enemySquads));
		return min;
	}

	/**
	 * Get player level.
	 * 
	 * @param expirience
	 *            - his current experience points
	 * @return currently always 0
	 */
	public static int getPlayerLevel(int expirience) {
		return 0;
	}
}
