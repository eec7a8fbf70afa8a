/*
 * Timer task that plays one effect through Sound.playSound with the loop flag captured when it was
 * scheduled.
 */
package com.telrilin.engine.sound;

import java.util.TimerTask;

class SoundTask extends TimerTask {
    private final int soundId;

    private final boolean mLoop;

    public SoundTask(int soundId, boolean loop) {
        this.soundId = soundId;
        this.mLoop = loop;
    }

    public void run() {
        Sound.playSound(soundId, mLoop);
    }
}
