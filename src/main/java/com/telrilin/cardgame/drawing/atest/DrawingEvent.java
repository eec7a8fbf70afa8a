package com.telrilin.cardgame.drawing.atest;

import com.telrilin.badblood.Engine;

/**
 * Single unit used for drawing current battle.
 * 
 */
public interface DrawingEvent {

	/**
	 * Runs this event. Called every frame until it returns true, before moving to next event.
	 * 
	 * @param engine
	 *            for dealing with sprite manipulation
	 * @param animationSpeed
	 *            how fast stuff moves around, set in {@link DrawingMachine}
	 * @return true if event has ended
	 */
	boolean drawEvent(Engine engine, int animationSpeed);

	/**
	 * Gets ID of card that is affected by this event.
	 * 
	 * @return ID of card or 0 if card does not matter here
	 */
	int getCardId();

	/**
	 * Is this event already done ?
	 * 
	 * @return true if event has finished
	 */
	boolean isFinished();

	/**
	 * Resets current event so that it can run again.
	 */
	void resetEvent();
}
