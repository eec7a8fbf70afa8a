package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.player.PlayerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The daily dungeon income on the main menu, for a player whose rank was reached by playing
 * (saves/dungeon-rank). MainMenuScreen is instrumented so that its clock is the device clock the
 * host moves on; the server's clock is the game-server stand-in's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.telrilin.cardgame.drawable.screens.MainMenuScreen")
public class DungeonDailyIncomeTest {
	private static final Duration DAY = Duration.ofDays(1);
	private GameHost host;

	@Test
	public void theRankPaysAgainOnlyAfterADayOnTheServersClock() {
		host = GameHost.start("dungeon-rank");
		host.waitForScreen(MainMenuScreen.class);
		// the rank's first check pays at once: the save's 82 gold and 50, shown in "Dungeon Imcome!"
		int cash = PlayerInfo.getCash();
		assertEquals(82 + 50, cash);
		host.tap(400, 388); // Continue

		backToMainMenu();
		assertEquals(cash, PlayerInfo.getCash());
		// the device's clock a day on, the server's not
		ShadowSystemClock.advanceBy(DAY);
		backToMainMenu();
		assertEquals(cash, PlayerInfo.getCash());
		// a day on both
		GameHost.server.setClockOffset(DAY.toMillis());
		ShadowSystemClock.advanceBy(DAY);
		backToMainMenu();
		assertEquals(cash + 50, PlayerInfo.getCash());
		host.finish();
	}

	private void backToMainMenu() {
		host.tap(140, 180); // Play
		host.waitForScreen(BattlefieldScreen.class);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MainMenuScreen.class);
	}
}
