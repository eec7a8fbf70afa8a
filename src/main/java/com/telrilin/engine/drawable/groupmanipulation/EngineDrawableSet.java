package com.telrilin.engine.drawable.groupmanipulation;

import com.telrilin.engine.drawable.EngineDrawable;

/**
 * A group whose items keep their own offsets and move with the set by the same delta.
 * Visibility, enabled state, alignment and size stay on the set itself.
 */
public class EngineDrawableSet extends EngineDrawableGroup {

	public EngineDrawableSet(float x, float y) {
		super(x, y);
		mItems = new EngineDrawable[0];
	}

	public EngineDrawableSet(float x, float y, float w, float h) {
		super(x, y, w, h);
		mItems = new EngineDrawable[0];
	}

	@Override
	public void setX(float x) {
		final float d = x - mX;
		super.setX(x);
		moveItemsX(d);
	}

	@Override
	public void setY(float y) {
		final float d = y - mY;
		super.setY(y);
		moveItemsY(d);
	}

	@Override
	public void moveX(float offsetX) {
		super.moveX(offsetX);
		moveItemsX(offsetX);
	}

	@Override
	public void moveY(float offsetY) {
		super.moveY(offsetY);
		moveItemsY(offsetY);
	}

	private void moveItemsX(float d) {
		if ( mItems != null ) {
			for (EngineDrawable item : mItems) {
				if ( item != null ) {
					item.moveX(d);
				}
			}
		}
	}

	private void moveItemsY(float d) {
		if ( mItems != null ) {
			for (EngineDrawable item : mItems) {
				if ( item != null ) {
					item.moveY(d);
				}
			}
		}
	}
}
