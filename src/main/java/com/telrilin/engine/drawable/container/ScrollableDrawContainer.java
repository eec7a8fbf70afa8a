/*
 * Lays out a DrawContainer's items in a scrollable area whose content is shifted by mScrollOffsetX
 * and mScrollOffsetY. The scrollContent methods step the content by one pitch (item size plus
 * spacing), and each result goes through CalcUtils.limit with the max-scroll value and 0 as
 * bounds. touchedIn turns drags into offset changes through the touch recognizer and scroll
 * observer, snaps to whole pitches on some results, and hands other touches to the parent. A
 * separate selected index moves through the grid via the draw properties without touching the
 * offsets.
 */
package com.telrilin.engine.drawable.container;

import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.control.EngineOptimizedScrollPositionObserver;
import com.telrilin.engine.control.ScrollPositionObserver;
import com.telrilin.engine.control.SingleTouchRecognizer;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.entity.PointF;
import com.telrilin.engine.utils.CalcUtils;

public class ScrollableDrawContainer extends DrawContainer {

    /**
     * Scroll mode is a bit set: zero turns touch scrolling off, and the two flags below can be
     * ORed together for both directions.
     */
    public static final int SCROLL_NONE = 0;
    public static final int VERTICAL_SCROLL_MODE = 0x00000004;
    public static final int HORISONTAL_SCROLL_MODE = 0x00000002;
    /**
     * Grid index changed by scrollLeft/Right/Up/Down; it starts at 0 and is only replaced by
     * indices inside mItems.
     */
    private int mSelectedItem;
    private int mScrollMode;

    /**
     * Both helpers keep state across successive touchedIn calls; the recognizer supplies the
     * latest down touch that cases 1 and 4 reuse.
     */
    private final EngineOptimizedScrollPositionObserver mScrollObserver = new EngineOptimizedScrollPositionObserver();
    private final SingleTouchRecognizer mTouchRecognizer = new SingleTouchRecognizer();

    public ScrollableDrawContainer(float x, float y, float w, float h, EngineDrawable[] items, DrawContainerProperties drawProperties) {
        super(x, y, w, h, items, drawProperties);
    }

    public void scrollContentLeft() {
        if (canScrollLeft()) {
            // Adding one pitch moves the content back toward its start: with mItemW 100 and
            // mOffsetX 10, an offset of -220 becomes -110.
            mScrollOffsetX = CalcUtils.limit(mScrollOffsetX + mItemW + mDrawProperties.mOffsetX, getMaxScrollRight(), 0);
            calculateItemXPositions();
        }
    }
    
    public final boolean canScrollLeft() {
        // A negative offset means the content has been shifted left past its start, so there is
        // something to reveal on the left.
        return mScrollOffsetX < 0;
    }
   
    protected final boolean canScrollUp() {
        return mScrollOffsetY < 0;
    }
    
    public void scrollContentRigth() {
        if (canScrollRight()) {
            mScrollOffsetX = CalcUtils.limit(mScrollOffsetX - mItemW - mDrawProperties.mOffsetX, getMaxScrollRight(), 0);
            calculateItemXPositions();
        }
    }
    
    public void scrollContentUp() {
        if (canScrollUp()) {
            mScrollOffsetY = CalcUtils.limit(mScrollOffsetY + mItemH + mDrawProperties.mOffsetY, getMaxScrollDown(), 0);
            calculateItemYPositions();
        }
    }
    
    public void scrollContentDown() {
        if (canScrollDown()) {
            mScrollOffsetY = CalcUtils.limit(mScrollOffsetY - mItemH - mDrawProperties.mOffsetY, getMaxScrollDown(), 0);
            calculateItemYPositions();
        }
    }
    
    public final boolean canScrollRight() {
        // getMaxScrollRight() is negative when the content is wider than the view, so scrolling
        // right stays possible until the offset reaches it.
        return mScrollOffsetX > getMaxScrollRight();
    }

