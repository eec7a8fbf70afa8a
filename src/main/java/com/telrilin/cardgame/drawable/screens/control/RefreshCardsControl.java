/*
 * Shows a countdown and a refresh icon that renew the player's card list, either for free when the
 * countdown ends or for 1000 gold after a confirmation dialog. Each refresh runs the supplied
 * mRefreshCards action, restarts the four-hour countdown and records the time in Settings under
 * REFRESH_CARDS_TIME. On construction the stored time decides whether the countdown resumes with
 * what is left or a refresh happens at once; the dialogs must already exist then, because
 * refreshCards hides one.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.DownTickingTimer;
import com.telrilin.cardgame.drawable.card.MoneyShadowText;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.settings.Settings;
import com.telrilin.engine.sound.Sound;

/** Control for cards counter down and button for cards recreation. */
public class RefreshCardsControl extends EngineDrawableSet {
    private DownTickingTimer mDownTickingTimer;
    /**
     * Equals 14,400,000, four hours; six times this, 86,400,000, still fits in an int.
     */
    private static final int MAX_TIMER_TIME = 4 * 60 * 60 * 1000;// in millis
    private TextDialogPrompt mRefreshCardsDialog;
    private TextDialogPrompt mRefreshCardsNoMoneyDialog;

    private final IAction mRefreshCards;
    private final IAction refreshOnTimeEndAction = new IAction() {
        @Override
        public void process() {
            refreshCards();
        }
    };

    /**
     * Settings key holding the time of the last refresh, as System.currentTimeMillis.
     */
    private static final String REFRESH_CARDS_TIME = "c12a54d37d45gfghfghhfgrty";

    public RefreshCardsControl(Engine e, IAction refreshcards) {
        super(0, 0);
        mRefreshCards = refreshcards;

        // The control sits in the bottom 75 px, 15 px below that strip's top: on an 800-high
        // engine y is 740.
        final int y =  e.getHeight() - 75 + 15;
        final ExpandableTextButton emptyButton = BattleCardAbstractScreen.getEmptyButton(e, 25, y + 0, 200, 56, null);
        mDownTickingTimer = new DownTickingTimer(75, y + 40 - 2, MAX_TIMER_TIME);
        // When the countdown ends the cards refresh for free through the same path as a paid
        // refresh.
        mDownTickingTimer.setOnTimeEndAction(refreshOnTimeEndAction);
        final Sprite sprite = new Sprite("graphics/items/refresh.png", e, 35, y + 30 - 2);
        sprite.alignCenter();
        final EngineDrawableActionWrapper refreshButton = new EngineDrawableActionWrapper(sprite, new IAction() {
            @Override
            public void process() {
                Sound.playSound(ISoundIds.SOUND_PUSH_BUTTON);
                mRefreshCardsDialog.setVisible(true);
            }
        });

        //refresh cards dialog
        final MoneyShadowText yes = new MoneyShadowText(e, 1000, TextDialogPrompt.fontProperties);
        final ShadowText no = new ShadowText("No", TextDialogPrompt.fontProperties);
        mRefreshCardsDialog = new TextDialogPrompt(e, null,
                "Do you want to refresh Single Card list for 1000 Gold?", no,
                new IAction() {
                    @Override
                    public void process() {
                        mRefreshCardsDialog.setVisible(false);
                    }
                },
                yes, new IAction() {
                    @Override
                    public void process() {
                        // The balance is checked before 1000 is taken, so cash cannot drop below
                        // zero here; when short, the confirm dialog closes and the out-of-money
                        // dialog, built with ScreenFactory.SHOP_SCREEN, opens instead.
                        if (PlayerInfo.getCash() >= 1000) {
                            PlayerInfo.addCash(-1000);
                            refreshCards();
                        } else {
                            mRefreshCardsDialog.setVisible(false);
                            mRefreshCardsNoMoneyDialog.setVisible(true);
                        }
                    }
                }, 300, 200);
        mRefreshCardsDialog.setVisible(false);

        mRefreshCardsNoMoneyDialog = BattleCardAbstractScreen.getOutOfMoneyDialog(e, ScreenFactory.SHOP_SCREEN);

        setItems(emptyButton, mDownTickingTimer, refreshButton,
                    mRefreshCardsDialog, mRefreshCardsNoMoneyDialog);

        // A null stored time, or one four hours or more in the past, leads to an immediate refresh
        // in the else branch.
        Long storedTime = Settings.getLong(REFRESH_CARDS_TIME);
        long now = System.currentTimeMillis();
        if (storedTime != null && storedTime + MAX_TIMER_TIME > now) {
            // Time left since the last refresh: stored one hour ago gives 14,400,000 - 3,600,000 =
            // 10,800,000 ms, three hours.
            long time = MAX_TIMER_TIME - (now - storedTime);
            if (time > 0) {
                // A stored time more than five periods ahead of now would leave over 24 hours; it
                // is then rewritten to now plus five periods so exactly 86,400,000 ms remain,
                // which keeps the int cast below in range.
                if (time > MAX_TIMER_TIME * 6) {
                    long value = now + (MAX_TIMER_TIME * 6) - MAX_TIMER_TIME;
                    Settings.putAndSave(REFRESH_CARDS_TIME, value);
                    time = MAX_TIMER_TIME * 6;
                }
                mDownTickingTimer.setTime((int) time);
            } else {
                mDownTickingTimer.setTime(MAX_TIMER_TIME);
            }
        } else {
            refreshCards();
        }
    }

    private void refreshCards() {
        mRefreshCards.process();
        mDownTickingTimer.setTime(MAX_TIMER_TIME);
        mRefreshCardsDialog.setVisible(false);
        long now = System.currentTimeMillis();
        final Long storedTime = Settings.getLong(REFRESH_CARDS_TIME);
        // Only a missing or past stored time is overwritten; a future one, such as the clamped
        // value set in the constructor, is kept as it stands.
        if (storedTime == null || storedTime < now) {
            Settings.putAndSave(REFRESH_CARDS_TIME, now);
        }
    }

    /**
     * Closes both dialogs and leaves the countdown untouched.
     */
    public void hideDialogs() {
        mRefreshCardsDialog.setVisible(false);
        mRefreshCardsNoMoneyDialog.setVisible(false);
    }
}
