/*
 * Builds the full-screen pause overlay for a battle: a bottom row of four buttons, a pause bar, a
 * scrollable card list, a help icon and an exit confirmation. All four buttons share
 * pauseMenuButtonsAction, which tells them apart by the container's last processed item id. Replay
 * and Resume take effect only after activateButtons and stop again after reset, while the speed
 * and Exit buttons always act. The help icon steps a two-image tutorial through mTutorilalScreen,
 * which hides the regular parts while an image shows and restores them afterwards; hiding the
 * overlay also ends a running tutorial.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.cardgame.drawing.atest.DrawingMachine;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class PauseControl extends EngineDrawableSet {
    private static final int BUTTON_W = 160;
    private static final int BUTTON_H = 75;
    private static final DrawContainerProperties drawProperties = new DrawContainerProperties(4, 1, 10, 10, false);
    /**
     * Read once when the class loads, so setVisible and the speed case rewrite button 1's text
     * from DrawingMachine each time. The order fixes the ids the button action switches on: 0
     * Replay, 1 speed, 2 Resume, 3 Exit.
     */
    private static final String[] mButtonText = {"Replay", DrawingMachine.getInstance().getAnimSpeedString(), "Resume", "Exit"};
    private static final FontProperties LARGE_BUTTON_TEXT_FONT = new FontProperties(26, 2, Color.WHITE);
    private final Engine mEngine;
    private final Battleground mBattleground;
    private final DrawContainer mButtonContainer;
    private final CardScrollControl mCardScroll;
    private final PauseBar mPauseBar;
    private final TextDialogPrompt mExitDialogPrompt;
    private final FadeScreen mFadeScreen;
    private final Sprite mHelpSprite;

    private final ExpandableTextButton[] mButtons;
    private int mTutorilalScreen;
    private Sprite mTutorialSprite;
    /**
     * Set by activateButtons and cleared by reset; while false, Replay and Resume do nothing, but
     * the speed and Exit buttons still act.
     */
    private boolean mIsButtonsActivated;

    private final IAction pauseMenuButtonsAction = new IAction() {

        @Override
        public void process() {
            // The same action is attached to all four buttons, so the id of the item the container
            // last handled is what picks the case.
            int id = mButtonContainer.getLastProcessedItemId();

            switch (id) {
                case 0:
                    // replay!
                    if (mIsButtonsActivated) {
                        DrawingMachine.getInstance().fromBeginning(mEngine);
                        // Goes through this class's setVisible override, which also disables the
                        // card scroll and ends any open tutorial.
                        setVisible(false);
                    }
                    break;
                case 2:
                    // resume
                    if (mIsButtonsActivated) {
                        setVisible(false);
                    }
                    break;
                case 1:
                    // change animation speed
                    DrawingMachine.getInstance().changeAnimationSpeed();
                    // The label is rebuilt after the change so it shows the new speed string.
                    mButtons[1].setText(new ShadowText(DrawingMachine.getInstance().getAnimSpeedString(), LARGE_BUTTON_TEXT_FONT));
                    break;
                case 3:
                    // exit
                    mExitDialogPrompt.setVisible(true);
                    // Scrolling stays off while the prompt is open; the prompt's Back to battle
                    // action turns it on again.
                    mCardScroll.setEnabled(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows or hides the regular parts of the pause screen together so a tutorial image can stand
     * alone; the exit prompt keeps its own visibility.
     */
    private void showGameCards(boolean show) {
        // The battleground that owns this control: fetching screen 2 would build a new one that
        // takes the cards' pause action over.
        mBattleground.showAllCards(show);
        mPauseBar.setVisible(show);
        mButtonContainer.setVisible(show);
        mFadeScreen.setVisible(show);
        mCardScroll.setVisible(show);
        mHelpSprite.setVisible(show);
    }

    public void setCardsVisible(boolean visible) {
        mCardScroll.setVisible(visible);
    }

    public PauseControl(Engine e, Battleground battleground, IAction exitAction) {
        super(0f, 0f, e.getWidth(), e.getHeight());
        // mEngine must be set before the button loop, since getEnabledButton reads it;
        // pauseMenuButtonsAction is a field initializer and so already exists when the buttons
        // receive it.
        mEngine = e;
        mBattleground = battleground;

        mButtons = new ExpandableTextButton[mButtonText.length];
        for (int i = 0; i < mButtons.length; ++i) {
            mButtons[i] = getEnabledButton(i);
        }

        // The button row is the bottom 80 px strip across the full width.
        final int yOffsetButtons = 80;
        mButtonContainer = new DrawContainer(0, e.getHeight() - yOffsetButtons,
                e.getWidth(), yOffsetButtons, mButtons, drawProperties);

        final int barOffsetX = 20;
        // Placed at the screen's bottom edge with 20 px of margin on each side, so on a 1280-wide
        // engine it is 1240 wide.
        mPauseBar = new PauseBar(mEngine, barOffsetX, mEngine.getHeight(), mEngine.getWidth() - 2 * barOffsetX);

        mCardScroll = new CardScrollControl(e);

        // Placed 15 px in from the right edge and 15 px down from the top.
        mHelpSprite = new Sprite("graphics/items/help.png", e, e.getWidth() - 15, 15);
        mHelpSprite.alignRightTop();
        // Tapping the help icon starts or advances the tutorial, the same step a mouse-down
        // anywhere takes while a tutorial image shows.
        final EngineDrawableActionWrapper helpButton = new EngineDrawableActionWrapper(mHelpSprite, new IAction() {
            @Override
            public void process() {
                updateTutorial();
            }
        });
        mExitDialogPrompt = new TextDialogPrompt(mEngine, "Are you sure?",
                "You will not be rewarder if you quit the battle!", "Back to battle",
                new IAction() {
                    @Override
                    public void process() {
                        mExitDialogPrompt.setVisible(false);
                        mCardScroll.setEnabled(true);
                    }
                },
                "Exit", exitAction, 300, 200);
        // The prompt starts hidden and is opened only by the Exit button.
        mExitDialogPrompt.setVisible(false);

        mFadeScreen = new FadeScreen(e);

        // The help wrapper is added rather than mHelpSprite itself, so touches on the icon reach
        // updateTutorial.
        setItems(mFadeScreen, mCardScroll, mPauseBar, mButtonContainer, helpButton, mExitDialogPrompt);
    }

    public void clearCards() {
        mCardScroll.clearCards();
    }

    public void addCards(Squad s) {
        mCardScroll.addCards(s);
    }

    @Override
    public boolean touchedIn(TouchEvent event) {
        // While a tutorial image is up, a mouse-down only advances the tutorial and is consumed;
        // other events still reach the children. Returning mVisible means the visible overlay
        // claims every touch, whatever the children did with it.
        if ((mVisible) && ((mTutorilalScreen > 0) & event.isMouseDownEvent())) {
            updateTutorial();
            return true;
        } else {
            super.touchedIn(event);
        }
        return mVisible;
    }

    /**
     * Traced from 0: the first step makes 1, hiding the screen and showing help2; the next makes 2
     * and swaps in help1; the next makes 3, which falls to default, removes the image, resets the
     * counter to 0 and restores the screen. Each old sprite is removed and recycled before the
     * next is made.
     */
    private void updateTutorial() {
        ++mTutorilalScreen;
        switch (mTutorilalScreen) {
            case 1:
                showGameCards(false);
                mTutorialSprite = new Sprite("graphics/items/help2.png", mEngine);
                appendItem(mTutorialSprite);
                break;
            case 2:
                removeItem(mTutorialSprite);
                mTutorialSprite.recycle();
                mTutorialSprite = new Sprite("graphics/items/help1.png", mEngine);
                appendItem(mTutorialSprite);
                break;
            default:
                removeItem(mTutorialSprite);
                mTutorialSprite.recycle();
                mTutorialSprite = null;
                mTutorilalScreen = 0;
                showGameCards(true);
                mCardScroll.centerTopCard();
                break;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        mCardScroll.setEnabled(visible);
        super.setVisible(visible);
        // On show, the engine's dealocateMemory runs before the visible cards are refreshed and
        // the list is centred, and the speed label is rebuilt to match DrawingMachine's current
        // speed.
        if (visible) {
            mEngine.dealocateMemory(null);
            DrawingMachine.getInstance().updateVisibleCards();
            mCardScroll.centerTopCard();
            mButtons[1].setText(new ShadowText(DrawingMachine.getInstance().getAnimSpeedString(),
                    LARGE_BUTTON_TEXT_FONT));
        } else {
            if (mTutorilalScreen > 0) {
                // Setting -1 makes the next updateTutorial raise it to 0, which is not a listed
                // case, so the default branch tears the tutorial down and shows the screen's parts
                // again.
                mTutorilalScreen = -1;
                updateTutorial();
            }
        }
    }

    /**
     * Builds a 160 by 75 blue button at 0,0, leaving placement to the button container, labels it
     * from mButtonText at the same index and gives it the shared menu action.
     */
    private ExpandableTextButton getEnabledButton(int index) {
        ExpandableTextButton button = BattleCardAbstractScreen
                .getBlueButton(mEngine, 0, 0, BUTTON_W, BUTTON_H, null);
        button.setText(new ShadowText(mButtonText[index], LARGE_BUTTON_TEXT_FONT));
        button.setAction(pauseMenuButtonsAction);
        return button;
    }

    public void activateButtons() {
        mIsButtonsActivated = true;
    }

    public void reset() {
        mIsButtonsActivated = false;
    }

    public void setSelectedCard(Card c) {
        mCardScroll.centerOnCard(c);
    }

}
