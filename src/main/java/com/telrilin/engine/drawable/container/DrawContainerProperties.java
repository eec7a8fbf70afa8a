package com.telrilin.engine.drawable.container;

public class DrawContainerProperties {
	/**
	 * Not final, yet read while the presets below are built; they must stay declared above them,
	 * or the presets would see false.
	 */
	public static boolean PLACE_VERTICAL = true; // primary vertical deployment method
	public static boolean PLACE_HORISONTAL = false; // primary horisontal deployment method
	private static final int XCardSlotOffset = 46;

	/**
	 * mock for test
	 */
	public static DrawContainerProperties getTestProps() {
		return REGULAR_6_2;
	}

	public static final DrawContainerProperties REGULAR_6_2 = new DrawContainerProperties(6, 2, XCardSlotOffset, 10, PLACE_VERTICAL);
	public static final DrawContainerProperties REGULAR_1_1 = new DrawContainerProperties(1, 1, XCardSlotOffset, 10, PLACE_VERTICAL);
	/**
	 * Counts below 1 are clamped to 1, so this preset lays out the same as REGULAR_1_1.
	 */
	public static final DrawContainerProperties REGULAR_0_0 = new DrawContainerProperties(1, 0, XCardSlotOffset, 10, PLACE_VERTICAL);
	public static final DrawContainerProperties HORISONTAL_4_1 = new DrawContainerProperties(4, 1, XCardSlotOffset, 10, PLACE_HORISONTAL);
	public static final DrawContainerProperties HORISONTAL_6_1 = new DrawContainerProperties(6, 1, XCardSlotOffset, 10, PLACE_HORISONTAL);
	final int mCountPerRow;
	final int mCountPerColumn;
	final int mOffsetX;
	final int mOffsetY;

	public int getOffsetX() {
		return mOffsetX;
	}

	public int getOffsetY() {
		return mOffsetY;
	}

	public int getCountPerRow() {
		return mCountPerRow;
	}

	public int getCountPerColumn() {
		return mCountPerColumn;
	}

	/**
	 * see too {@link #PLACE_VERTICAL} and {@link #PLACE_HORISONTAL}
	 * 
	 * @param countPerRow
	 *            - contain of items per row
	 * @param countPerColumn
	 *            - contain of items per column
	 * @param offsetX
	 *            - offset by x for every card
	 * @param offsetY
	 *            - offset by y for every card
	 * @param itemPlacementVerticalMode
	 *            - priority for of item placement
	 */
	public DrawContainerProperties(int countPerRow, int countPerColumn, int offsetX, int offsetY, boolean itemPlacementVerticalMode) {
		// Both counts are at least 1, so the divisions and remainders below never see zero.
		mCountPerRow = countPerRow > 0 ? countPerRow : 1;
		mCountPerColumn = countPerColumn > 0 ? countPerColumn : 1;
		mOffsetX = offsetX;
		mOffsetY = offsetY;
		mItemPlacementVerticalMode = itemPlacementVerticalMode;
	}

	/**
	 * In vertical placement items fill a column of mCountPerRow and then move right: with
	 * REGULAR_6_2, item 7 gets x index 1 and y index 1. With a single column every item stays at x
	 * 0.
	 */
	public int getXIndex(int itemIndex) {
		if (isVerticalPlacement()) { // for regular 6 2
			if (mCountPerColumn == 1) {
				return 0;
			}

			itemIndex = getIndex(mCountPerRow, itemIndex, true);
		} else { // for regular 1 1
			// In horizontal placement a single row gives x equal to the item index
			// (HORISONTAL_4_1, item 5 gives x 5); otherwise x wraps every mCountPerRow.
			if (mCountPerColumn != 1) { // for 4 3
				itemIndex = getIndex(mCountPerRow, itemIndex, false);
			}
		}

		return itemIndex;
	}

