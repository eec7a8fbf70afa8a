/*
 * Builds a fixed-layout level-complete screen that shows a new rank, a cash reward, the dungeon
 * daily income and at most one reward card. The constructor lays out the static labels and keeps
 * handles to the widgets whose content changes. setAward later refills those widgets from a
 * Battle, and setCardAward swaps the card sprite. Before returning, the constructor runs setAward
 * once with the last battle of a freshly generated level-1 campaign, so the widgets hold values
 * even if no other award is set.
 */
package com.telrilin.cardgame.drawable.screens.dungeon;

import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.drawable.card.MoneyShadowText;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.cardgame.drawable.screens.battleend.IAwardScreen;
import com.telrilin.cardgame.drawable.screens.control.MoneyInfo;
import com.telrilin.data.Battle;
import com.telrilin.data.Campaign;
import com.telrilin.data.CardPool;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.helpers.ExpandableButtonProperties;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class DungeonAwarScreen extends BattleCardAbstractScreen implements IAwardScreen {
	private static final ExpandableButtonProperties properties = new ExpandableButtonProperties(8);
	private static final FontProperties largeFont = new FontProperties(40, 2, Color.WHITE);
	private static final FontProperties smallFontRank = new FontProperties(30, 2, Color.rgb(255, 230, 79));
	private static final FontProperties smallFont = new FontProperties(28, 2, Color.WHITE);

	private GameCardSprite mAwardCard;
	private ShadowText mRankText;
	private ExpandableButton mBorder;
	private MoneyInfo mMoneyInfo;
	private MoneyInfo mDailyRewardIncomeInfo;

	public DungeonAwarScreen(Engine engine) {
		super(engine);
		addGrayBackground();
		addBottomBar();
		addTopLeftBar();
		addTopRigthBar();
		addOuterFrame();
		addText("Level Completed!", engine.getWidth() / 2, 93, largeFont).alignCenter();
		Sprite medalRank = new Sprite("graphics/items/rank_medal.png", engine);
		MoneyShadowText rewardRank = new MoneyShadowText(mEngine, "New Rank", medalRank, largeFont, 15, true);
		rewardRank.alignCenter();
		rewardRank.setX(270);
		rewardRank.setY(150);

		// The rank text and the border below share the centre (290, 210), so the border frames the
		// rank name.
		mRankText = addText("", 270 + 20, 230 - 20, smallFontRank);
		mRankText.alignCenter();

		mBorder = new ExpandableButton("graphics/items/card_place.png", mEngine, 270 + 20, 230 - 20, 280, 70, properties);
		mBorder.alignCenter();
		addItem(mBorder);
		addItem(rewardRank);

		addText("Reward", 280, 270, smallFont).alignRightTop();
		// The two money rows sit 65 pixels apart, at y 260 and 325. Each one is to the right of a
		// label right-aligned at x 280.
		mMoneyInfo = getMoneyInfo(270 + 20, 260, 150, 56, 0);

		addItem(mMoneyInfo);

		addText("Dungeon Daily Income", 280, 338, smallFont).alignRightTop();

		mDailyRewardIncomeInfo = getMoneyInfo(270 + 20, 260 + 65, 150, 56, 0);

		addItem(mDailyRewardIncomeInfo);

		addBottomMenuButtons("Continue", nullResultDataAction, 18);

		Campaign campaign = DungeonCampaingGenerator.genereateCampaign(1);
		Battle battle = campaign.getBattle(campaign.getBattlesCount() - 1);
		setAward(battle);
	}

	@Override
	public void setAward(Battle b) {
		mMoneyInfo.setValue(b.getRewardCash());
		mDailyRewardIncomeInfo.setValue(DungeonCampaignData.getDungeonDailyReward());
		mRankText.setText(DungeonCampaignData.getLevelRankName(b.getCampaignIndex()));
		setCardAward(b.getRewardCardIdxs());
	}

	private void setCardAward(int[] rewardCardIdx) {
		// Removing the previous card first keeps repeated awards from stacking card sprites.
		removeItem(mAwardCard);

		final int count = rewardCardIdx != null ? rewardCardIdx.length : 0;

		if (rewardCardIdx != null && count > 0) {
			// Only the first index is drawn as a card; the length of the array becomes its count.
			mAwardCard = new GameCardSprite(CardPool.getInstance().getCard(rewardCardIdx[0]), mEngine);
			mAwardCard.setX(640);
			mAwardCard.setY(130);
			mAwardCard.alignRightTop();
			mAwardCard.setScaleIndex(0.83f);

			// With three reward indexes the card shows a count of 3; with a single index, -1 is
			// passed instead of 1.
			mAwardCard.setCardsCount(count > 1 ? count : -1);
			addItem(mAwardCard);
		}
	}

	@Override
	protected String getTestBackgroundName() {
		return "level-complete.png";
	}
}
