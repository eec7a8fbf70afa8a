/*
 * Engine event carrying only the back-key type, with no payload.
 */
package com.telrilin.badblood;

public class BackKeyEvent extends EngineEvent{

	public BackKeyEvent()
	{
	    super(EngineEvent.EVENT_BACK_KEY_PRESSED);
	}

}
