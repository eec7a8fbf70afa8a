/*
 * Takes the game from the main menu to the add-gold screen and checks several things in turn. A 2
 * 500 gold pack adds nothing while the store's test switch answers unpaid, and adds the gold, a
 * long toast and the analytics events once it answers paid. Buying ad removal leaves no banner
 * shown. After a restart the pack is not credited again and a screen with ads still shows none.
 */
package com.telrilin.cardgame.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.drawable.screens.AddCashScreen;
import com.telrilin.cardgame.drawable.screens.MainMenuScreen;
import com.telrilin.cardgame.drawable.screens.MySquadsScreen;
import com.telrilin.cardgame.player.PlayerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AddGoldAndRemoveAdsTest {

	/**
	 * sTestPays is static, so it outlives this test; setting it back keeps later tests in the same
	 * run from getting paid answers.
	 */
	@After
	public void storeAnswersUnpaidAgain() {
		BillingService.sTestPays = false;
	}

	@Test
	public void packsAndAdRemovalAreBilledFromTheAddGoldScreen() {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		// All later checks are measured from this starting balance, so the expected total after
		// the pack is cash + 2500.
		final int cash = PlayerInfo.getCash();
		host.tap(732, 38); // "Add" gold
		host.waitForScreen(AddCashScreen.class);
		host.tap(250, 197); // 2 500: the store answers that the dialog was closed unpaid
		host.run(300);
		assertEquals(cash, PlayerInfo.getCash());

		BillingService.sTestPays = true;
		host.tap(250, 197);
		// The paid answer credits gold only after the tap, so the test waits, with 5000 as its
		// limit, until the balance differs from the start.
		host.waitFor("gold", 5000, () -> PlayerInfo.getCash() != cash);
		host.tap(650, 310); // Remove ads
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MainMenuScreen.class);
		assertEquals(cash + 2500, PlayerInfo.getCash());
		assertEquals("2500 Gold received!", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		assertEquals(1, Collections.frequency(FlurryAgent.events, "Add2500Gold"));
		assertTrue(FlurryAgent.events.containsAll(Arrays.asList("AddGold", "Bought 2500 Gold", "Bought NO ADS")));
		// With shownOnly true, only a visible AdView in the window counts, so 0 means the banner
		// is hidden after ad removal.
		assertEquals(0, AdBannerTest.banners(host.activity, true));

		// the next start: the pack is not credited again, and ads stay off
		host = host.restart();
		host.waitForScreen(MainMenuScreen.class);
		host.tap(140, 262); // My squads, a screen with ads
		host.waitForScreen(MySquadsScreen.class);
		host.run(300);
		// The balance is still cash + 2500 after the restart, which shows the pack was not
		// credited a second time.
		assertEquals(cash + 2500, PlayerInfo.getCash());
		assertEquals(0, AdBannerTest.banners(host.activity, true));
		host.finish();
	}
}
