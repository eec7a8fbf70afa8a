package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.billing.BillingService;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.loader.CardLoader;
import com.telrilin.cardgame.drawable.screens.control.RefreshCardsControl;
import com.telrilin.cardgame.player.CardsLibrary;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ShopSingleCardsTest {
	private static final String LIST = String.valueOf("SHOP_SINGLE_CARDS".hashCode());
	private static final String REFRESHED = "c12a54d37d45gfghfghhfgrty";
	private static final long HOUR = 3600000L;

	private static Card[] savedList() {
		try {
			return CardLoader.deserializeCards(Settings.getByteArray(LIST));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Buy a card (sold out, saved), the 4-hour timer refreshes the list, a refresh for 1000 gold
	 * first finds too little gold, then is paid; a last refresh stored far ahead waits at most 24 hours.
	 */
	@Test
	public void buyACardAndRefreshTheList() {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		// the list was last refreshed 4 hours ago less 20 seconds
		Settings.putAndSave(REFRESHED, System.currentTimeMillis() - 4 * HOUR + 20000);
		host.tap(148, 340);            // Shop
		host.waitForScreen(ShopScreen.class);
		host.tap(336, 108);            // Single cards
		Card first = savedList()[0];
		int gold = PlayerInfo.getCash();
		int cards = CardsLibrary.getInstance().getCardsCount();
		host.tap(163, 250);            // the first card → its info
		host.tap(400, 440);            // buy
		assertNull(savedList()[0]);
		assertEquals(gold - first.getCardCost(), PlayerInfo.getCash());
		assertEquals(cards + 1, CardsLibrary.getInstance().getCardsCount());

		host.waitFor("the timer's refresh", 40000, () -> savedList()[0] != null);
		long timerRefresh = Settings.getLong(REFRESHED);

		host.tap(35, 448);             // refresh icon → "…for 1000 Gold?"
		host.tap(480, 385);            // 1000: "Out of Gold?"
		host.tap(400, 385);            // "Add more now"
		host.waitForScreen(AddCashScreen.class);
		BillingService.sTestPays = true;
		int before = PlayerInfo.getCash();
		host.tap(250, 125);            // 1 000 gold, paid
		host.waitFor("the gold", 5000, () -> PlayerInfo.getCash() == before + 1000);
		host.key(android.view.KeyEvent.KEYCODE_BACK);
		host.waitForScreen(ShopScreen.class);
		host.tap(35, 448);
		host.tap(480, 385);            // 1000: paid refresh
		assertEquals(before, PlayerInfo.getCash());
		assertTrue(Settings.getLong(REFRESHED) > timerRefresh);

		long now = System.currentTimeMillis();
		Settings.putAndSave(REFRESHED, now + 30 * 24 * HOUR);
		new RefreshCardsControl(host.engine(), () -> fail("refreshed"));
		assertEquals(now + 20 * HOUR, Settings.getLong(REFRESHED), 60000);
		host.finish();
	}
}