    private boolean isSomethingToScrollDown() {
    	int ch = mDrawProperties.getFullContentHeight(mItemH, mItems.length);
        int visibelAreaHeight = mDrawProperties.getContentHeight(mItemH);
        return visibelAreaHeight <= ch;
    }
    
    private boolean isSomethingToScrollRight() {
    	int cw = mDrawProperties.getFullContentWidth(mItemW, mItems.length);
        int visibelAreaWidth = mDrawProperties.getContentWidth(mItemW);
        return visibelAreaWidth <= cw;
    }

    private int getMaxScrollRight() {
    	int cw = mDrawProperties.getFullContentWidth(mItemW, mItems.length);
        int visibelAreaWidth = mDrawProperties.getContentWidth(mItemW);
        // Visible width minus full width: 300 visible and 520 content gives -220, the lowest X
        // offset the clamps allow.
        return visibelAreaWidth - cw;
    }
    
    private int getMaxScrollDown() {
    	int ch = mDrawProperties.getFullContentHeight(mItemH, mItems.length);
        int visibelAreaHeight = mDrawProperties.getContentHeight(mItemH);
        return visibelAreaHeight - ch;
    }

    protected final boolean canScrollDown() {
        return mScrollOffsetY > getMaxScrollDown();
    }
    
    public void scrollLeft() {
    	// Moves only the selection, not the offsets; an out-of-range neighbour index is dropped by
    	// applySelectedIndex.
    	applySelectedIndex(mDrawProperties.getPrevInRow(mSelectedItem));
    }

    public void scrollRigth() {
    	applySelectedIndex(mDrawProperties.getNextInRow(mSelectedItem));
    }
    
    private void applySelectedIndex(int index) {
    	// Negative or past-the-end indices, such as -1, leave the selection unchanged.
    	if ( index >= 0 && index < mItems.length ) {
    		mSelectedItem = index;
    	}
    }
    
    public void setScrollMode(int scrollMode) {
    	mScrollMode = scrollMode;
    }
    