	public int getYIndex(int itemIndex) {
		if (isVerticalPlacement()) {// for regular 6 2
			if (mCountPerColumn != 1) {// for 6 2
				itemIndex = getIndex(mCountPerRow, itemIndex, !true);
			}
		} else {// for regular 1 1
			if (mCountPerColumn == 1) { // for 4 1
				return 0;
			}

			itemIndex = getIndex(mCountPerRow, itemIndex, !false);
		}

		return itemIndex;
	}

	private final boolean mItemPlacementVerticalMode;

	public boolean isVerticalPlacement() {
		// True for vertical mode with more than one per row, or for horizontal mode with exactly
		// one; so REGULAR_1_1 counts as horizontal.
		return (mItemPlacementVerticalMode && mCountPerRow > 1) || (!mItemPlacementVerticalMode && mCountPerRow == 1);
	}

	private int getIndex(int countPerRow, int itemIndex, boolean horisontal) {
		if (countPerRow > 0) {
			// True gives the band number, false gives the position inside the band.
			itemIndex = horisontal ? itemIndex / countPerRow : itemIndex % countPerRow;
		}

		return itemIndex;
	}

	/**
	 * @param itemIndex
	 * @param itemW
	 * @return the x coord of top left point of Item<br>
	 */
	public int getItemXPos(int itemIndex, int itemW) {
		int indexX = getXIndex(itemIndex);
		// Cell pitch is item size plus gap, with no gap before the first cell: index 2, width 100,
		// gap 46 gives 292.
		return indexX * itemW + mOffsetX * indexX;
	}

	/** @return the y coord of top left point of Item */
	public int getItemYPos(int itemIndex, int itemH) {
		int yIndex = getYIndex(itemIndex);
		return yIndex * itemH + mOffsetY * yIndex;
	}

	/**
	 * calculate really content width in regards of limited Width of container itself
	 * 
	 * @param itemW
	 * @param itemsInContainer
	 * @param containerWidth
	 * @return
	 */
	public int getContentWidth(int itemW, int itemsInContainer, int containerWidth) {
		int perRow = getItemsPerRow();
		// One or fewer per row means the count comes from the item total.
		if (perRow <= 1) {
			perRow = itemsInContainer;
		}
		return calculateTillLimit(itemW, perRow, itemW + mOffsetX, containerWidth);
	}

	/**
	 * calculate really content height in regards of limited Heigth of container itself
	 * 
	 * @param itemH
	 * @param itemsInContainer
	 * @param containerHeigth
	 * @return
	 */
	public int getContentHeight(int itemH, int itemsInContainer, int containerHeigth) {
		int perColumn = getItemsPerColumn();
		if (perColumn <= 1) {
			perColumn = itemsInContainer;
		}
		return calculateTillLimit(itemH, perColumn, itemH + mOffsetY, containerHeigth);
	}

	/**
	 * Starts at one item and adds item plus gap while items remain and the sum stays below the
	 * limit. Example: 100 wide, gap 46, 5 items, limit 400 gives 100, 246, 392, then stops. At
	 * least one item size is returned, even past the limit.
	 */
	private int calculateTillLimit(int itemHWP, int itemsInContainer, int totalItemWP, int containerWith) {
		// result is our container width
		for (int count = 1; count < itemsInContainer && itemHWP < (containerWith - totalItemWP); itemHWP += totalItemWP, count++) {
		}
		return itemHWP;
	}

	/*
	 * this method return the width of items which can contain scroller approach<br> without concerns of column number
	 * difference
	 */
	public int getFullContentWidth(int itemW, int itemsInContainer) {
		int contentW;
		if (isVertical() || mCountPerColumn <= 1) {
			int rows;
			if (mCountPerColumn == 1) {
				rows = itemsInContainer;
			} else {
				// Rounded up: 13 items with 6 per column make 3 columns.
				rows = itemsInContainer / mCountPerRow;
				if (itemsInContainer % mCountPerRow > 0) {
					rows++;
				}
			}
			contentW = rows * itemW + mOffsetX * (rows - 1);
		} else {
			contentW = getContentWidth(itemW);
		}
		return contentW;
	}

