/*
 * Speech-bubble text container: draws the parent's text box and then a bubble-arrow sprite at its
 * top-left corner.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.helpers.FontProperties;

/**
 * Container have arrow image
 */
public class TextConverstation extends ExpandableTextContainer {
    /**
     * Text inset used by subclasses when laying out their text area.
     */
    protected static final float TEXT_OFFSET = 30;
    private final Sprite mBubbleArrow;

    public TextConverstation(Engine engine, float x, float y, float w, float h, FontProperties fontProperties) {
        super(engine, x, y, w, h, fontProperties);
        // The arrow sits 28px in from the left edge, 2px below the top border height; after
        // alignRightTop its right edge rests on that point.
        mBubbleArrow = new Sprite("graphics/items/text-bubble-arrow.png", engine, x + 28, y + mProperties.mBorderH1 + 2);
        mBubbleArrow.alignRightTop();
    }

    @Override
    public void drawSelf(Canvas canvas, float offsetX, float offsetY) {
        // The arrow is drawn after the container so it appears on top of the bubble border.
        super.drawSelf(canvas, offsetX, offsetY);
        mBubbleArrow.drawSelf(canvas, offsetX, offsetY);
    }
}
