/*
 * Builds a horizontal bar from a left cap, a right cap and a tiled middle stretched between them,
 * all aligned left-bottom. The setters keep the pieces touching: the left cap at x, the middle
 * right after it, and the right cap after the middle. drawSelf draws the parts left to right, and
 * only while the bar is visible.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TextureCollector;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.ScalableTiledSprite;
import com.telrilin.engine.drawable.Sprite;

public class PauseBar extends EngineDrawable {
	private Sprite mLeft;
	private ScalableTiledSprite mMiddle;
	private Sprite mRight;

	public PauseBar(final Engine engine, final int x, final int y, final int width) {
		super(x, y);

		mLeft = new Sprite("graphics/items/pause-bar-left.png", engine);
		mMiddle = new ScalableTiledSprite("graphics/items/pause-bar-middle.png", engine);
		mRight = new Sprite("graphics/items/pause-bar-right.png", engine);
		
		// setX runs before setWidth, so the right cap is first placed using the middle's initial
		// width, then moved by setWidth.
		setX(x);
		setY(y);
		setWidth(width);
		mLeft.alignLeftBottom();
		mMiddle.alignLeftBottom();
		mRight.alignLeftBottom();
	}
	
	@Override
	public void setWidth(final float width) {
		super.setWidth(width);
		// With width 400 and 30 px caps, the middle is 340 wide and the right cap starts at x+370.
		mMiddle.setWidth(width - mLeft.getWidth() - mRight.getWidth());
		mRight.setX(mMiddle.getX() + mMiddle.getWidth());
	}
	
	public void setX(final float x) {
		super.setX(x);
		mLeft.setX(x);
		float lw = mLeft.getWidth();
		mMiddle.setX(x + lw);
		// The right cap's position depends on the middle's current width, so setWidth must
		// reposition it too.
		mRight.setX(x + lw + mMiddle.getWidth());
	}
	
	public void setY(final float y) {
		super.setY(y);
		mLeft.setY(y);
		mMiddle.setY(y);
		mRight.setY(y);
	}
	
	@Override
	public void drawSelf(Canvas canvas, float scaleX, float scaleY) {
		if (mVisible) {
			mLeft.drawSelf(canvas, scaleX, scaleY);
			mMiddle.drawSelf(canvas, scaleX, scaleY);
			mRight.drawSelf(canvas, scaleX, scaleY);
		}
	}
	
	public void collectTexturesInUse(final TextureCollector collector) {
		mLeft.collectTexturesInUse(collector);
		mMiddle.collectTexturesInUse(collector);
		mRight.collectTexturesInUse(collector);
	}
	
}
