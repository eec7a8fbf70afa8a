/*
 * Reports scroll deltas like its parent, but among type-2 events only the one flagged last in its
 * sequence produces a delta; the others change nothing and return the shared zero change.
 */
package com.telrilin.engine.control;

import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.entity.PointF;

public class EngineOptimizedScrollPositionObserver extends ScrollPositionObserver {

	@Override
	public PointF onTouchEvent(TouchEvent aTouchEvent) {
		switch (aTouchEvent.getEventType()) {
			case 2:
				// Skipped events leave the previous point in place, so the flagged event reports
				// the whole movement since the last report.
				if (aTouchEvent.mLastInSequence) {
					final float x = aTouchEvent.x;
					final float y = aTouchEvent.y;
					final float offsetX = mPrevTouchX - x;
					final float offsetY = mPrevTouchY - y;
					mPoint.mX = offsetX;
					mPoint.mY = offsetY;
					mPrevTouchX = x;
					mPrevTouchY = y;
					return mPoint;
				}
				break;
	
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
				break;
		}
		return mNullScrollChange;
	}

}
