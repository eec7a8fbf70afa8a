/*
 * Mutable int counter that starts at one and moves up or down by one.
 */
package com.telrilin.badblood;

public class Counter {

	private int mValue = 1;
	
	public void add() {
		mValue++;
	}
	
	public void remove() {
		mValue--;
	}
	
	public int getValue(){
		return mValue;
	}
	
	public String toString(){
		return mValue + "";
	}
	
}
