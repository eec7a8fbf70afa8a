/*
 * Holds what is read back about an opponent: squads, player name, avatar bytes and level.
 * RequestEntity.deserializeData fills it through these setters.
 */
package com.telrilin.cardgame.net;

import com.telrilin.cardgame.Squad;

public class OponentData {

	private byte[] mAvatarData;
	private String mPlayerName;
	private int mLevele;
	
	private Squad[] mSquads;

	public OponentData() {
		
	}
	
	public void setSquads(Squad[] squads){
		mSquads = squads;
	}
	
	public void setPlayerName(String playerName){
		mPlayerName = playerName;
	}
	
	public byte[] getAvatarData() {
		return mAvatarData;
	}

	public void setAvatarData(byte[] avatarData) {
		mAvatarData = avatarData;
	}

	public String getPlayerName() {
		return mPlayerName;
	}

	public Squad[] getSquads() {
		return mSquads;
	}

	/**
	 * Writes the same field as setAvatarData; deserializeAvatar calls this one.
	 */
	public void setPlayerAvatarInfo(byte[] avatar) {
		mAvatarData = avatar;
	}

	public void setLevel(int level) {
		mLevele = level;
	}
	
	public int getLevel() {
		return mLevele;
	}
}
