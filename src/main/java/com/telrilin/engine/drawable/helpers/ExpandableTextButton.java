/*
 * Adds a centered ShadowText label, a press action and an optional sound to an expandable button.
 * Moves shift the label by the same delta, while left and top adjustments recompute its center
 * from the button's position and size. A touch that the base class accepts plays the sound and
 * runs the action.
 */
package com.telrilin.engine.drawable.helpers;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.sound.Sound;

public class ExpandableTextButton extends ExpandableButton {
	
	private ShadowText mText;
	protected IAction mAction;
	private int mSoundId= -1;

	public ExpandableTextButton(String fileTexture, Engine engine, float x, float y, float w, float h, ExpandableButtonProperties properties) {
		super(fileTexture, engine, x, y, w, h, properties);
	}

	public void setPressSoundId(int soundId) {
		mSoundId= soundId;
	}

	/**
	 * The text must not be null, because it is dereferenced at once. Its center is set to the
	 * button's center at the time of the call, then alignCenter is applied.
	 */
	public void setText(ShadowText text) {
		mText= text;
		mText.setX(getX() + getWidth() / 2f);
		mText.setY(getY() + getHeight() / 2f);
		mText.alignCenter();
	}

	public void setAction(IAction action) {
		mAction= action;
	}


	@Override
	public void moveX(float deltaX) {
		super.moveX(deltaX);
		if (mText != null){
			mText.moveX(deltaX);
		}
	}

	@Override
	public void moveY(float deltaY) {
		super.moveY(deltaY);
		if (mText != null){
			mText.moveY(deltaY);
		}
	}
	
	
	/**
	 * Adjustments may change position and size together, so the center is recomputed instead of
	 * shifted.
	 */
	@Override
	protected void adjustLeftX(float newX) {
		super.adjustLeftX(newX);
		if (mText != null){
			mText.setX(getX() + getWidth() / 2f);
		}
	}
	
	@Override
	protected void adjustTopY(float topY) {
		super.adjustTopY(topY);
		if (mText != null){
			mText.setY(getY() + getHeight() / 2f);
		}
	}
	
	@Override
	public void drawSelf(Canvas canvas, float scaleFactorX, float scaleFactorY) {
		// The label is drawn only while the button is visible, and after the button so that it
		// sits on top.
		if (mVisible){
			super.drawSelf(canvas, scaleFactorX, scaleFactorY);
			if (mText != null){
				mText.drawSelf(canvas, scaleFactorX, scaleFactorY);
			}
		}
	}

	@Override
	public boolean touchedIn(TouchEvent e) {
		boolean touched= super.touchedIn(e);
		// The default sound id of -1 skips the sound; the action runs only when the base class
		// reports the touch.
		if ((touched) && (mAction != null)){
			if (mSoundId >= 0) Sound.playSound(mSoundId);
			mAction.process();
		}
		return touched;
	}
}
