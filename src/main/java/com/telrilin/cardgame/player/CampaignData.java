/*
 * Loads campaign definitions from a binary resource and tracks per-battle progress in a map from
 * campaign index to records, saved in settings under a store key. setData sorts the campaigns by
 * index and only then restores progress, so later position-based queries see sorted campaigns.
 * setCompleted and setPlayed create or update a record and store the whole map after each real
 * change. Unlock and open-campaign queries only read the map, while saveCampaigns writes the
 * definitions back out to external storage.
 */
package com.telrilin.cardgame.player;

import android.os.Environment;

import com.telrilin.badblood.Engine;
import com.telrilin.data.Battle;
import com.telrilin.data.CSharpInputStream;
import com.telrilin.data.CSharpOutputStream;
import com.telrilin.data.Campaign;
import com.telrilin.engine.io.UnsyncByteArrayInputStream;
import com.telrilin.engine.io.UnsyncByteArrayOutputStream;
import com.telrilin.engine.settings.Settings;
import com.telrilin.engine.utils.IOUtils;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class CampaignData {
	
	/**
	 * Sorted by ascending campaign index once setData has run.
	 */
	protected Campaign[] mCampaigns;
	/**
	 * Maps a campaign index to records for battles that were played or completed. A battle with no
	 * record counts as neither.
	 */
	protected final HashMap<Integer, ArrayList<BattleStatisticRecord>> mCampaignCompleteStatus
							= new HashMap<Integer, ArrayList<BattleStatisticRecord>>();

	/**
	 * Settings key under which the progress map is saved and restored.
	 */
	private String mStoreKey;
	
	CampaignData(Engine engine) throws IOException{
		// Progress is stored under the key "CampaingData". Changing this string would make
		// restoreData miss progress saved under the old key.
		setData(loadCampaigns(engine.getResource("data/campaigns.bin")), "CampaingData");
	}
	
	protected final void setData(Campaign[] campaigns, String storeKey){
		mStoreKey = storeKey;
		mCampaigns = campaigns;
		// Orders campaigns by ascending index; for example, indices 3, 1, 2 become 1, 2, 3.
		Arrays.sort(mCampaigns, new Comparator<Campaign>() {
			@Override
			public int compare(Campaign lhs, Campaign rhs) {
				return lhs.getCampaignIndex() - rhs.getCampaignIndex();
			}

		});
		// Must run after mStoreKey is set, because restoreData reads from that key.
		restoreData();
	}
	
	/**
	 * Leaves every field unset, so a subclass must call setData before any other method.
	 */
	protected CampaignData(){
	}

	/**
	 * Reads a campaign count and then that many campaigns. It closes the input stream itself, so
	 * callers should not reuse it.
	 */
	protected final Campaign[] loadCampaigns(InputStream is) throws IOException{
		
		CSharpInputStream dis = new CSharpInputStream(is);
		
		int campaignCount = dis.readInt();
		Campaign[] tmp = new Campaign[campaignCount];
		
		for (int i = 0; i < campaignCount; i++) {
			tmp[i] = new Campaign(dis);
		}
		
		IOUtils.close(is);
		
		return tmp;
		
	}
	
	public void saveCampaigns(){
		try {
			// Targets data/campaigns.bin under external storage and creates the directory if it is
			// absent.
			File resultFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/data/");
			resultFile.mkdirs();
			File result = new File(resultFile.getAbsoluteFile() + "/campaigns.bin");
			result.createNewFile();
			// Overwrites any earlier file; the stream is closed even when saving fails.
			FileOutputStream os = new FileOutputStream(result, false);
			try {
				saveData(os);
			} finally {
				IOUtils.close(os);
			}
		} catch (IOException e) {
			// I/O failures are only printed, never passed to the caller.
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the count and then each campaign in sorted array order, which is the layout
	 * loadCampaigns reads. It also closes the given stream.
	 */
	public void saveData(OutputStream os) throws IOException{
		
		CSharpOutputStream dos = new CSharpOutputStream(os);
		
		int campaignCount = mCampaigns.length;
		dos.writeInt(campaignCount);
		
		for (int i = 0; i < campaignCount; i++) {
			mCampaigns[i].serialize(dos);
		}
		
		IOUtils.close(os);
		
	}
	
	/**
	 * A campaign counts as complete when its last battle has a completed record. Earlier battles
	 * are not checked.
	 */
	private boolean isCampaignComplete(Campaign campaign){
		Battle lastBattle = campaign.getBattle(campaign.getBattlesCount() - 1);
		return isBattleCompleted(lastBattle);
	}
	
	/**
	 * This check is stricter than isCampaignComplete: it needs exactly one record per battle, and
	 * every record must be completed. For example, a campaign with 5 battles and 4 completed
	 * records returns false.
	 */
	public boolean isCampaignFullyComplete(Campaign campaign) {
		ArrayList<BattleStatisticRecord> list = mCampaignCompleteStatus.get(campaign.getCampaignIndex());
		if (list == null) {
			return false;
		}
		if (campaign.getBattlesCount() != list.size()) {
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).isCompleted()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Linear search by index; returns null when no campaign has that index.
	 */
	public Campaign getCampaign(int campaignIndex){
		
		for (int i = 0; i < mCampaigns.length; i++) {
			if (campaignIndex == mCampaigns[i].getCampaignIndex()) return mCampaigns[i];
		}
		return null;
		
	}
	
	/**
	 * Starts at array position 1, so the campaign at position 0 is never returned by the loop. For
	 * example, if positions 1 and 2 are complete and position 3 is not, it returns the index of
	 * the campaign at position 3.
	 */
	public int getOpenCampaign(){
		
		for (int i = 1; i < mCampaigns.length; i++) {
			boolean campaignComplete = isCampaignComplete(mCampaigns[i]);
			if (campaignComplete == false){
				return mCampaigns[i].getCampaignIndex();
			}
		}
		// незавершённой кампании нет: последняя, если она завершена, иначе вторая
		int lastIndex = 0;
		if (isCampaignComplete(mCampaigns[mCampaigns.length - 1])){
			lastIndex = mCampaigns[mCampaigns.length-1].getCampaignIndex();
		} else {
			lastIndex = mCampaigns[1].getCampaignIndex();
		}
		return lastIndex;
		
	}
	
	/**
	 * Adds a completed record when the battle has none, or marks the existing one completed. It
	 * returns early without storing when the battle is already completed, so repeated wins do not
	 * rewrite settings.
	 */
	public void setCompleted(Battle battle) {
		Integer key = battle.getCampaignIndex();
		ArrayList<BattleStatisticRecord> list = mCampaignCompleteStatus.get(key);
		if (list == null) {
			list = new ArrayList<BattleStatisticRecord>();
			mCampaignCompleteStatus.put(key, list);
			addNewCompletedRecord(battle, list);
		} else {
			BattleStatisticRecord record = getRecord(battle, list);
			if (record != null) {
				if (record.isCompleted()) {
					return;
				}
				record.setCompleted(true);
			} else {
				addNewCompletedRecord(battle, list);
			}
		}
		// Saves the entire map, not just the changed record.
		storeData();
	}

	/**
	 * Follows the same create-or-update and early-return rules as setCompleted, but for the played
	 * flag.
	 */
	public void setPlayed(Battle battle) {
		Integer key = battle.getCampaignIndex();
		ArrayList<BattleStatisticRecord> list = mCampaignCompleteStatus.get(key);
		if (list == null) {
			list = new ArrayList<BattleStatisticRecord>();
			mCampaignCompleteStatus.put(key, list);
			addNewPlayedRecord(battle, list);
		} else {
			BattleStatisticRecord record = getRecord(battle, list);
			if (record != null) {
				if (record.isPlayed()) {
					return;
				}
				record.setPlayer(true);
			} else {
				addNewPlayedRecord(battle, list);
			}
		}
		storeData();
	}

	private void addNewPlayedRecord(Battle battle, ArrayList<BattleStatisticRecord> list) {
		BattleStatisticRecord record = new BattleStatisticRecord(battle);
		record.setPlayer(true);
		list.add(record);
	}
	
	/**
	 * A battle without a record is treated as not completed.
	 */
	public boolean isBattleCompleted(Battle battle){
		BattleStatisticRecord record = getRecord(battle);
		return record != null ? record.isCompleted() : false;
	}

	public boolean isBattlePlayed(Battle battle) {
		BattleStatisticRecord record = getRecord(battle);
		return record != null ? record.isPlayed() : false;
	}
	
	private void addNewCompletedRecord(Battle battle, ArrayList<BattleStatisticRecord> list) {
		BattleStatisticRecord record = new BattleStatisticRecord(battle);
		record.setCompleted(true);
		list.add(record);
	}

	private BattleStatisticRecord getRecord(Battle battle) {
		return getRecord(battle, mCampaignCompleteStatus.get(battle.getCampaignIndex()));
	}

	/**
	 * Scans the list with match; a null list, meaning the campaign has no records, yields null.
	 */
	private BattleStatisticRecord getRecord(Battle battle, ArrayList<BattleStatisticRecord> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				BattleStatisticRecord record = list.get(i);
				if (record.match(battle)) {
					return record;
				}
			}
		}
		return null;
	}
	
	/**
	 * Prints each campaign key followed by its records to standard output.
	 */
	private void debugRecords() {
		for (Integer key : mCampaignCompleteStatus.keySet()) {
			ArrayList<BattleStatisticRecord> list = mCampaignCompleteStatus.get(key);
			System.out.println("CampaignData.debugRecords() KEY " + key);
			for (int i = 0; i < list.size(); i++) {
				System.out.println("CampaignData.debugRecords() " + list.get(i));
			}
		}
	}
	
	/**
	 * Matches by battle id within one campaign's list. The unlock check uses it to look up a
	 * predecessor battle by id.
	 */
	private BattleStatisticRecord getRecord(int campaignIndex, int battleIndex) {
		ArrayList<BattleStatisticRecord> list = mCampaignCompleteStatus.get(campaignIndex);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				BattleStatisticRecord record = list.get(i);
				if (record.getBattleId() == battleIndex) {
					return record;
				}
			}
		}
		return null;
	}

	/**
	 * Serializes the map into a byte buffer and saves it under mStoreKey. I/O errors are printed,
	 * and the buffer is closed either way.
	 */
	protected void storeData() {
		UnsyncByteArrayOutputStream bytes = new UnsyncByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(bytes);
			serializeCampaignData(out, mCampaignCompleteStatus);
			
			Settings.putAndSave(mStoreKey, bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		IOUtils.close(bytes);
	}

	
	/**
	 * When nothing is saved under the key, the map is left as it was. A read failure partway
	 * leaves only the campaigns read before the error.
	 */
	private void restoreData() {
		byte[] arr = Settings.getByteArray(mStoreKey);
		if (arr != null) {
			UnsyncByteArrayInputStream is = new UnsyncByteArrayInputStream(arr);
			try {
				DataInputStream in = new DataInputStream(is);
				deserializedCampaignData(in, mCampaignCompleteStatus);
			} catch (IOException e) {
				e.printStackTrace();
			}
			IOUtils.close(is);
		}
	}
	
	/**
	 * Reads the layout written by serializeCampaignData: a campaign count, then for each campaign
	 * its index, a record count and that many records. The table is cleared before filling.
	 */
	private static void deserializedCampaignData(DataInput in,
			Map<Integer, ArrayList<BattleStatisticRecord>> table) throws IOException {
		int campaignCount = in.readInt();
		table.clear();
		for (int i = 0; i < campaignCount; i++) {
			int campaignIndex = in.readInt();
			int battleCount = in.readInt();
			ArrayList<BattleStatisticRecord> battles = new ArrayList<BattleStatisticRecord>();
			table.put(campaignIndex, battles);
			for (int j = 0; j < battleCount; j++) {
				BattleStatisticRecord record = new BattleStatisticRecord(campaignIndex, in);
				battles.add(record);
			}
		}
	}

	private static void serializeCampaignData(DataOutput out,
			Map<Integer, ArrayList<BattleStatisticRecord>> table) throws IOException {
		out.writeInt(table.size());
		// Campaigns are written in HashMap iteration order. The reader does not depend on this
		// order because each entry carries its own index.
		for (Integer campaignIndex : table.keySet()) {
			ArrayList<BattleStatisticRecord> battles = table.get(campaignIndex);
			int battleCount = battles.size();
			out.writeInt(campaignIndex);
			out.writeInt(battleCount);
			for (int j = 0; j < battleCount; j++) {
				BattleStatisticRecord record = battles.get(j);
				record.serialize(out);
			}
		}
	}
	
	/**
	 * A negative open index means the battle is always unlocked. Otherwise it is unlocked only
	 * when the same campaign has a completed record with battle id openIndex - 1; for example, an
	 * openIndex of 3 requires battle id 2 to be completed.
	 */
	public boolean isBattleUnlocked(Battle battle) {
		int openIndex = battle.getOpenIndex();
		if (openIndex < 0) return true;
		BattleStatisticRecord record = getRecord(battle.getCampaignIndex(), openIndex-1);
		return record != null && record.isCompleted();
	}

	public int getCampaignCount() {
		return mCampaigns.length;
	}
	
}
