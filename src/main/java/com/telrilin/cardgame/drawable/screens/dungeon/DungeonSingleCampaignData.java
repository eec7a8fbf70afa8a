/*
 * Changes the base dungeon data so that levels are generated on demand. Reading an empty slot
 * generates that level, and generating any level first blanks every slot.
 */
package com.telrilin.cardgame.drawable.screens.dungeon;

import com.telrilin.data.Campaign;

import java.io.IOException;

/**
 * Keeps only one generated dungeon level at a time; the other levels stay empty placeholders.
 */
public class DungeonSingleCampaignData extends DungeonCampaignData{
	/**
	 * One shared placeholder; empty slots are recognised by identity with it.
	 */
	private static final Campaign emptyCampaing = new Campaign(-1);
	
	@Override
	protected Campaign[] getInitialCampaigns() {
		// Twenty slots, all holding the same placeholder object.
		return new Campaign[]{
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
				emptyCampaing,
		};
	}
	
	public DungeonSingleCampaignData() throws IOException {
		super();
	}

	
	@Override
	public Campaign getCampaign(int campaignId) {
		Campaign c = super.getCampaign(campaignId);
		// Example: asking for level 3 while only level 2 is built finds the placeholder, so level
		// 3 is generated and level 2 is blanked.
		if (isEmptyCampaing(c)) {
			generateNewDungeonLevel(campaignId);
			c = super.getCampaign(campaignId);
		}
		return c;
	}
	
	@Override
	public void generateNewDungeonLevel(int level) {
		// Blanking first leaves the requested level as the only filled slot once the base class
		// generates it.
		for (int i = 0; i < mCampaigns.length; i++) {
			mCampaigns[i] = emptyCampaing;
		}
		super.generateNewDungeonLevel(level);
	}
	
	@Override
	protected void resetSave(int level) {
		// The level is ignored and the whole save is reset, since only one level is held.
		resetSave();
	}
	
	private static boolean isEmptyCampaing(Campaign c) {
		// Null and battle-less campaigns count as empty as well.
		return c == null || c == emptyCampaing || c.getBattlesCount() == 0;
	}
}
