/*
 * A named campaign with an index, an open index and an array of battles. load reads the name, the
 * two indexes and a count, then builds each Battle from the same stream. serialize writes those
 * fields in the same order, followed by each battle's own serialization.
 */
package com.telrilin.data;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Campaign {
	
	private String name = "";
	private int mCampaignIndex = 0;
	private int campaignOpenIndex = 0;
	
	public Battle[] battles = null; 
	
	public Campaign( int level ) {
		mCampaignIndex = level;
	}
	public Campaign( CSharpInputStream stream ) throws IOException {
		load(stream);
	}
	public int getCampaignIndex() {
		return mCampaignIndex;
	}
	public String getName() {
		return name;
	}
	

	public void load(DataInput dis) throws IOException {
		name = dis.readUTF();
		mCampaignIndex = dis.readInt();
		campaignOpenIndex = dis.readInt();
		
		int len = dis.readInt();
		battles = new Battle[len];
		for (int i = 0; i < len; i++) {
			// The battle id is the array position, which is not stored in the stream; each Battle
			// receives it along with the campaign index.
			battles[i] = new Battle(mCampaignIndex, i, dis);
		}
	}
	public void serialize(DataOutput stream) throws IOException {
		stream.writeUTF(name);
		stream.writeInt(mCampaignIndex);
		stream.writeInt(campaignOpenIndex);
		// A null battle array is written as count 0, which load reads back as an empty array.
		int size = battles == null ? 0 : battles.length;
		stream.writeInt(size);		
		for (int i = 0; i < size; i++) {
			battles[i].serialize(stream);
		}
	}
    public Integer getBattlesCount() {
        return battles == null ? 0 : battles.length;
    }

    public Battle getBattle(int i) {
    	// No bounds check: this throws if battles is null or i is out of range.
    	return battles[i];
    }
	@Override
	public String toString() {
		return "Campaign [name=" + name + ", mCampaignIndex=" + mCampaignIndex
				+ ", campaignOpenIndex=" + campaignOpenIndex + ", battles="
				+ (battles == null ? 0 : battles.length) + "]";
	}
    
}
