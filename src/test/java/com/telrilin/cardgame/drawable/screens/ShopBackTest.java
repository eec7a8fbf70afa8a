package com.telrilin.cardgame.drawable.screens;

import android.view.KeyEvent;

import com.telrilin.badblood.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopBackTest {

	/** Back from the shop opened by "Buy More!" goes to all cards; opened later from the main menu, to the menu. */
	@Test
	public void backReturnsWhereTheShopWasOpened() {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		host.tap(148, 260);            // My squads
		host.tap(163, 240);            // the squad's hero
		host.waitForScreen(EditSquadScreen.class);
		host.tap(675, 165);            // a unit slot → all cards
		host.waitForScreen(AllCardsScreen.class);
		host.tap(478, 263);            // "Buy More!"
		host.waitForScreen(ShopScreen.class);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(AllCardsScreen.class);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(EditSquadScreen.class);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MySquadsScreen.class);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MainMenuScreen.class);

		host.tap(148, 340);            // Shop
		host.waitForScreen(ShopScreen.class);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MainMenuScreen.class);
		host.finish();
	}
}
