/*
 * Screen shown after the final battle of a campaign, reached through setAward from IAwardScreen.
 * setAward shows the battle's XP and money and the first reward card, scaled down. When more than
 * one card is awarded, it adds an xN badge drawn above the card. The bottom buttons return to the
 * main menu or continue with nullResultDataAction.
 */
package com.telrilin.cardgame.drawable.screens.battleend;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.cardgame.drawable.screens.GotoScreen;
import com.telrilin.cardgame.drawable.screens.control.MoneyInfo;
import com.telrilin.cardgame.drawable.screens.control.XpInfo;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.data.Battle;
import com.telrilin.data.CardPool;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.drawable.helpers.StringSpriteControl;
import com.telrilin.engine.utils.CalcUtils;

public class CampaignAwardScreen extends BattleCardAbstractScreen implements IAwardScreen {
	private final StringSpriteControl mCardsCount;
	private static final FontProperties fontProperties1 = new FontProperties(30, 2, -1);
	private XpInfo mRewardXP;
	private GameCardSprite mAwardCard;
	private MoneyInfo mMoneyInfo;

	/**
	 * Previews awards by stepping mbattleId with cyclicNext, bounded by the last battle index.
	 * Once the last battle is reached, it steps the campaign index the same way, between 1 and the
	 * last campaign.
	 */
	private final IAction testAction = new IAction() {

		private int mCapaign = 1;
		private int mbattleId = 0;

		@Override
		public void process() {
			CampaignData campaignData = PlayerInfo.getCampaignData(mEngine);
			int battlesCount = campaignData.getCampaign(mCapaign).getBattlesCount();
			mbattleId = CalcUtils.cyclicNext(mbattleId, battlesCount - 1);
			setAward(campaignData.getCampaign(mCapaign).getBattle(mbattleId));
			if (mbattleId == battlesCount - 1) {
				mCapaign = CalcUtils.cyclicNext(mCapaign, 1,
						campaignData.getCampaignCount() - 1);
			}
		}
	};

	public CampaignAwardScreen(Engine e) {
		super(e);
		addGrayBackground();
		addTopLeftBar();
		addTopRigthBar();
		addBottomBar();
		addOuterFrame();

		mCardsCount = new StringSpriteControl("graphics/items/circle.png", e, 0, 0, fontProperties1);
		addItem(mCardsCount);

		int controlW = 186;
		int controlH = 56;
		Sprite bg = addSprite("campaign_reward.png", 175, 165);
		int x2 = (int) (bg.getX() + bg.getWidth() / 2f);
		// 93 is half of the 186-pixel control width, so both rows are centered under the
		// background image.
		int x = x2 - 93;
		mRewardXP = getXpInfo(x, (int) bg.getY() + 27, controlW, controlH, 0);
		addItem(mRewardXP);

		mMoneyInfo = getMoneyInfo(x, (int) bg.getY() + 85, controlW, controlH, 0);
		addItem(mMoneyInfo);

		ShadowText text = getText("Reward", x2, (int) bg.getY(), 30);
		text.alignCenter();
		addItem(text);

		addText("Campaign completed!", e.getWidth() / 2, 93, new FontProperties(40, 2, -1)).alignCenter();

		addBottomMenuButtons("Back to Menu", "Next Campaign", new
		GotoScreen(ScreenFactory.MAIN_MENU_SCREEN), nullResultDataAction, 18);
	}

	@Override
	protected String getTestBackgroundName() {
		return "campaign-complete.png";
	}

	@Override
	public void setAward(Battle b) {
		setAward(b.getRewardCardIdxs(), b.getRewardExp(), b.getRewardCash());
	}

	private void setAward(int[] rewardCardIdx, int xp, int money) {
		// The previous card is removed first so repeated calls do not stack cards. The badge stays
		// hidden unless the new reward needs it.
		removeItem(mAwardCard);

		mCardsCount.setVisible(false);

		mRewardXP.setValue(xp);

		mMoneyInfo.setValue(money);
		if (rewardCardIdx != null && rewardCardIdx.length > 0) {
			mAwardCard = new GameCardSprite(CardPool.getInstance().getCard(rewardCardIdx[0]), mEngine);
			mAwardCard.setX(630);
			mAwardCard.setY(130);
			mAwardCard.alignRightTop();
			mAwardCard.setScaleIndex(.83f);
			addItem(mAwardCard);

			// The badge appears only for two or more cards; for example, three cards give "x3".
			// moveItemUp keeps it drawn above the card, which was added after it.
			if (rewardCardIdx.length > 1) {
				mCardsCount.setValue("x" + rewardCardIdx.length);
				mCardsCount.setX(mAwardCard.getX() + mAwardCard.getWidth() - 10);
				mCardsCount.setY(mAwardCard.getY() + mAwardCard.getHeight() - 20);
				mCardsCount.alignCenter();
				mCardsCount.setVisible(true);
				moveItemUp(mCardsCount);
			}
		}
	}
}
