package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.player.CardsLibrary;
import com.telrilin.cardgame.player.PlayerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopPacksTest {

	/** Main menu → Shop: buy the Novice pack, then too little gold for the Champion pack; back ends in the menu. */
	@Test
	public void buyAPackThenRunOutOfGold() {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		int gold = PlayerInfo.getCash();
		int cards = CardsLibrary.getInstance().getCardsCount();

		host.tap(148, 340);            // Shop
		host.waitForScreen(ShopScreen.class);
		host.tap(163, 250);            // Novice pack → its info
		host.tap(400, 440);            // buy for 100
		host.waitForScreen(CardPackScreen.class);
		assertEquals(gold - 100, PlayerInfo.getCash());
		assertEquals(cards + 6, CardsLibrary.getInstance().getCardsCount());
		assertTrue(FlurryAgent.events.contains("NovicePack100Buy"));
		host.tap(680, 47);             // Continue
		host.waitForScreen(ShopScreen.class);

		host.tap(635, 250);            // Champion pack, 10000
		host.tap(400, 440);            // buy → "Out of Gold?"
		host.tap(400, 385);            // "Add more now"
		host.waitForScreen(AddCashScreen.class);
		assertEquals(gold - 100, PlayerInfo.getCash());
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(ShopScreen.class);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MainMenuScreen.class);
		host.finish();
	}
}
