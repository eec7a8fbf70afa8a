package com.telrilin.cardgame.drawing.atest;

import com.telrilin.badblood.AnimationHandler;
import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.card.SelectableCardSprite;
import com.telrilin.engine.drawable.EngineDrawable;

/**
 * Common class for all classes that move cards around
 * 
 * 
 */
public abstract class CardMover extends AMover implements AnimationHandler, DrawingEvent {

	public static final float CARD_SPELLPOS_SCALE = 0.7f;
	public static final float CARD_IN_BATTLE_SCALE = 0.52f;
	public static final float CARD_GRAVE_SCALE = 0.26f;
	public static final float CARD_TABLE_SCALE = 0.5f;
	public static final float CARD_ENTER_SCALE = 0.2f;

	/**
	 * Also the column step used for field slides and background tiles.
	 */
	public static final int CARD_WIDTH = 121;
	/** Value of how fast card moves around field. */
	public static final int SLIDE_TIME = 20;

	/** is this card artifact? */
	protected boolean mArtifact;
	/** should card be hidden after slide? */
	protected boolean mHideAfterSlide;
	protected boolean mShiftComputed;
	/** layer on which card is stored on canvas during sliding */
	protected int mLayer;

	protected Card mCardCopy;

	/**
	 * The no-arg constructor leaves mCardCopy null, so it must be set before loadCardResources or
	 * slideCard runs.
	 */
	protected CardMover(Card card) {
		mCardCopy = card.getSimpleCopy();
	}

	protected CardMover() {

	}

	/**
	 * Must run before slideCard, which looks up the sprite by the same card id and casts it.
	 */
	protected void loadCardResources(Engine engine, float scale, int drawMode) {
		mEngine = engine;

		SelectableCardSprite card = new SelectableCardSprite(mCardCopy, engine, mX, mY);
		card.setState(drawMode);
		card.setScaleIndex(scale);
		// card stays hidden until slideCard shows it
		card.setVisible(false);
		engine.addDrawable(mCardCopy.getCardId(), card);

		// and add this card to drawing machine so that processCardsTouch reaches it
		DrawingMachine.getInstance().addToDrawedCards(card);
	}

	protected boolean slideCard(Engine engine, int layer, float scale, int drawMode, int slideTime) {
		// The slide starts once. Later frames only report whether finished has been called.
		if (!mStarted) {
			mEngine = engine;

			SelectableCardSprite card = (SelectableCardSprite) engine.getDrawable(mCardCopy.getCardId());
			// make card visible so we can see it to accommodate for sliding using AnimationHandler
			card.setVisible(true);

			card.setLayer(layer);
			card.setState(drawMode);
			card.setSlideHandler(this);
			card.slideAndScale(mX, mY, slideTime, mHideAfterSlide, scale);
			mStarted = true;
		}
		return mFinished;
	}

	@Override
	public void finished(EngineDrawable drawable) {
		mFinished = true;
	}

	/**
	 * mShiftComputed and mLayer are kept across a reset.
	 */
	@Override
	public void resetEvent() {
		mStarted = false;
		mFinished = false;
	}
}
