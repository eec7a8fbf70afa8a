/*
 * Speech bubble with one blue button that straddles the bottom edge. The text area is inset to
 * leave room for it. Touches go to the button first and then to the bubble. Drawing runs bubble,
 * arrow, then button.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.TextContainer;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.FontProperties;

public class TextConverstationAndButton extends TextConverstation {

    private ExpandableTextButton mButton;

    public TextConverstationAndButton(Engine engine, float x, float y, float w, float h, FontProperties fontProperties, String buttonText,
            IAction buttonAction) {
        super(engine, x, y, w, h, fontProperties);
        // Button size in pixels; alignCenter puts its centre 6px above the bubble's bottom edge,
        // so it overlaps the border.
        int BUTTON_W = 160, BUTTON_H = 70;

        mButton = BattleCardAbstractScreen.getBlueButton(engine, (int) (x + w / 2), (int) (y + h) - 6, BUTTON_W, BUTTON_H, buttonText);
        mButton.setAction(buttonAction);
        mButton.alignCenter();
    }

    @Override
    protected TextContainer getTextContainer(float x, float y, float w, float h, FontProperties fontProperties) {
        // Text is inset 30px on the left, right and top; the height loses 90px (30 top, 60 bottom)
        // to clear the button. Example: a 400x200 bubble gives a 340x110 text area.
        return new TextContainer(x + TEXT_OFFSET, y + TEXT_OFFSET, w - 2 * TEXT_OFFSET, h - 3 * TEXT_OFFSET, fontProperties);
    }

    @Override
    public boolean touchedIn(TouchEvent touchEvent) {
        // The button's own result is ignored; the return value comes only from the bubble's touch
        // handling.
        mButton.touchedIn(touchEvent);
        return super.touchedIn(touchEvent);
    }

    /**
     * @see com.telrilin.cardgame.drawable.screens.control.TextConverstation#drawSelf(android.graphics.Canvas, float, float)
     */
    @Override
    public void drawSelf(Canvas canvas, float offsetX, float offsetY) {
        super.drawSelf(canvas, offsetX, offsetY);
        // The button is drawn last, so it stays on top of the bubble and arrow.
        mButton.drawSelf(canvas, offsetX, offsetY);
    }
}
