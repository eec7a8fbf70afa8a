/*
 * Base for screens shown at the end of a battle. The constructor builds a fixed layout: player
 * avatar, hidden enemy avatar and enemy card, XP and money rows, cup and defeated sprites,
 * caption, new-cards hint, and a button that opens the shop. The setPlayerWin overloads fill it
 * in: one shows an enemy avatar with a level, the other shows the enemy's card image and the card
 * hint. Both then lay out the reward rows and place the cup and defeated mark by outcome.
 * Subclasses add their bottom buttons through addBottomMenuButtons.
 */
package com.telrilin.cardgame.drawable.screens.battleend;

import android.content.Context;
import android.graphics.Bitmap;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.loader.CardLoader;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.cardgame.drawable.screens.ShopScreen;
import com.telrilin.cardgame.drawable.screens.control.Avatar;
import com.telrilin.cardgame.drawable.screens.control.EndBattleAvatar;
import com.telrilin.cardgame.drawable.screens.control.EndBattleCardAvatar;
import com.telrilin.cardgame.drawable.screens.control.MoneyInfo;
import com.telrilin.cardgame.drawable.screens.control.XpInfo;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.composite.ExpandableTextContainer;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

public abstract class BattleEndScreen2 extends BattleCardAbstractScreen {
	private static final int BUTTON_OFFSET_Y = 40;
	private static final int controlW = 186;
	private static final int controlH = 56;
	private static final FontProperties rewardTipFont = new FontProperties(20f, 1, -1);

	private final EndBattleAvatar mEnemyAvatar;
	private final EndBattleCardAvatar mEnemyCard;
	private EndBattleAvatar mPlayerAvatarControl;

	private Sprite mWinner;
	private Sprite mDefeated;

	protected ShadowText mXpInfomXpInfo;
	private XpInfo mRewardXP;
	private ShadowText mRewardText;
	private MoneyInfo mMoneyInfo;
	private Sprite mNewCardsIcon;
	private ShadowText mYouGotNewCardsText;
	private ShadowText mTopCapture;

	private EngineDrawable mImproveYourSquadButton;

	public BattleEndScreen2(Engine e) {
		super(e);
		addGrayBackground();

		addBottomBar();
		addTopLeftBar();
		addTopRigthBar();
		addOuterFrame();
		addSprite("avatar-frame-center.png", mEngine.getWidth() / 2, mEngine.getHeight() / 2).alignCenter();
		mPlayerAvatarControl = getPlayerAvatar();
		addItem(mPlayerAvatarControl);
		mEnemyCard = new EndBattleCardAvatar(mEngine, 470, 117);
		mEnemyCard.setVisible(false);
		addItem(mEnemyCard);
		mEnemyAvatar = new EndBattleAvatar(mEngine, 479, 118, PlayerInfo.getAvatar(mEngine), false, 50);
		mEnemyAvatar.setVisible(false);
		addItem(mEnemyAvatar);

		// Centers the rows horizontally; for example, a width of 800 gives x = (800 - 186) / 2 =
		// 307.
		int x = (mEngine.getWidth() - controlW) / 2;
		int y = mEngine.getHeight() / 2 - controlH / 2 - 5;

		// This starting layout matches the branch of setReward where XP is visible: money is
		// raised by 30, and XP sits one control height plus 5 below it.
		y -= 30;
		mRewardXP = getXpInfo(x, y + controlH + 5, controlW, controlH, 0);
		addItem(mRewardXP);

		mMoneyInfo = getMoneyInfo(x, y, controlW, controlH, 0);
		addItem(mMoneyInfo);

		mRewardText = getText("Reward", mEngine.getWidth() / 2, y, 30);
		mRewardText.alignCenter();
		addItem(mRewardText);

		// Both sprites are created at 0,0 and are only positioned in setPlayerWin(boolean).
		mDefeated = addSprite("defeated.png", 0, 0);
		mDefeated.alignCenter();
		mWinner = addSprite("winner_cup.png", 0, 0);

		int capturesFontWidth = 95;
		// The caption stays hidden until setTopCapture gives it text.
		mTopCapture = addTopCapture("", capturesFontWidth, 30);
		mTopCapture.setVisible(false);

		mYouGotNewCardsText = this.getText("You have got new cards!", e.getWidth() / 2, 305, 16);
		mYouGotNewCardsText.alignCenter();
		addItem(mYouGotNewCardsText);
		mNewCardsIcon = addSprite("cards-icon.png", e.getWidth() / 2, 310);
		mNewCardsIcon.alignCenterTop();

		mImproveYourSquadButton = getImproveYourSquadButton();
		addItem(mImproveYourSquadButton);
	}

