/*
 * Base for drawables placed on a RectF: mX and mY hold the anchor point, while mLeftX and mTopY
 * hold the drawn top-left edge derived from the anchor, the alignment and the scaled size, which
 * is what getX and getY return. Setters and scale or alignment changes re-derive that edge, and
 * moveX and moveY shift both at once. A layer number with a changed flag, touch checks gated by
 * visibility and the enabled flag, and a timed slide that moves and scales toward a target on each
 * doSlideAndScale call complete it.
 */
package com.telrilin.engine.drawable;

import android.graphics.Canvas;

import com.telrilin.badblood.AnimationHandler;
import com.telrilin.badblood.TextureCollector;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.entity.RectF;

public abstract class EngineDrawable extends RectF {
	
	/**
	 * On the Top
	 */
	public final static short ALIGN_VERTICAL_TOP = 0x08;
	/**
	 * On the Center
	 */
	public final static short ALIGN_VERTICAL_CENTER = 0x10;

	/**
	 * On the Bottom
	 */
	public final static short ALIGN_VERTICAL_BOTTOM = 0x20;

	/**
	 * On the Left
	 */
	public final static short ALIGN_HORIZONTAL_LEFT = 0x01;

	/**
	 * On the Center
	 */
	public final static short ALIGN_HORIZONTAL_CENTER = 0x02;

	/**
	 * On the Right
	 */
	public final static short ALIGN_HORIZONTAL_RIGHT = 0x04;

	protected float mScaleIndex = 1f;

	/**
	 * Horizontal and vertical values are separate bits, but each axis is stored and switched on
	 * separately, so a combined value falls to the default case.
	 */
	protected short mAlignHorisontal = ALIGN_HORIZONTAL_LEFT;

	protected short mAlignVertical = ALIGN_VERTICAL_TOP;

	private int mLayer;

	/**
	 * Starts true so a new drawable counts as changed; setLayer and refreshLayer set it, and only
	 * updateLayer clears it.
	 */
	protected boolean mUpdatedLayer = true;

	/** Flag shows if drawable was updated
	 * 	
	 * @return true if layer was changed
	 */
	public boolean isLayerUpdated() {
		return mUpdatedLayer;
	}
	
	public EngineDrawable(float aX, float aY, float aWidth, float aHeight) {
		super(aX, aY, aWidth, aHeight);
		mLeftX = aX;
		mTopY = aY;
		mVisible = true;
	}
	
	public EngineDrawable(float aX, float aY) {
		this(aX, aY, 0, 0);
	}
	
	protected float mLeftX;
	protected float mTopY;
	protected boolean mVisible;
	protected boolean mIsEnabled = true;
	
	public final boolean tounchedWithAction(final TouchEvent touchEvent, IAction action) {
		if(mIsEnabled && mVisible) {
			// Calls the RectF check directly, since visibility and the enabled flag were just
			// tested here.
			final boolean touchedIn = super.touchedIn(touchEvent);
			if (touchedIn && action != null) {
				action.process();
			}
			return touchedIn;	
		}
		return false;
	}
	
	/** Set up the need of redrawing field   
	 * 
	 */
	public void refreshLayer() {
		mUpdatedLayer = true;
	}
	
	/** Cleaning redraw flag  
	 * 
	 */
	public void updateLayer() {
		mUpdatedLayer = false;
	}

	/** Set up drawables layer level  
	 * 	
	 * @param aCountId layer level 
	 */	
	public void setLayer(int aCountId) {
		if (mLayer != aCountId) {
			mUpdatedLayer = true;
			mLayer = aCountId;
		}
	}

	/** Get layer level     
	 * @return - int value
	 */
	public int getLayer() {
		return mLayer;
	}
	
	@Override
	public float getX() {
		return mLeftX;
	}

	public void moveX(final float aOffsetX) {
		// Shifting edge and anchor by the same offset keeps the alignment offset without
		// recomputing it from the size.
		mLeftX += aOffsetX;
		mX += aOffsetX;
	}
	
	public void moveY(final float aOffsetY) {
		mTopY += aOffsetY;
		mY += aOffsetY;
	}

	@Override
	public void setX(float aX) {
		// The anchor is stored first, then the left edge is re-derived from it and the current
		// scaled width.
		super.setX(aX);
		adjustLeftX(aX);
	}
	
	@Override
	public void setY(float aY) {
		super.setY(aY);
		adjustTopY(aY);
	}

	/**
	 * Goes through setX/setY, so subclasses that place their parts there follow.
	 */
	public void setXandY(float aX, float aY) {
		setX(aX);
		setY(aY);
	}
	
	@Override
	public float getY() {
		return mTopY;
	}
	
