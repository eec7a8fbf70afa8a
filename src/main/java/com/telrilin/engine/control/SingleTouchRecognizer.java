/*
 * Classifies one touch session from a stream of events: the default case starts a session, type-2
 * events decide once whether it became a scroll, and a type-4 event ends it as a touch or a scroll
 * end. The session touch, press time and scroll flag carry the state between calls.
 */
package com.telrilin.engine.control;

import com.telrilin.badblood.TouchEvent;

public class SingleTouchRecognizer {
	public static final int NO_DESIGN_MADE = 0;
	public static final int SCROLL_DETECTED = 1;
	public static final int SCROLL_PROCESS = 2;
	public static final int SCROLL_END = 3;
	public static final int TOUCH_DETECTED = 4;
	
	private TouchEvent mLastDownTouch;
	private TouchEvent mSessionDownTouch;
	private	long mPressedTime;
	
	private boolean mScrollRecognized = false;
	
	public final TouchEvent getLatestDownTouch() {
		return mLastDownTouch;
	}
	
	public int onTouchEvent(TouchEvent aTouchEvent) {
		switch (aTouchEvent.getEventType()) {
			case 2:
				if (!mScrollRecognized) {
					if (mSessionDownTouch != null) {
						
						// Coordinates are truncated to int before comparing, so a move of more
						// than 20 on either axis from the session start counts as a scroll.
						if (mSessionDownTouch != null
							&& (Math.abs((int)mSessionDownTouch.x - (int)aTouchEvent.x) > 20
							|| Math.abs((int)mSessionDownTouch.y - (int)aTouchEvent.y) > 20)) {
							mScrollRecognized = true;
							return SCROLL_DETECTED;
						} else {
							// The hold-time check only runs on type-2 events; a press held over
							// 1000 ms with no such event is reported as a touch on release.
							if (mPressedTime > 0) {
								if (mPressedTime + 1000 < System.currentTimeMillis()) {
									// скролл по времени
									mScrollRecognized = true;
									return SCROLL_DETECTED;
								}
							}
						}
					}
				} else {
					// scroll already in progress
					return SCROLL_PROCESS;
				}
				return NO_DESIGN_MADE;

			case 4:
				mPressedTime = 0;
				// The latest down touch survives the release that ends its session and is cleared
				// only by a later type-4 event with no session.
				if (mLastDownTouch != mSessionDownTouch) {
					mLastDownTouch = null;
				}
				if (mSessionDownTouch != null) {
					mSessionDownTouch = null;
					if (mScrollRecognized) {
						mScrollRecognized = false;
						return SCROLL_END;
					} else {
						return TOUCH_DETECTED;
					}
				}
				break;
				
			default:
				mSessionDownTouch = aTouchEvent;
				mLastDownTouch = aTouchEvent;
				mPressedTime = System.currentTimeMillis();
				break;
		}
		return NO_DESIGN_MADE;
	}
}
