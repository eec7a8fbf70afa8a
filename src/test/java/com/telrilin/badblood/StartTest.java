package com.telrilin.badblood;

import com.telrilin.cardgame.drawable.screens.TutorConverstationScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunLoadsAndOpensTheTutorial() {
		GameHost host = GameHost.start();
		host.waitForScreen(TutorConverstationScreen.class);
		host.finish();
	}
}
