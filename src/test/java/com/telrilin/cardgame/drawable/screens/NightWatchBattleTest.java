package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.drawable.screens.battleend.CampaignBattleEndScreen;
import com.telrilin.cardgame.player.PlayerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Night watch from the main menu of a later run: the pick prompt, a battle against a generated squad, the awards. */
@RunWith(RobolectricTestRunner.class)
public class NightWatchBattleTest {

	@Test
	public void aPickedSquadFightsAGeneratedSquadAndIsRewarded() {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		int cash = PlayerInfo.getCash();
		host.tap(140, 180); // Play
		host.tap(140, 342); // Night Watch
		NightWatchBattlePreparationScreen watch = host.waitForScreen(NightWatchBattlePreparationScreen.class);
		host.tap(680, 434); // Start battle! with no squad picked
		assertTrue(watch.mNotEnoughSquadsInfoPrompt.isVisible());
		host.tap(400, 388); // Ok
		assertFalse(watch.mNotEnoughSquadsInfoPrompt.isVisible());
		host.tap(135, 160); // the squad
		host.tap(680, 434); // Start battle!

		Battleground battle = host.waitForScreen(Battleground.class);
		host.waitFor("Start", 30000, () -> battle.getStage() == Battleground.WAITING_STAGE);
		host.tap(400, 240); // Start
		host.waitFor("the end of the battle", 180000, () -> battle.getStage() == Battleground.PRE_RESULT_STAGE);
		host.tap(400, 240); // Tap on screen to continue.
		host.waitForScreen(CampaignBattleEndScreen.class);
		// a win or a loss, each pays some gold
		assertTrue(PlayerInfo.getCash() > cash);
		host.tap(513, 405); // Continue
		host.waitForScreen(NightWatchBattlePreparationScreen.class);
		host.finish();
	}
}
