/*
 * Converts touch events into scroll deltas: the default case records the starting point, and each
 * type-2 or type-4 event returns previous minus current position, then makes the current position
 * the new previous one.
 */
package com.telrilin.engine.control;

import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.entity.PointF;

public class ScrollPositionObserver {
	/**
	 * Shared by every instance and returned as is, so a change to its fields would show in all
	 * observers.
	 */
	public static final PointF mNullScrollChange = new PointF(0, 0);

	protected float mPrevTouchX = 0;
	protected float mPrevTouchY = 0;

	/**
	 * Reused on each call, so a returned delta is overwritten by the next event.
	 */
	protected PointF mPoint = new PointF();

	public PointF onTouchEvent(TouchEvent aTouchEvent) {
		switch (aTouchEvent.getEventType()) {
			case 2:
				//FALL THROUGH
			case 4:
				mPoint.mX = mPrevTouchX - aTouchEvent.x;
				mPoint.mY = mPrevTouchY - aTouchEvent.y;
				mPrevTouchX = aTouchEvent.x;
				mPrevTouchY = aTouchEvent.y;
				return mPoint;

			default:
				//Initial down-event received
				mPrevTouchX = aTouchEvent.x;
				mPrevTouchY = aTouchEvent.y;
				return mNullScrollChange;
		}
	}
}
