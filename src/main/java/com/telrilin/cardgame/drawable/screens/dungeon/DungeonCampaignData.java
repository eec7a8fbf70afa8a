/*
 * Keeps the 20 dungeon levels as campaigns and tracks the highest dungeon rank the player has
 * reached. Level layouts are serialized into Settings so the same dungeon survives restarts; the
 * constructor either loads them or generates and saves a new set. Finishing the last battle of a
 * level raises the stored rank, which then drives both the rank name and the daily reward. A
 * single level can be regenerated, and its completion records are cleared first.
 */
package com.telrilin.cardgame.drawable.screens.dungeon;

import com.telrilin.cardgame.player.BattleStatisticRecord;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.data.Battle;
import com.telrilin.data.Campaign;
import com.telrilin.engine.io.UnsyncByteArrayInputStream;
import com.telrilin.engine.io.UnsyncByteArrayOutputStream;
import com.telrilin.engine.settings.Settings;
import com.telrilin.engine.utils.IOUtils;

import java.io.IOException;
import java.util.ArrayList;

public class DungeonCampaignData extends CampaignData {
	private static final String DUNGEON_CAMPAING_DATA_CAMPAIGN = "dungeonCampaingDataCampaign";
	private static final String DUNGEON_CAMPAING_DATA = "dungeonCampaingData";
	private static final String DUNGEON_PLAYER_RANK_LEVEL = "DUNGEON_PLAYER_RANK_LEVEL";
	
	/**
	 * Indexed by rank and parallel to rankName; both tables hold 20 entries, one per dungeon
	 * level.
	 */
	private static final int[] rankDailyReward = { 50, 60, 75, 90, 110, 130, 160, 190, 230, 270, 320, 370, 430, 490, 560, 630, 710,
			800, 900, 1000 };

	private static final String[] rankName = { "Student", "Dungeon Resident", "Dungeon Guard", "Junior Monk", "Elder Monk",
			"Junior Cleric", "Elder Cleric", "Young Priest", "Elder Priest",
			"Paladin", "Mercenary", "Beginner Hunter", "Skilled Hunter", "Night Hunter",
			"Nightmare", "Shadow of Death", "Dungeon Horror", "Dungeon Master", "Dungeon Keeper", "Dungeon Lord" };

	/**
	 * There is no bounds check here, so level must be 0 to 19.
	 */
	public static String getLevelRankName(final int level) {
		return rankName[level];
	}

	public static String getPlayerRank() {
		// A stored value of -1 means no level has been finished yet, which gives an empty name.
		// Values past the end of the table are clamped to the top rank.
		int rankReached = Settings.getInt(DUNGEON_PLAYER_RANK_LEVEL, -1);
		if (rankReached >= rankName.length) {
			rankReached = rankName.length - 1;
		}
		return rankReached >= 0 ? rankName[rankReached] : "";
	}

	public static final int getDungeonDailyReward() {
		// Uses the same clamping as getPlayerRank. With no rank reached yet the income is 0; rank
		// 3 gives 90.
		int rankReached = Settings.getInt(DUNGEON_PLAYER_RANK_LEVEL, -1);
		if (rankReached >= rankName.length) {
			rankReached = rankName.length - 1;
		}
		return rankReached >= 0 ? rankDailyReward[rankReached] : 0;
	}

	@Override
	public void setCompleted(Battle battle) {
		// Only the final battle of a level counts toward rank. Math.max stops replays of easier
		// levels from lowering it: with 6 stored, finishing level 2 keeps 6.
		final boolean isLast = battle.getBattleId() == getCampaign(battle.getCampaignIndex()).getBattlesCount() - 1;
		if (isLast) {
			int campaignIndex = battle.getCampaignIndex();
			int rankReached = Math.max(Settings.getInt(DUNGEON_PLAYER_RANK_LEVEL, -1), campaignIndex);
			Settings.put(DUNGEON_PLAYER_RANK_LEVEL, rankReached);
		}
		super.setCompleted(battle);
	}

