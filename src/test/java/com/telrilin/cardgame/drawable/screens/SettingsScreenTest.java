/*
 * From the main menu's Settings, turning sound off must clear Sound's static mEnabled at once and
 * survive a Settings.restore after the host finishes; Change Avatar must open the avatar screen.
 */
package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertFalse;

import com.telrilin.badblood.GameHost;
import com.telrilin.engine.settings.Settings;
import com.telrilin.engine.sound.Sound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	@Test
	public void soundOffTakesEffectAndIsSavedAndChangeOpensTheAvatar() throws Exception {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		host.tap(738, 418); // Settings
		host.waitForScreen(SettingsScreen.class);
		host.tap(489, 206); // Sound: On -> Off
		java.lang.reflect.Field enabled = Sound.class.getDeclaredField("mEnabled");
		enabled.setAccessible(true);
		// Null receiver because mEnabled is static.
		assertFalse(enabled.getBoolean(null));
		host.tap(509, 276); // Change Avatar
		host.waitForScreen(AvatarScreen.class);
		host.finish();
		Settings.restore(); // as the next start reads the private file
		// The default is true, so false can only come from the stored setting.
		assertFalse(Settings.getBoolean(SettingsScreen.SOUND_SETTINGS, true));
	}
}
