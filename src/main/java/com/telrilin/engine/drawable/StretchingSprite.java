/*
 * Draws a sprite's texture stretched to any width and height, using separate horizontal and
 * vertical stretch factors computed in setWidth and setHeight. Size and alignment come from mWidth
 * and mHeight rather than the tile size, and drawing ignores Sprite's clip, tile grid and rotation
 * centre.
 */
package com.telrilin.engine.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.telrilin.badblood.Engine;

public class StretchingSprite extends Sprite {

    private float mScaleW = 1f, mScaleH = 1f;

    public StretchingSprite(String texturePath, Engine engine, Bitmap.Config initialBitmapConfig, int modificationLevel,
            float x, float y, float width, float height) {
        super(texturePath, engine, initialBitmapConfig, modificationLevel, x, y);
        setWidth(width);
        setHeight(height);
        setTextureUnloadableMode(true);
    }

    public StretchingSprite(String texturePath, Engine engine, Bitmap.Config initialBitmapConfig, float x, float y,
            float width, float height) {
        this(texturePath, engine, initialBitmapConfig, 0, x, y, width, height);
    }

    public StretchingSprite(String texturePath, Engine engine, float x, float y, float width, float height) {
        this(texturePath, engine, Bitmap.Config.ARGB_4444, 0, x, y, width, height);
    }

    @Override
    public void drawSpriteTexture(Canvas canvas, int x, int y, float dx, float dy) {
        // Both stretch factors and mScaleIndex are passed together, so the drawn size is the
        // requested size times mScaleIndex.
        mTexture.drawSelf(canvas, mPaint, x, y, dx, dy, mScaleW, mScaleH, mScaleIndex, mRotationDegree);
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        // super.getWidth is Sprite's tile or clip width times mScaleIndex, so a 100-pixel texture
        // at scale 1 set to width 250 gives mScaleW = 2.5.
        mScaleW = width / super.getWidth();
        adjustLeftX(mX);
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        mScaleH = height / super.getHeight();
        adjustTopY(mY);
    }

    @Override
    public float getWidth() {
        // Reports the requested size rather than the texture's.
        return mWidth * mScaleIndex;
    }

    @Override
    public float getHeight() {
        return mHeight * mScaleIndex;
    }

    @Override
    protected void adjustLeftX(float x) {
        switch (mAlignHorisontal) {
            case 2:
                // Mirrors Sprite's alignment cases but uses the requested width without integer
                // rounding.
                mLeftX = x - mWidth / 2 * mScaleIndex;
                break;
            case 4:
                mLeftX = x - mWidth * mScaleIndex;
                break;
            default:
                mLeftX = x;
        }
    }

    @Override
    protected void adjustTopY(float y) {
        switch (mAlignVertical) {
            case 16:
                mTopY = y - mHeight / 2 * mScaleIndex;
                break;
            case 32:
                mTopY = y - mHeight * mScaleIndex;
                break;
            default:
                mTopY = y;
        }
    }

}
