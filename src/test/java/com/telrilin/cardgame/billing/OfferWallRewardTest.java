/*
 * Puts two offers on the test offer wall, opens the Earn for Free screen and accepts the paid
 * app's offer. It checks that accepting records the offer and an AcceptOffer event but pays
 * nothing. Once the offer is marked complete, the next restart pays 1500 gold with a toast and an
 * event. A further restart pays nothing more.
 */
package com.telrilin.cardgame.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.flurry.android.AdImage;
import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.flurry.android.Offer;
import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.drawable.screens.AddCashScreen;
import com.telrilin.cardgame.drawable.screens.FlurryOfferScreen;
import com.telrilin.cardgame.drawable.screens.MainMenuScreen;
import com.telrilin.cardgame.player.PlayerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OfferWallRewardTest {

	@Test
	public void anAcceptedOfferIsPaidOnceAtTheNextStartAfterItIsCompleted() throws Exception {
		// The offers are added before the game starts; the second argument of each Offer is what
		// the rows show as title.
		AppCircle offerWall = FlurryAgent.getAppCircle();
		offerWall.offers.add(new Offer(1, "Free game", "Install it and play a level.", 0, new AdImage(90, Color.GREEN)));
		offerWall.offers.add(new Offer(2, "Paid app", "Buy it and open it once.", 199, null));
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		int cash = PlayerInfo.getCash();
		host.tap(732, 38); // "Add" gold
		host.waitForScreen(AddCashScreen.class);
		host.tap(650, 170); // Earn for Free!
		host.waitForScreen(FlurryOfferScreen.class);
		host.tap(400, 230); // the paid app's row: 1500 gold
		// accepted holds ids as Long, so the test looks for 2L; a plain int 2 would box to Integer
		// and never equal a Long.
		assertTrue(offerWall.accepted.contains(2L));
		assertEquals(1, Collections.frequency(FlurryAgent.events, "AcceptOffer"));
		// Accepting alone leaves the balance unchanged.
		assertEquals(cash, PlayerInfo.getCash());

		// the advertiser reports the offer done; the gold comes at the next start
		offerWall.completeOffer(2);
		host = host.restart();
		host.waitForScreen(MainMenuScreen.class);
		// The reward arrives only at the restart that follows completeOffer, as cash + 1500.
		assertEquals(cash + 1500, PlayerInfo.getCash());
		assertEquals("1500 Gold received!", ShadowToast.getTextOfLatestToast());
		assertTrue(FlurryAgent.events.contains("Offer1500Gold"));

		host = host.restart();
		host.waitForScreen(MainMenuScreen.class);
		// Nothing new was completed before this second restart, so an unchanged cash + 1500 shows
		// the reward is paid once.
		assertEquals(cash + 1500, PlayerInfo.getCash());
		host.finish();
	}
}
