package com.telrilin.cardgame.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.drawable.screens.CardPackScreen;
import com.telrilin.cardgame.drawable.screens.MainMenuScreen;
import com.telrilin.cardgame.drawable.screens.ShopScreen;
import com.telrilin.cardgame.player.PlayerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

	@Test
	public void sessionsFollowTheActivityAndShopAndCampaignEventsAreReported() {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		assertEquals(1, FlurryAgent.openSessions);

		host.tap(140, 343); // Shop
		host.waitForScreen(ShopScreen.class);
		host.tap(165, 250); // the Novice pack
		host.tap(400, 440); // buy it for 100 gold
		host.waitForScreen(CardPackScreen.class);
		int shop = FlurryAgent.events.indexOf("NovicePack100Buy");
		// the player's statistics go with it, taken after the pack was paid
		assertEquals(String.valueOf(PlayerInfo.getCash()), FlurryAgent.eventParams.get(shop).get("Gold"));

		host.key(KeyEvent.KEYCODE_BACK);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MainMenuScreen.class);
		host.tap(140, 181); // Play
		host.tap(140, 181); // Campaign
		host.tap(680, 435); // Start battle! on the map
		host.tap(535, 375); // Continue
		host.tap(250, 435); // Start battle
		host.tap(135, 160); // the player's squad
		host.tap(680, 435); // Start battle!
		host.waitForScreen(Battleground.class);
		assertTrue(FlurryAgent.events.toString(), FlurryAgent.events.contains("Campaign2Mission0Start"));

		host.finish();
		assertEquals(0, FlurryAgent.openSessions);
	}
}
