/*
 * Popup panel that shows a battle reward: an XP line, a money amount and at most one card picture,
 * over a FadeScreen inside a border image. The constructor lays out the fixed pieces around a
 * border centred on the screen and leaves item slot 5 empty. setAward then fills that slot with
 * the first reward card or clears it, shows an "xN" badge when several cards are awarded, and sets
 * the XP and money texts. setAward can be called again to reuse the same panel for another reward.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.drawable.card.MoneyShadowText;
import com.telrilin.data.Battle;
import com.telrilin.data.CardPool;
import com.telrilin.data.IRarity;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.ShadowTextContainer;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.ExpandableButtonProperties;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.drawable.helpers.StringSpriteControl;

public class CampaignAwardControl extends EngineDrawableSet {
    private static final int borderW = 520, borderH = 270;
    private static final FontProperties fontProperties = new FontProperties(30, 1, Color.WHITE);
    private static final FontProperties fontPropertiesLarge = new FontProperties(40, 1, Color.WHITE);
    private static final ExpandableButtonProperties properties = new ExpandableButtonProperties(8);
    private static final FontProperties fontProperties1 = new FontProperties(30, 2, Color.WHITE);

    private Engine mEngine;
    private ExpandableButton mBorder;
    private ShadowTextContainer mTextControl;
    private MoneyShadowText mMoneyText;
    private final StringSpriteControl mCardsCount;

    public CampaignAwardControl(Engine engine) {
        super(0f, 0);
        mEngine = engine;

        // Centres the 520 by 270 border horizontally and vertically, then moves it 20 down; on an
        // 800 by 480 screen it lands at x 140, y 125.
        mBorder = getBorder((engine.getWidth() - borderW) / 2, (engine.getHeight() - borderH) / 2 + 20, borderW, borderH);

        final int offsetY = 50;
        // Text area starts 30 in and 50 down from the border and takes about two-thirds of the
        // border width less 40; its height is the border's less 90 (270 - 100 + 10 = 180).
        mTextControl = new ShadowTextContainer(mBorder.getX() + 30, mBorder.getY() + offsetY, mBorder.getWidth()/3*2 - 40, mBorder.getHeight() - offsetY*2 + 10, fontProperties);
        mTextControl.setTextVerticalAlign((short) 16);
        mTextControl.setTextHorisontalAlign((short) 1);

        final ShadowText rewardLabel = new ShadowText("Reward", fontPropertiesLarge);
        rewardLabel.setX(mBorder.getX() + mBorder.getWidth()/3);
        rewardLabel.setY(mBorder.getY() + 30);
        rewardLabel.alignCenter();

        mMoneyText = new MoneyShadowText(engine, 0, fontProperties);

        final FadeScreen fadeScreen = new FadeScreen(engine, mBorder.getX(), mBorder.getY(), mBorder.getWidth(), mBorder.getHeight());

        mCardsCount = new StringSpriteControl("graphics/items/circle.png", engine, 0, 0, fontProperties1);
        mCardsCount.setX(mBorder.getX() + mBorder.getWidth() - 25);
        mCardsCount.setY(mBorder.getY() + mBorder.getHeight() - 30);
        mCardsCount.alignCenter();
        // Badge sits near the border's bottom-right corner; it starts as a bare "x", and setAward
        // overwrites or hides it.
        mCardsCount.setValue("x");

        // Argument order gives each item its slot index; the null keeps index 5 free for the
        // reward card sprite that setAward puts there.
        setItems(fadeScreen, mBorder, mTextControl, rewardLabel, mMoneyText, null, mCardsCount);
    }

    private ExpandableButton getBorder(int borderX, int borderY, int borderW, int borderH) {
        return new ExpandableButton("graphics/items/card_place.png", mEngine, borderX, borderY, borderW, borderH, properties);
    }

    public void setAward(Battle battle) {
        setAward(battle.getRewardCardIdxs(), battle.getRewardExp(), battle.getRewardCash());
    }

    public void setAward(int[] cardsReward, int exp, int money) {
        if (cardsReward != null && cardsReward.length > 0) {
            GameCardSprite sprite = new GameCardSprite(CardPool.getInstance().getCard(cardsReward[0]), mEngine);
            // Only the first card id is drawn, scaled to 0.83 and pinned by its top-right corner
            // 10 inside the border's top-right corner.
            sprite.setX(mBorder.getWidth() + mBorder.getX() - 10);
            sprite.setY(mBorder.getY() + 10);
            sprite.alignRightTop();
            sprite.setScaleIndex(0.83f);
            setItem(sprite, 5);
            // The count badge appears only for two or more cards, e.g. three ids show "x3"; a
            // single card hides it.
            if (cardsReward.length > 1) {
                mCardsCount.setValue("x" + cardsReward.length);
                mCardsCount.setVisible(true);
            } else {
                mCardsCount.setVisible(false);
            }
        } else {
            // With no cards, slot 5 is cleared so a card from an earlier award is not left
            // showing.
            setItem(null, 5);
            mCardsCount.setVisible(false);
        }

        final StringBuilder rewardText = new StringBuilder();
        rewardText.append("XP ").append(exp);

        mTextControl.setText(rewardText.toString());

        mMoneyText.setX(mTextControl.getX());
        // Bottom edge of a text block of getTextHeight centred in the container; the money text
        // goes 15 below it, left-aligned with the XP text.
        final float y = mTextControl.getY()+(mTextControl.getHeight() - mTextControl.getTextHeight())/2 + mTextControl.getTextHeight();
        mMoneyText.setText(money + "");
        mMoneyText.setY(y + 15);
    }

    private void appendReward(int[] cardsReward, StringBuilder rewardText, int rarity) {
        final int count = getCardsCountWithRarity(cardsReward, rarity);
        if (count > 0) {
            rewardText.append(count).append(' ').append(IRarity.Filter.getRarityName(rarity)).append(" card");
            if (count > 1) {
                rewardText.append('s');
            }
            rewardText.append('!');
            rewardText.append('\n');
        }
    }

    private int getCardsCountWithRarity(int[] cardsReward, int rarity) {
        CardPool cardPool = CardPool.getInstance();
        int count = 0;
        for (int i=0; i<cardsReward.length; ++i) {
            if (cardPool.getCard(cardsReward[i]).getCardRarity() == rarity) {
                ++count;
            }
        }
        return count;
    }

}
