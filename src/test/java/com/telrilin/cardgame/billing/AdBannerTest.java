package com.telrilin.cardgame.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.telrilin.badblood.BadBloodPurchaseItems;
import com.telrilin.badblood.BadbloodActivity;
import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.drawable.screens.AddCashScreen;
import com.telrilin.cardgame.drawable.screens.AllCardsScreen;
import com.telrilin.cardgame.drawable.screens.MainMenuScreen;
import com.telrilin.cardgame.drawable.screens.MySquadsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	/** The ad banners in the activity's window: all of them, or only those shown. */
	static int banners(Activity activity, boolean shownOnly) {
		return count(activity.getWindow().getDecorView(), shownOnly);
	}

	private static int count(View view, boolean shownOnly) {
		int n = view instanceof AdView && (!shownOnly || view.isShown()) ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			n += count(((ViewGroup) view).getChildAt(i), shownOnly);
		}
		return n;
	}

	private static void assertBanner(GameHost host, boolean shown) {
		host.run(100);
		assertEquals(1, banners(host.activity, false));
		assertEquals(shown ? 1 : 0, banners(host.activity, true));
	}

	@Test
	public void eachScreenShowsOrHidesTheOneBanner() {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		assertBanner(host, true);
		host.tap(140, 262); // My squads
		host.waitForScreen(MySquadsScreen.class);
		assertBanner(host, true);
		host.tap(163, 428); // View all cards
		host.waitForScreen(AllCardsScreen.class);
		assertBanner(host, true);
		host.tap(160, 260); // a card: its info covers the screen
		assertBanner(host, false);
		host.tap(400, 440); // Ok
		assertBanner(host, true);

		host.key(KeyEvent.KEYCODE_BACK);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MainMenuScreen.class);
		assertBanner(host, true);
		host.tap(732, 38); // Add gold: a screen without ads
		host.waitForScreen(AddCashScreen.class);
		assertBanner(host, false);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MainMenuScreen.class);
		assertBanner(host, true);
		host.finish();
	}

	/** Starts billing and hands the owned items, read on a thread of their own, to the UI thread. */
	private static EngineExtraFeatures startBilling(Activity activity) throws InterruptedException {
		EngineExtraFeatures extra = new EngineExtraFeatures(activity, BadBloodPurchaseItems.getItems());
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idle();
		extra.start(activity);
		for (int i = 0; i < 500 && looper.isIdle(); i++) {
			Thread.sleep(10);
		}
		return extra;
	}

	@Test
	public void requestsMadeBeforeTheBannerIsBuiltGiveOneBannerInTheLastAskedState() throws Exception {
		// the first screen asks while the owned items are still being read
		Activity activity = Robolectric.buildActivity(BadbloodActivity.class).setup().get();
		startBilling(activity).showAdds(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, banners(activity, true));

		// the items are known, and two screens ask before the UI thread has built the banner
		activity = Robolectric.buildActivity(BadbloodActivity.class).setup().get();
		EngineExtraFeatures extra = startBilling(activity);
		shadowOf(Looper.getMainLooper()).runOneTask();
		extra.showAdds(true);
		extra.showAdds(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, banners(activity, false));
		assertEquals(0, banners(activity, true));
	}
}
