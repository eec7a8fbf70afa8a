/*
 * A clipped sprite that records the ratio of its set size to its clip size; a 32-wide clip set to
 * width 96 gives mScaleW 3.
 */
package com.telrilin.engine.drawable;

import com.telrilin.badblood.Engine;

@Deprecated
public class ScalableSprite extends ClippedSprite {
	private float mScaleW = 1f;
	private float mScaleH = 1f;

	public ScalableSprite(String texturePath, Engine e) {
		super(texturePath, e);
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		mScaleW = width / mClipW;
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		mScaleH = height / mClipH;
	}
}
