/*
 * Lays out an array of drawables on the grid described by DrawContainerProperties, aligns that
 * grid inside the container's own box, and forwards drawing, touches and texture collection to the
 * items. initVisibleArea is the central step. It measures the largest item, works out the aligned
 * content origin, and sets mVisibleArea to the content rectangle. It then places each item at
 * origin plus scroll offset plus grid cell, and sets each item's visibility by whether it lies in
 * that rectangle. The constructor, setItems and the alignment setters run it, and the per-axis
 * position methods reuse the origin and area it stores.
 */
package com.telrilin.engine.drawable.container;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.telrilin.badblood.Rectangle;
import com.telrilin.badblood.TextureCollector;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.utils.ArrayUtils;

/**container for items. can contain tricky alignment for position item in container and position container in screen*/
public class DrawContainer extends EngineDrawable {
	public static final boolean DEBUG = false;
	public static final EngineDrawable[] EMPTY_CONTAINER = new EngineDrawable[0];
	/**
	 * Null slots are allowed and skipped by every loop, but the array itself must not be null
	 * because each loop reads its length.
	 */
	protected EngineDrawable[] mItems;
	/**
	 * Added to every item position, so changing a scroll offset has no effect until one of the
	 * calculateItem*Positions methods runs.
	 */
	protected int mScrollOffsetY;
	protected int mScrollOffsetX;
	/**
	 * Cell size shared by all items: the largest item width and height, truncated to int by
	 * calculateDimension.
	 */
	protected int mItemW;
	protected int mItemH;
	protected final DrawContainerProperties mDrawProperties;
	private float mContentStartX;
	private float mContentStartY;
	/**
	 * Holds the content rectangle in screen coordinates; it is the clip test for item visibility
	 * and the bounds reported by getX, getY, getWidth and getHeight.
	 */
	protected final Rectangle mVisibleArea = new Rectangle(0, 0, 0, 0, Rectangle.getFillPaint(Color.argb(70, 0, 0, 255)));
	private short mContentHorisontalAlign = 2; // align of content inside of container
	private short mContentVerticalAlign = 16; // align of content inside of container
	/**
	 * Changes only the alignment origin, since the visible area still uses the full grid size; it
	 * takes effect at the next initVisibleArea call.
	 */
	private boolean mAlignIgnoreNullContent;
	private int mLastProcessedItemId;
	/**
	 * Stays -1 until an item accepts a touch, so getLastSelectedItem returns null until then.
	 */
	private int mLastSelectedItemId = -1;

	public DrawContainerProperties getDrawProperties() {
		return mDrawProperties;
	}

	/**
	 * items and drawProperties must be non-null here, because initVisibleArea runs at once and
	 * reads both.
	 */
	public DrawContainer(float x, float y, float w, float h, EngineDrawable[] items, DrawContainerProperties drawProperties) {
		super(x, y, w, h);
		mItems = items;
		mDrawProperties = drawProperties;
		initVisibleArea();
	}

	/**
	 * calculates positions and visibility of all items
	 */
	protected final void calculateItemPositions() {
		// With REGULAR_6_2 (vertical, 6 per row, 2 per column), item 7 gets x index 7/6 = 1 and y
		// index 7%6 = 1, so with 100x150 items it sits at 1*100+46 = 146 and 1*150+10 = 160 past
		// the origin and scroll offsets.
		float offsetXF = mContentStartX + mScrollOffsetX;
		float offsetYF = mContentStartY + mScrollOffsetY;

		for (int i = 0, limit = mItems.length; i < limit; i++) {
			EngineDrawable item = mItems[i];
			if (item != null) {
				item.setX(mDrawProperties.getItemXPos(i, mItemW) + offsetXF);
				item.setY(mDrawProperties.getItemYPos(i, mItemH) + offsetYF);

				// calculate item visability in scroll area
				item.setVisible(mVisibleArea.isInClipArea(item));
			}
		}
	}

	/**
	 * Rewrites only Y and visibility, for use after a vertical scroll change; X keeps its last
	 * value.
	 */
	protected final void calculateItemYPositions() {
		float offset = mContentStartY + mScrollOffsetY;

		for (int i = 0, limit = mItems.length; i < limit; i++) {
			EngineDrawable item = mItems[i];
			if (item != null) {
				item.setY(mDrawProperties.getItemYPos(i, mItemH) + offset);

				// calculate item visability in scroll area
				item.setVisible(mVisibleArea.isInClipArea(item));
			}
		}
	}

	protected final void calculateItemXPositions() {
		float offset = mContentStartX + mScrollOffsetX;

		for (int i = 0, limit = mItems.length; i < limit; i++) {
			EngineDrawable item = mItems[i];
			if (item != null) {
				item.setX(mDrawProperties.getItemXPos(i, mItemW) + offset);

				// calculate item visability in scroll area
				item.setVisible(mVisibleArea.isInClipArea(item));
			}
		}
	}

