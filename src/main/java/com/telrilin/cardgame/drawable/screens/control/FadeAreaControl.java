/*
 * Dims the whole screen except one rectangle by tiling a fade image into four strips. The strip
 * left of the rectangle and the strip to its right span the full screen height. The strips above
 * and below span only the rectangle's width. Each position or size setter rebuilds all four strips
 * through updateFade, using the engine's screen size for the outer edges. Each strip is wrapped
 * with an empty action, and the set starts disabled.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.drawable.ScalableTiledSprite;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;

public class FadeAreaControl extends EngineDrawableSet{
	private ScalableTiledSprite mFadeLeft;
	private ScalableTiledSprite mFadeRight;
	private ScalableTiledSprite mFadeUp;
	private ScalableTiledSprite mFadeDown;
	private Engine mEngine;
	
	public FadeAreaControl(final Engine engine, float x, float y, float width, float height) {
		super(x, y);
		// The super setters are used here because the overridden ones call updateFade, which would
		// touch the strip sprites before they exist.
		super.setWidth(width);
		super.setHeight(height);
		String img = "graphics/items/fade.png";
		mEngine = engine;
		mFadeLeft = new ScalableTiledSprite(img, mEngine);
		mFadeRight = new ScalableTiledSprite(img, mEngine);
		mFadeUp = new ScalableTiledSprite(img, mEngine);
		mFadeDown = new ScalableTiledSprite(img, mEngine);
		// The strips must be sized before they are wrapped and added, so the set starts with the
		// correct layout.
		updateFade(x,y, width, height);
		
		setItems(new EngineDrawableActionWrapper(mFadeLeft, ResultAction.getEmptyIAction()), 
				 new EngineDrawableActionWrapper(mFadeRight, ResultAction.getEmptyIAction()), 
				 new EngineDrawableActionWrapper(mFadeUp, ResultAction.getEmptyIAction()), 
				 new EngineDrawableActionWrapper(mFadeDown, ResultAction.getEmptyIAction()));
		setEnabled(false);
	}
	
	public void setX(float x) {
		// x is stored in the inherited field, and the strips are rebuilt with the new x and the
		// current y, width and height.
		mLeftX = x;
		updateFade(		x,
						getY(),
						getWidth(),
						getHeight()	);
	};
	public void setY(float y) {
		mTopY = y;
		updateFade(		getX(),
						y,
						getWidth(),
						getHeight()	);
	}
	
	public void setWidth(float width) {
		super.setWidth(width);
		updateFade(		getX(),
						getY(),
						getWidth(),
						getHeight()	);
	}
	public void setHeight(float height) {
		super.setHeight(height);
		updateFade(		getX(),
						getY(),
						getWidth(),
						getHeight()	);
	}
	
	/**
	 * Example on an 800x480 screen with an area at (100, 50) sized 200x100: the left strip is at
	 * (0, 0), 100x480; the right strip at (300, 0), 500x480; the top strip at (100, 0), 200x50;
	 * the bottom strip at (100, 150), 200x330.
	 */
	private void updateFade(final float x, final float y, final float width, final float height){
		updateFadeArea(mFadeLeft, 0, 0, x, mEngine.getHeight());
		updateFadeArea(mFadeRight, x + width, 0, mEngine.getWidth() -x-width, mEngine.getHeight());
		updateFadeArea(mFadeUp, x, 0, width, y);
		updateFadeArea(mFadeDown, x, y + height, width, mEngine.getHeight() - (y+height));
	}
	private void updateFadeArea(final ScalableTiledSprite fadeElement, final float x, final float y, final float width, final float height){
		fadeElement.setX(x);
		fadeElement.setY(y);
		fadeElement.setWidth(width);
		fadeElement.setHeight(height);
	}
}
