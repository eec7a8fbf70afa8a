/*
 * Plays short effects through a SoundPool that loads on a background thread, and forwards music
 * calls to MusicPlayer. Each init overload loads sounds from resource ids or asset paths, keyed by
 * their position in the given array, and sets mInitComplete when the loop ends, even if a load
 * threw. playSound throttles requests: it drops a call within 100 ms of the last accepted sound or
 * of the same sound's previous start, and while loading is still running it retries from a helper
 * thread for up to a second. Delayed playback uses a shared Timer that runs SoundTask. stopAll and
 * stopSoundPool release the pool and clear the init flag so init can load again.
 */
package com.telrilin.engine.sound;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Timer;

public class Sound {

    /**
     * Length of mStreamIDs, so sound indexes up to 127 can keep a stream; this is separate from
     * the 16 simultaneous streams the pool allows.
     */
    private static final int MAX_STREAMS = 128;

    private static Timer timer;
    private static final float MAX_VOLUME = 1f;
    /**
     * Volume applied to each effect started afterwards; setMasterVolume keeps it within 0 to 1.
     */
    private static float mVolume = MAX_VOLUME;
    public static float VOL_STEP = 0.1f;
    /**
     * Wall-clock time of the last accepted effect request, read by the global 100 ms throttle.
     */
    public static long mLastSoundTime;

    private static volatile SoundPool mSoundPool;
    /**
     * Maps a position in the init array to the sample id returned by SoundPool.load.
     */
    private static volatile HashMap<Integer, Integer> soundPoolMap;
    /**
     * Last stream id per sound index, 0 when none; isPlaying treats any nonzero entry as playing.
     */
    private static volatile int[] mStreamIDs;
    /**
     * Volatile because the loader thread sets it while callers and retry threads read it.
     */
    private static volatile boolean mInitComplete;
    private static boolean mEnabled;
    private static Context mContext;
    private static int mSoundId = -1;
    /**
     * Per-sound wall-clock time of the last accepted request, used by the per-sound 100 ms
     * throttle.
     */
    private static volatile long[] mSoundStartTimes;
    private static long mLastSound;
    private static boolean mLoop;

