/*
 * Runs a time-based press animation for a drawable. A matching touch sets the counter to 0 and
 * records the start time. Each process call turns elapsed time into 15 ms steps, and each step
 * resizes and shifts through the wrapper's inherited size and move methods. A counter of -1 means
 * idle, and only then can a new touch start the animation.
 */
package com.telrilin.engine.drawable.helpers;

import android.graphics.Canvas;

import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.sound.Sound;

public class AnimExpandableWrapper extends EngineDrawableActionWrapper {
	private static final float doubleStep = 2;
	private static final int STEP_TIME = 15;
	
	int MAX_STEPS = 8;
	private int mCounter;
	private final EngineDrawable mButton;
	private long mStartTime;
	private static final float step = 1f;
	private int mSoundId= -1;

	public AnimExpandableWrapper(EngineDrawable drawable, IAction action) {
		super(drawable, action);
		mButton = drawable;
		mCounter = -1;
	}
	
	@Override
	public void drawSelf(Canvas cavnas, float scaleFactorX, float scaleFactorY) {
		process();
		super.drawSelf(cavnas, scaleFactorX, scaleFactorY);
	}
	
	/**
	 * Steps are counted from wall-clock time, so speed does not depend on frame rate. Only the
	 * consumed steps advance mStartTime: for example, 40 ms elapsed runs 2 steps and carries 10 ms
	 * forward.
	 */
	public void process(){
		if (mCounter >= 0){
			long currTime= System.currentTimeMillis();
			int dTime= (int) (currTime - mStartTime);
			int fullSteps= dTime / STEP_TIME;
			for (int i= 0; i < fullSteps; ++i){
				processStep();
			}
			mStartTime+= STEP_TIME * fullSteps;
		}
	}
	
	// grows for MAX_STEPS steps, then shrinks back and fires the action at the end
	private void processStep() {
		// Trace: counters 0 to 8 each grow once, and the step leaving 8 also shrinks once. That
		// gives 9 grows and 9 shrinks of 2 units, and the counter reaches 18 and resets after 17
		// steps, which is 255 ms.
		if ((mCounter >= 0) && (mCounter <= MAX_STEPS)){
			++mCounter;
			applyTransformation(false);
		}
		if (mCounter > MAX_STEPS){
			++mCounter;
			applyTransformation(true);
			// The counter resets before the action runs, so later iterations of the same process
			// loop do nothing; the sound plays only when an action is set.
			if (mCounter > (MAX_STEPS * 2+ 1)){
				mCounter = -1;
				if (mAction != null){
					if (mSoundId >= 0) Sound.playSound(mSoundId);
					mAction.process();
				}
			}
		}
	}
	
	private void applyTransformation(boolean up) {
		if (up){
			float yHeight= getHeight()- doubleStep;
			applyVertical(-step, yHeight);
			float xWidth= getWidth()- doubleStep;
			applyHorisontal(-step, xWidth);
		}
		else{
			float yHeight= getHeight()+ doubleStep;
			applyVertical(step, yHeight);
			float xWidth= getWidth()+ doubleStep;
			applyHorisontal(step, xWidth);
		}
	}
	
	/**
	 * Each alignment code pairs the size change with a shift of minus delta, none or plus delta;
	 * any other code leaves the size unchanged.
	 */
	private void applyVertical(float yDelta, float yHeight) {
		switch (mButton.getAlignVertical()) {
		case 8:
			moveY(-yDelta);
			setHeight(yHeight);
			break;
		case 16:
			setHeight(yHeight);
			break;
		case 32:
			moveY(yDelta);
			setHeight(yHeight);
			break;
		}		
	}

	private void applyHorisontal(float xDelta, float xWidth) {
		switch (mButton.getAlignHorisontal()) {
		case 1:
			moveX(-xDelta);
			setWidth(xWidth);
			break;
		case 2:
			setWidth(xWidth);
			break;
		case 4:
			moveX(xDelta);
			setWidth(xWidth);
			break;
		}
	}
	
	public void setPressSoundId(int soundId) {
		mSoundId= soundId;
	}

	@Override
	public boolean touchedIn(TouchEvent e) {
		boolean ret= false;
		// Only event type 1 can start the animation, and only while idle, so touches during a
		// running animation return false.
		if (e.getEventType() == 1){
			if ((mCounter == -1) && mButton.isVisible() && mButton.isEnabled() && (mButton.isAreaTouched(e))){
				mCounter= 0;
				mStartTime= System.currentTimeMillis();
				ret= true;
			}
		}
		return ret;
	}	
}
