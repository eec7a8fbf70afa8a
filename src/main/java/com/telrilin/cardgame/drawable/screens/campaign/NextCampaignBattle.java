/*
 * Screen that previews the next campaign battle: the first enemy hero's card, one race icon per
 * enemy squad in a bordered column, the battle name and tip, and the cash and experience reward.
 * The layout is built once in the constructor, and the setters only refill it, so one instance can
 * show any battle. "Back" fires the back-key action and "Start battle" passes a null result.
 */
package com.telrilin.cardgame.drawable.screens.campaign;

import android.graphics.Bitmap;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.loader.CardLoader;
import com.telrilin.cardgame.drawable.card.CardSlot2;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.cardgame.drawable.screens.control.MoneyInfo;
import com.telrilin.cardgame.drawable.screens.control.XpInfo;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.TextContainer;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.helpers.ExpandableButtonProperties;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.utils.ArrayUtils;

public class NextCampaignBattle extends BattleCardAbstractScreen {
    private static final int mTextContainerX = 30;
    private static final int mTextContainerW = 385;
    private static final FontProperties textContainerProperties = new FontProperties(25f, 1, -1);
    /**
     * Icon slots for up to four enemy squads, handed to mSquadIcons on each setNextEnemy call.
     */
    private final EngineDrawable[] mIcons = new EngineDrawable[4];
    private final ExpandableButton mSquadIconsBorder;
    private CardSlot2 mHeroSlot;
    private TextContainer mUpTextContainer;
    private TextContainer mDownTextContainer;
    private MoneyInfo mMoneyInfo;
    private XpInfo mXpInfo;
    private DrawContainer mSquadIcons;

    public NextCampaignBattle(Engine e) {
        super(e);
        addGrayBackground();
        addTopLeftBar();
        addTopRigthBar();
        addBottomBar();
        addOuterFrame();

        // Hero card slot to the right of the icon column, scaled by 1.17; it stays empty until
        // setNextEnemy supplies a sprite.
        mHeroSlot = new CardSlot2(getHeroSlot(), null);
        mHeroSlot.setX(505);
        mHeroSlot.setY(55);
        mHeroSlot.setScaleIndex(1.17f);
        addItem(mHeroSlot);

        addButtons();

        final int containerW = 72;
        final int containerH = 306;
        mSquadIcons = new DrawContainer(418, 84, containerW, containerH, DrawContainer.EMPTY_CONTAINER, new DrawContainerProperties(1, 4, 0, 10, true));
        mSquadIcons.setAlignIgnoreNullContent(true);
        // Centred on (454, 237), which is the middle of mSquadIcons (418 + 72 / 2, 84 + 306 / 2),
        // so the border frames the icon column; updateBorderHeight later changes its height for
        // each battle.
        mSquadIconsBorder = new ExpandableButton("graphics/items/campaign_start_iconbar.png", e, 454, 237, 88, containerH, new ExpandableButtonProperties(8));
        mSquadIconsBorder.alignCenter();
        addItem(mSquadIconsBorder);
        addItem(mSquadIcons);

        addUpTextContainer();
        addDownTextContainer();

        addRewardControl();
    }

    private void addRewardControl() {
        int rewardControlW = 190;
        int rewardControlH = 63;
        int rewardContrilX = 135;
        // The two reward rows stack at y 175 and 239, one 63-pixel row plus one pixel apart, and
        // both show 0 until setReward.
        mMoneyInfo = getMoneyInfo(rewardContrilX, 175, rewardControlW, rewardControlH, 0);
        mXpInfo = getXpInfo(rewardContrilX, 239, rewardControlW, rewardControlH, 0);

        addSprite("campaign-frame.png", 90, 127);
        addItem(mXpInfo);
        addItem(mMoneyInfo);

        // Centred at x 230, the middle of the reward rows (135 + 190 / 2).
        ShadowText text = getText("Reward", 230, 159, 30);
        text.alignCenter();
        addItem(text);
    }

    public void setReward(int money, int xp) {
        mMoneyInfo.setValue(money);
        mXpInfo.setValue(xp);
    }

    public void setNextEnemy(Squad[] enemySquds) {
        // The card shows only the first squad's hero; a null hero empties the slot.
        setCardSprite(enemySquds[0].getHero());

        // Clears icons left by an earlier battle with more squads, since fewer entries may be
        // written below.
        ArrayUtils.clearArray(mIcons);

        for (int i = 0; i < enemySquds.length; i++) {
            Card hero = enemySquds[i].getHero();
            // A squad without a hero gets the icon for race -1.
            mIcons[i] = getSquadIcon(hero != null ? hero.getRace() : -1);
        }
        // For example, three squads give a border 3 * 80 + 30 = 270 pixels high.
        updateBorderHeight(enemySquds.length);
        mSquadIcons.setItems(mIcons);
    }

    public void setNextEnemy(Squad enemy) {
        setCardSprite(enemy.getHero());

        ArrayUtils.clearArray(mIcons);

        Card hero = enemy.getHero();
        mIcons[0] = getSquadIcon(hero != null ? hero.getRace() : -1);
        updateBorderHeight(1);
        mSquadIcons.setItems(mIcons);
    }

    private void updateBorderHeight(int itemsCount) {
        mSquadIconsBorder.setHeight(itemsCount * 80 + 30);
    }

    private void setCardSprite(Card hero) {
        if (hero != null) {
            Sprite card = new Sprite(CardLoader.getCardImagePath(hero), mEngine, Bitmap.Config.RGB_565, 0f, 0f);
            mHeroSlot.setCardSprite(card);
        } else {
            mHeroSlot.setCardSprite(null);
        }
    }

    public void setUpTip(String text) {
        mUpTextContainer.setText(text);
    }

    public void setDownTip(String text) {
        mDownTextContainer.setText(text);
    }

    private void addDownTextContainer() {
        // The tip sits lower and taller (y 320, 80 high) than the battle name (y 80, 60 high),
        // with the same width and font.
        mDownTextContainer = new TextContainer(mTextContainerX, 320, mTextContainerW, 80, textContainerProperties);
        mDownTextContainer.setTextHorisontalAlign((short) 2);
        addItem(mDownTextContainer);

    }

    private void addUpTextContainer() {
        mUpTextContainer = new TextContainer(mTextContainerX, 80, mTextContainerW, 60, textContainerProperties);
        mUpTextContainer.setTextHorisontalAlign((short) 2);
        addItem(mUpTextContainer);
    }

    private void addButtons() {
        int buttonH = 74;
        int buttonOffsetY = 10;

        int backButtonW = 130;
        int backButtonW2 = 210;
        // Buttons sit 10 pixels above the bottom edge, so on a 480-high screen y = 480 - 74 - 10 =
        // 396; "Start battle" starts at x 147, just right of Back's 15 + 130 = 145.
        addItem(getBlueButton(15, mEngine.getHeight() - buttonH - buttonOffsetY, backButtonW, buttonH, "Back", backKeyAction));
        // In CampaignScreensSequence this null result advances the loop to squad preparation.
        addItem(getBlueButton(147, mEngine.getHeight() - buttonH - buttonOffsetY, backButtonW2, buttonH, "Start battle", nullResultDataAction));
    }

    @Override
    protected String getTestBackgroundName() {
        return "campaign-start-800x480.png";
    }
}
