/*
 * Dungeon version of the campaign map. It uses its own map image and DungeonBattleIcon for both
 * battles and arrows, removes the actions from the battle entries, and shows the player's dungeon
 * rank near the right edge.
 */
package com.telrilin.cardgame.drawable.screens.dungeon;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screens.CampaignSelectMapScreen;
import com.telrilin.cardgame.drawable.screens.campaign.CampaignBattleIcon;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.data.Battle;
import com.telrilin.data.Campaign;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class DungeonSelectMapScreen extends CampaignSelectMapScreen {
	private ShadowText mYourRank;
	private ShadowText mRankText;

	public DungeonSelectMapScreen(Engine e) {
		super(e);
		mBottomHint.setText("");
		// Centres a 480-wide area and places the rank near its right end: with a width of 800,
		// (800 - 480) / 2 + 450 = 610.
		int x = (e.getWidth() - 480)/2 + 450;
		mYourRank = addText("Your rank:", x, 32, fontProperties);
		mYourRank.alignCenter();
		mRankText = addText("", x, 60, fontProperties);
		mRankText.alignCenter();
	}

	@Override
	public void setCampaign(Campaign campaign, CampaignData data) {
		super.setCampaign(campaign, data);
		// Removes the action from each battle entry that the base class set up in mDatas.
		for (int i = 0; i < mDatas.length; i++) {
			mDatas[i].setAction(null);
		}
		String playerRank = DungeonCampaignData.getPlayerRank();
		mRankText.setText(playerRank);
		// The "Your rank" label is hidden while the rank text is empty.
		mYourRank.setVisible(playerRank.length() > 0);
	}

	@Override
	protected void setupNextCampaignArrow(IAction a) {
		// The next arrow sits on the last battle's map position and is linked to the position
		// before it; the action argument is not used.
		Battle lastBattle = mCampaign.getBattle(mCampaign.getBattlesCount() - 1);
		int positionId = lastBattle.getMapIndex();
		mNextCampaignArrow = new DungeonBattleIcon(mEngine, positionId, 
				1, mCampaignData);
		mNextCampaignArrow.linedWith(lastBattle.getMapIndex() - 1);
		addItem(mNextCampaignArrow);
	}

	@Override
	protected void setupPrevCampaignArrow(IAction a) {
		Battle firstBattle = mCampaign.getBattle(0);
		// The arrow goes two positions before the first battle; if the first battle is at index 0
		// or 1 the result is negative and no arrow is made.
		int positionId = firstBattle.getMapIndex() - 2;
		if (positionId >= 0) {
			mPrevCampaignArrow = new DungeonBattleIcon(mEngine, positionId,
					0, mCampaignData);
			addItem(mPrevCampaignArrow);
			mPrevCampaignArrow.linedWith(firstBattle.getMapIndex() - 1);
		}
	}

	@Override
	protected String getMapSpriteName() {
		return "d_map.png";
	}

	@Override
	protected CampaignBattleIcon getBattleIcon(CampaignData data, Battle battle) {
		return new DungeonBattleIcon(mEngine, battle, data);
	}
}
