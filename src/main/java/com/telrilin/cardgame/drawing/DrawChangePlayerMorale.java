package com.telrilin.cardgame.drawing;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawing.atest.DrawingEvent;
import com.telrilin.engine.drawable.EngineDrawable;

public class DrawChangePlayerMorale implements DrawingEvent {

	private final int mCurrentMorale;
	private final int mTotalMorale;
	private final boolean mIsHero;

	/**
	 * Creates a event for drawing change in player's moral
	 * 
	 * @param isHero
	 *            if card is player's
	 * @param currentMorale
	 *            current morale of player
	 * @param totalMorale
	 *            max morale of player
	 */
	public DrawChangePlayerMorale(boolean isHero, int currentMorale, int totalMorale) {
		mIsHero = isHero;
		mTotalMorale = totalMorale;
		mCurrentMorale = currentMorale;
	}

	@Override
	public boolean drawEvent(Engine engine, int animationSpeed) {
		return changePlayerMorale(engine, mIsHero, mCurrentMorale, mTotalMorale);
	}

	private boolean changePlayerMorale(Engine engine, boolean isPlayer, int playerMorale, int playerMaxMorale) {
		// The bar width is the morale ratio times 488. For example, 50 of 100 gives 0.5 and a
		// width of 244. totalMorale must be nonzero.
		float change = (float) playerMorale / (float) playerMaxMorale;
		float casterScale = 488;
		// isPlayer picks between two bar drawables and two text labels, one pair for each side.
		EngineDrawable moral = engine.getDrawable(isPlayer ? 0 : 1);
		moral.setWidth(casterScale * change);

		engine.getText(isPlayer ? 4 : 5).setText(String.valueOf(playerMorale));

		return true;
	}

	@Override
	public int getCardId() {
		return 0;
	}

	@Override
	public boolean isFinished() {
		return true;
	}

	@Override
	public void resetEvent() {

	}
}
