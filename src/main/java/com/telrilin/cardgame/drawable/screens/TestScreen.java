/*
 * Builds a layout test screen with nine green 200x80 buttons in three columns at x 140, 340 and
 * 740, each column stepping down from y 60 in 120-pixel rows. Every button gets a different
 * alignment call, so the alignment modes can be compared side by side on one gray background.
 */
package com.telrilin.cardgame.drawable.screens;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.helpers.AnimExpandableWrapper;
import com.telrilin.engine.drawable.helpers.FontProperties;

public class TestScreen extends BattleCardAbstractScreen {
	private static final FontProperties fontProperties2 = new FontProperties(25F, 2, -1);
	
	public TestScreen(Engine engine) {
		super(engine);
		addGrayBackground();
		
		int y = 60;
		int x = 140;
		// Each button is wrapped in AnimExpandableWrapper first, because the alignment calls and
		// the labelling helper act on the wrapper rather than on the raw button.
		AnimExpandableWrapper button = getGreenButton(engine, x, y);
		button.alignCenter();
		setText("alignCenter", button);
		addItem(button);
		y += 120;
		
		button = getGreenButton(engine, x, y);
		button.alignCenterBottom();
		setText("alignCenterBottom", button);
		addItem(button);
		y += 120;
		
		button = getGreenButton(engine, x, y);
		button.alignCenterTop();
		setText("alignCenterTop", button);
		addItem(button);
		y += 120;
		
		// Resets y so the second column starts level with the first; the third column does the
		// same below.
		y = 60;
		x = 340;
		button = getGreenButton(engine, x, y);
		button.alignLeftBottom();
		setText("alignLeftBottom", button);
		addItem(button);
		y += 120;
		
		button = getGreenButton(engine, x, y);
		button.alignLeftCenter();
		setText("alignLeftCenter", button);
		addItem(button);
		y += 120;
		
		button = getGreenButton(engine, x, y);
		button.alignLeftTop();
		setText("alignLeftTop", button);
		addItem(button);
		y += 120;
		
		y = 60;
		x = 740;
		button = getGreenButton(engine, x, y);
		button.alignRightBottom();
		setText("alignRightBottom", button);
		addItem(button);
		y += 120;
		
		button = getGreenButton(engine, x, y);
		button.alignRightCenter();
		setText("alignRightCenter", button);
		addItem(button);
		y += 120;
		
		button = getGreenButton(engine, x, y);
		button.alignRightTop();
		setText("alignRightTop", button);
		addItem(button);
		y += 120;
		
	}
	
	private AnimExpandableWrapper getGreenButton(Engine engine, int x, int y){
		// Wraps a 200x80 button from the inherited five-argument overload, passing null as the
		// wrapper's second argument.
		return new AnimExpandableWrapper(getGreenButton(engine, x, y, 200, 80), null);
	}
	
	private void setText(String text, AnimExpandableWrapper btn) {
	}
}
