/*
 * Checks the XP-to-level rule for levels 1 to 30: one point below a level's threshold the player
 * is still a level lower, and one more point reaches it.
 */
package com.telrilin.cardgame.player;

import static org.junit.Assert.assertEquals;

import com.telrilin.engine.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A level is reached at exactly its XP threshold, not one point later. */
@RunWith(RobolectricTestRunner.class)
public class PlayerLevelRuleTest {

	@Test
	public void levelIsReachedAtItsThreshold() {
		Settings.init(RuntimeEnvironment.getApplication(), "level-test");
		for (int level = 1; level <= 30; level++) {
			int threshold = PlayerInfo.getLevelExpirience(level);
			// Adds only the gap between the current XP and one below the threshold, so each round
			// builds on the XP the last round left.
			PlayerInfo.addExpirience(threshold - 1 - PlayerInfo.getPlayerExpirience());
			assertEquals("XP " + (threshold - 1), level - 1, PlayerInfo.getPlayerLevel());
			PlayerInfo.addExpirience(1);
			assertEquals("XP " + threshold, level, PlayerInfo.getPlayerLevel());
		}
	}
}
