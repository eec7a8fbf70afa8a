/*
 * Placeholder sprite for an empty card slot that draws its image with a text label laid over it.
 * The text container follows the sprite's scale and its left and top edges, so the label stays on
 * the image.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Canvas;
import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.ShadowTextContainer;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.helpers.FontProperties;

public class CardEmptySlot extends Sprite {
    private static final FontProperties fontProperties = new FontProperties(40, 2, Color.WHITE);
    
    private ShadowTextContainer mTextContainer;
    
    public CardEmptySlot(final String text, Engine engine) {
        super("graphics/items/Empty-slot.png", engine);

        // The text area covers the whole image, sized from the sprite at construction.
        mTextContainer = new ShadowTextContainer(0, 0, super.getWidth(), super.getHeight(), fontProperties);
        mTextContainer.setTextHorisontalAlign((short) 2);
        mTextContainer.setTextVerticalAlign((short) 16);
        mTextContainer.setOffsetBetweenLines(3);
        mTextContainer.setText(text);
    }

    @Override
    public void setScaleIndex(float index) {
        mTextContainer.setScaleIndex(index);
        super.setScaleIndex(index);
    }
    
    @Override
    protected void adjustLeftX(float x) {
        super.adjustLeftX(x);
        // mLeftX is read after the parent has recomputed it, so the text follows the new left
        // edge.
        mTextContainer.setX(mLeftX);
    }

    @Override
    protected void adjustTopY(float y) {
        super.adjustTopY(y);
        mTextContainer.setY(mTopY);
    }

    @Override
    public void drawSelf(Canvas canvas, float shiftX, float shiftY) {
        super.drawSelf(canvas, shiftX, shiftY);
        // Text is drawn after the image so it appears on top.
        mTextContainer.drawSelf(canvas, shiftX, shiftY);
    }
}
