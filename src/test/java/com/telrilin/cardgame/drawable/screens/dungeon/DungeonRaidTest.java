package com.telrilin.cardgame.drawable.screens.dungeon;

import static org.junit.Assert.assertEquals;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.drawable.screens.MainMenuScreen;
import com.telrilin.cardgame.drawable.screens.TutorConverstationScreen;
import com.telrilin.cardgame.drawable.screens.battleend.CampaignBattleEndScreen;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A dungeon raid from the main menu of a player who has won the first five battles of level 1
 * (saves/dungeon-last-battle, made by tools.MakeDungeonSaves): the talks of level 1, the map with
 * the last battle selected, the two squads picked, the battle won, the level's award, and the
 * next level's map. The battle's seed is fixed to one that this battle is won with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.telrilin.cardgame.drawable.screen.Screen", shadows = FixedBattleSeed.class)
public class DungeonRaidTest {

	@Test
	public void winningTheLevelsLastBattleGivesItsAwardTheRankAndTheNextLevel() {
		FixedBattleSeed.seed = 1;
		GameHost host = GameHost.start("dungeon-last-battle");
		host.waitForScreen(MainMenuScreen.class);
		int cash = PlayerInfo.getCash();
		int cards = PlayerInfo.getPlayerAllCards().getCardsCount();
		host.tap(140, 180); // Play
		host.tap(140, 408); // the menu's down arrow
		host.tap(140, 342); // Dungeon Raid
		host.waitForScreen(TutorConverstationScreen.class);
		host.tap(535, 375); // "I can see, You presumed to enter the dungeon..." Continue
		host.tap(535, 375); // "But, be careful..." Continue
		DungeonSelectMapScreen map = host.waitForScreen(DungeonSelectMapScreen.class);
		host.tap(680, 434); // Start battle! for the selected battle, the last one
		host.waitForScreen(GetPlayerSquadsBattlePreparationScreen.class);
		host.tap(135, 160); // the first squad and
		host.tap(135, 335); // the Human squad, against two enemy squads
		host.tap(680, 434); // Start battle!

		Battleground battle = host.waitForScreen(Battleground.class);
		host.waitFor("Start", 30000, () -> battle.getStage() == Battleground.WAITING_STAGE);
		host.tap(400, 240); // Start
		host.waitFor("the end of the battle", 180000, () -> battle.getStage() == Battleground.PRE_RESULT_STAGE);
		host.tap(400, 240); // Tap on screen to continue.
		host.waitForScreen(CampaignBattleEndScreen.class);
		host.tap(513, 405); // Continue
		host.waitForScreen(DungeonAwarScreen.class);
		assertEquals(1, Settings.getInt("CAMPAING_DUNGEON_LEVEL", 0));
		assertEquals("Student", DungeonCampaignData.getPlayerRank());
		assertEquals(50, DungeonCampaignData.getDungeonDailyReward());
		assertEquals(cash + 15, PlayerInfo.getCash());
		assertEquals(cards + 1, PlayerInfo.getPlayerAllCards().getCardsCount());
		host.tap(400, 427); // Continue
		host.waitFor("the map of level 2", 30000, () -> GameHost.screen() == map);
		host.finish();
	}
}
