package com.telrilin.cardgame;

import static org.junit.Assert.assertTrue;

import com.telrilin.cardgame.drawable.screens.control.Avatar;
import com.telrilin.cardgame.drawing.atest.EffectToString;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.data.CardPool;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;

/**
 * The asset names that the code builds at run time (card frames, rarity labels, avatar parts,
 * effect images named after the abilities in save.dat) and the sound list must all exist.
 */
public class AssetFilesTest {

	private static void assertAsset(String path) {
		assertTrue("missing asset " + path, new File("assets", path).isFile());
	}

	@Test
	public void cardFramesRarityLabelsAvatarPartsAndSoundsExist() {
		// GameCardSprite asks for "_" + (4 - lines); PredefinedCardPack passes -1 lines, giving 5.
		for (String colour : new String[] { "blue", "red", "violet", "green", "gray" }) {
			for (int index = 0; index <= 5; index++) assertAsset("graphics/items/" + colour + "_frame_" + index + ".png");
		}
		for (int rarity = 0; rarity <= 6; rarity++) assertAsset("graphics/items/T" + rarity + ".png");
		for (String prefix : new String[] { "m_", "f_" }) {
			String dir = "graphics/items/avatar/" + prefix;
			assertAsset(dir + "body_skin.png");
			for (int i = 0; i <= Avatar.MAX_CLOTHER_INDEX; i++) assertAsset(dir + "clothes" + i + ".png");
			for (int i = 0; i <= Avatar.MAX_HAIR_INDEX; i++) assertAsset(dir + "hair" + i + ".png");
			for (int i = 0; i <= Avatar.MAX_FACE_INDEX; i++) assertAsset(dir + "face" + i + ".png");
		}
		for (String sound : ISoundIds.mSounds) assertAsset(sound);
	}

	@Test
	public void everyEffectImageNamedBySaveDatExists() throws Exception {
		CardPool.getInstance().init(new FileInputStream("assets/data/save.dat"));
		for (int id = 0; id < CardPool.getInstance().getAbilityCount(); id++) {
			Effect effect = new Effect(id, 0);
			// Ids without an entry decode from the start of the file; skip them.
			if (effect.getEffectIndex() != id) continue;
			assertAsset("graphics/effects/icon/" + EffectToString.getEffectIconPath(effect) + "_icon.png");
			assertAsset("graphics/effects/static/" + EffectToString.getEffectStaticPath(effect) + "_static.png");
			assertAsset("graphics/effects/static/" + EffectToString.getFadingEffectPath(effect) + "_static.png");
			assertAsset("graphics/effects/moving/" + EffectToString.getEffectMovingPath(effect) + "_moving.png");
		}
	}
}
