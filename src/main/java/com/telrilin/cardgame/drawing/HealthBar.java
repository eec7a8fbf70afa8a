/*
 * Health bar made of two stretching sprites in the same bounds, with a red bar drawn under a blue
 * one. Position, height and alignment setters forward to both bars. When the width shrinks, only
 * the blue bar follows at once. Each draw then narrows the red bar by 2 while it is wider than the
 * blue, so the lost amount shows as a red strip that drains away.
 */
package com.telrilin.cardgame.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TextureCollector;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.StretchingSprite;

public class HealthBar extends EngineDrawable {

    private final EngineDrawable mRedBar;
    private final EngineDrawable mBlueBar;

    public HealthBar(float x, float y, float width, float height, Engine engine) {
        super(x, y, width, height);

        // Both bars start with the full bounds given to this drawable.
        mRedBar = new StretchingSprite("graphics/red_health.png", engine, Bitmap.Config.RGB_565, x, y, width, height);
        mBlueBar = new StretchingSprite("graphics/blue_health.png", engine, Bitmap.Config.RGB_565, x, y, width, height);

    }

    @Override
    public void setX(float x) {
        mRedBar.setX(x);
        mBlueBar.setX(x);

        super.setX(x);
    }

    @Override
    public void setY(float y) {
        mRedBar.setY(y);
        mBlueBar.setY(y);

        super.setY(y);
    }

    @Override
    public void setWidth(float width) {
        // Red takes the new width only when the bar grows; on a shrink it keeps its old width and
        // drawSelf narrows it step by step.
        if (mWidth < width) {
            mRedBar.setWidth(width);
        }
        mBlueBar.setWidth(width);

        super.setWidth(width);

        adjustLeftX(mX);
    }

    @Override
    public void setHeight(float height) {
        mRedBar.setHeight(height);
        mBlueBar.setHeight(height);

        super.setHeight(height);

        adjustTopY(mY);
    }

    @Override
    public void setAlignVertical(short align) {
        super.setAlignVertical(align);

        mRedBar.setAlignVertical(align);
        mBlueBar.setAlignVertical(align);
    }

    @Override
    public void setAlignHorisontal(short align) {
        super.setAlignHorisontal(align);

        mRedBar.setAlignHorisontal(align);
        mBlueBar.setAlignHorisontal(align);
    }

    /**
     * Only the two bars' textures are reported to the collector.
     */
    @Override
    public void collectTexturesInUse(TextureCollector textureCollector) {
        mRedBar.collectTexturesInUse(textureCollector);
        mBlueBar.collectTexturesInUse(textureCollector);
    }

    @Override
    public void drawSelf(Canvas canvas, float scaleX, float scaleY) {
        // E.g. red 100 and blue 90: successive draws give red 98, 96, and so on down to 90, then
        // it stops because 90 is not greater than 90.
        float diff = mRedBar.getWidth();
        if (diff > mBlueBar.getWidth()) {
            mRedBar.setWidth(diff - 2);
        }
        // red bar is drawn first, below the blue one
        mRedBar.drawSelf(canvas, scaleX, scaleY);
        mBlueBar.drawSelf(canvas, scaleX, scaleY);
    }
}
