package com.telrilin.cardgame.drawable.card;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.CollectableCard;
import com.telrilin.cardgame.player.CardsCollection;
import com.telrilin.drawable.font.FontManager;
import com.telrilin.engine.drawable.ShadowDrawableInt;

/**
 * Displays two parts: card sprite and count of card
 */
public class CollectableCardSprite extends GameCardSprite {
	private CollectableCard mCollectableCard;
	private ShadowDrawableInt mDrawableInt;

	public CollectableCardSprite(CardsCollection cards, Engine game) {
		// The image comes from the first entry still held, so the collection needs at least one.
		// mCollectableCard stays null here, so the shown count is fixed at construction.
		super(firstHeldCard(cards), game);
		setCount(cards.getCardsCount());
	}

	private static Card firstHeldCard(CardsCollection cards) {
		for (CollectableCard c : cards.getCollection()) {
			if (c.isCardInCollection()) return c.getCard();
		}
		return null;
	}
	
	/**
	 * @param collectableCard card whose count is shown and refreshed on each draw
	 * @param game
	 */
	public CollectableCardSprite(CollectableCard collectableCard, Engine game) {
		super(collectableCard.getCard(), game);
		mCollectableCard = collectableCard;
		
		int count = collectableCard.getCardsCount(); 
		setCount(count);	
	}
	
	private void setCount(int count) {
		// mDrawableInt is null until this runs, which is why updateSubItemsPosition checks it
		// before positioning.
		mDrawableInt = new ShadowDrawableInt(count, 0, 0, FontManager.getFontPaint(3, -1, 100));
		mDrawableInt.alignCenter();
		setupPosition();
	}	
	
	@Override
	protected void updateSubItemsPosition() {
		super.updateSubItemsPosition();
		if (mDrawableInt != null)
			setupPosition();
	}

	@Override
	public void setScaleIndex(float index) {
		super.setScaleIndex(index);
		mDrawableInt.setScaleIndex(index);
	}
	
	// places the count in the middle of the card
	private void setupPosition() {
		float x = getX();
		float y = getY();
		// Example: x 0 with width 200 puts the number at 100. Because of alignCenter, that point
		// is the middle of the number.
		mDrawableInt.setX(x + getWidth() / 2);
		mDrawableInt.setY(y + getHeight() / 2);
	}
	
	@Override
	public void drawSelf(Canvas canvas, float screenWidthIndex, float screenHeightIndex) {
		if (mVisible) {
			if (mCollectableCard != null) {
				// Only the single-card form refreshes its count on each draw.
				mDrawableInt.setValue(mCollectableCard.getCardsCount());
			}
			super.drawSelf(canvas, screenWidthIndex, screenHeightIndex);
			mDrawableInt.drawSelf(canvas, screenWidthIndex, screenHeightIndex);
		}
	}	
}
