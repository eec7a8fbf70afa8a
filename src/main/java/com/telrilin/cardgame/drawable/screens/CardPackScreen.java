/*
 * Shows a reward or squad: a hero slot on the left and a container of half-scale cards, with a
 * hint text above and a "Continue" button. All the setCards overloads end in setCards(Card[]). The
 * int[] form builds a Squad from the CardPool, the Squad form fills the hero slot, and the
 * CardPack form shows the pack image instead. Tapping the hero or any card loads it into a shared
 * CardInfoControl and shows it, and that control's "Ok" button hides it again.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.CardPack;
import com.telrilin.cardgame.drawable.card.CardSlot2;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.drawable.screens.control.CardInfoControl;
import com.telrilin.data.CardPool;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.TextContainer;
import com.telrilin.engine.drawable.container.ControllableDrawContainer;
import com.telrilin.engine.drawable.helpers.FontProperties;

public class CardPackScreen extends BattleCardAbstractScreen {
    private static final FontProperties defaultFontProperties2 = new FontProperties(30, 1, -1);
    private Card[] mCards;
    private CardSlot2 mHeroSlot;
    private ControllableDrawContainer mCardContainer;
    private TextContainer mHintTextContainer;
    // Control
    private CardInfoControl mCardInfo;

    @Override
    public boolean isAddsEnabled() {
        return false;
    }

    public CardPackScreen(Engine gameEngine) {
        super(gameEngine);
        // Add base view
        addGrayBackground();
        addTopLeftBar();
        addTopRigthBar();
        addBottomBar();
        addOuterFrame();
        // Add bottom buttons
        addBlueButton(mEngine.getWidth() - 220 - 10, 10, 220, 72, "Continue", nullResultDataAction);
        // Add hero and card slots
        int cardsDrawWidth = mEngine.getWidth() - 140;
        int cardsDrawHeight = 300;

        int cardOffsetBorder = 70;
        int cardPadding = 10;
        // Resolves to 70 + 10 + 133 = 213 pixels, leaving room for the hero slot placed at x = 80.
        int leftOffset = cardOffsetBorder + cardPadding + 133;
        int topOffset = 100;
        mHeroSlot = new CardSlot2(getHeroSlot(), null);
        mHeroSlot.setX(80);
        mHeroSlot.setY(95);
        addItem(mHeroSlot);
        // Cards
        mCardContainer = getCards3x2Container(leftOffset, topOffset, cardsDrawWidth, cardsDrawHeight);
        addItem(mCardContainer);
        mHintTextContainer = new TextContainer(95f, 20f, 465, 60, defaultFontProperties2);
        addItem(mHintTextContainer);
        mHintTextContainer.setTextHorisontalAlign((short) 2);
        // Add card info control
        mCardInfo = getCardInfoControl("Ok", new IAction() {
            @Override
            public void process() {
                mCardInfo.setVisible(false);
            }
        }, false);
        // Hidden both here and again in init, so a re-initialised screen never opens with the card
        // info showing.
        mCardInfo.setVisible(false);
        addItem(mCardInfo);
    }

    @Override
    public void init(Engine gameEngine, Context context) {
        super.init(gameEngine, context);
        mCardInfo.setVisible(false);
    }

    // ==============================================================================================================
    // Interface for populating this screen
    // ==============================================================================================================
    public void setCards(final Squad squad) {
        // Held in a final local so the slot's action keeps showing this hero even after later
        // setCards calls.
        final Card hero = squad.getHero();
        mHeroSlot.setCardSprite(hero, mEngine);
        mHeroSlot.setAction(new IAction() {
            @Override
            public void process() {
                mCardInfo.setCard(hero);
                mCardInfo.setVisible(true);
            }
        });
        setCards(squad.getCards());
    }

    public void setCards(CardPack pack) {
        mHeroSlot.setCardSprite(pack.getPackImage(mEngine));
        // Clears any hero action left from a previous Squad, so tapping the pack image does
        // nothing.
        mHeroSlot.setAction(null);
        setCards(pack.getCards());
    }

    /**
     * Element 0 becomes the hero and the rest become cards, so the array must have at least one
     * entry. For example, {7, 3, 9} gives hero card 7 and cards 3 and 9.
     */
    public void setCards(int[] rewardCardIdxs) {
        CardPool cdp = CardPool.getInstance();
        Squad squad = new Squad();
        squad.setHero(cdp.getCard(rewardCardIdxs[0]));
        for (int i = 1; i < rewardCardIdxs.length; i++) {
            squad.addCard(cdp.getCard(rewardCardIdxs[i]));
        }
        setCards(squad);
    }

    public void setCards(final Card[] cards) {
        mCards = cards;
        mCardContainer.setItems(wrapSquadCardsToDrawable(cards));
    }

    private EngineDrawable[] wrapSquadCardsToDrawable(final Card[] cards) {
        // Real cards and empty slots share the 0.5 scale, so every cell in the container has the
        // same size.
        float scale = 0.5f;
        EngineDrawable[] drawables = new EngineDrawable[cards.length];
        for (int i = 0; i < cards.length; i++) {
            final Card card = cards[i];

            EngineDrawable result;
            if (card != null) {
                GameCardSprite cdSprite = new GameCardSprite(card, mEngine);
                cdSprite.setScaleIndex(scale);
                result = cdSprite;
            } else {
                // A null entry becomes an empty type-1 slot sprite, so the card count and
                // positions stay the same.
                Sprite s = getCardSlotByType(1);
                s.setScaleIndex(scale);
                result = s;
            }
            IAction action = new IAction() {
                @Override
                public void process() {
                    mCardInfo.setCard(card);
                    mCardInfo.setVisible(true);
                }
            };
            // The wrapper attaches the tap action to the drawable, and the container receives the
            // wrapped items.
            EngineDrawableActionWrapper wrap = new EngineDrawableActionWrapper(result, action);
            drawables[i] = wrap;
        }
        return drawables;
    }

    public void setHint(String hint) {
        setHint(hint, (int) defaultFontProperties2.mFontSize);
    }

    public void setHint(String hint, int fontSize) {
        // Reuses the shared default properties when the size matches their mFontSize. Otherwise it
        // builds new ones that differ only in size.
        if (fontSize == (int) defaultFontProperties2.mFontSize) {
            mHintTextContainer.setFontProperties(defaultFontProperties2);
        } else {
            mHintTextContainer.setFontProperties(new FontProperties(fontSize, 1, -1));
        }
        mHintTextContainer.setText(hint);
    }
}
