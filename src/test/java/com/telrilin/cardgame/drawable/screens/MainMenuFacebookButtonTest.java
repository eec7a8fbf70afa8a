/*
 * Taps the main menu's FB button and checks, through Robolectric's shadow of the host activity,
 * that the next started activity is a view intent carrying the game's page address.
 */
package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telrilin.badblood.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuFacebookButtonTest {

	@Test
	public void theFacebookButtonOpensTheGamesPage() {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		host.tap(648, 420); // FB
		// If no activity was started this is null, and the next line fails with a
		// NullPointerException.
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.facebook.com/ExampleCardGame", intent.getDataString());
		host.finish();
	}
}
