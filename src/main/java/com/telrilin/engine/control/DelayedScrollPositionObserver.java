/*
 * Turns touch events into scroll deltas like its parent, but holds back type-2 movements until the
 * truncated offset on either axis reaches a minimum, so small jitters report the shared zero
 * change.
 */
package com.telrilin.engine.control;

import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.entity.PointF;

public class DelayedScrollPositionObserver extends ScrollPositionObserver {
	protected int mMinimumValueToReturn;
	
	public DelayedScrollPositionObserver(int minimumValueToReturn) {
		super();
		this.mMinimumValueToReturn = minimumValueToReturn;
	}
	
	public void setMinimumValueToReturn(int minimumValueToReturn) {
		mMinimumValueToReturn = minimumValueToReturn;
	}
	
	@Override
	public PointF onTouchEvent(TouchEvent aTouchEvent) {
		switch (aTouchEvent.getEventType()) {
			case 2:
				//оревращаем дробные значения в целые (сокращаем нецелую часть)
				//для сравнения и оперсации с целыми значениями
				int offsetX = (int) (mPrevTouchX - aTouchEvent.x);
				int offsetY = (int) (mPrevTouchY - aTouchEvent.y);
				
				offsetX = offsetX < 0 ? -offsetX : offsetX;
				offsetY = offsetY < 0 ? -offsetY : offsetY;
				// The previous point is not updated while below the minimum, so movement
				// accumulates: with minimum 10 and previous x 100, x 95 gives 5 and returns zero,
				// then x 88 gives 12 and reports 12.
				if (offsetX < mMinimumValueToReturn  && offsetY < mMinimumValueToReturn) {
					// не достигли минимального значения
					return mNullScrollChange;
				}
				
				mPoint.mX = mPrevTouchX - aTouchEvent.x;
				mPoint.mY = mPrevTouchY - aTouchEvent.y;
				mPrevTouchX = aTouchEvent.x;
				mPrevTouchY = aTouchEvent.y;
				return mPoint;
	
			// Type-4 events bypass the minimum, so the remaining movement is always reported.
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
