/*
 * Shows a level-up panel: a plate with a circle that holds the new level number, a caption above
 * the plate and one on it, a money reward box below and a single Proceed button. Everything is
 * built in the constructor. setLevelAchieved only updates the level text and the reward amount, so
 * it can be called again for each new level.
 */
package com.telrilin.cardgame.drawable.screens.battleend;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.cardgame.drawable.screens.control.MoneyInfo;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class LevelAchievedScreen extends BattleCardAbstractScreen {
	
	private MoneyInfo mMoneyInfo;
	private ShadowText mLevel;

	public LevelAchievedScreen(Engine e) {
		super(e);
		addGrayBackground();
		addTopLeftBar();
		addTopRigthBar();
		addOuterFrame();
		addBottomBar();
		addOuterFrame();
		int x = e.getWidth() / 2;
		int y = e.getHeight() / 2;
		Sprite plateSprite = addSprite("level_up_plate.png", x, y);
		plateSprite.alignCenter();

		Sprite circleSprite = addSprite("level_up_circle.png", x, y - 15);
		circleSprite.alignCenter();

		addText("Reward", x, y + 55, 40).alignCenter();
		addText("Level Up!", x, (int) (plateSprite.getY() - 5), 40).alignCenterBottom();

		addBottomMenuButtons("Proceed", nullResultDataAction, 30);

		mLevel = new ShadowText("0", new FontProperties(80, 1, 0xffffffff));
		mLevel.setX(x);
		// The number sits half the circle's height below the circle's y, centred on that point.
		mLevel.setY(circleSprite.getY() + circleSprite.getHeight() / 2);
		mLevel.alignCenter();
		addItem(mLevel);

		int w = 190;
		int h = 60;
		int padding = 0;
		// The money box is 190 wide and centred across the screen. Its top is 30 px above the
		// plate's lower edge, so it overlaps the plate.
		mMoneyInfo = getMoneyInfo((e.getWidth() - w) / 2, (int) (plateSprite.getY() + plateSprite.getHeight() - 30), w, h, padding);
		addItem(mMoneyInfo);
	}
	
	public void setLevelAchieved(int level, int moneyReward){
		mMoneyInfo.setValue(moneyReward);
		mLevel.setText(String.valueOf(level));
	}
	
	@Override
	protected String getTestBackgroundName() {
		return "level-up-v2.png";
	}

}