	protected Campaign[] getInitialCampaigns() {
		// Slot i holds the campaign generated for level i, which matches the 20 entries of the
		// rank tables.
		Campaign[] mCampaigns = new Campaign[20];
		mCampaigns[0] = DungeonCampaingGenerator.genereateCampaign(0);
		mCampaigns[1] = DungeonCampaingGenerator.genereateCampaign(1);
		mCampaigns[2] = DungeonCampaingGenerator.genereateCampaign(2);
		mCampaigns[3] = DungeonCampaingGenerator.genereateCampaign(3);
		mCampaigns[4] = DungeonCampaingGenerator.genereateCampaign(4);
		mCampaigns[5] = DungeonCampaingGenerator.genereateCampaign(5);
		mCampaigns[6] = DungeonCampaingGenerator.genereateCampaign(6);
		mCampaigns[7] = DungeonCampaingGenerator.genereateCampaign(7);
		mCampaigns[8] = DungeonCampaingGenerator.genereateCampaign(8);
		mCampaigns[9] = DungeonCampaingGenerator.genereateCampaign(9);
		mCampaigns[10] = DungeonCampaingGenerator.genereateCampaign(10);
		mCampaigns[11] = DungeonCampaingGenerator.genereateCampaign(11);
		mCampaigns[12] = DungeonCampaingGenerator.genereateCampaign(12);
		mCampaigns[13] = DungeonCampaingGenerator.genereateCampaign(13);
		mCampaigns[14] = DungeonCampaingGenerator.genereateCampaign(14);
		mCampaigns[15] = DungeonCampaingGenerator.genereateCampaign(15);
		mCampaigns[16] = DungeonCampaingGenerator.genereateCampaign(16);
		mCampaigns[17] = DungeonCampaingGenerator.genereateCampaign(17);
		mCampaigns[18] = DungeonCampaingGenerator.genereateCampaign(18);
		mCampaigns[19] = DungeonCampaingGenerator.genereateCampaign(19);
		return mCampaigns;
	}

	public DungeonCampaignData() throws IOException {
		// Saved layouts are loaded when present, so an existing dungeon is not reshuffled on each
		// start.
		byte[] data = Settings.getByteArray(DUNGEON_CAMPAING_DATA_CAMPAIGN);

		if (data != null) {
			UnsyncByteArrayInputStream is = new UnsyncByteArrayInputStream(data);
			Campaign[] mCampaigns = loadCampaigns(is);
			setData(mCampaigns, DUNGEON_CAMPAING_DATA);
		} else {
			generateNewDungeon();
		}
	}

	public void resetSave() {
		// Clears the completion records of every level but keeps the current layouts.
		mCampaignCompleteStatus.clear();
		storeData();
	}

	protected void resetSave(int level) {
		// If a level has no records yet, nothing is cleared and nothing is written.
		ArrayList<BattleStatisticRecord> arrayList = mCampaignCompleteStatus.get(level);
		if (arrayList != null) {
			arrayList.clear();
			storeData();
		}
	}

	public final void generateNewDungeon() {
		try {
			Campaign[] mCampaigns = getInitialCampaigns();
			setData(mCampaigns, DUNGEON_CAMPAING_DATA);
			// Persists the new layouts at once, so the next construction loads them instead of
			// generating again.
			saveCampaign();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void saveCampaign() throws IOException {
		UnsyncByteArrayOutputStream os = new UnsyncByteArrayOutputStream();
		// saveData serializes the campaigns, and putAndSave writes the bytes under the same key
		// the constructor reads.
		saveData(os);
		byte[] byteArray = os.toByteArray();
		Settings.putAndSave(DUNGEON_CAMPAING_DATA_CAMPAIGN, byteArray);
		IOUtils.close(os);
	}

	public void generateNewDungeonLevel(int level) {
		try {
			// Records are cleared before the level is replaced, so its old statistics do not carry
			// over to the new layout.
			resetSave(level);
			mCampaigns[level] = DungeonCampaingGenerator.genereateCampaign(level);
			saveCampaign();
		} catch (Exception e) {

		}
	}
}
