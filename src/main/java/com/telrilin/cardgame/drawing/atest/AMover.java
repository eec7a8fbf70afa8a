package com.telrilin.cardgame.drawing.atest;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.card.SelectableCardSprite;

/**
 * Common part of all movers. Common values for movement of cards and effects
 * 
 * 
 */
public abstract class AMover {

	protected SelectableCardSprite mEffectTarget;
	/** if event is already registered */
	protected boolean mRegistered;
	/** if event has started */
	protected boolean mStarted;
	/** if event has finished */
	protected boolean mFinished;

	protected Engine mEngine;
	/** x position of sprite */
	protected float mX;
	/** y position of sprite */
	protected float mY;

	/**
	 * Identity equality, so list removal takes out this exact event even if another one has the
	 * same fields.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o;
	}
}
