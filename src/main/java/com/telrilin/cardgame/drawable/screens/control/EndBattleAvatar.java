/*
 * Builds an end-of-battle avatar panel from three items grouped as one drawable set: the avatar, a
 * frame sprite facing left or right, and a circular skill-level counter. The avatar is kept at
 * item index 0 so that setAvatar can swap it. The avatar and the counter are placed differently
 * depending on which side the frame faces.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.IntControl;

public class EndBattleAvatar extends EngineDrawableSet {
	private IntControl mSkills;
	private Engine mEngine;
	private boolean mLeft;
	public EndBattleAvatar(final Engine engine, final float x, final float y, final Avatar avatar, final boolean left, final int skillLevel){
		super(x, y);
		mEngine = engine;
		mLeft = left;
		// updateAvatarPos reads mLeft, so mLeft must be assigned before this call.
		updateAvatarPos(avatar);
	
		Sprite p;
		if (left) {
			p = new Sprite("graphics/items/avatar-frame-left.png", mEngine, x, y);
			// The counter is centred horizontally on the frame (for the left frame, shifted 12 px
			// right) and sits 20 px above the frame's bottom.
			mSkills = getCircleComntrol(skillLevel, p.getWidth()/2+x + 13 -1, y+p.getHeight()-20);
			mSkills.alignCenterBottom();
		} else {
			p = new Sprite("graphics/items/avatar-frame-right.png", mEngine, x, y);
			mSkills = getCircleComntrol(skillLevel, p.getWidth()/2+x -10, y+p.getHeight()-20);
			mSkills.alignCenterBottom();
		}
		

	
		// The avatar must be the first item, because setAvatar replaces index 0.
		setItems(avatar, p, mSkills); 
	}
	
	public void setAvatar(final Avatar a){
		setItem(a, 0);
		updateAvatarPos(a);
	}
	
	public void setSkillLevel(int level){
		// A negative level hides the counter, but the value is still passed on to it.
		mSkills.setVisible(level >= 0);
		mSkills.setValue(level);
	}
	
	private void updateAvatarPos(final Avatar avatar){
		int avatarX = 55;
		int avatarY = 50;
		if (mLeft){
			avatar.setX(getX() + avatarX + 2);
			avatar.setY(getY() + avatarY + 5 -2);
		}else{
			final int r = 15;
			avatar.setX(getX() + avatarX - r -8 + 2);
			avatar.setY(getY() + avatarY + 5 -2);
		}
		
	}
	
	protected final IntControl getCircleComntrol(int value, float x, float y) {
		return BattleCardAbstractScreen.getCircleControl(mEngine, value, x, y);
	}

}
