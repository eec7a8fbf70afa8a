/*
 * Defines ability ids as plain int constants, plus a small holder that pairs one ability index
 * with a level. No two constants share a value, so each id can serve as a switch label or as an
 * index into a table sized above the largest id.
 */
package com.telrilin.data;

public class CardAbilityData {

	/**
	 * The ids run upward from 0 in declaration order through INDEX_PRAY (47). The same name stem
	 * with a numeric suffix, such as EVATION, EVATION_2 and EVATION_3, names a separate id rather
	 * than a level of the same ability.
	 */
	public static final int INDEX_PROTECT = 0;
	public static final int INDEX_ZAP = 1;
	public static final int INDEX_ANIMATEDEAD = 2;
	public static final int INDEX_ANIMATED = 3;
	public static final int INDEX_ARMAGEDDON = 4;
	public static final int INDEX_BACKSTAB = 5;
	public static final int INDEX_BERSERK = 6;
	public static final int INDEX_BLAST = 7;
	public static final int INDEX_BOOST = 8;
	public static final int INDEX_BOOST_ALL = 9;
	public static final int INDEX_CHAIN_THUNDER = 10;
	public static final int INDEX_CHAIN_ZAP = 11;
	public static final int INDEX_CHARM = 12;
	public static final int INDEX_COMMAND = 13;
	public static final int INDEX_CURSE = 14;
	public static final int INDEX_CURSE_ALL = 15;
	public static final int INDEX_DARK_PRAYER = 16;
	public static final int INDEX_DEATH_AURA = 17;
	public static final int INDEX_DEMORALIZE = 18;
	public static final int INDEX_DESTROY_ARTS = 19;
	public static final int INDEX_DRAIN = 20;
	public static final int INDEX_EVATION = 21;
	public static final int INDEX_EVATION_2 = 22;
	public static final int INDEX_EXPLOTION = 23;
	public static final int INDEX_FEAR = 24;
	public static final int INDEX_FEARLESS = 25;
	public static final int INDEX_FIREBREATH = 26;
	public static final int INDEX_FIREBALL = 27;
	public static final int INDEX_FLAMING = 28;
	public static final int INDEX_BURN_ALL = 29;
	public static final int INDEX_FRENZY = 30;
	public static final int INDEX_FREEZE = 31;
	public static final int INDEX_FORTUNE = 32;
	public static final int INDEX_HARASS = 33;
	public static final int INDEX_HEAL = 34;
	public static final int INDEX_HEAL_ALL = 35;
	public static final int INDEX_HOLY = 36;
	public static final int INDEX_HORROR = 37;
	public static final int INDEX_HUNGER = 38;
	public static final int INDEX_IMMUNE = 39;
	public static final int INDEX_MADNESS = 40;
	public static final int INDEX_MISFORTUNE = 41;
	public static final int INDEX_MULTIPLY_ATTACK = 42;
	public static final int INDEX_PAY_LIFE = 43;
	public static final int INDEX_PIERCE = 44;
	public static final int INDEX_POISON = 45;
	public static final int INDEX_POISON_ALL = 46;
	public static final int INDEX_PRAY = 47;
	/**
	 * The numbering skips 48, so no name in this list maps to 48.
	 */
	public static final int INDEX_PROTECTION_FROM_FIRE = 49;
	public static final int INDEX_RECLAIM = 50;
	public static final int INDEX_RESURECTION = 51;
	public static final int INDEX_REGENERATION = 52;
	public static final int INDEX_RETALIATE = 53;
	public static final int INDEX_RUSH = 54;
	public static final int INDEX_RUSH_ALL = 55;
	public static final int INDEX_SAP = 56;
	public static final int INDEX_SABOTAGE = 57;
	public static final int INDEX_BLOCK = 58;
	public static final int INDEX_SNIPE = 59;
	public static final int INDEX_LEADERSHIP = 60;
	public static final int INDEX_STUN = 61;
	public static final int INDEX_STUN_ALL = 62;
	public static final int INDEX_THIEF_OF_LIFE = 63;
	public static final int INDEX_UNDYING = 64;
	public static final int INDEX_TRAP = 65;
	public static final int INDEX_THUNDER = 66;
	/**
	 * The ALLY, SLAYER, PROTECT and COMMAND groups are numbered as separate ids, one per group
	 * member, rather than as one ability with a parameter. Code that treats a group as a whole
	 * must list every member id.
	 */
	public static final int INDEX_HUMAN_ALLY = 67;
	public static final int INDEX_VAMPIRE_ALLY = 68;
	public static final int INDEX_WEREWOLF_ALLY = 69;
	public static final int INDEX_DEMON_ALLY = 70;
	public static final int INDEX_WERWOLF_SLAYER = 71;
	public static final int INDEX_VAMPIRE_SLAYER = 72; 
	public static final int INDEX_DEMON_SLAYER = 73;
	public static final int INDEX_PROTECT_BARRIER = 74;
	public static final int INDEX_PROTECT_BEASTS = 75;
	public static final int INDEX_PROTECT_INFANTRY = 76;
	public static final int INDEX_PROTECT_RANGED = 77;
	public static final int INDEX_PROTECT_IMPS = 78;
	public static final int INDEX_COMMAND_IMPS = 79;
	public static final int INDEX_COMMAND_INFANTRY = 80;
	public static final int INDEX_COMMAND_BEASTS = 81;
	public static final int INDEX_FIREARMS = 82;
	public static final int INDEX_FLAMING_ALL = 83;
	public static final int INDEX_HARASS_ALL = 84;
	public static final int INDEX_HUMAN_SLAYER = 85;
	public static final int INDEX_PROTECT_VAMPIRE = 86;
	public static final int INDEX_PROTECT_WEREWOLF = 87;
	public static final int INDEX_REMOVE_SWIFT = 88;
	public static final int INDEX_SWIFT = 89;
	public static final int INDEX_CLOSE_COMBAT = 90;
	public static final int INDEX_TRAP_ALL = 91;
	public static final int INDEX_DRAINSTRIKE = 92;
	/**
	 * From here the ids are declared as 95, 94, 99, 98, 96, 97, so declaration order is not
	 * numeric, and 93 has no name. The highest id is 99, so an array indexed by these ids needs at
	 * least 100 slots.
	 */
	public static final int INDEX_HEALTH_PLUS = 95;
	public static final int INDEX_ATTACK_PLUS = 94;
	public static final int INDEX_EVATION_3 = 99;
	public static final int INDEX_BOOST_ALL_FIREARMS = 98;
	public static final int INDEX_FROZEN = 96;
	public static final int INDEX_COMMAND_FIENDS = 97;
	
	/**
	 * Public mutable fields with no constructor logic. Both start at 0, and an abilityIndex of 0
	 * equals INDEX_PROTECT.
	 */
	public int abilityIndex;
	public int abilityLevel;
	
}
