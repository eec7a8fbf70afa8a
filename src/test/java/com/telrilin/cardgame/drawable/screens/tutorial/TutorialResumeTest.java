package com.telrilin.cardgame.drawable.screens.tutorial;

import static org.junit.Assert.assertEquals;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.drawable.screens.TutorConverstationScreen;
import com.telrilin.cardgame.player.PlayerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A restart mid-tutorial. The save "mid-tutorial" was made by the game: play/tutorial.play played up to
 * "Level Up! Proceed" (the "Junior Cleric" talk, a save point, on screen), then the app was ended.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialResumeTest {

	@Test
	public void restartResumesAtTheSavedStep() {
		GameHost host = GameHost.start("mid-tutorial");
		host.waitForScreen(TutorConverstationScreen.class); // the "Junior Cleric" talk again
		host.tap(535, 375);
		host.waitForScreen(TutorialEditSquadScreen.class);
		// the starter squad is not granted a second time
		assertEquals(1, PlayerInfo.getPlayerSquads().length);
		host.finish();
	}
}
