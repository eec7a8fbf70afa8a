package com.telrilin.cardgame.drawable;

import android.graphics.Canvas;

import com.telrilin.drawable.font.FontManager;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.DrawableTimer;

/**
 * Counts down by wall-clock time measured between draws and runs an action once it reaches zero.
 */
public class DownTickingTimer extends DrawableTimer {
	//time in milis
	private int mTickingTime;
	private long mCurrentTime;
	private IAction mAction;
	private boolean mActionDone;
	
	public void setOnTimeEndAction(IAction action) {
		mAction = action;
	}
	
	public DownTickingTimer(float x, float y, int time) {
		super(x, y, FontManager.getFontPaint(1, -1, 30.0F));
		setTime(time);	
	}
		
	@Override
	public void drawSelf(Canvas canvas, float screenWidthIndex, float scrennHeightIndex) {
		if (mVisible) {	
			// While hidden nothing is updated, so the first visible draw subtracts the whole gap
			// since the last update. For example, 5000 ms left and 120 ms between draws gives
			// 4880. At zero the action runs once, on the first visible draw.
			if (mTickingTime > 0) {
				long currentTime = System.currentTimeMillis();
				mTickingTime = (int)(mTickingTime - (currentTime - mCurrentTime));
				mCurrentTime = currentTime;
				if (mTickingTime < 0)
					mTickingTime = 0;
				
				super.setTime(mTickingTime);
			} else if (mAction != null && !mActionDone) {
				mActionDone = true;
				mAction.process();
			}
			
			super.drawSelf(canvas, screenWidthIndex, scrennHeightIndex);
		}
	}

	public int getTime() {
		return mTickingTime;
	}

	@Override
	public void setTime(int time) {
		// Restarting the reference clock makes the next draw measure elapsed time from now.
		mTickingTime = time;
		mCurrentTime = System.currentTimeMillis();
		mActionDone = false;
	}
}
