/*
 * Engine event carrying only the menu-key type, with no payload.
 */
package com.telrilin.badblood;

public class MenuKeyEvent extends EngineEvent{

	public MenuKeyEvent()
	{
	    super(EngineEvent.EVENT_MENU_KEY_PRESSED);
	}

}
