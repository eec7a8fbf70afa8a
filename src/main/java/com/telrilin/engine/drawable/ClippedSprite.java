/*
 * Shows a rectangular part of a sprite's image at the sprite's position: the sprite's origin is
 * shifted back by the clip offset, and updateClip passes a clip rectangle at that origin plus the
 * offset.
 */
package com.telrilin.engine.drawable;

import com.telrilin.badblood.Engine;

public class ClippedSprite extends Sprite {
	
	/**
	 * Field initializers run after the Sprite constructor, so these capture the loaded image size
	 * and the default clip covers the whole image.
	 */
	protected float mImageWidth = super.getWidth();
	protected float mImageHeight = super.getHeight();
	
	protected int mClipX = 0;
	protected int mClipY = 0;
	protected int mClipW = (int) mImageWidth;
	protected int mClipH = (int) mImageHeight;


	public ClippedSprite(String aPath, Engine aEngine) {
		super(aPath, aEngine);
	}
	
	public float getImageWidth() {
		return mImageWidth;
	}
	
	public float getImageHeight() {
		return mImageHeight;
	}
		
	@Override
	public void setX(final float aX) {
		super.setX(aX - mClipX);
		updateClip();
	}
	
	@Override
	public void setY(final float aY) {
		super.setY(aY - mClipY);
		updateClip();
	}	
	
	public void clipImageArea(final int w, final int h)
	{
		mClipH = h;
		mClipW = w;
		updateClip();
	}
	
	public void clipImageAreaH(final int h)
	{
		mClipH = h;
		updateClip();
	}
	
	public void clipImageAreaW(final int w)
	{
		mClipW = w;
		updateClip();
	}	
	
	@Override
	public void clipImageArea(final int x, final int y, final int w, final int h) {
		// Moves the origin by the change in clip offset so the visible area stays put: origin 80
		// with clip x 20 and new clip x 30 gives origin 70, still showing at 100.
		super.setX(mX + mClipX - x);
		super.setY(mY + mClipY - y);
		mClipX = x;
		mClipY = y;
		mClipW = w;
		mClipH = h;
		updateClip();
	}	
	
	protected void updateClip() {		
		final int posX = (int) getX() + mClipX;
		final int posY = (int) getY() + mClipY;
		setClip(posX, posY, mClipW, mClipH); 
	}	
}
