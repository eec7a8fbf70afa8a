/*
 * Card inspector view: shows one card centred on the screen, its race or rarity title above it,
 * and the descriptions of its first two effects in panels at the left and right screen edges. A
 * help button toggles an overlay of explanation images. setCard builds the card sprite and resets
 * the view to normal mode, and setHelpVisible swaps between the two modes, changing the title, the
 * effect panels and the close button together. The numbered constants are item slot indexes, and
 * the inherited border is hidden so only the card is shown.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class CardInfoControl extends ButtonBorderInfoControl {
    /**
     * Slot indexes for setItem; slot 4 holds the card sprite itself.
     */
    private static final int CARD_LEFT_TEXT_ID = 5;
    private static final int CARD_RIGHT_TEXT_ID = 6;
    private static final int CARD_RACE_DESCRIPTION_ID = 7;
    private static final int CARD_HELP_BUTTON_ID = 8;
    private static final int CARD_HELP_SET_ID = 9;

    private static final int borderW = 245;
    private static final int borderH = 330;

    private static final int descriptionTextFontSize = 40;

    /**
     * These titles are static, so every instance shares and repositions the same text objects.
     */
    private static final ShadowText NEUTRAL_TEXT = new ShadowText("Neutral", new FontProperties(descriptionTextFontSize, 1, Color.rgb(105, 105, 105)));
    private static final ShadowText DEMON_TEXT = new ShadowText("Demon", new FontProperties(descriptionTextFontSize, 1, Color.rgb(255, 69, 0)));
    private static final ShadowText LYCAN_TEXT = new ShadowText("Werewolf", new FontProperties(descriptionTextFontSize, 1, Color.rgb(0, 139, 0)));
    private static final ShadowText VAMPIRE_TEXT = new ShadowText("Vampire", new FontProperties(descriptionTextFontSize, 1, Color.rgb(155, 48, 255)));
    private static final ShadowText HUMAN_TEXT = new ShadowText("Human", new FontProperties(descriptionTextFontSize, 1, Color.rgb(0, 0, 255)));

    private static final ShadowText T1_TEXT = new ShadowText("Rarity 1: Basic", new FontProperties(descriptionTextFontSize, 1, GameCardSprite.colorBasic));
    private static final ShadowText T2_TEXT = new ShadowText("Rarity 2: Common", new FontProperties(descriptionTextFontSize, 1, GameCardSprite.colorCommon));
    private static final ShadowText T3_TEXT = new ShadowText("Rarity 3: Uncommon", new FontProperties(descriptionTextFontSize, 1, GameCardSprite.colorUncommon));
    private static final ShadowText T4_TEXT = new ShadowText("Rarity 4: Rare", new FontProperties(descriptionTextFontSize, 1, GameCardSprite.colorRare));
    private static final ShadowText T5_TEXT = new ShadowText("Rarity 5: Epic", new FontProperties(descriptionTextFontSize, 1, GameCardSprite.colorEpic));
    private static final ShadowText T6_TEXT = new ShadowText("Rarity 6: Legendary", new FontProperties(descriptionTextFontSize, 1, GameCardSprite.colorLegendary));
    private static final ShadowText T7_TEXT = new ShadowText("Rarity 7: Fabled", new FontProperties(descriptionTextFontSize, 1, GameCardSprite.colorFable));

    protected Card mCard;
    private GameCardSprite mCardSprite;
    /**
     * Records whether a close action exists, so the close button can be restored after help mode
     * hides it.
     */
    private boolean mCloseButtonVisible;
    private final CardEffectDescriptionContainer mTextLeft;
    private final CardEffectDescriptionContainer mTextRight;
    private CardAbilitiesHelp mHelpSet;
    private Sprite mHelpButton;

    public CardInfoControl(Engine engine, String capture, IAction yesAction) {
        super(engine, capture, yesAction, (engine.getWidth() - borderW) / 2,
                (engine.getHeight() - borderH) / 2, borderW, borderH);
        mBackGroundBorder.setVisible(false);
        final int w = 260, h = 200;
        // Effect panels are 260 by 200, vertically centred, 10 in from the left and right screen
        // edges.
        final int textY = (engine.getHeight() - h) / 2;
        mTextLeft = new CardEffectDescriptionContainer(engine, 10, textY, w, h);
        mTextRight = new AdvancedCardEffectDescriptionContainer(engine, engine.getWidth() - 10 - w, textY, w, h);
        setItem(mTextLeft, CARD_LEFT_TEXT_ID);
        setItem(mTextRight, CARD_RIGHT_TEXT_ID);
        mHelpSet = new CardAbilitiesHelp(mEngine);
        final int h2 = 60;
        // Help icon centred 60 from the right edge and 60 from the top.
        mHelpButton = new Sprite("graphics/items/help.png", mEngine, mEngine.getWidth() - h2, h2);
        mHelpButton.alignCenter();
        setItem(mHelpSet, CARD_HELP_SET_ID);
        setItem(new EngineDrawableActionWrapper(mHelpButton, new IAction() {
            @Override
            public void process() {
                // Toggles between help mode and normal mode based on the overlay's current
                // visibility.
                setHelpVisible(!mHelpSet.isVisible());
            }
        }), CARD_HELP_BUTTON_ID);
    }

    private GameCardSprite createGameCardSlot(Card card) {
        GameCardSprite cardItem = new GameCardSprite(card, mEngine);
        cardItem.setX(mEngine.getWidth() / 2);
        cardItem.setY(mEngine.getHeight() / 2);
        cardItem.alignCenter();
        return cardItem;
    }

    /**
     * mCard and mCardSprite must be assigned before setHelpVisible, which reads both; the overlay
     * is placed from the new sprite, then the sprite goes into slot 4.
     */
    public void setCard(Card card) {
        mCard = card;
        mCardSprite = createGameCardSlot(card);
        setHelpVisible(false);
        if (mHelpSet != null) {
            mHelpSet.updateCardHelp(mCardSprite);
        }

        setItem(mCardSprite, 4);
    }

    private void setCardTopText(GameCardSprite card, EngineDrawable ds) {
        ds.setX(mEngine.getWidth() / 2);
        // The card is centred, so this y is 20 above its top edge; with a 480-high screen and a
        // 300-high card the title's bottom sits at 70.
        ds.setY((mEngine.getHeight() - card.getHeight()) / 2 - 20);
        ds.alignCenterBottom();
        setItem(ds, CARD_RACE_DESCRIPTION_ID);
    }

    private void setHelpVisible(boolean visible) {
        if (mHelpSet != null) {
            mHelpSet.setVisible(visible);
        }
        // Effect panels are hidden in help mode; in normal mode setEffectText below decides their
        // final visibility from whether each description is null.
        mTextLeft.setVisible(!visible);
        mTextRight.setVisible(!visible);
        setCardTopText(mCardSprite, visible ? getCardRarityText(mCard) : getCardRaceText(mCard));
        if (!visible) {
            mTextLeft.setEffectText(mCard, 0);
            mTextRight.setEffectText(mCard, 1);
            mCloseButton.setVisible(mCloseButtonVisible);
        } else {
            // In help mode the close button is hidden only for hero cards; for other cards it
            // keeps its current state.
            if (mCard.isHero()) {
                mCloseButton.setVisible(false);
            }
        }
    }

    @Override
    public void setCloseAction(IAction closeAction) {
        mCloseButtonVisible = closeAction != null;
        super.setCloseAction(closeAction);
    }

    private EngineDrawable getCardRaceText(Card card) {
        EngineDrawable text;

        // Race codes 0 to 3 map to Human, Demon, Vampire and Werewolf; 4 and any unknown code show
        // Neutral.
        switch (card.getRace()) {
            case 1:
                text = DEMON_TEXT;
                break;
            case 3:
                text = LYCAN_TEXT;
                break;
            case 0:
                text = HUMAN_TEXT;
                break;
            case 2:
                text = VAMPIRE_TEXT;
                break;
            case 4:
            default:
                text = NEUTRAL_TEXT;
                break;
        }

        return text;
    }

    private EngineDrawable getCardRarityText(Card card) {
        EngineDrawable text;

        // Rarity codes 0 to 6 map to rarity titles 1 to 7; any other code falls back to Basic.
        switch (card.getCardRarity()) {
            case 0:
                text = T1_TEXT;
                break;
            case 1:
                text = T2_TEXT;
                break;
            case 2:
                text = T3_TEXT;
                break;
            case 3:
                text = T4_TEXT;
                break;
            case 4:
                text = T5_TEXT;
                break;
            case 5:
                text = T6_TEXT;
                break;
            case 6:
                text = T7_TEXT;
                break;
            default:
                text = T1_TEXT;
                break;
        }

        return text;
    }

    public final Card getCard() {
        return mCard;
    }
}
