/*
 * Fills its width and height by repeating one clipped texture region column by column, not by
 * stretching it. The size defaults to the full image until it is changed.
 */
package com.telrilin.engine.drawable;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TextureCollector;

/**
 * Width, height , X, Y handle all textures inside. The Width using for
 * stretching
 */
public class ScalableTiledSprite extends EngineDrawable {
	private ClippedSprite mSprite;

	public ScalableTiledSprite(String texturePath, Engine e) {
		super(0, 0);
		mSprite = new ClippedSprite(texturePath, e);
		// default is full sprite size
		mWidth = mSprite.getImageWidth();
		mHeight = mSprite.getImageHeight();
	}

	public float getImageWidth() {
		return mSprite.getImageWidth();
	}

	public float getImageHeight() {
		return mSprite.getImageHeight();
	}
	
	@Override
	public void drawSelf(Canvas c, float scaleX, float scaleY) {
		if (mVisible) {
			int x = (int) getX();
			int y = (int) getY();

			int w = (int) mSprite.getWidth();
			int h = (int) mSprite.getHeight();

			int width = (int) mWidth;
			int height = (int) mHeight;
			// hh steps across columns and ww steps down rows. The last column and row are clipped
			// to what remains: width 178 with a 42-wide tile draws columns at 0, 42, 84, 126 and
			// 168, and the last one is 10 wide.
			for (int hh = 0; hh < width; hh += w) {
				// check clip area width
				if (width - hh < w) {
					mSprite.clipImageAreaW(width - hh);
				}

				for (int ww = 0; ww < height; ww += h) {
					// check clip area height
					if (height - ww < h)
						mSprite.clipImageAreaH(height - ww);
					mSprite.setX(x);
					mSprite.setY(y);
					mSprite.drawSelf(c, scaleX, scaleY);
					y += h;
				}

				y = (int) getY();

				x += w;
				// restore full clip area
				mSprite.clipImageArea(w, h);

			}
		}
	}

	/**
	 * Sets the texture region each tile repeats; that region's size is the step the drawing loops
	 * advance by.
	 */
	public void clipImageArea(int x, int y, int width, int height) {

		mSprite.clipImageArea(x, y, width, height);
	}
	
	@Override
	public void collectTexturesInUse(TextureCollector t) {
		mSprite.collectTexturesInUse(t);
	}
}
