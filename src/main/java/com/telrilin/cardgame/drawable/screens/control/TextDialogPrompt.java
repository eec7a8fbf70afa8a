/*
 * Builds a centred dialog: an optional large label at the top, a wrapped message, and up to two
 * green buttons placed below the border. The label text decides how much vertical space the
 * message gets. A second button is created only when a first one exists, and two buttons are
 * centred as a pair. The action setters rebind button actions later and do nothing when that
 * button was not created.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.ShadowTextContainer;
import com.telrilin.engine.drawable.composite.TwoDrawawbleContainer;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

/**
 * Dialog with an optional label, a text and up to two buttons
 */
public class TextDialogPrompt extends BorderInfoControl {
    public static final FontProperties fontProperties = new FontProperties(30f, 2, -1);
    public static final FontProperties labelFontProperties = new FontProperties(40f, 2, -1);
    private static final int textBorderOffset = 10;
    private static final int buttonH = 75;
    /**
     * Vertical space taken by the label; when a label is shown the message area starts this far
     * lower and is this much shorter.
     */
    private static final int textLableOffsetY = 50;

    private ShadowTextContainer mTextContainer;
    private ExpandableTextButton mButtonOne;
    private ExpandableTextButton mButtonTwo;

    public TextDialogPrompt(Engine engine, String textRes, String message, String buttonOneText, IAction actionOne,
            String buttonTwoText, IAction actionTwo, int borderW, int borderH) {
        // A null second text gives a one-button dialog, because no ShadowText is created for it.
        this(engine, textRes, message, new ShadowText(buttonOneText, fontProperties), actionOne,
                buttonTwoText != null ? new ShadowText(buttonTwoText, fontProperties) : null, actionTwo, borderW, borderH);
    }

    public TextDialogPrompt(Engine engine, String textRes, String message, ShadowText buttonOneText, IAction actionOne, ShadowText buttonTwoText,
            IAction actionTwo, int borderW, int borderH) {
        // Centres the border on the screen, e.g. 600x300 on 1280x720 gives the top-left corner
        // (340, 210).
        super(engine, (engine.getWidth() - borderW) / 2, (engine.getHeight() - borderH) / 2, borderW, borderH);

        if (textRes == null) {
            // No label: the message fills the border minus a 10px inset on every side, e.g.
            // 580x280 for a 600x300 dialog.
            mTextContainer = new ShadowTextContainer(getX() + textBorderOffset, getY() + textBorderOffset,
                    getWidth() - 2 * textBorderOffset, getHeight() - 2 * textBorderOffset, fontProperties);
        } else {
            mTextContainer = new ShadowTextContainer(getX() + textBorderOffset, getY() + textBorderOffset + textLableOffsetY,
                    getWidth() - 2 * textBorderOffset, getHeight() - 2 * textBorderOffset - textLableOffsetY, fontProperties);
            // The label is centred horizontally, with its centre 25px below the border top.
            ShadowText item = new ShadowText(textRes, getX() + getWidth() / 2, getY() + 25, labelFontProperties);
            item.alignCenter();
            setItem(item, 4);
        }
        mTextContainer.setTextHorisontalAlign((short) 2);
        mTextContainer.setTextVerticalAlign((short) 16);
        setText(message);
        setItem(mTextContainer, 5);

        if (buttonOneText != null) {
            // Buttons go 10px below the bottom of the border, so they sit outside the dialog box.
            int buttonY = (int) (getY() + getHeight() + textBorderOffset);

            mButtonOne = getExpandableButton(buttonOneText, actionOne, buttonY);
            if (buttonTwoText != null) {
                mButtonTwo = getExpandableButton(buttonTwoText, actionTwo, buttonY);

                // two button
                TwoDrawawbleContainer buttonLayout = new TwoDrawawbleContainer(mButtonOne, mButtonTwo);

                buttonLayout.setX(getX() + (getWidth() - buttonLayout.getWidth()) / 2);
                buttonLayout.setY(buttonY);
                setItem(buttonLayout, 6);
            } else {
                // one button
                mButtonOne.setX(getX() + getWidth() / 2);
                mButtonOne.alignCenterTop();

                setItem(mButtonOne, 6);
            }
        }
    }

    public void setText(String message) {
        mTextContainer.setText(message);
    }

    public TextDialogPrompt(Engine engine, String textRes, String message, int borderW, int borderH) {
        // A text-only dialog; the cast picks the ShadowText overload, so no buttons are created.
        this(engine, textRes, message, (ShadowText) null, null, null, null, borderW, borderH);
    }

    public void setActionOne(IAction action) {
        if (mButtonOne != null) {
            mButtonOne.setAction(action);
        }
    }

    public void setActionTwo(IAction action) {
        if (mButtonTwo != null) {
            mButtonTwo.setAction(action);
        }
    }

    // helper get button by text
    private ExpandableTextButton getExpandableButton(ShadowText buttonText, IAction a, int buttonY) {
        // Width fits the text plus 80px of padding, so wider labels give wider buttons. The
        // starting x is replaced later by the layout code.
        ExpandableTextButton button = BattleCardAbstractScreen.getGreenButton(mEngine, (int) getX(), buttonY,
                (int) buttonText.getWidth() + 80, buttonH);
        button.setText(buttonText);

        button.setAction(a);
        return button;
    }
}
