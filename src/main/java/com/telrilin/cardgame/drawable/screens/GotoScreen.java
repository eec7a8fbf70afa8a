/*
 * Action that switches the shared screen manager to a fixed screen id, first playing a sound if
 * one was set.
 */
package com.telrilin.cardgame.drawable.screens;

import com.telrilin.cardgame.drawable.screen.ScreenManager;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.sound.Sound;

public class GotoScreen implements IAction {
    /**
     * -1, or any negative id, means no sound is played.
     */
    protected int mPlaySoundId = -1;
    protected int mNextScreen;

    public GotoScreen(int nextScreen) {
        this.mNextScreen = nextScreen;
    }

    /**
     * sound to play when goto
     * 
     * @param playSoundId the playSoundId to set
     */
    public void setPlaySoundId(int playSoundId) {
        this.mPlaySoundId = playSoundId;
    }

    @Override
    public void process() {
        if (mPlaySoundId >= 0) {
            Sound.playSound(mPlaySoundId);
        }
        // Only schedules the change through the singleton manager; the switch itself is left to
        // ScreenManager.
        ScreenManager.getInstance().setNextScreen(mNextScreen);
    }
}
