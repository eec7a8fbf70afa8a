/*
 * Holds the completed and played flags for one battle, identified by campaign id and battle id,
 * and reads or writes itself in a small versioned binary layout. The campaign id is never written
 * to the stream, so whoever reads a record must supply it.
 */
package com.telrilin.cardgame.player;

import com.telrilin.data.Battle;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class BattleStatisticRecord {
	
	private final int mCampaignId;
	private boolean mPlayed;
	
	private final int mBattleId;
	public int getBattleId() {
		return mBattleId;
	}
	public int getCampaignId() {
		return mCampaignId;
	}

	private boolean mCompleted;
	
	/**
	 * Reads the version, battle id and completed flag, and reads the played flag only when the
	 * version is above 1. Older version-1 records therefore load with played false. The campaign
	 * id comes from the caller because serialize does not write it.
	 */
	public BattleStatisticRecord(int campaignId, DataInput in) throws IOException {
		mCampaignId = campaignId;
		int version = in.readInt();
		mBattleId = in.readInt();
		mCompleted = in.readBoolean();
		if (version > 1) {
			mPlayed = in.readBoolean();
		}
	}
	
	public void serialize(DataOutput out) throws IOException{
		// Always writes version 2, so the stream constructor reads back the played flag as well.
		out.writeInt(2);
		out.writeInt(mBattleId);
		out.writeBoolean(mCompleted);
		out.writeBoolean(mPlayed);
	}
	
	public BattleStatisticRecord(Battle battle){
		mCampaignId = battle.getCampaignIndex();
		mBattleId = battle.getBattleId();
	}
	
	public BattleStatisticRecord(int campaignId, int battleId){
		mCampaignId = campaignId;
		mBattleId = battleId;
	}
	
	public boolean isCompleted(){
		return mCompleted;
	}
	
	public void setCompleted(boolean completed){
		mCompleted = completed;
	}

	/**
	 * Sets the played flag that serialize writes and isPlayed returns.
	 */
	public void setPlayer(boolean played) {
		mPlayed = played;
	}
	
	/**
	 * A record matches a battle only when both the campaign index and the battle id are equal.
	 */
	public boolean match(Battle battle){
		return battle.getCampaignIndex() == mCampaignId && battle.getBattleId() == mBattleId;
	} 

	@Override
	public String toString() {
		return "BattleStatisticRecord [mBattleId=" + mBattleId + ", mCampaignId=" + mCampaignId + ", mCompleted="
				+ mCompleted + "]";
	}
	public boolean isPlayed() {
		return mPlayed;
	}
	
}
