/*
 * Shows the cards of a collection as a horizontal carousel that wraps around endlessly. Cards grow
 * as they near the screen center, and the largest on-screen card becomes the top card. Adding
 * cards rebuilds the sprites only when the unique-card count changes. A rebuild computes widths,
 * lays out positions, then calls scroll(0) and centerTopCard. Touch drags pass through the
 * ScrollPositionObserver into scroll, which updates mPosition (parallel to mCardSprites), the
 * scales and then the sprite x values. Once touches have stopped for 600 ms, drawSelf snaps the
 * top card to the center, and while a description panel is visible it draws only the panels and
 * that card.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TextureCollector;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.CollectableCard;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.player.CardsCollection;
import com.telrilin.engine.control.ScrollPositionObserver;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.entity.PointF;
import com.telrilin.engine.utils.CalcUtils;

import java.util.List;

public class CardScrollControl extends EngineDrawable {
	private static final float scale = 1.0f;
	private static final float maxAngle = 1.7453293f;
	private static final float minAngle = 4.537856f;
	/**
	 * Static, so every instance shares it; calculateContentWidth resets it to -50 on each rebuild,
	 * and a negative value makes neighbouring cards overlap.
	 */
	private static int mCardOffsetX;
	
	// card scale factors, from the screen edge area up to the center
	private static final float scaleIndexes[] = new float[] {
			0.41221464f,
			0.43119884f,
			0.45049095f,
			0.47008073f,
			0.4899574f,
			0.5101103f,
			0.5305283f,
			0.5512007f,
			0.57211614f,
			0.59326327f,
			0.6146307f,
			0.63620675f,
			0.65797985f,
			0.6799379f,
			0.7020695f,
			0.7243625f,
			0.7468047f,
			0.769384f,
			0.7920882f,
			0.81490505f,
			0.837822f,
			0.8608269f,
			0.8839071f,
			0.9070502f,
			0.9302436f,
			0.95347476f,
			0.97673094f,
			0.99999994f
    };
	
	/**
	 * An empty array stands in before any cards are set, so length checks and loops need no null
	 * test.
	 */
	private static final GameCardSprite[] NULL_CONTENT = new GameCardSprite[] {};
	private static final boolean DEBUG_SHOW_ALL_CARDS = false;
	private final ScrollPositionObserver mObserver;
	private final CardsCollection mCards;

	private final CardEffectDescriptionContainer mTextLeft, mTextRight;
	private GameCardSprite[] mCardSprites;
	private final Engine mEngine;
	private int mItemWidth, mContentWidth;
	private int mTopIndex;
	/**
	 * mLastTouch is 0 when no snap is pending; mDisableTime is set by centerOnCard and blocks
	 * touches for 250 ms after it.
	 */
	private long mLastTouch, mDisableTime;
	/**
	 * Scroll position of each card, indexed like mCardSprites; it is null until setCards runs, and
	 * centerTopCard checks for that.
	 */
	private float mPosition[];

	public CardScrollControl(Engine engine) {
		super(0, 0);
		
		mEngine = engine;
		mObserver = new ScrollPositionObserver();

		mCardSprites = NULL_CONTENT;
		mCards = new CardsCollection();
		
		final int h = 200;
		final int w = 260;
		// Both 260x200 description panels are centered vertically, 10 px in from the left and
		// right edges.
		final int y = (engine.getHeight() - h) / 2;
		mTextLeft = new CardEffectDescriptionContainer(engine, 10, y, w, h);
		mTextRight = new CardEffectDescriptionContainer(engine, engine.getWidth() - 10 - w, y, w, h);
	}
	
	public void clearCards() {
		mCardSprites = NULL_CONTENT;
		mPosition = null;
		mTopIndex = 0;
		mCards.clear();
	}
	
	public void addCards(Squad squad) {
		mCards.addSquad(squad);
		// Sprites are rebuilt only when the collection's unique-card count no longer matches the
		// sprite count; otherwise the existing sprites and scroll positions are kept.
		if (mCards.getUniqueCardsCount() != mCardSprites.length) {
			setCards(mCards.getCollection());
		}
	}
	
	public void addCards(Card[] cards) {
		mCards.addCard(cards);
		if (mCards.getUniqueCardsCount() != mCardSprites.length) {
			setCards(mCards.getCollection());
		}
	}
	
	public void addCards(Card cards) {
		mCards.addCard(cards);
		if (mCards.getUniqueCardsCount() != mCardSprites.length) {
			setCards(mCards.getCollection());
		}
	}
	
	private void setCards(List<CollectableCard> collection) {
		final int count = collection.size();
		GameCardSprite[] items = new GameCardSprite[count];
		
		for (int i = 0; i < count; i++) {
			final CollectableCard elem = collection.get(i);			
			items[i] = new GameCardSprite(elem.getCard(), mEngine);
		}
		
		mCardSprites = items;
		
		// Order matters: widths feed the positions, scroll(0) sets scales and picks mTopIndex
		// without moving anything, and centerTopCard then snaps that card and fills in the
		// descriptions.
		calculateContentWidth();
		setupItemsPositions();
		scroll(0);
		centerTopCard();
	}
	
	private void setupItemsPositions() {
		final int y = mEngine.getHeight() / 2;
		final int count = mCardSprites.length;
		final float spacing = mItemWidth + mCardOffsetX;
		final float offset = getStartOffsetX();
		mPosition = new float[count];
		
		for (int i = 0; i < count; i++) {
			mPosition[i] = i * spacing + offset;
			
			mCardSprites[i].setX(i * spacing + offset);
			mCardSprites[i].setY(y);
			mCardSprites[i].alignCenter();
		}
	}
	
	private float getStartOffsetX() {
		return mContentWidth < mEngine.getWidth() ? 
				(mEngine.getWidth() - mContentWidth) / 2 : 0;
	}
	
	private void calculateContentWidth() {
		int count = mCardSprites.length;
		
		mCardOffsetX = -50;
		
		if (count > 0) {
			// The unscaled width is recovered from the first sprite's current scale, e.g. width
			// 120 at scale index 0.5 gives 240.
			mItemWidth = (int) (mCardSprites[0].getWidth() / mCardSprites[0].getScaleIndex());
			mContentWidth = (mItemWidth + mCardOffsetX) * count;
			
			// If the overlapped cards fit on screen, the gap is widened to spread them out. E.g.
			// screen 800 and 3 cards of 200: 450 fits, so the offset becomes (800-600)/3+1 = 67
			// and the content width 801, which is just wider than the screen.
			if (mContentWidth < mEngine.getWidth()) {
				mCardOffsetX = (mEngine.getWidth() - mItemWidth * count) / count + 1;
				mContentWidth = (mItemWidth + mCardOffsetX) * count;
			}
		} else {
			mItemWidth = mContentWidth = 0;
		}
	}
	
	/**
	 * Scale is computed from the updated positions, and relocation comes last so the sprites
	 * follow both.
	 */
	private void scroll(float delta) {
		updatePosition(delta);
		updateScale();
		relocateItems();
	}
	
	private void relocateItems() {
		final int count = mCardSprites.length;
		// getStartOffsetX is non-zero only while the content is narrower than the screen.
		final float fixOffset = getStartOffsetX();
		
		for (int i = 0; i < count; i++) {
			final float curPos = mPosition[i];
			
			mCardSprites[i].setX(curPos + fixOffset);
		}
	}
	
	private void updatePosition(float delta) {
		final int count = mCardSprites.length;
		
		for (int i = 0; i < count; i++) {
			mPosition[i] = mPosition[i] + delta;
			final float curPos = mPosition[i];
			
			// wrap around so the scroll is endless
			if (curPos < 0) {
				// E.g. with content width 900, a position of -30 becomes 870; each call wraps a
				// position only once.
				mPosition[i] += mContentWidth - 0;
			} else if (curPos > mContentWidth) {
				mPosition[i] -= mContentWidth - 0;
			}
		}
	}
	
	private void updateScale() {
		final int count = mCardSprites.length;
		final int wid = mEngine.getWidth();
		final int halfWidth = wid / 2;
		// The screen is split into quarters. Outside the middle half a card gets the smallest
		// table scale. From the left quarter mark to the center the index climbs through the
		// table, and from the center to the three-quarter mark it falls back.
		final int quartWidth = wid / 4;
		float maxScale = 0;
		
		for (int i = 0; i < count; i++) {
			final float curPos = mPosition[i];
			int value = (int) curPos;
			
			// Off-screen cards keep their previous scale and cannot become the top card; if no
			// card is on screen, mTopIndex keeps its old value.
			if (value >= 0 && value <= wid) {
				float curScale = 0;
				
				if (value > halfWidth) {
					if (value > halfWidth + quartWidth) {
						curScale = scaleIndexes[0];
					} else {
						value = CalcUtils.remap(value, halfWidth, halfWidth + quartWidth, 0, scaleIndexes.length - 1);
						// The index is mirrored so the scale shrinks as the card moves right of
						// center.
						curScale = scaleIndexes[scaleIndexes.length - value - 1];
					}
				} else {
					if (value > quartWidth) {
						value = CalcUtils.remap(value, quartWidth, halfWidth, 0, scaleIndexes.length - 1);
						curScale = scaleIndexes[value];
					} else {
						curScale = scaleIndexes[0];
					}
				}
				
				// The strict comparison keeps the first card found when two scales tie.
				if (curScale > maxScale) {
					mTopIndex = i;
					maxScale = curScale;
				}
				
				mCardSprites[i].setScaleIndex(curScale);
			}
		}
	}
	
	@Override
	public boolean touchedIn(TouchEvent event) {
		if (mVisible && mIsEnabled) {
			long currTime = System.currentTimeMillis();
			
			// A touch within 250 ms of centerOnCard is dropped and does not update mLastTouch.
			if (mDisableTime > 0 && mDisableTime + 250 > currTime) {
				return false;
			}
			
			mDisableTime = 0;
			PointF direction = mObserver.onTouchEvent(event);
			
			if (direction.mX != 0) {
				// The observer's x movement is applied with the opposite sign.
				scroll(-direction.mX);
			}
			
			mLastTouch = currTime;
		}
		
		// Returns false even after scrolling, so the event is never reported as consumed.
		return false;
	}

	@Override
	public void drawSelf(Canvas canvas, float x, float y) {
		if (mVisible && mCardSprites.length > 0) {
			long time = System.currentTimeMillis();
			
			// 600 ms after the last touch the top card is snapped to the center; clearing
			// mLastTouch then allows the description view below.
			if (mLastTouch > 0 && mLastTouch + 600 < time) {
				centerTopCard();
				mLastTouch = 0;
			}
			
			if (mLastTouch == 0 && (mTextLeft.isVisible() || mTextRight.isVisible())) {
				mTextLeft.drawSelf(canvas, x, y);
				mTextRight.drawSelf(canvas, x, y);

				mCardSprites[mTopIndex].drawSelf(canvas, x, y);
				return;
			}
			
			final int count = mCardSprites.length;
			final int wid = mEngine.getWidth();
			int i;
			
			// cards after the top one first, so the top card is drawn last
			for (i = mTopIndex + 1; i < count; i++) {
				if (mPosition[i] >= 0 && mPosition[i] <= wid) {
					mCardSprites[i].drawSelf(canvas, x, y);
				}
			}

			for (i = 0; i <= mTopIndex; i++) {
				if (mPosition[i] >= 0 && mPosition[i] <= wid) {
					mCardSprites[i].drawSelf(canvas, x, y);
				}
			}
		}
	}

	public final void centerTopCard() {
		if (mPosition != null) {
			// The delta that brings the top card to the screen middle, e.g. width 800 and position
			// 520 give -120.
			final float toDelta = mEngine.getWidth() / 2 - mPosition[mTopIndex];
			scroll(toDelta);
			
			final Card card = mCardSprites[mTopIndex].getCard();
			mTextLeft.setEffectText(card, 0);
			mTextRight.setEffectText(card, 1);
		}
	}

	public void centerOnCard(Card card) {
		for (int i = 0; i < mCardSprites.length; i++) {
			// Cards are matched by card pool id and the first match wins; with no match, nothing
			// changes.
			if (card.getCardPoolId() == mCardSprites[i].getCard().getCardPoolId()) {
				mTopIndex = i;
				centerTopCard();
				mDisableTime = System.currentTimeMillis();
				break;
			}
		}
	}
	
	@Override
	public void collectTexturesInUse(TextureCollector tc) {
		for (int i = 0; i < mCardSprites.length; i++) {
			mCardSprites[i].collectTexturesInUse(tc);
		}
	}
	
}