	public void setContentHorisontalAlign(short contentAlign) {
		if (mContentHorisontalAlign != contentAlign) {
			mContentHorisontalAlign = contentAlign;

			initVisibleArea();
		}
	}

	public void setContentVerticalAlign(short contentAlign) {
		if (mContentVerticalAlign != contentAlign) {
			mContentVerticalAlign = contentAlign;

			initVisibleArea();
		}
	}

	/**
	 * Uses the same formula as calculateItemPositions but leaves the item's visibility unchanged.
	 */
	protected final void updateItemPos(int itemIndex) {
		if (mItems[itemIndex] != null) {
			mItems[itemIndex].setX(mContentStartX + (mScrollOffsetX + getItemX(itemIndex)));
			mItems[itemIndex].setY(mContentStartY + (mScrollOffsetY + getItemY(itemIndex)));
		}
	}

	/**
	 * @param alignIgnoreNullContent
	 *            the mAlignIgnoreNullContent to set
	 */
	public void setAlignIgnoreNullContent(boolean alignIgnoreNullContent) {
		this.mAlignIgnoreNullContent = alignIgnoreNullContent;
	}

	/** @return contentStartY */
	private float getContentStartY() {
		float h;

		if (mAlignIgnoreNullContent) {
			// The item count is capped at the grid's capacity, so a short array centers on the
			// rows it actually fills.
			h = mDrawProperties.getContentHeight(mItemH, Math.min(ArrayUtils.getItemsCount(mItems), mDrawProperties.getItemsPerColumn()));
		} else {
			h = mDrawProperties.getContentHeight(mItemH);
		}

		// 32 - bottom, 16 - middle, 8 - top
		switch (mContentVerticalAlign) {
		case 32:
			return super.getY() + (super.getHeight() - h);
		case 16:
			return super.getY() + (super.getHeight() - h) / 2f;
		case 8:
			return super.getY();
		default:
			// An unknown code gives absolute screen 0, not the top of the container.
			return 0;
		}

	}

	/** @return contentStartX */
	private float getContentStartX() {
		float w;
		if (mAlignIgnoreNullContent) {
			// For REGULAR_6_2 with 100-wide items the width is 2*100+46 plus 2, which is 248.
			w = mDrawProperties.getContentWidth(mItemW, Math.min(ArrayUtils.getItemsCount(mItems), mDrawProperties.getItemsPerRow())) + 2;
		} else {
			w = mDrawProperties.getContentWidth(mItemW) + 2;
		}

		// 4 - right, 2 - center, 1 - left
		switch (mContentHorisontalAlign) {
		case 4:
			return super.getX() + (super.getWidth() - w);
		case 2:
			// For a 400-wide box at x 0 with content 248 wide, center gives (400-248)/2 = 76.
			return super.getX() + (super.getWidth() - w) / 2f;
		case 1:
			return super.getX();
		default:
			return 0;
		}

	}

	/** @return the y coord of top left point of Item */
	public final float getItemYPos(int itemIndex) {
		return mContentStartY + (mScrollOffsetY + getItemY(itemIndex));
	}

	/** @return the x coord of top left point of Item */
	public final float getItemXPos(int itemIndex) {
		return mContentStartX + (mScrollOffsetX + getItemX(itemIndex));
	}

	/** as toucheIn but also forward logic to items which placed in container
	 * 
	 * @param touchEvent
	 * @return */
	@Override
	public boolean touchedIn(TouchEvent touchEvent) {
		if (!mVisible || !mIsEnabled) {
			return false;
		}

		// Items are tried in index order and the first visible one that accepts wins. If none
		// accepts, mLastProcessedItemId ends at the last non-null index tried.
		for (int i = 0, len = mItems.length; i < len; i++) {
			if (mItems[i] != null) {
				mLastProcessedItemId = i;
				if (mItems[i].isVisible() && mItems[i].touchedIn(touchEvent)) {
					mLastSelectedItemId = i;
					return true;
				}
			}
		}

		// Falls back to the container's own hit test when no item claims the touch.
		return super.touchedIn(touchEvent);
	}

	public int getLastSelectedId() {
		return mLastSelectedItemId;
	}

	public EngineDrawable getLastProcessedItem() {
		// The bounds check matters because setItems may have swapped in a shorter array since the
		// id was stored.
		return mLastProcessedItemId < 0 || mLastProcessedItemId >= mItems.length ? null : mItems[mLastProcessedItemId];
	}

	public int getLastProcessedItemId() {
		return mLastProcessedItemId;
	}

	public EngineDrawable getLastSelectedItem() {
		return mLastSelectedItemId < 0 || mLastSelectedItemId >= mItems.length ? null : mItems[mLastSelectedItemId];
	}

