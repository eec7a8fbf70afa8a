/*
 * Plays from the "after-tutorial" save through buying 1000 gold on the add-gold screen and then
 * the Human squad in the shop. Every check is measured against the cash and squad count read at
 * the start, so the test does not depend on what the save holds.
 */
package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.billing.BillingService;
import com.telrilin.cardgame.player.PlayerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopSquadsTest {

	/** 1000 gold bought through the add-gold screen, then the Human squad (300) joins My squads. */
	@Test
	public void buyAPredefinedSquad() {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		int gold = PlayerInfo.getCash();
		int squads = PlayerInfo.getPlayerSquads().length;
		host.tap(730, 38);             // Add gold
		host.waitForScreen(AddCashScreen.class);
		// Set before the paid tap. The wait below then expects the cash to rise by exactly 1000
		// within 5000 ms.
		BillingService.sTestPays = true;
		host.tap(250, 125);            // 1 000 gold, paid
		host.waitFor("the gold", 5000, () -> PlayerInfo.getCash() == gold + 1000);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MainMenuScreen.class);

		host.tap(148, 340);            // Shop
		host.waitForScreen(ShopScreen.class);
		host.tap(464, 108);            // Squads
		host.tap(163, 250);            // Human squad → its info
		host.tap(400, 440);            // buy for 300
		// Worked number: the start cash plus 1000 bought, minus the 300 price, gives gold + 700.
		// It is asserted right after the tap, with no wait.
		assertEquals(gold + 700, PlayerInfo.getCash());
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MainMenuScreen.class);
		host.tap(148, 260);            // My squads
		host.waitForScreen(MySquadsScreen.class);
		Squad[] list = PlayerInfo.getPlayerSquads();
		assertEquals(squads + 1, list.length);
		// The bought squad is expected at index squads, the old length, so it is appended after
		// the existing squads.
		assertEquals(279, list[squads].getHero().getCardPoolId());
		host.finish();
	}
}
