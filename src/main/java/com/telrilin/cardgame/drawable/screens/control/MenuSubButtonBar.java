/*
 * Builds a vertical bar from a top cap, a bottom cap and a tiled middle that stretches to fill the
 * height between them. The position and height setters keep the three parts stacked: the top at y,
 * the middle directly below it, and the bottom after the middle. drawSelf paints nothing when the
 * bar is hidden; otherwise it draws the middle and then the caps.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TextureCollector;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.ScalableTiledSprite;
import com.telrilin.engine.drawable.Sprite;

public class MenuSubButtonBar extends EngineDrawable {
	private Sprite mUp;
	private Sprite mDown;
	private ScalableTiledSprite mMiddle;

	public MenuSubButtonBar(final Engine engine, final int y, final int menuButtonHeight) {
		super(0, y);

		mUp = new Sprite("graphics/items/sidebar-top.png", engine);
		mDown = new Sprite("graphics/items/sidebar-bottom.png", engine);
		mMiddle = new ScalableTiledSprite("graphics/items/sidebar-middle.png", engine);
		
		// setY places the bottom cap using the middle's height as it is at that moment, so
		// setHeight has to run afterwards to put the bottom cap in its final place.
		setX(0);
		setY(y);
		setHeight(menuButtonHeight);
	}
	
	/**
	 * x is applied to the bar and to all three parts, so they share one left edge.
	 */
	public void setX(final float x) {
		super.setX(x);
		mUp.setX(x);
		mDown.setX(x);
		mMiddle.setX(x);
	}
	
	@Override
	public void setY(final float y) {
		super.setY(y);
		mUp.setY(y);
		float hh = mUp.getHeight();
		mMiddle.setY(y + hh);
		mDown.setY(y + hh + mMiddle.getHeight());
	}
	
	@Override
	public void drawSelf(Canvas canvas, float scaleX, float scaleY) {
		if (mVisible) {
			mMiddle.drawSelf(canvas, scaleX, scaleY);
			mUp.drawSelf(canvas, scaleX, scaleY);
			mDown.drawSelf(canvas, scaleX, scaleY);
 		}
	}
	
	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		float hh = mUp.getHeight();
		// The middle takes whatever height the caps leave: a total of 300 with 40 px caps gives
		// 220.
		mMiddle.setHeight(height - hh - mDown.getHeight());
		
		// The bottom cap must follow every change to the middle's height, or it would overlap the
		// middle or leave a gap.
		mDown.setY(getY() + hh + mMiddle.getHeight());
 	}
	
	public void collectTexturesInUse(final TextureCollector collector){
		mMiddle.collectTexturesInUse(collector);
		mDown.collectTexturesInUse(collector);
		mUp.collectTexturesInUse(collector);
	}
}
