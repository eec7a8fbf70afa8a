/*
 * A progress bar built on an expandable button. mWidth keeps the full width, and the drawn width
 * is the full width times progress over max progress. Progress is clamped to the range 0 to max,
 * max is at least 1, and any nonzero drawn width is raised to at least the combined width of the
 * two middle pieces.
 */
package com.telrilin.engine.drawable.helpers;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.ExpandableButton;

public class ProgressExpandableItem extends ExpandableButton {
	
	private int mProgress;
	private int mMaxProgress;
	private float mWidth;
	private float mMinWidth;
	
	public int getMaxProgress() {
		return mMaxProgress;
	}
	
	public ProgressExpandableItem(String fileTexture, Engine engine, float xPos, float yPos, float width, float height, ExpandableButtonProperties properties) {
		super(fileTexture, engine, xPos, yPos, width, height, properties);
		mWidth= width;
		mMaxProgress= 100;
		// mProgress is still 0 here, so the bar starts at drawn width 0. mMinWidth is read
		// afterwards from middle pieces that the base constructor must already have built.
		super.setWidth((mWidth * mProgress) / mMaxProgress);
		mMinWidth= mLeftMiddle.getWidth() + mRigthMiddle.getWidth();
	}

	public void setProgress(int progress){
		if (progress > mMaxProgress){
			progress= mMaxProgress;
		}
		else if (progress < 0){
			progress= 0;
		}
		if (mProgress != progress){
			mProgress= progress;
			updateDrawnWidth();
		}
	}

	private void updateDrawnWidth(){
		// Example: a full width of 200 and progress 3 of 100 give 6, which is raised to mMinWidth
		// if that is larger; progress 0 stays at 0.
		float width= (mWidth * mProgress) / mMaxProgress;
		if (width > 0.f){
			width=  Math.max(mMinWidth, width);
		}
		super.setWidth(width);
	}
	
	public boolean isMaxProgressReached(){
		return (mProgress == mMaxProgress);
	}
	
	public void setMaxProgress(int maxProgress){
		if (maxProgress <= 0){
			maxProgress= 1;
		}
		if (mMaxProgress != maxProgress) {
			mMaxProgress= maxProgress;
			if (mProgress > mMaxProgress){
				mProgress= mMaxProgress;
			}
			updateDrawnWidth();
		}
	}

	
	/**
	 * This sets the full width, not the drawn one; the drawn width is then derived again from
	 * progress.
	 */
	@Override
	public void setWidth(float width) {
		if (mWidth != width){
			mWidth= width;
			updateDrawnWidth();
		}
	}

	
}
