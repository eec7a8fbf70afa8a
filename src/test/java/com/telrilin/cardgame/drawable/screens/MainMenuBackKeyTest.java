/*
 * From the after-tutorial save's main menu, one back key press must make the host activity start
 * finishing.
 */
package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.telrilin.badblood.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuBackKeyTest {

	@Test
	public void backOnTheMainMenuEndsTheApp() {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		host.key(KeyEvent.KEYCODE_BACK);
		// Polled for up to 5000 ms rather than checked once right after the key.
		host.waitFor("the activity finishing", 5000, host.activity::isFinishing);
		host.finish();
	}
}
