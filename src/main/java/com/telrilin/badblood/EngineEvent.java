/*
 * Base type for input and system events queued to the engine, each identified by one of the EVENT_
 * type codes.
 */
package com.telrilin.badblood;

public abstract class EngineEvent {

	public static final int EVENT_MOUSE_DOWN = 1;
	public static final int EVENT_MOUSE_MOVE = 2;
	public static final int EVENT_KEY_ACTION = 3;
	public static final int EVENT_MOUSE_UP = 4;
	public static final int EVENT_BACK_KEY_PRESSED = 5;
	public static final int EVENT_MENU_KEY_PRESSED = 6;
	public static final int EVENT_ACCELEROMETR_CHANGED = 7;
	public static final int EVENT_ORIENTATION_CHANGED = 8;
	public static final int EVENT_NETWORK_QUICK_BATTLE_RECEIVED = 9;
	public static final int EVENT_NETWORK_QUICK_BATTLE_RECEIVE_FAILED = 10;
	public int eventType;
	public boolean mScalable;
	
	public EngineEvent(int type){
		// Events start unscaled.
		mScalable = false;
		eventType = type;
	}

	public int getEventType()
	{
		return eventType;
	}
	
	/**
	 * No-op by default; a subclass with coordinates can override it to apply the run scale
	 * factors.
	 */
	public void scaleEvent(float runScaleX, float runScaleY){
	}
	
	/**
	 * Not set by this class, so it stays false unless a caller sets it.
	 */
	public boolean mLastInSequence;

}
