/*
 * Keeps one static map from integer ID to Sprite, so each ID loads its texture once and reuses
 * that sprite until clean() empties the map.
 */
package com.telrilin.cardgame.drawing.atest;

import android.graphics.Bitmap;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.Sprite;

import java.util.HashMap;

public class IdToSprite {

  /**
   * Shared by all callers, so two different images requested under the same ID end up as one
   * sprite.
   */
  private static final HashMap<Integer, Sprite> mIdToSprite = new HashMap<Integer, Sprite>();

  public static Sprite getSpriteWithId(int id, String fileName, Engine engine) {
    return getSpriteWithId(id, fileName, engine, 1);
  }

  /**
   * On a cache hit, fileName and k are ignored; a different file or scale under an existing ID is
   * only loaded after clean().
   */
  public static Sprite getSpriteWithId(int id, String fileName, Engine engine, float k) {
    Sprite sprite = mIdToSprite.get(id);
    if (sprite == null) {
      sprite = new Sprite(engine.getTexture(fileName, Bitmap.Config.ARGB_4444, 0, k), 0, 0);
      mIdToSprite.put(id, sprite);
    }
    return sprite;
  }

  /**
   * Looks up only; returns null for an ID that getSpriteWithId has not yet filled.
   */
  public static Sprite getSprite(int id) {
    return mIdToSprite.get(id);
  }

  public static void clean() {
    mIdToSprite.clear();
  }
}
