/*
 * Small panel showing an XP count: an empty button as the background, an "XP" label on the left
 * and the number right-aligned on the right. setValue replaces the number's text.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

/**
 * XP count Info panel
 * 
 */
public class XpInfo extends EngineDrawableSet {
    private ShadowText mText;

    public XpInfo(int x, int y, int w, int h, int count, Engine engine) {
        super(x, y);
        final ExpandableButton backgroundItem = BattleCardAbstractScreen.getEmptyButton(x, y, w, h, engine);

        // The number is right-aligned 16px in from the panel's right edge and vertically centred.
        mText = new ShadowText(String.valueOf(count), x + w - 16, h / 2 + y, BattleCardAbstractScreen.fontProperties);
        mText.alignRightCenter();

        // The label starts 18px from the left edge (40 - 15 + 3 - 10) and is vertically centred.
        ShadowText labelXp = new ShadowText("XP", x + 40 - 15 + 3 - 10, h / 2 + y, new FontProperties(25f, 2, -1));
        labelXp.alignLeftCenter();

        setItems(backgroundItem, mText, labelXp);
    }

    public void setValue(int remainder) {
        mText.setText(String.valueOf(remainder));
    }
}
