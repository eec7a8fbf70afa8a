/*
 * Tiles the fade image over the whole engine screen, or over a given rectangle.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.ScalableTiledSprite;

public class FadeScreen extends ScalableTiledSprite {
	public FadeScreen(Engine engine){
		super("graphics/items/fade.png", engine);
		this.setWidth(engine.getWidth());
		this.setHeight(engine.getHeight());
	}
	
	public FadeScreen(final Engine engine, final float x, final float y, final float w, final float h){
		// The int casts truncate toward zero, so 10.9 becomes 10 and -0.5 becomes 0.
		this(engine, (int)x, (int)y, (int)w, (int)h);
	}
	public FadeScreen(final Engine engine, final int x, final int y, final int w, final int h){
		super("graphics/items/fade.png", engine);
		this.setX(x);
		this.setY(y);
		this.setWidth(w);
		this.setHeight(h);
	}
}
