package com.telrilin.cardgame.drawable.screens.dungeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.view.KeyEvent;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.drawable.screens.CampaignSelectMapScreen;
import com.telrilin.cardgame.drawable.screens.MainMenuScreen;
import com.telrilin.cardgame.drawable.screens.TutorConverstationScreen;
import com.telrilin.cardgame.drawable.screens.battleend.CampaignBattleEndScreen;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.data.Campaign;
import com.telrilin.engine.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * A lost dungeon battle, here the last one of level 1 after five won (saves/dungeon-last-battle):
 * the level is generated anew, all its battles are to be fought again, the defeat talk shows, and
 * back from it the map shows the new level. The battle's seed is fixed to one that this battle is
 * lost with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.telrilin.cardgame.drawable.screen.Screen", shadows = FixedBattleSeed.class)
public class DungeonLostBattleTest {

	@Test
	public void aLostBattleGivesTheLevelAnewWithNoProgress() throws ReflectiveOperationException {
		FixedBattleSeed.seed = 31;
		GameHost host = GameHost.start("dungeon-last-battle");
		host.waitForScreen(MainMenuScreen.class);
		DungeonCampaignData data = PlayerInfo.getDungeonCamaignData();
		Campaign level = data.getCampaign(0);
		int cash = PlayerInfo.getCash();
		host.tap(140, 180); // Play
		host.tap(140, 408); // the menu's down arrow
		host.tap(140, 342); // Dungeon Raid
		host.waitForScreen(TutorConverstationScreen.class);
		host.tap(535, 375); // Continue
		host.tap(535, 375); // Continue
		host.waitForScreen(DungeonSelectMapScreen.class);
		host.tap(680, 434); // Start battle! for the last battle
		host.waitForScreen(GetPlayerSquadsBattlePreparationScreen.class);
		host.tap(135, 160); // both squads against two enemy squads
		host.tap(135, 335);
		host.tap(680, 434); // Start battle!

		Battleground battle = host.waitForScreen(Battleground.class);
		host.waitFor("Start", 30000, () -> battle.getStage() == Battleground.WAITING_STAGE);
		host.tap(400, 240); // Start
		host.waitFor("the end of the battle", 180000, () -> battle.getStage() == Battleground.PRE_RESULT_STAGE);
		host.tap(400, 240); // Tap on screen to continue.
		host.waitForScreen(CampaignBattleEndScreen.class);
		host.tap(513, 405); // Continue
		host.waitForScreen(TutorConverstationScreen.class); // "You have been defeated..."
		Campaign again = data.getCampaign(0);
		assertNotSame(level, again);
		assertFalse(data.isBattleCompleted(again.getBattle(0)));
		assertFalse(data.isBattleUnlocked(again.getBattle(1)));
		assertEquals(0, Settings.getInt("CAMPAING_DUNGEON_LEVEL", 0));
		assertEquals("", DungeonCampaignData.getPlayerRank());
		assertEquals(cash, PlayerInfo.getCash());
		host.key(KeyEvent.KEYCODE_BACK); // back from the talk to the map, which shows the new level
		Field shown = CampaignSelectMapScreen.class.getDeclaredField("mCampaign");
		shown.setAccessible(true);
		assertSame(again, shown.get(host.waitForScreen(DungeonSelectMapScreen.class)));
		host.finish();
	}
}
