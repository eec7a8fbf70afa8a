/*
 * Axis-aligned rectangle given by its top-left corner and size, used for containment tests between
 * areas and for hit-testing touch events. Touch tests can widen the area by a margin set with
 * setTouchAreaExpandSize, and touchedIn filters events by type unless setEnableMoveTouch has
 * turned that filter off.
 */
package com.telrilin.engine.entity;

import com.telrilin.badblood.TouchEvent;

/**
 * Rectangle area (it's for all areas)
 * 
 */
public class RectF {

    public float getX() {
	return mX;
    }

    public float getY() {
	return mY;
    }

    public float getWidth() {
	return mWidth;
    }

    public float getHeight() {
	return mHeight;
    }

    protected float mX;
    protected float mY;
    protected float mWidth;
    protected float mHeight;
    
    public void setX(float x) {
	mX = x;
    }

    public void setY(float y) {
	mY = y;
    }

    public void setWidth(float w) {
	mWidth = w;
    }

    public void setHeight(float h) {
	mHeight = h;
    }
    
    public RectF(float x, float y, float w, float h) {
	mX = x;
	mY = y;
	mWidth = w;
	mHeight = h;
    }
    
    /**
     * checking if one entity inside another
     */
    public static boolean isAreaInsideArea(final RectF isInside, final RectF insideIn) {
	// True only when the second rectangle lies strictly inside the first on every side, so shared
	// edges give false. Example: first (0,0,10,10), second (1,1,5,5): 1>0, 1>0, 10>6, 10>6, so
	// true.
	return insideIn.getX() > isInside.getX() && insideIn.getY() > isInside.getY() 
	&& isInside.getX() + isInside.getWidth() > insideIn.getX() + insideIn.getWidth()
	&& isInside.getY() + isInside.getHeight() > insideIn.getY() + insideIn.getHeight();
    }

    /**
     * checking if item lies inside this area (with 1px tolerance on the far edges)
     */
    public boolean isInClipArea(final RectF item) {
        // Left and top edges must not start before this area, while right and bottom may overshoot
        // by up to 1. Example: this (0,0,100,100), item x=10 with width 91 ends at 101, and 101 >=
        // 101 passes.
        return item.getX() >= getX() && item.getY() >= getY()
            && (getX() + getWidth() + 1.0f >= (item.getX() + item.getWidth()))
            && (getY() + getHeight() + 1.0f >= (item.getY() + item.getHeight()));
    }
    
    private float mExpandTouchAreaSize = 0.0f;
    
    /**
     * expand screen areas touches by app
     */
    public void setTouchAreaExpandSize(float delta) {
	mExpandTouchAreaSize = delta;
    }

    private boolean mMoveTouchEnabled;
    
    /**
     * overriding move screen catching touch
     */
    public void setEnableMoveTouch(boolean enable) {
	mMoveTouchEnabled = enable;
    }
    
    /**
     * checks if in touching area; without move touch only event type 1 counts
     */
    public boolean touchedIn(TouchEvent touch) {
        if (mMoveTouchEnabled) {
            return isAreaTouched(touch);
        }
        if (touch.getEventType() == 1) {
            return isAreaTouched(touch);
        }
        return false;
    }

    /**
     * calculate area bounds
     */
    public final boolean isAreaTouched(final TouchEvent touch) {
        float touchX = touch.x;
        float touchY = touch.y;
    
        // Bounds are exclusive and widened by the margin on each side: with x=10, width=20 and
        // margin 5, a touch x passes only for values strictly between 5 and 35.
        if (   mExpandTouchAreaSize + touchX > getX()
            && touchX < (getX() + getWidth() + mExpandTouchAreaSize)
            && mExpandTouchAreaSize + touchY > getY()
            && touchY < (getY() + getHeight() + mExpandTouchAreaSize)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
	return "RectF [getX=" + getX() + ", getY=" + getY() + ", getWidth=" + getWidth() + ", getHeight=" + getHeight() + "]";
    }

}
