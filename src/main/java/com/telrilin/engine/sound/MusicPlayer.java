/*
 * Plays one background track from the app's assets through a single static MediaPlayer that every
 * caller shares. play releases any earlier player, then builds, prepares and starts a new one, and
 * the other methods act on whichever player is current. A stopped flag tells a stop apart from a
 * pause: after stop, restart must prepare the player again, while resume only undoes a pause.
 * isContinuous, setContinuous, setVolume and end expect a player to exist, so they need a
 * successful play first.
 */
package com.telrilin.engine.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class MusicPlayer {

    /**
     * Null before the first play, after end, and after a play that failed.
     */
    private static MediaPlayer mMediaPlayer;

    /**
     * True before any track starts and after stop; pause, resume and stop check it, and restart
     * reads it to decide whether prepare is needed.
     */
    private static boolean mIsStopped = true;

    private static String mFileName = "";

    public static void play(Context context, String filename, boolean isContinuousPlay) {
        // Recorded before loading, so getFilename can name a track that failed to load.
        mFileName = filename;
        if (mMediaPlayer != null) {
            end();
        }

        try {
            mMediaPlayer = new MediaPlayer();

            if (isContinuousPlay) {
                // Must follow the new player's creation, because setContinuous works on the field.
                setContinuous(true);
            }

            AssetFileDescriptor afd = context.getAssets().openFd(filename);
            // The descriptor is closed in finally, so it is released even when setDataSource
            // throws.
            try {
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare is synchronous and blocks the caller until the track is ready.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // Reached only when start succeeds; on an exception the player is released and the
            // stopped flag is set.
            mIsStopped = false;
        } catch (Exception e) {
            e.printStackTrace();
            mIsStopped = true;
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    public static boolean isContinuous() {
        return mMediaPlayer.isLooping();
    }

    public static boolean isPlaying() {
        return mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
    }

    public static void setContinuous(boolean value) {
        mMediaPlayer.setLooping(value);
    }

    public static void setVolume(float volume) {
        mMediaPlayer.setVolume(volume, volume);
    }

    public static void pause() {
        if (mMediaPlayer != null && !mIsStopped) {
            if (mMediaPlayer.isPlaying()) mMediaPlayer.pause();
        }
    }

    public static void resume() {
        if (mMediaPlayer != null && !mIsStopped) {
            mMediaPlayer.start();
        }
    }

    /**
     * Rewinds to the start without calling start; a stopped track is prepared again and stays
     * silent until resume, which now passes because the flag is cleared.
     */
    public static void restart() {
        if (mMediaPlayer != null) {
            if (mIsStopped) {
                try {
                    mMediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The flag stays true on failure, so pause and resume keep ignoring the
                    // player.
                    return;
                }
            }
            mIsStopped = false;
            mMediaPlayer.seekTo(0);
        }
    }

    public static void stop() {
        if (mMediaPlayer != null && !mIsStopped) {
            mIsStopped = true;
            mMediaPlayer.stop();
        }
    }

    public static MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Stops only if playing, then releases the player and clears the field; it does not touch the
     * stopped flag.
     */
    public static void end() {
        if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    public static boolean isStopped() {
        return mIsStopped;
    }

    public static String getFilename() {
        return mFileName;
    }
}
