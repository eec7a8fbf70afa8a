package com.telrilin.cardgame.drawing;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawing.atest.CardMover;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;

import java.util.ArrayList;

/**
 * Custom object of Drawable Field
 * Containing inner arraylist with card sprites on field
 * 
 */
public class DrawableField extends EngineDrawableSet {

	private final ArrayList<EngineDrawable> mSpritesInField;
	private final int mDefaultX;
	private final int mDefaultY;

	public DrawableField(String path, Engine engine, int x, int y) {
		super(x, y);
		mDefaultX = x;
		mDefaultY = y;

		mSpritesInField = new ArrayList<EngineDrawable>();

		// Lays 12 background tiles per row, one card width apart, in two rows 196 apart. Tile 3
		// sits at x + 363.
		for (int i = 0; i < 12; i++) {
			// draw backgrounds over battlefield
			appendItem(new Sprite(path, engine, mDefaultX + i * CardMover.CARD_WIDTH, mDefaultY));
			appendItem(new Sprite(path, engine, mDefaultX + i * CardMover.CARD_WIDTH, mDefaultY + 196));
		}
	}

	/**
	 * Adds card to be moves together with field
	 * 
	 * @param drawable
	 */
	public void addCardToField(EngineDrawable drawable) {
		mSpritesInField.add(drawable);
	}

	/**
	 * Removes card from moving together with field
	 * 
	 * @param drawable
	 */
	public void removeCardFromField(EngineDrawable drawable) {
		mSpritesInField.remove(drawable);
	}

	@Override
	public void moveX(float x) {
		super.moveX(x);
		// move all the children to same diff so we can visually slide field with all cards on it
		updateSubItemsPosition(x, 0);
	}

	@Override
	public void moveY(float y) {
		super.moveY(y);
		updateSubItemsPosition(0, y);
	}

	@Override
	public void setX(float x) {
		// Reads the position before and after super.setX, so cards move by the change actually
		// applied rather than by the requested value.
		float xDiff = getX();

		super.setX(x);

		xDiff = getX() - xDiff;
		updateSubItemsPosition(xDiff, 0);
	}

	@Override
	public void setY(float y) {
		float yDiff = getY();

		super.setY(y);

		yDiff = getY() - yDiff;
		updateSubItemsPosition(0, yDiff);
	}

	private void updateSubItemsPosition(float xDiff, float yDiff) {
		EngineDrawable drawable;
		int size = mSpritesInField.size();
		for (int i = 0; i < size; i++) {
			drawable = mSpritesInField.get(i);
			// Null entries are skipped, not removed.
			if (drawable != null) {
				drawable.moveX(xDiff);
				drawable.moveY(yDiff);
			}
		}
	}

	/**
	 * Clears the card list first, so returning the field to its default spot does not drag the
	 * cards along with it.
	 */
	public void resetField() {
		mSpritesInField.clear();
		setX(mDefaultX);
		setY(mDefaultY);
	}

	@Override
	public void drawSelf(Canvas canvas, float scaleX, float scaleY) {
		if (mRunSlide) {
			doSlideAndScale();
		}
		super.drawSelf(canvas, scaleX, scaleY);
		// Forced back to layer 0 on every draw, so any layer change made elsewhere lasts at most
		// one frame.
		setLayer(0);
	}
}
