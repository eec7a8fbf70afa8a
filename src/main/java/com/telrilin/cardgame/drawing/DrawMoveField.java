/*
 * Drawing event that slides the field drawable (engine id 13) sideways by a number of card widths,
 * and reports completion only after the slide handler's callback arrives.
 */
package com.telrilin.cardgame.drawing;

import com.telrilin.badblood.AnimationHandler;
import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawing.atest.AMover;
import com.telrilin.cardgame.drawing.atest.CardMover;
import com.telrilin.cardgame.drawing.atest.DrawingEvent;
import com.telrilin.engine.drawable.EngineDrawable;

/**
 * Slides field
 * 
 */
public class DrawMoveField extends AMover implements DrawingEvent, AnimationHandler {

	public DrawMoveField(int value, boolean toLeft) {
		computeCoords(value, toLeft);
	}

	private void computeCoords(int value, boolean toLeft) {
		// Target x is 158 shifted by value card widths; e.g. value 2 gives 2*121*-1+158 = -84 to
		// the left, or 400 to the right.
		mX = (toLeft) ? value * CardMover.CARD_WIDTH * -1 + 158 : value * CardMover.CARD_WIDTH + 158;
		mY = 59;
	}

	@Override
	public boolean drawEvent(Engine engine, int animationSpeed) {
		// The slide starts only once, and later frames just poll mFinished, which finished() sets.
		if (!mStarted) {
			EngineDrawable field = engine.getDrawable(13);
			field.setSlideHandler(this);
			field.slide(mX, mY, animationSpeed * CardMover.SLIDE_TIME, false);
			mStarted = true;
		}
		return mFinished;
	}

	@Override
	public void finished(EngineDrawable drawable) {
		mFinished = true;
	}

	@Override
	public int getCardId() {
		return 0;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void resetEvent() {
		// Clearing both flags lets the slide start again when events replay.
		mStarted = false;
		mFinished = false;
	}

}
