/*
 * Holds either a key code or a screen position. Only the position constructor marks the event
 * scalable, so scaleEvent rescales its coordinates.
 */
package com.telrilin.badblood;

public class TouchEvent extends EngineEvent {

	public float x;
	public float y;
	/** Optional, not always set. Represents key that was pressed. */
	public int keyCode;

	public TouchEvent(final int eventType, final int keyCodeID) {
		super(eventType);
		keyCode = keyCodeID;
	}

	public TouchEvent(final int eventType, final float x, final float y) {
		super(eventType);
		this.x = x;
		this.y = y;

		mScalable = true;
	}

	@Override
	public void scaleEvent(final float resizeX, final float resizeY) {
		if (mScalable) {
			// Divides the coordinates by the resize factors, e.g. x 400 with resizeX 2 becomes
			// 200.
			x /= resizeX;
			y /= resizeY;
		}
	}

	public boolean isMouseDownEvent() {
		return eventType == 1;
	}

}
