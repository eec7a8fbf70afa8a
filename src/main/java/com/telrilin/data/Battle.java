/*
 * Holds one battle of a campaign: its display texts, cash and experience rewards, reward card
 * indexes, enemy squads and several position indexes. An instance is built either from a DataInput
 * through load, or directly from squads and reward values. serialize writes the same fields in the
 * same order that load reads them, so the two methods must change together. Squads are read and
 * written through SquadManager.
 */
package com.telrilin.data;

import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.player.SquadManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Battle {
	/**
	 * Shared empty array used when there is no card reward; serialize writes it as a count of 0.
	 */
	private static final int[] NULL_REWARD = new int[0];

	/**
	 * Indexed by difficultyType. Index 4 gives an empty label, and getDifficultyType returns ""
	 * for any value outside 0..4, including the default -1.
	 */
	private static final String[] difficulty = new String[]{"Boss", "Miniboss", "Lieutenant", "Sergant", ""};

	private String name = "";
	private String tip = "";
	private String text = "";
	
	/**
	 * Neither load nor serialize touches this field, so it only holds what setBattleMapPositionId
	 * stores at runtime.
	 */
	private int mBattleMapPositionId = 0;
	
	private int mRewardCash = 0;
	private int mRewardExp = 0;
	private int[] rewardCardIdxs = NULL_REWARD;
	
	public Squad[] mSquads;

	private final int mCampaignId;
	private final int mBattleId;
	
	private boolean mSkipReward;
	private int openIndex;
	private int index;
	private int mapIndex; 
	private byte difficultyType = -1;

	public Battle(int campaignIndex, int battleId, DataInput dis) throws IOException {
		mCampaignId = campaignIndex;
		mBattleId = battleId;
		
		load(dis);
	}

	/**
	 * Battle 0 gets openIndex -1, and any other battle gets its own id. A negative cardReward
	 * leaves NULL_REWARD in place. For example, cardReward 5 gives {5} and cardReward -1 gives an
	 * empty array.
	 */
	public Battle(int campaignIndex, int battleId, Squad[] squads, int rewardCash, int rewardExpa, int cardReward) {
		mCampaignId = campaignIndex;
		mBattleId = battleId;
		openIndex = mBattleId;
		if (openIndex == 0) {
			openIndex = -1;
		}
		mSquads = squads;
		mRewardCash = rewardCash;
		mRewardExp = rewardExpa;
		if (cardReward >= 0) {
			rewardCardIdxs = new int[] { cardReward };
		}
		
	}
	
	
	public int getBattleMapPositionId() {
		return mBattleMapPositionId;
	}
	public void setBattleMapPositionId(int battleMapPositionId) {
		mBattleMapPositionId = battleMapPositionId;
	}

	public int getCampaignIndex() {
		return mCampaignId;
	}

	public int getBattleId() {
		return mBattleId;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTip() {
		return tip;
	}
	public String getText() {
		return text;
	}
	public int getRewardCash() {
		return mRewardCash;
	}
	public int getRewardExp() {
		return mRewardExp;
	}

	/** Returns the reward card indexes, or null when the reward is skipped. */
	public int[] getRewardCardIdxs() {
		return mSkipReward ? null : rewardCardIdxs;
	}
	
	public void skipReward(boolean skip) {
		mSkipReward = skip;
	}

	/**
	 * Stream order: three UTF strings, cash, experience, then a card count and that many ints, a
	 * squad count and that many squads, then index, openIndex, mapIndex and a single difficulty
	 * byte. Counts come straight from the stream, so a negative count throws
	 * NegativeArraySizeException.
	 */
	private void load(DataInput dis) throws IOException {
		
		name = dis.readUTF();
		tip = dis.readUTF();
		text = dis.readUTF();
		
        mRewardCash = dis.readInt();
		mRewardExp = dis.readInt();
		
		int len = dis.readInt();
		rewardCardIdxs = new int[len];
		for (int i = 0; i < len; i++) {
			rewardCardIdxs[i] = dis.readInt();
		}
		
		len = dis.readInt();
		mSquads = new Squad[len];
		for (int i = 0; i < len; i++) {
			mSquads[i] = SquadManager.restoreSquad(dis);
		}
		
		index = dis.readInt();
		openIndex = dis.readInt();
		mapIndex = dis.readInt();
		difficultyType = dis.readByte();
		
		
	}
	public String getDifficultyType() {
		return difficultyType >= 0 && difficultyType < difficulty.length 
				? difficulty[difficultyType] : "";  
	}

	/**
	 * Mirrors load field for field; a null reward array is written as count 0. mSquads must be
	 * non-null, because its length is read directly.
	 */
	public void serialize(DataOutput stream) throws IOException {
		stream.writeUTF(name);
		stream.writeUTF(tip);
		stream.writeUTF(text);

		stream.writeInt(mRewardCash);
		stream.writeInt(mRewardExp);
		int length = rewardCardIdxs == null ? 0 : rewardCardIdxs.length;
		stream.writeInt(length);
		for (int i = 0; i < length; i++) {
			stream.writeInt(rewardCardIdxs[i]);
		}

		int sLen = mSquads.length;
		stream.writeInt(sLen);
		for (int i = 0; i < sLen; i++) {
			SquadManager.storeSquad(mSquads[i], stream);
		}
		stream.writeInt(index);
		stream.writeInt(openIndex);
		stream.writeInt(mapIndex);
		// Only the low 8 bits are written, so the default -1 reads back as -1 through readByte.
		stream.writeByte(difficultyType);
	}

	public int getOpenIndex() {
		return openIndex;
	}

	public int getMapIndex() {
		return mapIndex;
	}

	@Override
	public String toString() {
		return "Battle [mCampaignId=" + mCampaignId + ", mBattleId="
				+ mBattleId + ", openIndex=" + openIndex + "]";
	}

	public void setMapIndex(int i) {
		mapIndex = i;
	}

	
	
	
	
}
