package com.telrilin.cardgame;

import static org.junit.Assert.assertTrue;

import com.telrilin.cardgame.drawable.screens.control.Avatar;
import com.telrilin.cardgame.sound.ISoundIds;

import java.io.File;

import org.junit.Test;

/**
 * The asset names that the code builds at run time (card frames, rarity labels, avatar parts) and
 * the sound list must all exist under assets/, or the screens that load them break.
 */
public class AssetFilesTest {

	private static void assertAsset(String path) {
		assertTrue("missing asset " + path, new File("assets", path).isFile());
	}

	@Test
	public void cardFramesAndRarityLabelsExist() {
		// GameCardSprite asks for "_" + (4 - lines); PredefinedCardPack passes -1 lines, giving 5.
		for (String colour : new String[] { "blue", "red", "violet", "green", "gray" }) {
			for (int index = 0; index <= 5; index++) {
				assertAsset("graphics/items/" + colour + "_frame_" + index + ".png");
			}
		}
		for (int rarity = 0; rarity <= 6; rarity++) {
			assertAsset("graphics/items/T" + rarity + ".png");
		}
	}

	@Test
	public void avatarPartsExistForBothSexes() {
		for (String prefix : new String[] { "m_", "f_" }) {
			String dir = "graphics/items/avatar/" + prefix;
			assertAsset(dir + "body_skin.png");
			for (int i = 0; i <= Avatar.MAX_CLOTHER_INDEX; i++) assertAsset(dir + "clothes" + i + ".png");
			for (int i = 0; i <= Avatar.MAX_HAIR_INDEX; i++) assertAsset(dir + "hair" + i + ".png");
			for (int i = 0; i <= Avatar.MAX_FACE_INDEX; i++) assertAsset(dir + "face" + i + ".png");
		}
	}

	@Test
	public void everySoundExists() {
		for (String sound : ISoundIds.mSounds) {
			assertAsset(sound);
		}
	}
}
