package com.telrilin.engine.drawable.container;

import android.graphics.Canvas;

import com.telrilin.badblood.TextureCollector;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.drawable.EngineDrawable;

import java.util.ArrayList;

public class DrawableHolder extends EngineDrawable {
	/**
	 * List order is paint order: later children draw on top and get touches first. Duplicates are
	 * not rejected.
	 */
	private final ArrayList<EngineDrawable> mChilds = new ArrayList<EngineDrawable>();

	public DrawableHolder(float x, float y, float w, float h) {
		super(x, y, w, h);
	}

	public void addItem(EngineDrawable child) {
		mChilds.add(child);
	}

	/**
	 * @param childs
	 */
	public void addItem(EngineDrawable[] childs) {
		for (int i = 0; i < childs.length; i++) {
			mChilds.add(childs[i]);
		}
	}

	/**
	 * @param childs
	 */
	public void removeItems(EngineDrawable[] childs) {
		for (int i = 0; i < childs.length; i++) {
			// ArrayList.remove drops only the first equal entry, so a child added twice is still
			// held once.
			mChilds.remove(childs[i]);
		}
	}

	/**
	 * @param child
	 */
	public void removeItem(EngineDrawable child) {
		mChilds.remove(child);
	}

	/**
	 * if already added<br>
	 * remove item from collection and add to end to move up on top of layers
	 * 
	 * @param item
	 */
	public final void moveItemUp(EngineDrawable item) {
		// Moves only an item already held; an absent item is not added.
		boolean result = mChilds.remove(item);
		if (result) {
			mChilds.add(item);
		}
	}

	public void clearItems() {
		mChilds.clear();
	}

	/**
	 * Check is touched in handled own by itself boundaries
	 * 
	 * @param touchEvent
	 * @return
	 */
	@Override
	public boolean touchedIn(TouchEvent touchEvent) {
		if (!mIsEnabled) {
			return false;
		}

		// Walks from last to first so the topmost child is asked first; the holder's own bounds
		// count only if no child takes the touch.
		for (int pos = mChilds.size() - 1; pos >= 0; pos--) {
			if (mChilds.get(pos).touchedIn(touchEvent)) {
				return true;
			}
		}

		return super.touchedIn(touchEvent);
	}

	/**
	 * Drawable may be as box of items and method must forward draw method to items with same parameters
	 * 
	 * @param canvas
	 */
	@Override
	public void drawSelf(Canvas canvas, float scaleX, float scaleY) {
		for (int i = 0, len = mChilds.size(); i < len; i++) {
			mChilds.get(i).drawSelf(canvas, scaleX, scaleY);
		}
	}

	/** as result iterate through Drawables and collect items in all descendants and items of each descendant<br>
	 * DSF (graph). recursive call of self with container as parameter
	 * 
	 * @param t */
	@Override
	public void collectTexturesInUse(TextureCollector t) {
		for (int i = 0, len = mChilds.size(); i < len; i++) {
			mChilds.get(i).collectTexturesInUse(t);
		}
	}
}