	public abstract void drawSelf(Canvas aCanvas, float aDx0, float aDy0);

	public int getAlignVertical() {
		return mAlignVertical;
	}
	
	public int getAlignHorisontal() {
		return mAlignHorisontal;
	}
	
	public boolean isVisible() {
		return mVisible;
	}
	
	public void setVisible(boolean aVisible) {
		mVisible = aVisible;
	}

	public void slide(float aEndX, float aEndY, int aDuration,  boolean aHide) {
		slideAndScale(aEndX, aEndY, aDuration,  0, aHide, mScaleIndex);
	}
	
	public void slide(float aEndX, float aEndY, int aDuration, int aSlideTime,  boolean aHide) {
		slideAndScale(aEndX, aEndY, aDuration, aSlideTime, aHide, mScaleIndex);
	}
	

	public void slideAndScale(float aEndX, float aEndY, int aDuration, boolean aHide, float aScale) {
		slideAndScale(aEndX, aEndY, aDuration, 0, aHide, aScale);
	}
	
	// without a fixed step the whole distance is spread over aDuration, measured per millisecond
	public void slideAndScale(float aEndX, float aEndY, int aDuration, int aSlideTime, boolean aHide, float aScale) {
		mHideAfterSlide = aHide;
		mRunSlide = mLeftX != aEndX || mTopY != aEndY ? true : false;
		if (mRunSlide) {
			mSlideX = aEndX;
			mSlideY = aEndY;
			// With a fixed step, aSlideTime pixels are moved per aDuration milliseconds, so 10 and
			// 50 move 10 pixels every 50 ms; a zero aDuration with no step makes the float step
			// infinite, so the first tick jumps to the end.
			mSlideTickTime = aSlideTime != 0 ? aDuration : 1;
			mStep = aSlideTime == 0 ? getDistance() / aDuration : aSlideTime;
			mScaleTo = aScale;
			mLastSlideTime = System.currentTimeMillis();
		} else {
			// Already at the target, the slide ends at once, so the handler still runs and aHide
			// still applies, but the target scale is not applied.
			stopSlide();
		}
	}
	
	protected float mSlideX;
	protected float mSlideY;
	protected float mStep;
	private float mScaleTo;
	protected int mSlideTickTime;
	protected long mLastSlideTime;
	protected boolean mRunSlide = false;	
	protected boolean mHideAfterSlide;
	
	/**
	 * Does not check mRunSlide itself.
	 */
	protected void doSlideAndScale() {
		final long curTime = System.currentTimeMillis();
		
		final float dist = getDistance();
		// The step scales with the time since the last tick: mStep 0.5 over 40 ms with tick 1
		// gives 20 pixels; below 1 it is raised to 1 so the slide always advances.
		final float step = mStep*((float)(curTime - mLastSlideTime) / mSlideTickTime);
		float stepV = step < 1f ? 1f : step;
		
		// When the rest fits in one step, the drawable moves by the exact remaining offset and
		// takes the final scale, so it ends on the target.
		if (dist <= stepV) {
			float dx = mSlideX - mLeftX;
			float dy = mSlideY - mTopY;
			moveX(dx);
			moveY(dy);
			if (getScaleIndex() != mScaleTo) {
				setScaleIndex(mScaleTo);
			} 
			stopSlide();
		} else {
			// Otherwise it moves 1/div of the remaining vector and scale: distance 100 with step
			// 25 gives div 4, a quarter of the way, so position and scale arrive together.
			float div = dist / stepV;
			float dx = (mSlideX - mLeftX) / div;
			float dy = (mSlideY - mTopY) / div;
			moveX(dx);
			moveY(dy);
			
			if (getScaleIndex() != mScaleTo) {
				float scale = mScaleTo - getScaleIndex();
				float scaleSetep = scale / div;
				setScaleIndex(getScaleIndex() + scaleSetep);
			}
			// The tick time is only advanced here; the other branch ends the slide instead.
			mLastSlideTime = curTime;
		}
	}
	
	private void stopSlide() {
		mRunSlide = false;
		// The handler runs before the hide is applied, so it sees the drawable still visible.
		if (mSlideHandler != null) {
			mSlideHandler.finished(this);
		}
		if (mHideAfterSlide) {
			mVisible = false;
		}
	}
	
	private float getDistance() {
		float dx = mSlideX - mLeftX;
		float dy = mSlideY - mTopY;

		return (float)Math.sqrt(dx * dx + dy * dy);
	}
	
	private AnimationHandler mSlideHandler = null;

	public void setSlideHandler(AnimationHandler aHandler) {
		mSlideHandler = aHandler;		
	}

	public float getScaleIndex() {
		return mScaleIndex;
	}
	
