package com.telrilin.cardgame.drawing.atest;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.cardgame.drawable.card.SelectableCardSprite;
import com.telrilin.cardgame.drawing.DrawableField;
import com.telrilin.cardgame.drawing.effect.EffectContainer;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.settings.Settings;

import java.util.ArrayList;

/**
 * Instance of a class for dealing with registered drawing events.
 * 
 */
public class DrawingMachine {

	private static final String GAME_ANIMATION_SPEED = "gameAnimationSpeed";

	private static DrawingMachine instance = null;

	/** List of stored events */
	private final ArrayList<DrawingEvent> mDrawingEvents;
	/** List of cards on field. Used for processing touch on cards */
	private final ArrayList<EngineDrawable> mDrawedCards;
	/** List of visible cards on field. */
	private final ArrayList<EngineDrawable> mVisibleCards;

	/** Array of speeds at which is game run. */
	private final String[] animSpeedValues = {"Speed X1", "Speed X2", "Speed X4", "Speed X8"};
	/** Slide time in game. Smaller equals faster */
	private int mAnimationSpeed = 6;
	/** Pointer for current event */
	private int mPointer;
	/** Last added container for adding effects to */
	private EffectContainer mLastContainer;

	private ResultAction mPauseAction;

	private DrawingMachine() {
		mDrawingEvents = new ArrayList<DrawingEvent>();
		mDrawedCards = new ArrayList<EngineDrawable>();
		mVisibleCards = new ArrayList<EngineDrawable>();
		mPointer = 0;
		mLastContainer = null;
		// A saved speed replaces the field default, and 6 is used when nothing is saved.
		mAnimationSpeed = Settings.getInt(GAME_ANIMATION_SPEED, 6);
	}

	/**
	 * Cycles 6, 4, 2, then back to 8. Smaller means faster slides, and each choice is saved.
	 */
	public int changeAnimationSpeed() {
		int speed = mAnimationSpeed - 2;
		if (speed < 2) {
			speed = 8;
		}
		mAnimationSpeed = speed;
		Settings.putAndSave(GAME_ANIMATION_SPEED, mAnimationSpeed);
		return speed;
	}

	public static DrawingMachine getInstance() {
		if (instance == null) {
			instance = new DrawingMachine();
		}
		return instance;
	}

	/**
	 * This must run every update to ensure that it is running actual drawAction.
	 * Runs current event; when it returns true, pointer moves to next event.
	 * Until there is nothing more to do (simple check if pointer is not longer then list of events itself)
	 */
	public void DrawBattle(Engine engine) {
		// go through new events only if you are not finished
		if (mPointer < mDrawingEvents.size()) {
			// drawEvent returns true once the current event is done
			if (mDrawingEvents.get(mPointer).drawEvent(engine, mAnimationSpeed)) {
				// since last event finished we can go to next one in next frame
				mPointer++;
			}
		}
	}

	/**
	 * Becomes false again as soon as a new event is registered after the end.
	 */
	public boolean isFinished() {
		return mPointer == mDrawingEvents.size();
	}

	/**
	 * Adds new event to list of events
	 */
	public void registerDrawingEvent(DrawingEvent newEvent) {
		mDrawingEvents.add(newEvent);
	}

	/**
	 * Reset this instance so that it can be re-registered
	 */
	public void reset() {
		// mVisibleCards and mLastContainer survive a reset.
		mPointer = 0;
		mDrawingEvents.clear();
		mDrawedCards.clear();
	}

	/**
	 * This rolls back back to 0 and run everything from beginning to current.
	 */
	public void fromBeginning(Engine engine) {
		// Resets events up to and including the current one, since it may be half run. Later
		// events have not started.
		int pos = mPointer;

		for (int i = 0; i <= pos && i < mDrawingEvents.size(); i++) {
			DrawingEvent event = mDrawingEvents.get(i);
			event.resetEvent();
		}

		// reset the state of field
		DrawableField field = (DrawableField) engine.getDrawable(13);
		// This also detaches the field's cards before the pointer rewinds to replay from 0.
		field.resetField();

		mPointer = 0;
	}

	/**
	 * Adds container of events that will run one after another
	 */
	public EffectContainer registerDrawingContainer() {
		EffectContainer container = new EffectContainer();
		// since this container will get saved even if no effects will be added to it
		// take last saved container and check if it has any effects (empty container has 0 children)
		// if empty container, erase it from saved events

		// new wave of effects comes in, add it to list of events
		mDrawingEvents.add(container);
		// Only the previous container is checked. The new one stays, even if it ends up empty,
		// until the next call.
		if (mLastContainer != null && mLastContainer.isEmpty()) {
			mDrawingEvents.remove(mLastContainer);
		}

		// set last container
		mLastContainer = container;
		return container;
	}

	/**
	 * Effect added to passed container
	 */
	public void addEffectToContainer(EffectContainer container, DrawingEvent effect) {
		// A null container means the most recent one is used, so registerDrawingContainer must
		// have run first.
		if (container != null) {
			container.addEffect(effect);
		} else {
			// supposed use is with most recent container
			mLastContainer.addEffect(effect);
		}
	}

	/**
	 * Effect added to last saved container
	 */
	public void addEffectToContainer(DrawingEvent effect) {
		addEffectToContainer(null, effect);
	}

	public int getAnimSpeed() {
		return mAnimationSpeed;
	}

	public String getAnimSpeedString() {
		// Any unknown speed falls back to "Speed X4". The mapping is 8 to X1, 6 to X2, 4 to X4 and
		// 2 to X8.
		String animSpeed = animSpeedValues[2];
		switch (mAnimationSpeed) {
			case 2:
				animSpeed = animSpeedValues[3];
				break;
			case 4:
				animSpeed = animSpeedValues[2];
				break;
			case 6:
				animSpeed = animSpeedValues[1];
				break;
			case 8:
				animSpeed = animSpeedValues[0];
				break;
		}
		return animSpeed;
	}

	public void addToDrawedCards(SelectableCardSprite card) {
		// Uses the pause action set at this moment. Cards added before setPauseAction keep the
		// earlier value.
		card.setAction(mPauseAction);
		mDrawedCards.add(card);
	}

	public void removeFromDrawedCards(EngineDrawable card) {
		mDrawedCards.remove(card);
	}

	public void updateVisibleCards() {
		// Rebuilt as a snapshot. getVisibleCards returns this same list, so callers see it change
		// on the next update.
		mVisibleCards.clear();
		for (int i = 0; i < mDrawedCards.size(); i++) {
			EngineDrawable card = mDrawedCards.get(i);
			if (card.isVisible()) {
				mVisibleCards.add(card);
			}
		}
	}

	public ArrayList<EngineDrawable> getVisibleCards() {
		return mVisibleCards;
	}

	public void setPauseAction(ResultAction pauseAction) {
		mPauseAction = pauseAction;
	}

	/**
	 * Processes a touch-event occurred on this item
	 */
	public final void processCardsTouch(TouchEvent event) {
		ArrayList<EngineDrawable> cards = mDrawedCards;
		// Every card gets the event, whatever touchedIn returns.
		for (int i = 0, size = cards.size(); i < size; i++) {
			cards.get(i).touchedIn(event);
		}
	}
}
