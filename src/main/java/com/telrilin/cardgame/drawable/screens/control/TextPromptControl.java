/*
 * Modal yes/no prompt: a fade overlay behind a centred text box, a label just above the box, and
 * two blue buttons side by side just below it. The positions use absolute screen coordinates
 * computed from the engine size, while the set itself sits at (0, 0). Each button runs the action
 * passed in for it.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

/**
 * Text Information with label, text, two Yes|No buttons. Used for ask Player information
 */
public class TextPromptControl extends EngineDrawableSet {
    private static final FontProperties textProperties = new FontProperties(27, 2, -1);

    public TextPromptControl(Engine engine, String label, String text, IAction yesAction, IAction noAction) {
        super(0, 0);
        ShadowText labelText = new ShadowText(label, new FontProperties(35, 2, -1));

        // The box is a third of the screen wide and 134px high, centred; e.g. on 1200x720 it spans
        // x 400 to 800 and y 293 to 427.
        int containerW = engine.getWidth() / 3;
        int containerH = 134;

        ExpandableTextContainer textContainer = new ExpandableTextContainer(engine, (engine.getWidth() - containerW) / 2,
                (engine.getHeight() - containerH) / 2, containerW, containerH, textProperties);
        textContainer.setText(text);

        labelText.setX(engine.getWidth() / 2);
        // With bottom alignment the label's baseline area ends 15px above the text box.
        labelText.setY(textContainer.getY() - 15);
        labelText.alignCenterBottom();

        int buttonH = 75;
        int buttonW = 100;
        int buttonOffsetY = 10;
        int buttonOffsetX = 5;
        int y = (int) (textContainer.getY() + textContainer.getHeight() + buttonOffsetY);
        // Yes ends 5px left of the screen centre and No starts 5px right of it, e.g. 495..595 and
        // 605..705 on a 1200px-wide screen.
        ExpandableTextButton yesButton = BattleCardAbstractScreen.getBlueButton(engine, engine.getWidth() / 2 - buttonW - buttonOffsetX, y, buttonW,
                buttonH, "Yes");

        ExpandableTextButton noButton = BattleCardAbstractScreen.getBlueButton(engine, engine.getWidth() / 2 + buttonOffsetX, y, buttonW, buttonH,
                "No");

        yesButton.setAction(yesAction);
        noButton.setAction(noAction);

        textContainer.setTextHorisontalAlign((short) 2);

        // The fade overlay is listed first so the prompt parts come after it.
        setItems(new FadeScreen(engine), labelText, textContainer, yesButton, noButton);
    }
}
