package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.KeyEvent;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.TwoStateButton;
import com.telrilin.engine.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AvatarScreenTest {

	@Test
	public void saveKeepsTheEditedAvatarAndBackDiscards() throws Exception {
		GameHost host = GameHost.start("after-tutorial");
		MainMenuScreen menu = host.waitForScreen(MainMenuScreen.class);
		byte[] before = PlayerInfo.getAvatarData().clone();
		host.tap(720, 200); // the avatar on the main menu
		AvatarScreen screen = host.waitForScreen(AvatarScreen.class);
		host.run(1000); // the colour picker ignores touches for a second after opening
		host.tap(428, 160); // Face: right arrow
		host.tap(95, 185); // Hair
		host.tap(700, 200); // colour square
		host.tap(355, 324); // Male -> Female
		host.tap(257, 434); // Save
		host.waitForScreen(MainMenuScreen.class);
		byte[] saved = PlayerInfo.getAvatarData();
		assertEquals(1, saved[0]); // female
		assertNotEquals(before[4], saved[4]); // face style
		assertFalse(Arrays.equals(Arrays.copyOfRange(before, 13, 16), Arrays.copyOfRange(saved, 13, 16))); // hair colour
		assertArrayEquals(saved, menu.mPlayerAvatar.toByteArray());

		host.tap(720, 200);
		host.waitForScreen(AvatarScreen.class);
		host.tap(255, 324); // Dice
		host.tap(355, 324); // Female -> Male
		assertFalse(Arrays.equals(saved, screen.mPlayerAvatar.toByteArray()));
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MainMenuScreen.class);
		assertArrayEquals(saved, PlayerInfo.getAvatarData());
		host.tap(720, 200); // opened again: the saved avatar, and the toggle says female
		host.waitForScreen(AvatarScreen.class);
		assertArrayEquals(saved, screen.mPlayerAvatar.toByteArray());
		java.lang.reflect.Field sex = AvatarScreen.class.getDeclaredField("mAvatarChangeSecButton");
		sex.setAccessible(true);
		assertFalse(((TwoStateButton) sex.get(screen)).isSelectedState());
		host.finish();
		Settings.restore(); // as the next start reads the private file
		assertArrayEquals(saved, Settings.getByteArray("playerAvatar"));
	}
}
