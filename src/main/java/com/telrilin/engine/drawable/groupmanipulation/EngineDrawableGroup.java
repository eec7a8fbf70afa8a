package com.telrilin.engine.drawable.groupmanipulation;

import android.graphics.Canvas;

import com.telrilin.badblood.TextureCollector;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.utils.ArrayUtils;

public class EngineDrawableGroup extends EngineDrawable {
	
	/**
	 * This may be null until items are set or appended, since only the varargs constructor assigns
	 * it. removeItem leaves null slots, which drawing, touch handling and texture collection skip.
	 */
	protected EngineDrawable[] mItems;
	
	public EngineDrawableGroup() {
		this(0, 0);
	}
	
	public EngineDrawableGroup(EngineDrawable... items) {
		this(0, 0);
		mItems = items;
	}
	
	public EngineDrawableGroup(float x, float y) {
		super(x, y);
	}
	
	public EngineDrawableGroup(float x, float y, float w, float h) {
		super(x, y, w, h);
	}
	
	protected void setItems(EngineDrawable... items) {
		mItems = items;
	}
	protected void setItem(EngineDrawable item, int pos) {
		mItems[pos] = item;
	}
	
	/**
	 * Returns EngineDrawable component of this group by index.
	 * @param pos index of the element to return
	 */
	protected final EngineDrawable getItem(int pos) {
		return mItems[pos];
	}
	
	/**
	 * Reset scaleIndex of this group.
	 * @param scaleIndex New scaleIndex.
	 */
	@Override
	public void setScaleIndex(float scaleIndex) {
		for(int i = 0; mItems != null && i < mItems.length; i++) {
			if ( mItems[i] != null ) {
				mItems[i].setScaleIndex(scaleIndex);
			}
		}
		
		super.setScaleIndex(scaleIndex);
	}
	
	/**
	 * Append EngineDrawables to group.
	 * @param item Array of EngineDrawable that must added to group. 
	 */
	public void appendItems(EngineDrawable[] item) {
		// A null or empty array changes nothing. When the group has no array yet, the given array
		// itself is kept, not a copy.
		if ( item != null && item.length > 0) {
			if ( mItems == null ) {
				mItems = item;
			} else {
				EngineDrawable[] temp = new EngineDrawable[mItems.length + item.length];
				ArrayUtils.copy(mItems, temp);
				ArrayUtils.placeItems(temp, mItems.length, item);
				mItems = temp;
			}
		}
	}
	
	/**
	 * Append EngineDrawable to group.
	 * @param item EngineDrawable that must be added to group. 
	 */
	public void appendItem(EngineDrawable item) {
		if ( mItems == null ) {
			mItems = new EngineDrawable[ 1 ];
			mItems[0] = item;
		} else {
			// The array grows by one on each append, copying all existing items.
			EngineDrawable[] temp = new EngineDrawable[mItems.length + 1];
			ArrayUtils.copy(mItems, temp);
			temp[mItems.length] = item;
			mItems = temp;
		}
	}
	
	/**
	 * Remove EngineDrawable item from group.
	 * @param item EngineDrawable that must be removed 
	 */
	public void removeItem(Sprite item) {
		if ( item != null ) {
			int id = ArrayUtils.indexOfInstance(item, mItems);
			if ( id >= 0 ) {
				// The slot is nulled rather than removed, so the length and the other items'
				// indices stay the same.
				mItems[id] = null;
			}
		}
	}
	
	/**
	 * Draw all component on canvas.
	 * @param c Canvas
	 */
	@Override
	public void drawSelf(Canvas c, float scaleX, float scaleY) {
		// Do drawing only if it is visible
		if ( mVisible ) {
			// Items are drawn from index 0 upward, so later items paint over earlier ones. Touch
			// checks run in the reverse order to match.
			for(int i = 0; mItems != null && i < mItems.length; i++) {
				if ( mItems[i] != null ) {
					mItems[i].drawSelf(c, scaleX, scaleY);
				}
			}
		}
	}
	
	/**
	 * Check, if some component of group is touched.
	 * @param event Touch event 
	 * @return "True" if at least one component was touched othrhwise - false.  
	 */
	@Override
	public boolean touchedIn(TouchEvent event) {
		boolean isTouched = false;
		// The group's own check runs after the children through a non-short-circuit |=, so it is
		// evaluated even when a child was hit.
		if ( mIsEnabled ) {

			if ( isVisible() && mItems != null ) {
				// We go down in Z direciton. So last components is closest to
				// current.
				for (int i = mItems.length - 1; i >= 0; i--) {
					if (mItems[i] != null ) {
						// Stops at the first child that reports a touch, so items beneath it don't
						// receive the event.
						if ( mItems[i].touchedIn(event) ) {
							isTouched = true;
							break;
						}
					}
				}
			}

			// Check, may be event touched this group.
			isTouched |= super.touchedIn(event);

		}
		return isTouched;
	}
	
	/**
	 * Collect textures in use form each group component.
	 * @param t TextureHandle collector which we use to gather all textures in use.
	 */
	@Override
	public void collectTexturesInUse(TextureCollector t) {
		int length = mItems == null ? 0 : mItems.length;
		for (int i = 0; i < length; i++) {
			if ( mItems[i] != null ) {
				mItems[i].collectTexturesInUse(t);
			}
		}
	}

}
