/*
 * Fades the sprite's paint alpha toward a target over time, taking one step after each draw while
 * visible. fade() sets the target and rate, doFade() moves alpha by the elapsed time, and
 * stopFading() ends the run, notifies an optional handler and can hide the sprite.
 */
package com.telrilin.engine.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.telrilin.badblood.AnimationHandler;
import com.telrilin.badblood.Engine;

public class FadingSprite extends Sprite {
	private float mFadeTo;
	private float mFadeStep;
	private int mFadeTickTime;
	private long mLastFadeTime;
	private boolean mRunFade;
	private boolean mHideAfterFade;
	private AnimationHandler mFadeHandler = null;

	public FadingSprite(String texturePath, Engine e) {
		super(texturePath, e);
	}

	public FadingSprite(String texturePath, Engine e, float x, float y) {
		super(texturePath, e, x, y);
	}

	public FadingSprite(String image, Engine engine, Bitmap.Config config) {
		super(image, engine, config);
	}

	public FadingSprite(String texturePath, Engine e,
			Bitmap.Config initialBitmapConfig, float x, float y) {
		super(texturePath, e, initialBitmapConfig, x, y);
	}

	public FadingSprite(String texturePath, Engine e, Bitmap.Config initialBitmapConfig,  float x, float y,float scaleIndex) {
		super(e.getTexture(texturePath, initialBitmapConfig, 0, scaleIndex), x, y);
	}
	
	@Override
	public void drawSelf(Canvas c, float scaleX, float scaleY) {
		if (mVisible) {
			super.drawSelf(c, scaleX, scaleY);
			if (mRunFade) {
				doFade();
			}
		}
	}

	/**
	 * @param time
	 *            ms
	 */
	public void fade(int fadeFrom, int fadeTo, int time, int fadeStep,
			boolean hideAfterFade) {
		final int curA = getCurrentPaint().getAlpha();
		boolean ok = curA != fadeTo;
		mRunFade = ok;
		if (ok) {
			mFadeTo = fadeTo;

			// With fadeStep 0 the rate is per millisecond: going from alpha 255 to 0 over 500 ms
			// gives -0.51 per ms. Otherwise fadeStep is applied once per time milliseconds.
			mFadeTickTime = fadeStep == 0 ? 1 : time;
			mHideAfterFade = hideAfterFade;
			mFadeStep = (fadeStep == 0) ? ((float) (fadeTo - curA)) / time
					: fadeStep;
			mLastFadeTime = System.currentTimeMillis();
		} else {
			mHideAfterFade = hideAfterFade;
			stopFading();
		}
	}

	private void doFade() {
		final int curA = getCurrentPaint().getAlpha();
		if (curA == mFadeTo) {
			stopFading();
		} else {
			final long now = System.currentTimeMillis();
			final float leftDist = mFadeTo - curA;
			// Example: at -0.51 per ms with 40 ms since the last step, storeY = -20.4, so alpha
			// 255 becomes 234 after the int cast. Once the remaining distance is no larger than
			// the step, alpha snaps to the target.
			float storeY = mFadeStep * ((float) (now - mLastFadeTime) / mFadeTickTime);
			// prevent fractial values
			if (storeY > 0 && storeY < 1f) {
				storeY = 1f;
			} else if (storeY < 0 && storeY > -1f) {
				storeY = -1f;
			}
			if (Math.abs(leftDist) <= Math.abs(storeY))
				getCurrentPaint().setAlpha((int) mFadeTo);
			else
				getCurrentPaint().setAlpha((int) (curA + storeY));
			mLastFadeTime = now;
		}
	}

	/**
	 * This also runs when fade() is called with alpha already at the target, so the handler is
	 * still notified and the sprite still hidden when requested.
	 */
	private void stopFading() {
		mRunFade = false;
		if (mFadeHandler != null)
			mFadeHandler.finished(this);
		if (mHideAfterFade)
			mVisible = false;
	}

	public void setFadeHandler(AnimationHandler handler) {
		mFadeHandler = handler;
	}
}