	private int getItemX(int itemIndex) {
		return mDrawProperties.getItemXPos(itemIndex, mItemW);
	}

	private int getItemY(int itemIndex) {
		return mDrawProperties.getItemYPos(itemIndex, mItemH);
	}

	private void initVisibleArea() {
		calculateDimension();

		// getContentStartX and getContentStartY read super.getX and super.getY, because the
		// overridden getters return the visible area that is being rebuilt here.
		mContentStartX = getContentStartX();
		mContentStartY = getContentStartY();

		// Both sizes are zero when every slot is null or every item has no size.
		if (mItemW > 0 && mItemH > 0) {
			// Always the full grid size, even when mAlignIgnoreNullContent shrinks the size used
			// for alignment.
			float contentW = mDrawProperties.getContentWidth(mItemW) + 2;
			float contentH = mDrawProperties.getContentHeight(mItemH);

			mVisibleArea.setX(mContentStartX);
			mVisibleArea.setY(mContentStartY);
			mVisibleArea.setWidth(contentW);
			mVisibleArea.setHeight(contentH);

			calculateItemPositions();
		} else { // can't calculate item positions. instead hide all items
			mVisibleArea.setX(0f);
			mVisibleArea.setY(0f);
			mVisibleArea.setWidth(0);
			mVisibleArea.setHeight(0);
			// Positions are left as they were, and visibility is tested against an empty rectangle
			// at the origin.
			updateVisibleItems();
		}
	}

	private final void updateVisibleItems() {
		for (int i = 0, limit = mItems.length; i < limit; i++) {
			EngineDrawable item = mItems[i];
			if (item != null) {
				// enable or disable items depending on whether it in paintable area
				item.setVisible(mVisibleArea.isInClipArea(item));
			}
		}
	}

	private void calculateDimension() {
		mItemW = 0;
		mItemH = 0;

		for (int i = 0, limit = mItems.length; i < limit; i++) {
			EngineDrawable item = mItems[i];
			if (item != null) {
				// The cast truncates, so an item 99.7 wide counts as 99.
				mItemW = Math.max(mItemW, (int) item.getWidth());
				mItemH = Math.max(mItemH, (int) item.getHeight());
			}
		}
	}

	@Override
	public float getX() {
		// Returns the content rectangle, not the bounds given to the constructor.
		return mVisibleArea.getX();
	}

	@Override
	public float getY() {
		return mVisibleArea.getY();
	}

	@Override
	public float getWidth() {
		return mVisibleArea.getWidth();
	}

	@Override
	public float getHeight() {
		return mVisibleArea.getHeight();
	}

	/** @deprecated content width may mismatch current
	 * @return visibleAreaWidth */
	@Deprecated
	protected float getVisibelAreaWidth() {
		return mVisibleArea.getWidth();
	}

	@Override
	public void drawSelf(Canvas canvas, float scaleX, float scaleY) {
		if (!mVisible) {
			return;
		}

		canvas.save();

		Rect old = canvas.getClipBounds();

		// A later index draws over an earlier one.
		for (int i = 0, limit = mItems.length; i < limit; i++) {
			EngineDrawable item = mItems[i];
			if (item == null || !item.isVisible()) {
				continue;
			}

			item.drawSelf(canvas, scaleX, scaleY);
		}

		canvas.clipRect(old);
		canvas.restore();
	}

	/** @return the items */
	public EngineDrawable[] getItems() {
		return mItems;
	}

	/** returning replaced item
	 * 
	 * @param newItem
	 * @param i
	 * @return
	 * @deprecated */
	@Deprecated
	public EngineDrawable setItem(EngineDrawable newItem, int i) {
		EngineDrawable oldItem = null;
		if (i >= 0 && mItems != null && i < mItems.length) {
			oldItem = mItems[i];
			mItems[i] = newItem;

			// Cell size and item positions are refreshed, but the content origin and visible area
			// keep their old values.
			calculateDimension();

			// need initialize position of item
			if (mItemW > 0 && mItemH > 0) {
				calculateItemPositions();
			}
		}

		return oldItem;
	}

	/** set items to container and update the presentation
	 *
	 * @param items */
	public void setItems(EngineDrawable[] items) {
		// Replaces null with the shared empty array, so later loops always have an array to read.
		mItems = items == null ? EMPTY_CONTAINER : items;

		initVisibleArea();
	}

	@Override
	public void collectTexturesInUse(TextureCollector t) {
		for (int i = 0, length = mItems.length; i < length; i++) {
			// Hidden items are skipped, so items scrolled out of the visible area add no textures.
			if (mItems[i] != null && mItems[i].isVisible()) {
				mItems[i].collectTexturesInUse(t);
			}
		}
	}

}
