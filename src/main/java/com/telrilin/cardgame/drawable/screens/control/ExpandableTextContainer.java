/*
 * Draws a stretchable button background with a text block over it, inset by TEXT_OFFSET on every
 * side. The alignment setters pass each value to both the text container and the button, so the
 * two stay aligned. drawSelf paints the button first and the text after, so the text appears on
 * top. Subclasses can supply a different container by overriding getTextContainer.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.TextContainer;
import com.telrilin.engine.drawable.helpers.ExpandableButtonProperties;
import com.telrilin.engine.drawable.helpers.FontProperties;

public class ExpandableTextContainer extends ExpandableButton {
	protected static final ExpandableButtonProperties mProperties = new ExpandableButtonProperties(26);
	protected static final float TEXT_OFFSET = 30;
	protected TextContainer mTextContainer;
	
	public ExpandableTextContainer(final Engine engine, float x, float y, float w, float h, final FontProperties fontProperties) {
		super("graphics/items/empty.png", engine, x, y, w, h, mProperties);
		// getTextContainer runs inside the constructor, so an override runs before the subclass's
		// own fields are initialised.
		mTextContainer = getTextContainer(x, y, w, h, fontProperties);
	}
	
	/**
	 * Override this if need another TextContainer representation.
	 */
	protected TextContainer getTextContainer(float x, float y, float w, float h, final FontProperties fontProperties){
		// A 300x200 area gives a text box at (x+30, y+30) sized 240x140. A width or height below
		// 60 makes the inner size negative.
		return new TextContainer(x+TEXT_OFFSET, y+TEXT_OFFSET, w-2*TEXT_OFFSET, h-2*TEXT_OFFSET, fontProperties);
	}
	
	public void setTextHorisontalAlign(short alignHorisontal) {
		mTextContainer.setTextHorisontalAlign(alignHorisontal);
	}

	public void setTextVerticalAlign(short alignVertical) {
		mTextContainer.setTextVerticalAlign(alignVertical);
	}
	
	@Override
	public void setAlignVertical(short alignVertical) {
		mTextContainer.setAlignVertical(alignVertical);
		super.setAlignVertical(alignVertical);
	}
	@Override
	public void setAlignHorisontal(short alignHorisontal) {
		mTextContainer.setAlignHorisontal(alignHorisontal);
		super.setAlignHorisontal(alignHorisontal);
	}
	
	public void setText(final String text) {
		mTextContainer.setText(text);
	}
	@Override
	public void drawSelf(Canvas canvas, float scaleX, float scaleY) {
		// The background is drawn first so that the text lands over it.
		super.drawSelf(canvas, scaleX, scaleY);
		mTextContainer.drawSelf(canvas, scaleX, scaleY);
	}
	
	
}
