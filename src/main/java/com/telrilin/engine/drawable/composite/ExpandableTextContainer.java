/*
 * Layers an ExpandableButton under a ShadowTextContainer inset by 15 on every side, with text
 * align codes 2 and 16. Width and height setters resize only the button, so the text area keeps
 * its constructed size and wrap width. Text, line spacing and a vertical shift go straight to the
 * text container.
 */
package com.telrilin.engine.drawable.composite;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.ShadowTextContainer;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.ExpandableButtonProperties;
import com.telrilin.engine.drawable.helpers.FontProperties;

public class ExpandableTextContainer extends EngineDrawableSet {

	private ShadowTextContainer mTextContainer;
	private ExpandableButton mExpandableButton;

	public ExpandableTextContainer(String texturePath, Engine e,  float x, float y,
							float w, float h, ExpandableButtonProperties properties, FontProperties fontProperties) {
		super(x, y, w, h);

		int textOffset = 15;

		// With w 200 and h 100, the text area is 170 by 70, starting at x+15, y+15.
		mTextContainer = new ShadowTextContainer(x + textOffset, y + textOffset, w - textOffset * 2, h - textOffset * 2, fontProperties);
		mTextContainer.setTextHorisontalAlign((short) 2);
		mTextContainer.setTextVerticalAlign((short) 16);

		mExpandableButton = new ExpandableButton(texturePath, e, x, y, w, h, properties);
		// The button is passed before the text container.
		setItems(mExpandableButton, mTextContainer);
	}

	public void setTextOffsetY(int offset) {
		mTextContainer.moveY(offset);
	}

	@Override
	public void setWidth(float width) {
		mExpandableButton.setWidth(width);
	}

	@Override
	public void setHeight(float height) {
		mExpandableButton.setHeight(height);
	}

	public void setOffsetBetweenLines(int offset) {
		mTextContainer.setOffsetBetweenLines(offset);
	}

	public void setText(String text) {
		mTextContainer.setText(text);
	}
}
