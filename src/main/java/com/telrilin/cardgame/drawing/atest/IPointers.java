/*
 * Integer ID constants for drawables, split into numeric blocks by base offsets. Fixed screen
 * elements take small IDs from START_GENERAL_ID upward, and the other bases leave wide gaps for ID
 * ranges built by adding an offset to them.
 */
package com.telrilin.cardgame.drawing.atest;

public interface IPointers {
  /**
   * IDs from one block stay distinct from another only while offsets stay below the gap to the
   * next base. For example, START_CARD_ID plus an offset must stay under 100000 to keep clear of
   * START_EFFECT_ICON_ID.
   */
  static final int START_GENERAL_ID = 0;
  static final int START_CARD_ID = 10000;
  static final int START_CARD_EFFECT_SHIFT_ID = 2000000;
  static final int START_CARD_EFFECT_BACKLIGHT_SHIFT_ID = 3000000;
  static final int START_EFFECT_ICON_ID = 100000;
  static final int START_EFFECT_OPTIONAL_ID = 1000000;
  static final int START_EFFECT_MOVING_ID = 200000;
  static final int START_EFFECT_STATIC_ID = 300000;
  static final int START_MAIN_ATTACK_ID = 400000;
  
  /**
   * General IDs run from 0 to 27 in steps of one; a new element takes the next free offset, and
   * every ID must stay under START_CARD_ID.
   */
  static final int ID_PLAYER_HEALTH_LINE = START_GENERAL_ID;
  static final int ID_ENEMY_HEALTH_LINE = START_GENERAL_ID + 1;
  static final int ID_PLAYER_AVATAR = START_GENERAL_ID + 2;
  static final int ID_ENEMY_AVATAR = START_GENERAL_ID + 3;
  static final int ID_PLAYER_HEALTH_VALUE = START_GENERAL_ID + 4;
  static final int ID_ENEMY_HEALTH_VALUE = START_GENERAL_ID + 5;
  static final int ID_BACKGROUND = START_GENERAL_ID + 6;
  static final int ID_PLAYER_HAND = START_GENERAL_ID + 7;
  static final int ID_ENEMY_HAND = START_GENERAL_ID + 8;
  static final int ID_PLAYER_GRAVE = START_GENERAL_ID + 9;
  static final int ID_ENEMY_GRAVE = START_GENERAL_ID + 10;
  static final int ID_PLAYER_HEALTH = START_GENERAL_ID + 11;
  static final int ID_ENEMY_HEALTH = START_GENERAL_ID + 12;
  static final int ID_BATTLE_FIELD = START_GENERAL_ID + 13;
  static final int ID_AVATRA_FRAME_01 = START_GENERAL_ID + 14;
  static final int ID_AVATRA_FRAME_02 = START_GENERAL_ID + 15;
  static final int ID_RESULT_IMAGE = START_GENERAL_ID + 16;
  static final int ID_RESULT_TEXT_HINT = START_GENERAL_ID + 17;
  
  static final int ID_LEFT_CORNER = START_GENERAL_ID + 18;
  static final int ID_RIGHT_CORNER = START_GENERAL_ID + 19;
  static final int ID_HERO_PLAYER = START_GENERAL_ID + 20;
  static final int ID_ENEMY_PLAYER = START_GENERAL_ID + 21;

  static final int ID_HERO_VS_AVATAR = START_GENERAL_ID + 22;
  static final int ID_ENEMY_VS_AVATAR = START_GENERAL_ID + 23;
  static final int ID_HERO_VS_FRAME = START_GENERAL_ID + 24;
  static final int ID_ENEMY_VS_FRAME = START_GENERAL_ID + 25;
  static final int ID_HERO_VS_LEVEL_PLATE = START_GENERAL_ID + 26;
  static final int ID_ENEMY_VS_LEVEL_PLATE = START_GENERAL_ID + 27;
}
