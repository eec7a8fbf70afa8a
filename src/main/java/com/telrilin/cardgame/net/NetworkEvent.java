/*
 * Engine event that carries either a byte payload or a text description beside its integer type;
 * both are set after construction.
 */
package com.telrilin.cardgame.net;

import com.telrilin.badblood.EngineEvent;

public class NetworkEvent extends EngineEvent {
	
	private byte[] mData;

	private String mDescription;

	public NetworkEvent(int type) {
		super(type);
	}
	
	public void setData(byte[] data){
		mData = data;
	}
	
	public void setDescription(String description) {
		mDescription = description;
	}
	
	public String getDescription() {
		return mDescription;
	}
	
	public byte[] getData(){
		return mData;
	}
}
