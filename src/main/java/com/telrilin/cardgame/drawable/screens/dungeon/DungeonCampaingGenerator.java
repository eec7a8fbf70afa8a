/*
 * Builds a random dungeon level: a set number of battles per level, each with random enemy squads
 * priced for that level, laid out as a path across a 7-by-3 map grid. Lookup tables indexed by
 * level 0 to 19 set the battle count, squad price, reward cash and reward card rarity. Only the
 * final battle carries rewards. The path walk keeps an occupancy grid and alternates steps to the
 * right with vertical moves.
 */
package com.telrilin.cardgame.drawable.screens.dungeon;

import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.SquadGenerator;
import com.telrilin.cardgame.cards.RandomCardEntry;
import com.telrilin.data.Battle;
import com.telrilin.data.Campaign;
import com.telrilin.engine.utils.CalcUtils;

public class DungeonCampaingGenerator {
	private static final int[] moneyReward = { 15, 20, 25, 30, 35, 40, 45, 50, 55, 70, 90, 120, 140, 170, 200, 250, 300, 350, 450,
			500 };
	private static final int[] squadPrice = { 135, 180, 200, 300, 400, 500, 900, 1200, 1600, 2500, 4000, 5500, 7000, 11000, 15000,
			19000, 28000, 42000, 56000, 70000 };
	private static final int[] battlesCount = { 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 8, 8, 8, 8, 9, 9, 9, 10, 10 };

	private static final int[] rarity = { 1, 1, 1, 1, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 6 };

	public static Campaign genereateCampaign(final int level) {
		Campaign campaign = new Campaign(level);

		final int count = battlesCount[level];

		// Indexed as [column][row]. A cell number is row*7+column, and each battle stores that
		// number plus one as its map index.
		boolean[][] campaignMap = new boolean[7][3];

		Battle[] battles = new Battle[count];
		int lastMapIndex = -1;
		boolean turned = false;
		for (int i = 0; i < battles.length; i++) {
			Battle battle = generateBattle(i, level);
			battles[i] = battle;
			if (lastMapIndex == -1) {
				int startIdx = (int)(Math.random() * 3);
				// Map indices 2, 9 and 16 are cells 1, 8 and 15, so the path starts in column 1 of
				// a random row.
				lastMapIndex = new int[] { 2, 9, 16 }[startIdx];
				campaignMap[(lastMapIndex - 1) % 7][(lastMapIndex - 1) / 7] = true;
			} else {
				// turned is false after a step right, so the next step must be vertical; from cell
				// 8, for example, the options become 1 or 15. turned also starts as false, so the
				// first move after the start is vertical too.
				int nextMapIndex = getNextMapIndex(campaignMap, lastMapIndex - 1, !turned) + 1;
				// If the new cell is anything other than the old cell plus one, the path did not
				// step right.
				if (lastMapIndex != nextMapIndex - 1) {
					turned = true;
				} else {
					turned = false;
				}
				lastMapIndex = nextMapIndex;
			}

			battle.setMapIndex(lastMapIndex);

		}
		campaign.battles = battles;

		return campaign;
	}

	private static int getNextMapIndex(boolean[][] campaignMap, int fromMapIndex, boolean mustTurn) {
		int x = fromMapIndex % 7;
		int y = fromMapIndex / 7;

		int[] possibleResult = new int[3];
		int count = 0;

		// Right is offered only when a turn is not required. Up and down need a free cell inside
		// the 3 rows.
		if (x < campaignMap.length - 1 && !campaignMap[x + 1][y] && !mustTurn) {
			possibleResult[count++] = y * 7 + x + 1;
		}
		if (y > 0 && !campaignMap[x][y - 1]) {
			possibleResult[count++] = (y - 1) * 7 + x;
		}
		if (y < campaignMap[x].length - 1 && !campaignMap[x][y + 1]) {
			possibleResult[count++] = (y + 1) * 7 + x;
		}
		// no free neighbour: step back to the left
		if (count == 0) {
			possibleResult[count++] = y * 7 + x - 1;
		}

		// Picks uniformly among at most three candidates, then marks the chosen cell as taken.
		int idx = (int)(Math.random() * count);

		int result = possibleResult[idx];
		x = result % 7;
		y = result / 7;

		campaignMap[x][y] = true;

		return result;
	}

	private static Battle generateBattle(final int id, final int level) {
		final boolean isLast = id == battlesCount[level] - 1;
		// Non-final battles get 0 cash and a card id of -1.
		Battle battle = new Battle(level, id, generateSquads(level), isLast ? moneyReward[level] : 0, 0,
				isLast ? getCardReward(level) : -1);
		battle.setName("Level " + (level + 1));
		return battle;
	}

	private static int getCardReward(final int level) {
		RandomCardEntry randomCardEntry = new RandomCardEntry(rarity[level]);
		return randomCardEntry.obtainRandomCard().getCardPoolId();
	}

	private static Squad[] generateSquads(final int level) {
		// nextInt(max)+1 gives 1 to 2 squads at level 0, 1 to 3 at level 1, and 1 to 4 at every
		// later level.
		int squadCount = CalcUtils.random().nextInt(getSquadMaxCount(level)) + 1;
		Squad[] squads = new Squad[squadCount];
		SquadGenerator instance = SquadGenerator.getInstance();
		for (int i = 0; i < squadCount; i++) {
			squads[i] = instance.getRandomSquadWithPrice(squadPrice[level]);
		}
		return squads;
	}

	private static int getSquadMaxCount(final int level) {
		int result;
		switch (level) {
		case 0:
			result = 2;
			break;
		case 1:
			result = 3;
			break;
		default:
			result = 4;
		}
		return result;
	}
}
