/*
 * Builds a full-screen loading overlay: a fade covering the screen with "Loading..." in its
 * centre. Positions are taken from the engine size once, at construction.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class LoadingControl extends EngineDrawableSet {
	private static final FontProperties fontProperties = new FontProperties(50, 2, Color.WHITE);
	public LoadingControl(final Engine engine) {
		super(0, 0);
		
		ShadowText tipNameText = new ShadowText("Loading...", fontProperties);
		// The text is anchored at the screen midpoint, and alignCenter centres it on that point.
		tipNameText.setXandY(engine.getWidth()/2, engine.getHeight()/2);
		tipNameText.alignCenter();
		
		setItems(new FadeScreen(engine), tipNameText);
	}
}
