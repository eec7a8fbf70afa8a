/*
 * Turns a text button into one that animates when pressed. A wrapper bound to this button takes
 * the action and the press sound. A touch starts the wrapper's grow-and-shrink animation, each
 * draw advances it, and the action runs once the animation ends.
 */
package com.telrilin.engine.drawable.helpers;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.engine.action.IAction;

public class AnimExpandableTextButton extends ExpandableTextButton {
	/**
	 * The wrapper starts with no action, so setAction has to supply one before a press can do
	 * anything.
	 */
	private final AnimExpandableWrapper mAnimExpandableWrapper= new AnimExpandableWrapper(this,null);
	
	
	public AnimExpandableTextButton(String texturePath, Engine engine, float xPos, float yPos, float width, float height) {
		super(texturePath, engine, xPos, yPos, width, height, BattleCardAbstractScreen.mButtonProperties);	
	}
	
	@Override
	public void setAction(IAction action){
		mAnimExpandableWrapper.setAction(action);
	}
	
	@Override
	public void setPressSoundId(int soundId) {
		super.setPressSoundId(soundId);
		mAnimExpandableWrapper.setPressSoundId(soundId);
	}
	
	@Override
	public void drawSelf(Canvas c, float x, float y) {
		// Advancing the animation before drawing makes each frame show the size reached by the
		// current time.
		mAnimExpandableWrapper.process();
		super.drawSelf(c, x, y);
	}

	@Override
	public boolean touchedIn(TouchEvent e) {
			return mAnimExpandableWrapper.touchedIn(e);
	}
	
}
