/*
 * Bordered panel that shows one card effect as a yellow caption over white text, hidden until an
 * effect with a description is given. setEffectText reads name and description from the card and
 * hides the panel when the description is null. Otherwise it calls setText, which sizes the border
 * and text area to the text and centres the panel vertically on the screen, shifted by
 * getContainerOffset.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.ShadowTextContainer;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.ExpandableButtonProperties;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class CardEffectDescriptionContainer extends EngineDrawableSet {
    private static final ExpandableButtonProperties properties = new ExpandableButtonProperties(8);
    private static final FontProperties effectDescriptionFontProperties = new FontProperties(25f, 1, Color.WHITE);
    private static final FontProperties captureFontProperties = new FontProperties(35f, 1, Color.YELLOW);
    protected final Engine mEngine;
    /**
     * Padding between the border and the text area on every side; the public constructor uses 10.
     */
    protected final int mTextOffset;
    protected final ShadowText mEffectCapture;
    protected final ExpandableButton mBackGroundBorder;
    protected final ShadowTextContainer mTextContainer;

    public CardEffectDescriptionContainer(Engine engine, float x, float y, float w, float h) {
        this(engine, x, y, w, h, 10, effectDescriptionFontProperties);
    }

    private CardEffectDescriptionContainer(Engine engine, float x, float y, float w, float h, int textOffset, FontProperties fontProperties) {
        super(x, y, w, h);
        mEngine = engine;
        mTextOffset = textOffset;

        mEffectCapture = new ShadowText(null, captureFontProperties);
        // Caption is centred horizontally on the panel; its y is set in setText.
        mEffectCapture.setX(w / 2 + x);
        mEffectCapture.alignCenterTop();

        mBackGroundBorder = new ExpandableButton("graphics/items/card_place.png", mEngine, x, y, w, h, properties);
        mTextContainer = new ShadowTextContainer(textOffset + x, textOffset + y, w - textOffset * 2, h - textOffset * 2, fontProperties);
        mTextContainer.setTextVerticalAlign((short) 16);
        mTextContainer.setTextHorisontalAlign((short) 2);
        setVisible(false);
        setItems(mBackGroundBorder, mEffectCapture, mTextContainer);
    }

    protected void setText(String capture, String text) {
        mEffectCapture.setText(capture);
        mTextContainer.setText(text);

        final float captureH = mEffectCapture.getHeight();
        final int textLines = mTextContainer.getTextLines();

        final float textHeight = captureH + mTextContainer.getTextHeight();
        // Height is padding on both sides plus caption, text and 16; with padding 10, caption 40
        // and text 100 this is 196.
        final float containerH = (mTextOffset * 2) + textHeight + 16;

        final float dY = getContainerOffset(textLines);
        // Only y and height change here; x and width keep their constructor values. On a 480-high
        // screen the 196-high panel starts at y 142.
        final float containerY = (mEngine.getHeight() - containerH) / 2 + dY;
        mBackGroundBorder.setY(containerY);
        mEffectCapture.setY(10 + containerY);
        mTextContainer.setY(containerY + captureH);

        mBackGroundBorder.setHeight(containerH);
        mTextContainer.setHeight(containerH - captureH);
    }

    /**
     * Vertical shift hook for subclasses, given the number of text lines; the base panel stays
     * centred.
     */
    protected int getContainerOffset(int textLines) {
        return 0;
    }

    public final void setEffectText(Card card, int index) {
        setEffectText(card.getEffectName(index), card.getEffectDescription(index));
    }

    private final void setEffectText(String capture, String text) {
        if (text != null) {
            setText(capture, text);
            setVisible(true);
        } else {
            setVisible(false);
        }
    }
}
