package com.telrilin.engine.action;

/**
 * basic touch interaction interface
 */
public interface IAction {
	/**
	 * Takes no arguments and returns nothing, so any state must live in the implementing object.
	 */
	public void process();
}
