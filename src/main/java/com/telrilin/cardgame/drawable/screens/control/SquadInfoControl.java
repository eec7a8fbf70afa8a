/*
 * Shows a card pack as a centred bordered panel: the description at the top, the first card large
 * on the left, the remaining cards small in a grid on the right, and a green buy button whose
 * label is the pack cost. setPack fills every part, so call it before the panel is shown. Each
 * card is wrapped in an action that loads that card into a shared detail popup and shows it. The
 * popup's "Ok" hides it, and hiding the panel hides it too.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.CardPack;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.drawable.card.MoneyShadowText;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.helpers.AnimExpandableTextButton;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class SquadInfoControl extends ButtonBorderInfoControl {
    /**
     * Font for the pack description placed at the top centre of the border.
     */
    private static final FontProperties fontProperties = new FontProperties(27.0F, 2, -1);
    private static final DrawContainerProperties drawProperties = new DrawContainerProperties(3, 2, 10, 6, false);
    /**
     * Fixed panel size; the constructor centres it, e.g. on a 1280x720 engine the top-left corner
     * is (345, 195).
     */
    private static final int borderW = 590, borderH = 330;
    /**
     * Vertical gap below the border top where both the hero card and the unit grid start, leaving
     * room for the description line.
     */
    private static final int OFFSET_CONTANT_Y = 45;
    private static final int OFFSET_CONTAINER_X = 250;
    public static final float unitScale = 0.45f;
    public static final float heroScale = 0.93f;

    /**
     * Field initializers run after the superclass constructor, so getX(), getY() and getWidth()
     * already give the centred border position.
     */
    private ShadowText mTextControl = new ShadowText("", getX() + getWidth() / 2, getY() + 10, fontProperties);
    private final DrawContainer mCardsContainer;
    private final CardInfoControl mCardInfo;

    private CardPack mPack;

    @Override
    protected ExpandableTextButton getButton(Engine engine, String text, int x, int y, int buttonW, int buttonH) {
        AnimExpandableTextButton button = new AnimExpandableTextButton("graphics/items/green-btn.png",
                engine, x, y, buttonW, buttonH);
        BattleCardAbstractScreen.setExpandableButtonText(button, text);
        return button;
    }

    public SquadInfoControl(Engine engine, IAction action) {
        super(engine, "", action, (engine.getWidth() - borderW) / 2, (engine.getHeight() - borderH) / 2, borderW, borderH);

        mTextControl.alignCenterTop();

        // Slots 4 to 7 hold the hero image, description, unit grid and detail popup; setPack
        // replaces slot 4 each time.
        setItem(mTextControl, 5);

        // Unit grid sits 250px right of the border's left edge, beside the hero card centred at x
        // + 125.
        mCardsContainer = new DrawContainer(getX() + OFFSET_CONTAINER_X, getY() + OFFSET_CONTANT_Y, 340, 285,
                DrawContainer.EMPTY_CONTAINER, drawProperties);
        mCardsContainer.setContentVerticalAlign((short) 8);
        setItem(mCardsContainer, 6);

        // The close action reads mCardInfo only when pressed, after the field has been assigned.
        mCardInfo = new AddsFreeCardInfoControl(mEngine, "Ok", new IAction() {

            @Override
            public void process() {
                mCardInfo.setVisible(false);
            }
        });
        // mButton is the inherited buy button; it plays the buy sound when pressed.
        mButton.setPressSoundId(ISoundIds.SOUND_BUY_ACTION);
        mCardInfo.setVisible(false);
        setItem(mCardInfo, 7);
    }

    /**
     * @return the Pack
     */
    public CardPack getPack() {
        return mPack;
    }

    /**
     * @param pack the Pack to set
     */
    public void setPack(CardPack pack) {
        // Precondition: the pack has at least one card, because cards[0] is read as the hero. With
        // one card the unit grid becomes empty.
        this.mPack = pack;

        mTextControl.setText(pack.getDescription());

        Card[] cards = pack.getCards();

        // The first card is the hero, drawn at 0.93 scale and centred on x + 125 so it fills the
        // left part of the panel.
        EngineDrawable packImage = wrapIntoDrawable(cards[0], heroScale);
        packImage = warpIntoInfoAction(packImage, cards[0]);
        packImage.setX(getX() + 125);
        packImage.setY(getY() + OFFSET_CONTANT_Y);
        packImage.alignCenterTop();

        setItem(packImage, 4);
        // START add rest units
        EngineDrawable[] items = new EngineDrawable[cards.length - 1];
        for (int i = 1; i < cards.length; i++) {
            items[i - 1] = warpIntoInfoAction(wrapIntoDrawable(cards[i], unitScale), cards[i]);
        }
        mCardsContainer.setItems(items);
        // END

        this.setButtonText(new MoneyShadowText(mEngine, pack.getCost(), BattleCardAbstractScreen.mFontPropertiesExpandableButton));
    }

    /**
     * Wraps a drawable so tapping it loads this card into the detail popup and shows it. card is
     * final so the anonymous action can capture it.
     */
    private EngineDrawable warpIntoInfoAction(EngineDrawable item, final Card card) {
        return new EngineDrawableActionWrapper(item, new IAction() {
            @Override
            public void process() {
                mCardInfo.setCard(card);
                mCardInfo.setVisible(true);
            }
        });
    }

    @Override
    public void setVisible(boolean v) {
        super.setVisible(v);
        // Hiding the panel also closes an open detail popup, so it does not reappear the next time
        // the panel is shown.
        if (!v) {
            mCardInfo.setVisible(false);
        }
    }

    /**
     * Creates a card sprite with the given scale
     */
    private EngineDrawable wrapIntoDrawable(final Card unit, float scale) {
        GameCardSprite sprite = new GameCardSprite(unit, mEngine);
        sprite.setScaleIndex(scale);
        return sprite;
    }
}
