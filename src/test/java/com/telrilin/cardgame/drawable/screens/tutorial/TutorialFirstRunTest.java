/*
 * Starts the game with no save and plays the tutorial by taps and back keys at fixed screen
 * points. It waits for each expected screen and checks the squad, settings, level, campaign
 * progress and recorded analytics events along the way. The tutorial's three battles each go
 * through startBattle and endBattle. These helpers poll the current screen's battle stage through
 * the shared host field.
 */
package com.telrilin.cardgame.drawable.screens.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.drawable.screens.CampaignSelectMapScreen;
import com.telrilin.cardgame.drawable.screens.CardPackScreen;
import com.telrilin.cardgame.drawable.screens.TutorConverstationScreen;
import com.telrilin.cardgame.drawable.screens.battleend.CampaignAwardScreen;
import com.telrilin.cardgame.drawable.screens.battleend.CampaignBattleEndScreen;
import com.telrilin.cardgame.drawable.screens.battleend.LevelAchievedScreen;
import com.telrilin.cardgame.drawable.screens.battleend.TutorialBattleEndScreen;
import com.telrilin.cardgame.drawable.screens.battleend.TutorialCardsAwardScreen;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First run: loading, then the whole tutorial as a player plays it (play/tutorial.play), to the campaign 2 map. */
@RunWith(RobolectricTestRunner.class)
public class TutorialFirstRunTest {

	/**
	 * Set at the start of the test, so the battle helpers can reach the same host.
	 */
	private GameHost host;

	@Test
	public void firstRunPlaysTheTutorialToTheCampaign2Map() {
		// Unlike the other tests, no save name is passed here, so the tutorial begins from its
		// first talk.
		host = GameHost.start();
		host.waitForScreen(TutorConverstationScreen.class);
		host.tap(535, 375); // "Welcome..."
		host.tap(535, 375); // "Christina..."
		host.waitForScreen(CardPackScreen.class);
		// the starter squad: campaign 1 battle 0's seven reward cards
		assertEquals(1, PlayerInfo.getPlayerSquads().length);
		// The format comes from ids(): the hero's pool id, a colon, then each card's pool id in
		// squad order.
		assertEquals("62: 8 7 3 1 4 5", ids(PlayerInfo.getPlayerSquads()[0]));
		host.tap(680, 47);
		host.tap(535, 375); // "wolf pack"

		startBattle();
		host.key(KeyEvent.KEYCODE_MENU); // pause menu: Speed X2 -> X4 -> X8, Resume
		host.tap(310, 440);
		host.tap(310, 440);
		host.tap(485, 440);
		// Read with 0 as its default, so 0 would mean no speed was stored. After the two Speed
		// taps and Resume the stored value is 2.
		assertEquals(2, Settings.getInt("gameAnimationSpeed", 0));
		endBattle();
		host.waitForScreen(TutorialBattleEndScreen.class);
		host.tap(400, 415);
		host.tap(535, 375); // "earn gold"
		host.tap(535, 375); // "tougher opponent", saved
		// After the two talks that follow the first battle, the tutorial's saved step is expected
		// to be 7.
		assertEquals(7, Settings.getInt("TutorialScreenId", 0));

		startBattle();
		endBattle();
		host.waitForScreen(TutorialBattleEndScreen.class);
		host.tap(400, 415);
		host.waitForScreen(TutorialCardsAwardScreen.class); // "New card: Junior Cleric!"
		host.tap(400, 427);
		host.waitForScreen(LevelAchievedScreen.class);
		host.tap(400, 415);
		host.waitForScreen(TutorConverstationScreen.class);
		host.tap(535, 375); // "Junior Cleric...", saved

		host.waitForScreen(TutorialEditSquadScreen.class);
		// The squad slot tapped here is the one the Add below fills. Only the fourth card id
		// changes, from 1 to 6.
		host.tap(407, 330); // slot 3 under the hand
		host.waitForScreen(TutorialAllCardsScreen.class);
		host.tap(160, 260); // the highlighted card
		host.tap(400, 442); // Add
		host.waitForScreen(TutorialEditSquadScreen.class);
		// Compared with the starter squad "62: 8 7 3 1 4 5", only position 3 (zero-based) has
		// changed, to the card gained after the second battle.
		assertEquals("62: 8 7 3 6 4 5", ids(PlayerInfo.getPlayerSquads()[0]));
		host.tap(728, 442); // Save
		host.waitForScreen(TutorConverstationScreen.class);
		host.tap(535, 375); // "improved squad", saved

		startBattle();
		endBattle();
		host.waitForScreen(CampaignBattleEndScreen.class);
		host.tap(513, 405);
		host.waitForScreen(CampaignAwardScreen.class); // "Campaign completed!"
		host.tap(513, 427);
		host.waitForScreen(LevelAchievedScreen.class);
		host.tap(400, 415);
		host.waitForScreen(CampaignSelectMapScreen.class);

		// Campaign data is fetched with the running engine. Campaign 1 must be fully complete once
		// its map shows.
		CampaignData campaigns = PlayerInfo.getCampaignData(host.engine());
		assertTrue(campaigns.isCampaignFullyComplete(campaigns.getCampaign(1)));
		// Still one squad: the tutorial edited the starter squad rather than adding a new one.
		assertEquals(1, PlayerInfo.getPlayerSquads().length);
		assertEquals(3, PlayerInfo.getPlayerLevel());
		// Both events must have been recorded by FlurryAgent during the run.
		assertTrue(FlurryAgent.events.contains("StartGame"));
		assertTrue(FlurryAgent.events.contains("Tutorial1Mission2Start"));
		host.finish();
	}

	private void startBattle() {
		host.waitForScreen(TutorialBattle.class);
		// Casts the current screen to Battleground, so it must only be called once a
		// TutorialBattle is showing. It waits up to 30000 ms for the stage that shows Start.
		host.waitFor("Start", 30000, () -> ((Battleground) GameHost.screen()).getStage() == Battleground.WAITING_STAGE);
		host.tap(400, 240);
	}

	private void endBattle() {
		// Up to 90000 ms for the fight to reach the stage where a tap continues to the result.
		host.waitFor("battle end", 90000, () -> ((Battleground) GameHost.screen()).getStage() == Battleground.PRE_RESULT_STAGE);
		host.tap(400, 240); // "Tap on screen to continue."
	}

	/**
	 * Builds "heroId: id id ..." in getCards order; for example, the starter squad gives "62: 8 7
	 * 3 1 4 5".
	 */
	private static String ids(Squad squad) {
		StringBuilder s = new StringBuilder().append(squad.getHero().getCardPoolId()).append(':');
		for (int i = 0; i < squad.getCards().length; i++) {
			s.append(' ').append(squad.getCards()[i].getCardPoolId());
		}
		return s.toString();
	}
}
