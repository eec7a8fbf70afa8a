/*
 * Drives MusicPlayer's static controls under Robolectric through play, pause, resume and stop,
 * checking the playing and stopped flags after each step, and calls end last.
 */
package com.telrilin.engine.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

	@Test
	public void playsAnAssetTrackPausesResumesAndStops() {
		// Robolectric's MediaPlayer plays nothing and must be told how long a data source lasts.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The third argument is true, which isContinuous then reports; the 1000 ms duration given
		// above lets the shadow player accept this asset as a data source.
		MusicPlayer.play(RuntimeEnvironment.getApplication(), "sound/4.ogg", true);
		assertTrue(MusicPlayer.isPlaying());
		assertTrue(MusicPlayer.isContinuous());

		MusicPlayer.pause();
		assertFalse(MusicPlayer.isPlaying());
		MusicPlayer.resume();
		assertTrue(MusicPlayer.isPlaying());
		// After stop, isStopped is true and isPlaying is false.
		MusicPlayer.stop();
		assertTrue(MusicPlayer.isStopped());
		assertFalse(MusicPlayer.isPlaying());
		MusicPlayer.end();
	}
}
