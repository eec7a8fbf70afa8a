/*
 * Constructing the class at once exports card images to the external storage root. Cards are
 * visited in rarity order 0 through 6, in pool index order within each rarity. Each card is drawn
 * by a GameCardSprite onto a new bitmap, written as a PNG and recycled. After the loop, the
 * engine's bitmap memory is unlocked and released.
 */
package com.telrilin.cardgame.cards.loader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.data.CardPool;
import com.telrilin.engine.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;

public class CardsSaver {
	public CardsSaver(Engine game) {
		String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/";
		saveCardsImages(game, path);
	}
	
	// renders every card, grouped by rarity, into <path>/<race>/<id>_<name>.png
	private void saveCardsImages(Engine game, String path) {
		CardPool pool = CardPool.getInstance();
		int j = 0;
		// The pool is scanned once per rarity value, so a card whose rarity lies outside 0 to 6 is
		// never written.
		for (int k = 0; k < 7; k++)
			for (int i = 0; i < pool.getCardCount(); i++) {
				Card card = pool.getCard(i);
				if (card != null && card.getCardRarity() == k) {
					GameCardSprite cardImage = new GameCardSprite(card, game);
					j++;
					File dir = new File(path + card.getRace() + "/");
					dir.mkdirs();
					File file = new File(dir, card.getCardPoolId() + "_" + card.getCardName() + ".png");
					// The bitmap is 15 pixels wider than the sprite and exactly as tall.
					Bitmap bm = Bitmap.createBitmap((int)cardImage.getWidth() + 15, (int)cardImage.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bm);
					cardImage.drawSelf(canvas, 1F, 1F);
					saveFile(bm, file);
					// Frees each bitmap's pixels before the next card is drawn.
					bm.recycle();
				}
			}
		game.unlockBitmapMemory();
		game.dealocateMemory(null);
	}
	
	private void saveFile(Bitmap bm, File filename) {
		try {
			FileOutputStream out = new FileOutputStream(filename);
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			IOUtils.close(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }	
}