	/*
	 * this method return the height of items which can contain scroller approach<br> without concerns of row number
	 * difference
	 */
	public int getFullContentHeight(int itemH, int itemsInContainer) {
		int contentH;
		if (isVertical() && mCountPerColumn == 1) {
			contentH = getContentHeight(itemH, itemsInContainer);
		} else {
			int rows;
			if (!isVertical() && mCountPerColumn == 1) {
				rows = 1;
			} else if (mCountPerRow == 1) {
				rows = itemsInContainer;
			} else {
				rows = itemsInContainer / mCountPerColumn;
				if (itemsInContainer % mCountPerColumn > 0) {
					rows++;
				}
			}
			contentH = rows * itemH + mOffsetY * (rows - 1);
		}
		return contentH;
	}

	/**
	 * get super fixed value as result of simplety from span and offsetX
	 * 
	 * @param itemW
	 * @param itemsInContainer
	 * @return
	 */
	public int getContentWidth(int itemW, int itemsInContainer) {
		return itemW * itemsInContainer + mOffsetX * (itemsInContainer - 1);
	}

	private boolean isVertical() {
		return isVerticalPlacement();
	}

	/**
	 * get super fixed value as result of simplety from span and offsetY
	 * 
	 * @param itemH
	 * @param itemsInContainer
	 * @return
	 */
	public int getContentHeight(int itemH, int itemsInContainer) {
		return itemH * itemsInContainer + mOffsetY * (itemsInContainer - 1);
	}

	/** as result two methods are possible <b>getNextY</b> and <b>getNextX</b><br>
	 * 
	 * @param selectedId
	 * @return
	 */
	public int getNextInRow(int selectedId) {
		// Vertical placement steps a whole column (mCountPerRow). Only negative targets and ones
		// that leave the current row are refused, and a refusal returns selectedId.
		return isVertical() ? getTestedIndexByY(selectedId + mCountPerRow, selectedId) : getTestedIndexByY(selectedId + 1,
				selectedId);
	}

	public int getPrevInRow(int selectedId) {
		return isVertical() ? getTestedIndexByY(selectedId - mCountPerRow, selectedId) : getTestedIndexByY(selectedId - 1,
				selectedId);
	}

	public int getPrevInColumn(int selectedId) {
		return isVertical() ? getTestedIndexByX(selectedId - 1, selectedId) : getTestedIndexByX(selectedId - mCountPerRow,
				selectedId);
	}

	public int getNextInColumn(int selectedId) {
		return isVertical() ? getTestedIndexByX(selectedId + 1, selectedId) : getTestedIndexByX(selectedId + mCountPerRow,
				selectedId);
	}

	private int getTestedIndexByY(int indexToTest, int selectedId) {
		return indexToTest >= 0 ? (getYIndex(indexToTest) != getYIndex(selectedId) ? selectedId : indexToTest)
				: selectedId;
	}

	private int getTestedIndexByX(int indexToTest, int selectedId) {
		return indexToTest >= 0 ? (getXIndex(indexToTest) != getXIndex(selectedId) ? selectedId : indexToTest) : selectedId;
	}

	public int getContentWidth(int itemW) {
		// In vertical placement mCountPerColumn is the number of columns across: REGULAR_6_2 with
		// 100-wide items gives 2 * 100 + 46 = 246.
		int row = isVertical() ? mCountPerColumn : mCountPerRow;
		return itemW * row + mOffsetX * (row - 1);
	}

	/** in cards terms number of items in row */
	public int getItemsPerRow() {
		return isVertical() ? mCountPerColumn : mCountPerRow;
	}

	public int getContentHeight(int itemH) {
		// REGULAR_6_2 with 50-high items gives 6 * 50 + 5 * 10 = 350.
		int column = isVertical() ? mCountPerRow : mCountPerColumn;
		return itemH * column + mOffsetY * (column - 1);
	}

	/** the max number of items per column */
	public int getItemsPerColumn() {
		return isVertical() ? mCountPerRow : mCountPerColumn;
	}

	/** the max number of items which can be visible in container area */
	public int getVisibleItemsCount() {
		// Product of the clamped counts, the same for either placement.
		return mCountPerRow * mCountPerColumn;
	}

}
