package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.drawable.screens.battleend.CampaignBattleEndScreen;
import com.telrilin.cardgame.drawable.screens.battleend.CardsAwardScreen;
import com.telrilin.cardgame.drawable.screens.campaign.CampaignBattleIcon;
import com.telrilin.cardgame.drawable.screens.campaign.NextCampaignBattle;
import com.telrilin.cardgame.drawable.screens.dungeon.GetPlayerSquadsBattlePreparationScreen;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.cardgame.player.CardsLibrary;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.data.Battle;
import com.telrilin.engine.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The first battle of campaign 2 from the main menu: map, talk, battle info, squad pick, battle,
 * awards and back to the map, until it is won; back keys on the way; a loss opens the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignBattleFlowTest {

	@Test
	public void campaignBattleFromMapToAwardsAndBack() throws IOException {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		CampaignData data = PlayerInfo.getCampaignData(host.engine());
		Battle first = data.getCampaign(2).getBattle(0), second = data.getCampaign(2).getBattle(1);
		assertFalse(data.isBattleUnlocked(second));

		// Back from the map, the talk, the battle info and the squad pick.
		host.tap(140, 180); // Play, then Campaign
		host.tap(140, 180);
		host.waitForScreen(CampaignSelectMapScreen.class);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MainMenuScreen.class);
		host.tap(140, 180);
		host.tap(140, 180);
		int[][] forward = {{680, 435}, {535, 375}, {250, 433}}; // Start battle!, Continue, Start battle
		Class<?>[] shown = {TutorConverstationScreen.class, NextCampaignBattle.class, GetPlayerSquadsBattlePreparationScreen.class};
		for (int i = 0; i < forward.length; i++) {
			for (int j = 0; j <= i; j++) {
				host.tap(forward[j][0], forward[j][1]);
			}
			assertTrue(shown[i].isInstance(GameHost.screen()));
			host.key(KeyEvent.KEYCODE_BACK);
			host.waitForScreen(CampaignSelectMapScreen.class);
		}

		for (int attempt = 0; !data.isBattleCompleted(first); attempt++) {
			assertTrue("no win in 5 battles", attempt < 5);
			int cash = PlayerInfo.getCash(), xp = PlayerInfo.getPlayerExpirience();
			int cards = CardsLibrary.getInstance().getCardsCount();
			if (attempt > 0) {
				host.tap(140, 180);
				host.tap(140, 180);
			}
			for (int[] t : forward) {
				host.tap(t[0], t[1]);
			}
			BattlePreparationScreen pick = host.waitForScreen(GetPlayerSquadsBattlePreparationScreen.class);
			host.tap(675, 435); // Start battle! with no squad picked: the prompt
			assertTrue(pick.mNotEnoughSquadsInfoPrompt.isVisible());
			host.tap(400, 388); // Ok, the squad, Start battle!
			host.tap(135, 160);
			host.tap(675, 435);
			Battleground battle = host.waitForScreen(Battleground.class);
			host.waitFor("Start", 10000, () -> battle.getStage() == Battleground.WAITING_STAGE);
			host.tap(400, 240);
			host.waitFor("the battle's end", 180000, () -> battle.getStage() == Battleground.PRE_RESULT_STAGE);
			host.tap(400, 240);
			host.waitForScreen(CampaignBattleEndScreen.class);

			boolean won = data.isBattleCompleted(first);
			assertEquals(won ? cash + 80 : cash, PlayerInfo.getCash());
			assertEquals(won ? xp + 10 : xp, PlayerInfo.getPlayerExpirience());
			assertEquals(won ? cards + 1 : cards, CardsLibrary.getInstance().getCardsCount());
			assertEquals(won, data.isBattleUnlocked(second));
			if (!won) {
				host.tap(705, 55); // Improve your squad, back to the battle's end, back to the menu
				host.waitForScreen(ShopScreen.class);
				host.key(KeyEvent.KEYCODE_BACK);
				host.waitForScreen(CampaignBattleEndScreen.class);
				host.key(KeyEvent.KEYCODE_BACK);
				host.waitForScreen(MainMenuScreen.class);
			}
		}
		host.tap(512, 405); // Continue to the new card, Continue to the map
		host.waitForScreen(CardsAwardScreen.class);
		host.tap(512, 427);
		CampaignSelectMapScreen map = host.waitForScreen(CampaignSelectMapScreen.class);
		assertEquals(CampaignBattleIcon.MODE_MAP_COMPLETE, map.mDatas[0].getMode());
		assertEquals(CampaignBattleIcon.MODE_MAP_UNLOCKED, map.mDatas[1].getMode());
		assertTrue(map.mDatas[1].isSelected());

		// The progress was saved: read back from the settings file.
		Settings.restore();
		CampaignData saved = new CampaignData() {
			{
				setData(loadCampaigns(new FileInputStream("assets/data/campaigns.bin")), "CampaingData");
			}
		};
		assertTrue(saved.isBattleCompleted(first));
		host.finish();
	}
}