    /**
     * Returns at once while a new thread loads the sounds; if one load throws, the loop stops
     * there and later indexes stay unmapped.
     */
    public static void init(final Context context, final int[] resourceIds) {
        if (!mInitComplete) {

            mContext = context;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        int len = resourceIds.length;
                        initSoundPool(len);
                        Context appContext = mContext.getApplicationContext();

                        for (int i = 0; i < len; i++) {
                            soundPoolMap.put(i, mSoundPool.load(appContext, resourceIds[i], 1));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    mInitComplete = true;
                }
            }).start();
        }
    }

    public static void init(final Context context, final String[] resourceNames) {
        if (!mInitComplete) {
            mContext = context;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        int len = resourceNames.length;
                        initSoundPool(len);
                        AssetManager am = context.getAssets();
                        for (int i = 0; i < len; i++) {
                            soundPoolMap.put(i, mSoundPool.load(am.openFd(resourceNames[i]), 1));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    mInitComplete = true;
                }
            }).start();
        }
    }

    /**
     * The start-times array is sized to the number of sounds, so a soundId passed to playSound
     * must be below that count.
     */
    private static void initSoundPool(int len) {
        mSoundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<Integer, Integer>(len);
        mStreamIDs = new int[MAX_STREAMS];
        mSoundStartTimes = new long[len];
    }

    /**
     * Uptime in milliseconds before which the delayed playSound ignores new requests.
     */
    private static long mNextTimer = -1;

    /**
     * The delay named seconds goes straight to Timer.schedule, which counts milliseconds. Example:
     * seconds 500 at uptime 1000 runs the sound near 1500 and sets mNextTimer to 1520, so calls
     * before 1520 are dropped.
     */
    public static void playSound(int soundId, boolean loop, int seconds) {
        long currentTime = SystemClock.uptimeMillis();
        if (currentTime >= mNextTimer) {
            mNextTimer = currentTime + seconds + 20;
            // Created on first use and reused, so all delayed sounds run on its one thread.
            if (timer == null)
                timer = new Timer();
            timer.schedule(new SoundTask(soundId, loop), seconds);
        }
    }

    public static void stopMusic() {
        MusicPlayer.stop();
    }

    public static void playMusic(Context context, String filename, boolean continuous) {
        MusicPlayer.play(context, filename, continuous);
    }

    public static void pauseMusic() {
        MusicPlayer.pause();
    }

    public static void resumeMusic() {
        MusicPlayer.resume();
    }

    public static void playSound(int soundId, boolean loop) {
        playSound(soundId, 0, loop);
    }

    public static void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * maxDiffFirst is an extra minimum gap in milliseconds since the last accepted sound; values
     * up to 100 add nothing, because the 100 ms check follows. Example: last sound at 1000, a call
     * at 1050 is dropped and a call at 1150 passes.
     */
    public static void playSound(final int soundId, int maxDiffFirst, final boolean loop) {
        if (mEnabled) {
            long currentTime = System.currentTimeMillis();
            if (mLastSoundTime + maxDiffFirst > currentTime) {
                return;
            }
            if (mLastSoundTime + 100 > currentTime) {
                return;
            }

            long[] startTimes = mSoundStartTimes;
            // Before init creates the array the stored time is 0, so this check always passes.
            long soundStartTime = startTimes != null ? startTimes[soundId] : 0;
            if (soundStartTime + 100 > currentTime) {
                return;
            }

            if (startTimes != null) {
                // Times are recorded before the pool's readiness is known; the retry thread
                // rewinds them so the request does not block its own retry.
                startTimes[soundId] = currentTime;
            }
            mLastSoundTime = currentTime;

            if (mSoundPool != null && mStreamIDs != null && soundPoolMap != null && mInitComplete) {
                mSoundId = soundId;
                mLoop = loop;
                mLastSound = SystemClock.uptimeMillis();
                try {
                    // Loop -1 repeats until stopped and 0 plays once. For an index that never
                    // loaded, get returns null and unboxing throws a NullPointerException, which
                    // the catch below absorbs.
                    mStreamIDs[soundId] = mSoundPool.play(soundPoolMap.get(soundId), mVolume,
                            mVolume, 1, loop ? -1 : 0, 1f);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mSoundId = -1;
            } else if (!mInitComplete) {
                // wait up to a second for the sound pool to finish loading, then retry
                final long requestTime = currentTime;
                // Polls every 10 ms; if loading has not finished within a second, the request is
                // dropped.
                new Thread(new Runnable() {
                    public void run() {
                        long timeout = SystemClock.elapsedRealtime() + 1000;
                        while (!mInitComplete && SystemClock.elapsedRealtime() < timeout) {
                            SystemClock.sleep(10);
                        }

                        if (mInitComplete) {
                            // Rewinds only if no newer request replaced the time. Example: a
                            // request at 5000 is set back to 4900, so a retry at 5000 or later
                            // passes both 100 ms checks.
                            if (mLastSoundTime == requestTime) {
                                mLastSoundTime = requestTime - 100;
                            }
                            long[] times = mSoundStartTimes;
                            if (times != null && times[soundId] == requestTime) {
                                times[soundId] = requestTime - 100;
                            }
                            // The retry uses maxDiffFirst 0, whatever the first call asked for.
                            playSound(soundId, loop);
                        }
                    }
                }).start();
            }
        }
    }

    public static void playSound(int soundId) {
        playSound(soundId, false);
    }

    /**
     * Stops each tracked stream, releases the pool and clears the init flag so init can reload,
     * then stops the music. Stream ids are kept, but isPlaying reads false because the flag is
     * cleared.
     */
    public static void stopAll() {
        if (mSoundPool != null) {
            for (int i = 0; i < MAX_STREAMS; i++) {
                mSoundPool.stop(mStreamIDs[i]);

            }
            mSoundPool.release();
            mSoundPool = null;
            mSoundId = -1;
            mInitComplete = false;
            stopMusic();
        }
    }

    public static void pause() {
        if (mSoundPool == null) {
            return;
        }
    }

    public static void resume() {
        if (mSoundPool == null) {
            return;
        }
    }

    /**
     * Clamps the value, so 1.5 becomes 1 and -0.2 becomes 0.
     */
    public static void setMasterVolume(float vol) {
        mVolume = vol;
        if (mVolume < 0) {
            mVolume = 0;
        }
        if (mVolume > MAX_VOLUME) {
            mVolume = MAX_VOLUME;
        }
    }

    public static float getSoundVolume() {
        return mVolume;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Same as stopAll, but it zeroes the stream ids and leaves the music running.
     */
    public static void stopSoundPool() {
        if (mSoundPool != null) {
            for (int i = 0; i < MAX_STREAMS; i++) {
                mSoundPool.stop(mStreamIDs[i]);
                mStreamIDs[i] = 0;
            }
            mSoundPool.release();
            mSoundPool = null;
            mSoundId = -1;
            mInitComplete = false;
        }
    }

    /**
     * iSound is a sound index and selects the last stream started for that sound.
     */
    public static void setRate(int iSound, float rate) {
        if (mSoundPool != null) {
            mSoundPool.setRate(mStreamIDs[iSound], rate);
        }
    }

    /**
     * Pauses that stream and forgets its id, so isPlaying turns false and this class can no longer
     * reach the stream.
     */
    public static void stopSound(int iSound) {
        if (mSoundPool != null) {
            mSoundPool.pause(mStreamIDs[iSound]);
            mStreamIDs[iSound] = 0;
        }
    }

    /**
     * Reports only whether a stream id is recorded; a one-shot sound that has ended still reads
     * true until stopSound or stopSoundPool.
     */
    public static boolean isPlaying(int iSound) {
        return mInitComplete && mStreamIDs != null && mStreamIDs[iSound] != 0;
    }

    public static void setVolume(int iSound, float vol) {
        if (mSoundPool != null) {
            mSoundPool.setVolume(mStreamIDs[iSound], vol, vol);
        }
    }

    /**
     * streamId is used as a sound index into mStreamIDs, as in the overload above.
     */
    public static void setVolume(int streamId, float left, float right) {
        if (mSoundPool != null) {
            mSoundPool.setVolume(mStreamIDs[streamId], left, right);
        }
    }

}
