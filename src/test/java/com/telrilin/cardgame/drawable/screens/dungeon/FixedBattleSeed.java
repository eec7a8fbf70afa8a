package com.telrilin.cardgame.drawable.screens.dungeon;

import com.telrilin.cardgame.drawable.screen.Screen;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The game draws each battle's seed from an unseeded Random (Screen.getNewSeed); a test that needs
 * a known outcome fixes the seed with this shadow, under
 * {@code @Config(instrumentedPackages = "com.telrilin.cardgame.drawable.screen.Screen", shadows = FixedBattleSeed.class)}.
 */
@Implements(Screen.class)
public class FixedBattleSeed {
	static int seed;

	@Implementation
	public int getNewSeed() {
		return seed;
	}
}
