/*
 * Maps each sound id to an audio asset path: every SOUND_ constant is the position of its file in
 * mSounds, so the constant values and the array order must stay in step.
 */
package com.telrilin.cardgame.sound;

public class ISoundIds {
	
	
	public static final int SOUND_WIN_BATTLE = 0;
	public static final int SOUND_LOSE_BATTLE = 1;
	public static final int SOUND_PUSH_BUTTON = 2;
	public static final int SOUND_BUY_ACTION = 3;
	public static final int SOUND_START_BATTLE = 4;
	public static final int SOUND_CARD_MOVE = 5;
	public static final int SOUND_SWORD_ATTACK = 6;
	public static final int SOUND_FIREARMS_WEAPON_ATTACK = 7;
	public static final int SOUND_BEAST_MELE_ATTACK = 8;
	public static final int SOUND_SPELL = 9;
	public static final int SOUND_FIRE_ATTACK = 10;
	public static final int SOUND_HEAL = 11;
	public static final int SOUND_SWIFT_MISS_ACTION = 12;
	public static final int SOUND_BLOCK_ACTION = 13;
	public static final int SOUND_ARROW_ATTACK = 14;
	
	/**
	 * Fifteen paths for the ids 0 through 14. For example, SOUND_ARROW_ATTACK (14) selects the
	 * last entry, "sound/arrow.ogg". A new sound needs its path appended here and a constant equal
	 * to its position.
	 */
	public static final String mSounds[] = {"sound/1_1.ogg","sound/2.ogg","sound/3.ogg","sound/4.ogg","sound/5.ogg","sound/6_1.ogg","sound/7_3.ogg","sound/8_1.ogg","sound/9_1.ogg","sound/10.ogg","sound/11_1.ogg","sound/12.ogg","sound/13.ogg","sound/14_1.ogg","sound/arrow.ogg"};
	
}
