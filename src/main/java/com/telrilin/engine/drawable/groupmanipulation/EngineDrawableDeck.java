/*
 * Makes every item of the group share the deck's position, alignment, size and scale, so the items
 * are stacked on one spot. Each overridden setter or mover first applies the value to every
 * non-null item and then to the deck itself. Any change to the item list re-applies the deck's
 * current values so that new items pick them up.
 */
package com.telrilin.engine.drawable.groupmanipulation;

import com.telrilin.engine.drawable.EngineDrawable;

/**
 * Class represents simulation of Deck as a regular engine drawable component.
 * stack of drawables.
 *
 */
public class EngineDrawableDeck extends EngineDrawableGroup {

	public EngineDrawableDeck(float x, float y, float w, float h) {
		super(x, y, w, h);
	}

	/**
	 * Applies the deck's own properties to all drawables taken by it.
	 */
	private void updateComponentsProperties() {
		// Goes through the overridden setters, which push the deck's stored values down to the
		// items; the group's setScaleIndex does the same for scale.
		setX(mX);
		setY(mY);
		setAlignHorisontal(mAlignHorisontal);
		setAlignVertical(mAlignVertical);
		setWidth(mWidth);
		setHeight(mHeight);
		setScaleIndex(mScaleIndex);
	}

	@Override
	protected void setItems(EngineDrawable... items) {
		super.setItems(items);
		updateComponentsProperties();
	}
	
	@Override
	protected void setItem(EngineDrawable item, int pos) {
		super.setItem(item, pos);
		updateComponentsProperties();
	}

	@Override
	public void appendItem(EngineDrawable item) {
		super.appendItem(item);
		updateComponentsProperties();
	}

	@Override
	public void setX(float x) {
		// The loop does nothing while mItems is null, and null slots such as those left by
		// removeItem are skipped.
		for(int i = 0; mItems != null && i < mItems.length; i++) {
			if (mItems[i] != null) {
				mItems[i].setX(x);
			}
		}

		super.setX(x);
	}

	@Override
	public void setY(float y) {
		for(int i = 0; mItems != null && i < mItems.length; i++) {
			if (mItems[i] != null) {
				mItems[i].setY(y);
			}
		}

		super.setY(y);
	}

	@Override
	public void moveX(float offset) {
		// Items move by the same offset, so they keep matching the deck only if they matched
		// before.
		for(int i = 0; mItems != null && i < mItems.length; i++) {
			if (mItems[i] != null) {
				mItems[i].moveX(offset);
			}
		}

		super.moveX(offset);
	}

	@Override
	public void moveY(float offset) {
		for(int i = 0; mItems != null && i < mItems.length; i++) {
			if (mItems[i] != null) {
				mItems[i].moveY(offset);
			}
		}

		super.moveY(offset);
	}
	
	@Override
	public void setAlignVertical(short alignVertical) {
		for (int i = 0; mItems != null && i < mItems.length; i++) {
			if (mItems[i] != null) {
				mItems[i].setAlignVertical(alignVertical);
			}
		}
		super.setAlignVertical(alignVertical);
	}
	
	@Override
	public void setAlignHorisontal(short alignHorisontal) {
		for (int i = 0; mItems != null && i < mItems.length; i++) {
			if (mItems[i] != null) {
				mItems[i].setAlignHorisontal(alignHorisontal);
			}
		}
		super.setAlignHorisontal(alignHorisontal);
	}

	@Override
	public void setWidth(float width) {
		for (int i = 0; mItems != null && i < mItems.length; i++) {
			if (mItems[i] != null) {
				mItems[i].setWidth(width);
			}
		}

		super.setWidth(width);
	}

	@Override
	public void setHeight(float height) {
		for (int i = 0; mItems != null && i < mItems.length; i++) {
			if (mItems[i] != null) {
				mItems[i].setHeight(height);
			}
		}

		super.setHeight(height);
	}

}
