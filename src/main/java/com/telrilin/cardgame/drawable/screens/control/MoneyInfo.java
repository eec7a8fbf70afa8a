/*
 * Shows an amount of money. An empty button forms the background, a money icon sits near the left,
 * and the value is right-aligned near the right edge, all centred vertically. setValue replaces
 * only the number text.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class MoneyInfo extends EngineDrawableSet {
	
	private ShadowText mText;
	
	public MoneyInfo(int rowStartX, int yFothPlayerAndCommon, int width, int height, int value, Engine engine) {
		super(rowStartX, yFothPlayerAndCommon);
		
		ExpandableButton p = BattleCardAbstractScreen.getEmptyButton(rowStartX, yFothPlayerAndCommon, width, height, engine);
		
		// The text's right edge is 16 px inside the box; at x=0 with width 200 it ends at 184.
		mText = new ShadowText(String.valueOf(value), rowStartX + width - 16, yFothPlayerAndCommon+ height /2, BattleCardAbstractScreen.fontProperties);
		mText.alignRightCenter();

		// The icon is centred 28 px from the left edge, at mid-height.
		Sprite gears = new Sprite("graphics/items/money.png", engine, rowStartX+40 - 15 +3, yFothPlayerAndCommon+height/2);
		gears.alignCenter();
		
		setItems(p, mText, gears); 
	}
	
	public void setValue(final int value){
		mText.setText(String.valueOf(value));
	}
}