    @Override
	public boolean touchedIn(TouchEvent event) {
    	boolean touched = false;
    	if ( mScrollMode == SCROLL_NONE ) {
    		touched = super.touchedIn(event);
    	} else {
    		// Computed once and reused by every clamp below.
    		int maxScrollRight = getMaxScrollRight();
			int maxScrollDown = getMaxScrollDown();
    		if ( mVisible && mIsEnabled && ( (mScrollOffsetX < 0) || (mScrollOffsetX > maxScrollRight) || (mScrollOffsetY < 0) || (mScrollOffsetY > maxScrollDown)) ) {
    			
		        // Vertical is tested first. If the enabled direction has nothing to scroll, the
		        // touch goes to the items instead of being used as a drag.
		        if ( (mScrollMode & VERTICAL_SCROLL_MODE) != 0 && !isSomethingToScrollDown()){
		        	touched = super.touchedIn(event);
		        } else if ( (mScrollMode & HORISONTAL_SCROLL_MODE) != 0 && !isSomethingToScrollRight()){
		        	touched = super.touchedIn(event);
		        } else if ( mVisibleArea.isAreaTouched(event) ) {
		        	
				        // Only touches inside the visible area reach the recognizer, and its
				        // result picks between forwarding and scrolling.
				        int result = mTouchRecognizer.onTouchEvent(event);
						TouchEvent latestDownTouch = mTouchRecognizer.getLatestDownTouch();
						switch ( result ) {
							case 4:
								if ( latestDownTouch != null ) {
						    		// The parent gets the stored down touch, not the current
						    		// event, so hit-testing uses the press point.
						    		touched = super.touchedIn(latestDownTouch);
						    	}
								
								break;
								
							case 1:
								// The down touch is given to the observer before the current
								// event, and then the case 2 code handles the current event.
								mScrollObserver.onTouchEvent(latestDownTouch);
								// falls through to apply the current move as well
							case 2:
								PointF scroll = mScrollObserver.onTouchEvent(event);
								if ( scroll != ScrollPositionObserver.mNullScrollChange ) {
									if ( (mScrollMode & HORISONTAL_SCROLL_MODE) != 0 ){
										// The offset moves opposite to the reported change and is
										// then clamped, so a drag cannot pass either end.
										mScrollOffsetX = (int) ( mScrollOffsetX - scroll.mX );
										mScrollOffsetX = CalcUtils.limit(mScrollOffsetX, maxScrollRight, 0);
										calculateItemXPositions();
									}
									if ( (mScrollMode & VERTICAL_SCROLL_MODE) != 0 ){
										mScrollOffsetY = (int) ( mScrollOffsetY - scroll.mY );
										mScrollOffsetY = CalcUtils.limit(mScrollOffsetY, maxScrollDown, 0);
										calculateItemYPositions();
									}
								}
								
								break;
								
							case 3:
								scroll = mScrollObserver.onTouchEvent(event);
								if ( (mScrollMode & HORISONTAL_SCROLL_MODE) != 0 ){
									mScrollOffsetX = (int) ( mScrollOffsetX - scroll.mX );
									// Snaps to a whole pitch. Java's remainder keeps the sign of
									// the dividend, so with pitch 110 an offset of -250 becomes
									// -250 - (-30) = -220, which rounds toward zero.
									mScrollOffsetX = mScrollOffsetX - mScrollOffsetX % (mItemW + mDrawProperties.mOffsetX);
									mScrollOffsetX = CalcUtils.limit(mScrollOffsetX, maxScrollRight, 0);
									calculateItemXPositions();
								}
								if ( (mScrollMode & VERTICAL_SCROLL_MODE) != 0 ){
									mScrollOffsetY = (int) ( mScrollOffsetY - scroll.mY );
									mScrollOffsetY = mScrollOffsetY - mScrollOffsetY % (mItemH + mDrawProperties.mOffsetY);
									mScrollOffsetY = CalcUtils.limit(mScrollOffsetY, maxScrollDown, 0);
									calculateItemYPositions();
								}
								
								break;
						}
						
					
		        } else {
			        if ( (mScrollMode & HORISONTAL_SCROLL_MODE) != 0 ){
			        	int scroll = mScrollOffsetX;
						// A touch outside the visible area settles a partial offset to a whole
						// pitch, and positions are recalculated only if that changed it.
						mScrollOffsetX = mScrollOffsetX - mScrollOffsetX % (mItemW + mDrawProperties.mOffsetX);
						mScrollOffsetX = CalcUtils.limit(mScrollOffsetX, maxScrollRight, 0);
						if ( scroll != mScrollOffsetX ) {
							calculateItemXPositions();
						}
					}
					if ( (mScrollMode & VERTICAL_SCROLL_MODE) != 0 ){
						int scroll = mScrollOffsetY;
						mScrollOffsetY = mScrollOffsetY - mScrollOffsetY % (mItemH + mDrawProperties.mOffsetY);
						mScrollOffsetY = CalcUtils.limit(mScrollOffsetY, maxScrollDown, 0);
						if ( scroll != mScrollOffsetY ) {
							calculateItemYPositions();
						}
					}
		        	
		        	touched = super.touchedIn(event);
		        }

    		}
    		
    		else {
    			touched = super.touchedIn(event);
    		}
    	}
    	
    	return touched;
    }
    
    public void scrollDown() {
    	applySelectedIndex(mDrawProperties.getNextInColumn(mSelectedItem));
    }
    
    public void scrollUp() {
    	applySelectedIndex(mDrawProperties.getPrevInColumn(mSelectedItem));
    }

	@Override
	public void setItems(EngineDrawable[] items) {
		// Offsets are zeroed before the parent stores the new items, so a shorter list cannot keep
		// an offset beyond its own range.
		resetScroll();
		super.setItems(items);
	}
	
	private void resetScroll() {
		mScrollOffsetX	= 0;
		mScrollOffsetY	= 0;
	}

}
