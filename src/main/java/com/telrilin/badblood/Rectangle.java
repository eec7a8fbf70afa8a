/*
 * Drawable that fills a rectangle with a Paint, either a shared black fill or one supplied by the
 * caller. Position, size and alignment setters recompute the drawn left and top edges through the
 * base class adjust methods, and drawSelf paints at those edges under the combined scale.
 */
package com.telrilin.badblood;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.telrilin.engine.drawable.EngineDrawable;

public class Rectangle extends EngineDrawable {

	/**
	 * Shared by every rectangle built without a paint, so changing it changes all of them.
	 */
	protected static Paint mDefaultPaint = new Paint();
	static {
		mDefaultPaint.setColor(0xFF000000);
		mDefaultPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Builds a new solid-fill paint, so each caller gets its own instance.
	 */
	public static Paint getFillPaint(int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}
	
	protected Paint mPaint;

	public Rectangle(float x, float y, float width, float height) {
		this(x, y, width, height, mDefaultPaint);
	}

	public Rectangle(float x, float y, float width, float height, Paint paint) {
	    super(x, y, width, height);
		mPaint = paint;
	}

	@Override
	public void drawSelf(Canvas canvas, float scaleX, float scaleY) {
		// Invisible rectangles skip both the slide step and drawing.
		if (!mVisible) {
			return;
		}
		if (mRunSlide) {
			doSlideAndScale();
		}
	    // The canvas is scaled by element scale times screen scale, so the position is divided by
	    // mScaleIndex to land on the same spot while width and height grow. E.g. scale index 2,
	    // screen scale 1, left 100: canvas scale 2, x = 50, drawn at 100 with double width.
	    canvas.save();
		canvas.scale(mScaleIndex * scaleX, mScaleIndex * scaleY);
		float x = mLeftX / mScaleIndex;
		float y = mTopY / mScaleIndex;
		canvas.drawRect(x, y, x + mWidth, y + mHeight, mPaint);
		// restore undoes the scale so drawables painted later are unaffected.
		canvas.restore();
	}

	@Override
	public void setWidth(float width) {
	    // The left edge is recomputed because alignment can place it relative to the width.
	    super.setWidth(width);
		adjustLeftX(mX);
	}

	@Override
	public void setHeight(float height) {
	    super.setHeight(height);
		adjustTopY(mY);
	}

	@Override
	public void setX(float x) {
	    // Stores mX directly, then derives the drawn left edge from it.
	    mX = x;
		adjustLeftX(x);
	}

	@Override
	public void setY(float y) {
	    mY = y;
		adjustTopY(y);
	}
	
	public Paint getCurrentPaint(){
		return mPaint;
	}

	public void setCustomPaint(Paint customPaint){
		this.mPaint = customPaint;
	}
	
	public void setDefaultPaint(){
		mPaint = mDefaultPaint;
	}

	@Override
	public void setAlignVertical(short mAlignVertical) {
		this.mAlignVertical = mAlignVertical;
		adjustTopY(mY);
	}

	@Override
	public void setAlignHorisontal(short mAlignHorisontal) {
		this.mAlignHorisontal = mAlignHorisontal;
		adjustLeftX(mX);
	}

    @Override
    public void collectTexturesInUse(TextureCollector collector) {
        // nothing is need to do there
    }
	
}