	private EngineDrawable getImproveYourSquadButton() {
		ExpandableTextContainer squadReadyContainer = new ExpandableTextContainer("graphics/items/green-btn.png", mEngine, 0, 0, 180, 100,
				BattleCardAbstractScreen.mButtonProperties, new FontProperties(28f, 2, -1));
		squadReadyContainer.setText("Improve your squad");
		squadReadyContainer.setTextOffsetY(-4);
		squadReadyContainer.setX(mEngine.getWidth() - squadReadyContainer.getWidth() - 5);
		squadReadyContainer.setY(5);
		squadReadyContainer.setOffsetBetweenLines(2);

		// The wrapped action opens the shop in mode 2, with this screen as its back target.
		return new EngineDrawableActionWrapper(squadReadyContainer, new IAction() {
			@Override
			public void process() {
				ShopScreen screen = (ShopScreen) getScreen(ScreenFactory.SHOP_SCREEN);
				screen.setMode(2);
				screen.setBackScreen(BattleEndScreen2.this);
				mScreenManager.setNextScreen(screen);
			}
		});
	}

	@Override
	public void init(Engine e, Context context) {
		super.init(e, context);
		// The player avatar's level was read at construction, so it is refreshed here in case the
		// player has levelled up since.
		mPlayerAvatarControl.setSkillLevel(PlayerInfo.getPlayerLevel());
	}

	protected final void setTopCapture(String text) {
		mTopCapture.setText(text);
		mTopCapture.setVisible(true);
	}

	protected final void showCardRewardHint(boolean show) {
		mYouGotNewCardsText.setVisible(show);
		mNewCardsIcon.setVisible(show);
	}

	protected final EndBattleAvatar getPlayerAvatar() {
		// Also stores the avatar in the inherited mPlayerAvatar, whose width setPlayerWin uses.
		// Because the constructor calls this, the field is set before any result is shown.
		mPlayerAvatar = PlayerInfo.getAvatar(mEngine);
		return new EndBattleAvatar(mEngine, 105, 118, mPlayerAvatar, true, PlayerInfo.getPlayerLevel());
	}

	protected final void addBottomMenuButtons(String b1title, String b2title, IAction b1action, IAction b2action) {
		addBottomMenuButtons(b1title, b2title, b1action, b2action, BUTTON_OFFSET_Y);
	}

	protected final void addBottomMenuButtons(String b1title, String b2title, String b3title, IAction b1action, IAction b2action, IAction b3action) {
		addBottomMenuButtons(b1title, b2title, b3title, b1action, b2action, b3action, BUTTON_OFFSET_Y);
	}

	/**
	 * Example with a height of 480: y = 240 - 28 - 5 = 207. With XP shown, money goes to 177 and
	 * the Reward label to 152. With negative XP, money stays at 207 and the label goes to 172.
	 */
	private final void setReward(int xp, int money) {
		int y = mEngine.getHeight() / 2 - controlH / 2 - 5;

		// a negative xp hides the xp row
		if (xp >= 0) {
			y -= 30;
			mRewardXP.setValue(xp);
			mRewardXP.setVisible(true);
			mRewardText.setY(y - 25);
		} else {
			mRewardXP.setVisible(false);
			mRewardText.setY(y - 35);
		}

		mMoneyInfo.setValue(money);
		mMoneyInfo.setY(y);
	}

	/**
	 * Shows the enemy as an avatar with its level. The card view and the new-cards hint are
	 * hidden.
	 */
	public void setPlayerWin(boolean win, Avatar enemyAvatar, int xp, int cash, int level) {
		mEnemyAvatar.setAvatar(enemyAvatar);
		mEnemyAvatar.setVisible(true);
		mEnemyAvatar.setSkillLevel(level);

		mEnemyCard.setVisible(false);
		showCardRewardHint(false);

		setReward(xp, cash);
		setPlayerWin(win);
	}

	private void setPlayerWin(boolean win) {
		// The cup goes beside the winner and the defeated mark beside the loser. The offsets use
		// the player avatar's width for both sides.
		setTopCapture(win ? "You win the battle!" : "You lose the battle!");
		if (win) {
			mDefeated.setXandY(mEnemyAvatar.getX() + mPlayerAvatar.getWidth() / 2f + 20, mEngine.getHeight() / 2);
			mWinner.setXandY(mPlayerAvatarControl.getX() - 20, mPlayerAvatarControl.getY() - 30);
		} else {
			mDefeated.setXandY(mPlayerAvatarControl.getX() + mPlayerAvatar.getWidth() / 2f + 50, mEngine.getHeight() / 2);
			mWinner.setXandY(mEnemyAvatar.getX() - 40, mEnemyAvatar.getY() - 34);
		}
		// The shop button is offered only after a loss.
		mImproveYourSquadButton.setVisible(!win);
	}

	/**
	 * Builds a new card sprite on each call. A null enemy hides the card, and the enemy avatar is
	 * always hidden here.
	 */
	public void setPlayerWin(boolean win, Card enemy, int xp, int cash, boolean cardReward) {
		if (enemy != null) {
			Sprite card = new Sprite(CardLoader.getCardImagePath(enemy), mEngine, Bitmap.Config.RGB_565, 0, 0);
			mEnemyCard.setCard(card);
			mEnemyCard.setVisible(true);
		} else {
			mEnemyCard.setVisible(false);
		}
		showCardRewardHint(cardReward);
		mEnemyAvatar.setVisible(false);

		setReward(xp, cash);
		setPlayerWin(win);
	}

	@Override
	protected String getTestBackgroundName() {
		return "lose-battle.png";
	}
}
