package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.player.CardsLibrary;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A later run: the private file written by the tutorial (save "after-tutorial") is read back; the main menu opens. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuLaterRunTest {

	@Test
	public void laterRunOpensTheMainMenuWithTheSavedPlayer() {
		GameHost host = GameHost.start("after-tutorial");
		MainMenuScreen menu = host.waitForScreen(MainMenuScreen.class);
		assertEquals(245, PlayerInfo.getCash());
		assertEquals(25, PlayerInfo.getPlayerExpirience());
		assertEquals(3, PlayerInfo.getPlayerLevel());
		assertEquals(9, CardsLibrary.getInstance().getCardsCount()); // the starter seven, the Junior Cleric, the Leather Armor
		Squad[] squads = PlayerInfo.getPlayerSquads();
		assertEquals(1, squads.length);
		assertEquals(62, squads[0].getHero().getCardPoolId());
		assertEquals(6, squads[0].getCards()[3].getCardPoolId()); // the Junior Cleric added in the tutorial
		assertEquals(2, Settings.getInt("gameAnimationSpeed", 0));
		assertArrayEquals(PlayerInfo.getAvatarData(), menu.mPlayerAvatar.toByteArray());
		host.finish();
	}
}
