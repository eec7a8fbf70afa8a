package com.telrilin.badblood;

import android.content.Context;

/**
 * Callbacks the engine makes into its host for back handling, initialisation, events, per-tick
 * time and view unloading.
 */
public interface EngineListener{
	
	boolean	handleBack(Engine engine);
	void	init(Engine engine, Context context);
	void	processEvent(Engine engine, EngineEvent event);
	void	processTime(Engine engine, long currentStamp);
	void	unloadView(Engine engine);
}
