package com.telrilin.badblood;

/**
 * Lets the engine finish the application or show a short message.
 */
public interface IAppControl {

	void terminateApplication();
	void showToastMessage(String info);
	
}
