/*
 * Shows a card inside a frame, with an optional "x"+count badge and an optional tip text above the
 * frame. Slot 0 of the set starts as null. setCard fills it after moving and scaling the card. The
 * tip text is created and appended the first time non-null text arrives, and after that it is only
 * shown, hidden or updated.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.drawable.helpers.StringSpriteControl;

public class EndBattleCardAvatar extends EngineDrawableSet {
	private Engine mEngine;
	private ShadowText mDownTip;
	private StringSpriteControl mCardsCount;
	private Sprite mCardFrame;
	public EndBattleCardAvatar(final Engine engine, final float x, final float y){
		super(x, y);
		mEngine = engine;
		mCardFrame = new Sprite("graphics/items/avatar-frame-card.png", mEngine, x,y);
		mCardsCount = new StringSpriteControl("graphics/items/circle.png", mEngine, x+165-40, y+183);
		mCardsCount.setVisible(false);
		// Index 0 is a null placeholder that setCard fills later.
		setItems(null, mCardFrame, mCardsCount);  
	}
	
	public void setUpTipText(final String text){
		// First non-null text creates and appends the tip once. Null hides an existing tip, or
		// does nothing if there is none yet. Later non-null text shows the tip again with the new
		// text.
		if (mDownTip == null && text != null){
			mDownTip = new ShadowText(text, getX()+mCardFrame.getWidth()/2- 7 - 3, getY() - 7, new FontProperties(25, 1, Color.WHITE));
			mDownTip.alignCenterTop();
			appendItem(mDownTip);
		} else if (text == null){
			if (mDownTip != null) {
				mDownTip.setVisible(false);
			}
		} else {
			mDownTip.setVisible(true);
			mDownTip.setText(text);
		}
	}
	
	public void setCard(final EngineDrawable card){
		updateCardImagePosition(card);
		setItem(card, 0);
	}
	
	public void setCardsCount(int count) {
		// Zero or negative counts hide the badge and leave its old text in place; a count of 3
		// shows "x3".
		final boolean visible = count>0;
		mCardsCount.setVisible(visible);
		if (visible) {
			mCardsCount.setValue("x"+count);
		}
	}
	
	private void updateCardImagePosition(final EngineDrawable card){
		int x = 23, y=32;
		card.setX(getX() + x);
		card.setY(getY() + y);
		// The card is placed 23 px right of and 32 px below the frame's origin and drawn at 0.61
		// scale.
		card.setScaleIndex(0.61F);
	}
	
}