	public void setScaleIndex(final float aScaleIndex) {
		// Width and height depend on the scale, so both edges are re-derived: centred with width
		// 100 at anchor 200 gives left 150, and scale 2 gives 100.
		mScaleIndex = aScaleIndex;
		adjustLeftX(mX);
		adjustTopY(mY);
	}

	public final boolean isEnabled() {
		return mIsEnabled;
	}

	public void setEnabled(final boolean aIsEnabled) {
		mIsEnabled = aIsEnabled;
	}

	@Override
	public boolean touchedIn(TouchEvent aTouchEvent) {
		if(mVisible && mIsEnabled) {
			return super.touchedIn(aTouchEvent);
		} else 
			return false;
	}
	
	/**
	 * LEFT and any unknown value use the anchor as the left edge.
	 */
	protected void adjustLeftX(float aX) {
		switch(mAlignHorisontal) {
			case ALIGN_HORIZONTAL_CENTER:
				mLeftX = aX - getWidth()/2f;
				break;
			case ALIGN_HORIZONTAL_RIGHT:
				mLeftX = aX - getWidth();
				break;
			default:
				mLeftX = aX;
		}
	}
	
	public abstract void collectTexturesInUse(TextureCollector aCollector);
	
	public void setAlignVertical(final short aAlignVertical) {
		mAlignVertical = aAlignVertical;
		// Re-derives from the stored anchor, so the anchor point stays fixed while the drawn edge
		// moves.
		adjustTopY(mY);
	}

	public void setAlignHorisontal(final short aAlignHorisontal) {
		mAlignHorisontal = aAlignHorisontal;
		adjustLeftX(mX);
	}
	
	protected void adjustTopY(float aY) {
		switch(mAlignVertical) {
			case ALIGN_VERTICAL_TOP:
				mTopY = aY;
				break;
			case ALIGN_VERTICAL_CENTER:
				mTopY = aY- getHeight()/2f;
				break;
			case ALIGN_VERTICAL_BOTTOM:
				mTopY = aY- getHeight();
				break;
			default:
				mTopY = aY;
		}
	}
	
	@Override
	public float getWidth() {
		// Raw RectF size times the scale; the alignment code reads these scaled values.
		return mWidth*mScaleIndex;
	}
	
	@Override
	public float getHeight() {
		return mHeight*mScaleIndex;
	}

	public void recycle() {
		//implements optionally from inheritors
	}
	
	/**
	 * Each helper sets both axes, horizontal first, and each setter re-derives only its own edge
	 * from the anchor.
	 */
	public final void alignRightBottom() {
		setAlignHorisontal(EngineDrawable.ALIGN_HORIZONTAL_RIGHT);
		setAlignVertical(EngineDrawable.ALIGN_VERTICAL_BOTTOM);
	}
	
	public final void alignLeftBottom() {
		setAlignHorisontal(EngineDrawable.ALIGN_HORIZONTAL_LEFT);
		setAlignVertical(EngineDrawable.ALIGN_VERTICAL_BOTTOM);
	}
	
	public final void alignCenterBottom() {
		setAlignHorisontal(EngineDrawable.ALIGN_HORIZONTAL_CENTER);
		setAlignVertical(EngineDrawable.ALIGN_VERTICAL_BOTTOM);
	}
	
	public final void alignLeftTop() {
		setAlignHorisontal(EngineDrawable.ALIGN_HORIZONTAL_LEFT);
		setAlignVertical(EngineDrawable.ALIGN_VERTICAL_TOP);
	}
	
	public final void alignRightTop() {
		setAlignHorisontal(EngineDrawable.ALIGN_HORIZONTAL_RIGHT);
		setAlignVertical(EngineDrawable.ALIGN_VERTICAL_TOP);
	}
	
	public final void alignCenterTop() {
		setAlignHorisontal(EngineDrawable.ALIGN_HORIZONTAL_CENTER);
		setAlignVertical(EngineDrawable.ALIGN_VERTICAL_TOP);
	}
	
	public final void alignCenter() {
		setAlignHorisontal(EngineDrawable.ALIGN_HORIZONTAL_CENTER);
		setAlignVertical(EngineDrawable.ALIGN_VERTICAL_CENTER);
	}

	public final void alignLeftCenter() {
		setAlignHorisontal(EngineDrawable.ALIGN_HORIZONTAL_LEFT);
		setAlignVertical(EngineDrawable.ALIGN_VERTICAL_CENTER);
	}
	
	public final void alignRightCenter() {
		setAlignHorisontal(EngineDrawable.ALIGN_HORIZONTAL_RIGHT);
		setAlignVertical(EngineDrawable.ALIGN_VERTICAL_CENTER);
	}	
}
