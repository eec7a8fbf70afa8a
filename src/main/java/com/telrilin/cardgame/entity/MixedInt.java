/*
 * Stores an int split across two fields: setValue interleaves its four bytes with bytes of a value
 * derived from it, and getValue picks those four bytes back out in order.
 */
package com.telrilin.cardgame.entity;

public class MixedInt {
	private int	 mFirst;
	private int mSecond;
	
	public int getValue() {
		byte sourceB0 = (byte) (mFirst);
		byte sourceB1 = (byte) (mFirst >>> 8);
		byte sourceB2 = (byte) (mFirst >>> 16);
		byte sourceB3 = (byte) (mFirst >>> 24);
		
		byte key0 = (byte) (mSecond);
		byte key1 = (byte) (mSecond >> 8);
		byte key2 = (byte) (mSecond >> 16);
		byte key3 = (byte) (mSecond >> 24);
		
		// The first argument becomes the low byte, so input bytes 0, 1, 2 and 3 come from mSecond
		// byte 1, mFirst byte 1, mSecond byte 2 and mFirst byte 0.
		return getInt(key1, sourceB1, key2, sourceB0);
	}

	public void setValue(int in) {
		byte sourceB0 = (byte) (in);
		byte sourceB1= (byte) (in >> 8);
		byte sourceB2 = (byte) (in >> 16);
		byte sourceB3 = (byte) (in >> 24);
		
		int k = in * 31 * 7;
		k ^= k << 1;
		k ^= k >>> 5;
		k ^= k << 9;
		
		byte keyB0 = (byte) (k);
		byte keyB1 = (byte) (k >> 8);
		byte keyB2 = (byte) (k >> 16);
		byte keyB3 = (byte) (k >> 24);
		
		// value bytes are interleaved with key bytes across both fields
		mFirst = getInt(sourceB3, sourceB1 ,keyB2 ,keyB0);
		mSecond = getInt(keyB3,sourceB0 ,sourceB2 ,keyB1);
	}
	
	private int getInt(byte k1, byte k2, byte k3, byte k4) {
		return ((int) k1 & 0xFF) | ((int) k2 & 0xFF) << 8	| ((int) k3 & 0xFF) << 16 | ((int) k4 & 0xFF) << 24;
	}

}
