/*
 * A composite control that pairs a background drawable with a ShadowText centered over it. It
 * takes the background's bounds as its own, and forwards visibility, position, touch and texture
 * collection to the background. After each x or y change it centers the text again.
 */
package com.telrilin.engine.drawable.helpers;

import android.graphics.Canvas;

import com.telrilin.badblood.TextureCollector;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.drawable.EngineDrawable;

public class StringControl extends EngineDrawable {
	private final EngineDrawable mBackground;
	private ShadowText mText;	

	public StringControl(ShadowText text, EngineDrawable background) {
		super(background.getX(), background.getY(), background.getWidth(), background.getHeight());
		mBackground= background;
		mText = text;		
		alignTextByCenter();
	}

	public void setText(String text) {
		mText.setText(text);
	}
	
	/**
	 * Centering reads the background's current bounds, so setX and setY move the background before
	 * calling this.
	 */
	private void alignTextByCenter() {
		mText.setX(mBackground.getX() + mBackground.getWidth() / 2);
		mText.setY(mBackground.getY() + mBackground.getHeight() / 2);
		mText.alignCenter();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		mBackground.setVisible(visible);
		mText.setVisible(visible);
	}

	@Override
	public void setX(float x) {		
		super.setX(x);
		mBackground.setX(x);
		alignTextByCenter();
	}
	
	@Override
	public void setY(float y) {
		super.setY(y);
		mBackground.setY(y);
		alignTextByCenter();	
	}
	
	/**
	 * Hits are decided by the background alone; the text's area plays no part.
	 */
	@Override
	public boolean touchedIn(TouchEvent e) {
		return mBackground.touchedIn(e);
	}
	
	@Override
	public void drawSelf(Canvas canvas, float scaleFactorX, float scaleFactorY) {
		// The background is drawn before the text so the label sits on top.
		mBackground.drawSelf(canvas, scaleFactorX, scaleFactorY);		
		mText.drawSelf(canvas, scaleFactorX, scaleFactorY);
		
	}
	
	@Override
	public void collectTexturesInUse(TextureCollector textures) {
		mBackground.collectTexturesInUse(textures);
	}

}
