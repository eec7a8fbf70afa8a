/*
 * A shadowed text container that also draws a fade screen and an expandable border covering its
 * full outer rectangle. The text itself is inset by textOffset on each side. Size queries report
 * the outer rectangle. Drawing, scaling, alignment and texture collection are each forwarded to
 * all three parts, so they move and scale together.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TextureCollector;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.ShadowTextContainer;
import com.telrilin.engine.drawable.helpers.ExpandableButtonProperties;
import com.telrilin.engine.drawable.helpers.FontProperties;

public class BorderedShadowTextContainer extends ShadowTextContainer {

	private final FadeScreen mFadeScreen;
	private final ExpandableButton mBackGroundBorder;

	private static final ExpandableButtonProperties properties = new ExpandableButtonProperties(8);

	public BorderedShadowTextContainer(Engine engine, float x, float y,
			float width, float height, int textOffset,
			FontProperties fontProperties) {
		// With x 100, width 300 and textOffset 10, the text starts at 110 and is 280 wide.
		super( x + textOffset, y + textOffset, width - textOffset*2, height - textOffset*2,
				fontProperties );

		mBackGroundBorder = new ExpandableButton("graphics/items/card_place.png", 
													engine, x, y, width, height, properties );
		mFadeScreen = new FadeScreen(engine, x, y, width, height);
		
	}
	
	
	/**
	 * Reports the outer size, taken from the fade screen, not the inset text area.
	 */
	@Override
	public float getWidth() {
		return mFadeScreen.getWidth();
	}
	
	@Override
	public float getHeight() {
		return mFadeScreen.getHeight();
	}
	
	@Override
	public void drawSelf(Canvas canvas, float scaleXIndex, float scaleYIndex) {
		// Drawn in this order so the fade lies at the bottom, the border above it and the text on
		// top.
		mFadeScreen.drawSelf(canvas, scaleXIndex, scaleYIndex);
		mBackGroundBorder.drawSelf(canvas, scaleXIndex, scaleYIndex);
		super.drawSelf(canvas, scaleXIndex, scaleYIndex);
	}
	
	
	/**
	 * Each part gets the same scale, so the border and fade stay matched to the text.
	 */
	@Override
	public void setScaleIndex(float scaleIndex) {
		super.setScaleIndex(scaleIndex);
		mBackGroundBorder.setScaleIndex(scaleIndex);
		mFadeScreen.setScaleIndex(scaleIndex);
	}
	
	@Override
	public void setAlignVertical(short verticalAlign) {
		super.setAlignVertical(verticalAlign);
		mBackGroundBorder.setAlignVertical(verticalAlign);
		mFadeScreen.setAlignVertical(verticalAlign);
	}
	
	@Override
	public void setAlignHorisontal(short horizontalAlign) {
		super.setAlignHorisontal(horizontalAlign);
		mBackGroundBorder.setAlignHorisontal(horizontalAlign);
		mFadeScreen.setAlignHorisontal(horizontalAlign);
	}
	
	
	/**
	 * Reports the border and fade textures as well as the text's own, so the collector sees
	 * everything this control draws.
	 */
	@Override
	public void collectTexturesInUse(TextureCollector collector) {
		mBackGroundBorder.collectTexturesInUse(collector);
		mFadeScreen.collectTexturesInUse(collector);
		super.collectTexturesInUse(collector);
	}
}
