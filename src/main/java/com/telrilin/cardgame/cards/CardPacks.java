/*
 * Static catalogue of the shop's card packs: random packs built from RandomCardEntry rows, faction
 * packs that also pin a race filter, fixed squads listing card-pool ids, and single-card packs
 * tiered by player level. Each RandomPack draws one card per entry, so the number of entries is
 * the card count. Each entry's first argument is a rarity, and an optional second one is the
 * percent chance of keeping it rather than dropping one rarity. The pack objects are static and
 * shared, and a RandomPack keeps its last draw until refresh() is called, so every caller of the
 * same constant sees the same generated cards.
 */
package com.telrilin.cardgame.cards;

public class CardPacks {
	/**
	 * Prefix joined with each pack's file name to form the image path that RandomPack later loads
	 * in getPackImage.
	 */
	private static final String ITEMS_PATH = "graphics/items/";
	
	/**
	 * Passed as the type filter of every Novice entry; the other packs use the two-argument entry
	 * constructor, whose type filter is -1.
	 */
	private static final int UNITS_HEROES_TYPE_FILTER = 6;
	
	/**
	 * Entries four and six roll at 50 percent: a miss lowers rarity 1 to 0 or rarity 2 to 1, so
	 * the six cards span rarities 0 to 2, with the race filter left at -1.
	 */
	public static final RandomPack NOVICE_PACK = new RandomPack(ITEMS_PATH + "novice_pack.png", 
			"You will get 6 cards in the Novice Pack. "
            + "You have a chance to get Basic, Common or Uncommon cards!", "NovicePack", 100,
			new RandomCardEntry(0, 100, -1, UNITS_HEROES_TYPE_FILTER), new RandomCardEntry(0, 100, -1, UNITS_HEROES_TYPE_FILTER),
			new RandomCardEntry(0, 100, -1, UNITS_HEROES_TYPE_FILTER), new RandomCardEntry(1, 50, -1, UNITS_HEROES_TYPE_FILTER),
			new RandomCardEntry(1, 100, -1, UNITS_HEROES_TYPE_FILTER), new RandomCardEntry(2, 50, -1, UNITS_HEROES_TYPE_FILTER));
	/**
	 * Same six-entry shape as Novice shifted up one rarity and with no type filter; the (3, 50)
	 * entry yields rarity 3 or 2.
	 */
	public static final RandomPack EXPERT_PACK = new RandomPack(ITEMS_PATH + "expert_pack.png", 
			"You will get 6 cards in the Expert Pack. "
            + "You have a chance to get Common, Uncommon or Rare cards!", "ExpertPack", 300,
			new RandomCardEntry(1), new RandomCardEntry(1), new RandomCardEntry(1),
			new RandomCardEntry(2, 50), new RandomCardEntry(2), new RandomCardEntry(3, 50));
	public static final RandomPack MASTER_PACK = new RandomPack(ITEMS_PATH + "master_pack.png", 
			"You will get 6 cards in the Master Pack. "
            + "You have a chance to get Uncommon, Rare, Epic or Legendary cards!", "MasterPack", 3000,
			new RandomCardEntry(1), new RandomCardEntry(2), new RandomCardEntry(3, 50),
			new RandomCardEntry(3), new RandomCardEntry(4, 50), new RandomCardEntry(5, 50));
    
	/**
	 * Each 50-percent entry falls back one step on a miss, so the (6, 50) entry gives rarity 5
	 * about half the time.
	 */
	public static final RandomPack CHAMPION_PACK = new RandomPack(ITEMS_PATH + "champion_pack.png",
			"You will get 6 cards in the Champion Pack. "
            + "You have a chance to get Rare, Epic, Legendary or Fabled cards!", "ChampionPack", 10000,
			new RandomCardEntry(2), new RandomCardEntry(3), new RandomCardEntry(4, 50),
			new RandomCardEntry(4), new RandomCardEntry(5, 50), new RandomCardEntry(6, 50));
    
	/**
	 * The int after the cost is the race filter; this RandomPack constructor writes it into every
	 * entry of the pack, replacing the -1 the entries were built with.
	 */
	public static final RandomPack HUMAN_FACTION_PACK = new RandomPack(ITEMS_PATH + "human_pack.png",
			"You will get 6 Human or Neutral cards in the Human Pack. You have a chance to get Common, "
            + "Uncommon or Rare cards!", "HumanPack", 400, 34, 
			new RandomCardEntry(1), new RandomCardEntry(1), new RandomCardEntry(2, 50), 
			new RandomCardEntry(2, 50), new RandomCardEntry(2), new RandomCardEntry(3, 50));
	
	/**
	 * Built with fresh entry objects rather than sharing Human's, so overwriting the race filter
	 * here leaves the other faction packs untouched.
	 */
	public static final RandomPack WEREWOLF_FACTION_PACK = new RandomPack(ITEMS_PATH + "werewolf_pack.png", 
			"You will get 6 Werewolf or Neutral cards in the Werewolf Pack. You have a chance to get Common, " +
            "Uncommon or Rare cards!", "WerewolfPack", 400, 48,
			new RandomCardEntry(1), new RandomCardEntry(1), new RandomCardEntry(2, 50), 
			new RandomCardEntry(2, 50), new RandomCardEntry(2), new RandomCardEntry(3, 50));

	public static final RandomPack VAMPIRE_FACTION_PACK = new RandomPack(ITEMS_PATH + "vampire_pack.png", 
			"You will get 6 Vampire or Neutral cards in the Vampire Pack. You have a chance to get Common, " +
            "Uncommon or Rare cards!", "VampirePack", 400, 40,
			new RandomCardEntry(1), new RandomCardEntry(1), new RandomCardEntry(2, 50), 
			new RandomCardEntry(2, 50), new RandomCardEntry(2), new RandomCardEntry(3, 50));

    
	public static final RandomPack DEMON_FACTION_PACK = new RandomPack(ITEMS_PATH + "demon_pack.png", 
			"You will get 6 Demon or Neutral cards in the Demon Pack. You have a chance to get Common, " +
            "Uncommon or Rare cards!", "DemonPack", 400, 36,
			new RandomCardEntry(1), new RandomCardEntry(1), new RandomCardEntry(2, 50), 
			new RandomCardEntry(2, 50), new RandomCardEntry(2), new RandomCardEntry(3, 50));
	
	/**
	 * Single-card packs use the image-less constructor with cost 0; each lists eight always-kept
	 * entries, and higher tiers swap low rarities for higher ones.
	 */
	private static final RandomPack SINGLE_CARD_LEVEL0_6_PACK = new RandomPack(new RandomCardEntry(0),
			new RandomCardEntry(0), new RandomCardEntry(0), new RandomCardEntry(0), new RandomCardEntry(1),
			new RandomCardEntry(1), new RandomCardEntry(1), new RandomCardEntry(2));
	
	private static final RandomPack SINGLE_CARD_LEVEL7_11_PACK = new RandomPack(new RandomCardEntry(0),
			new RandomCardEntry(0), new RandomCardEntry(1), new RandomCardEntry(1), new RandomCardEntry(1),
			new RandomCardEntry(2), new RandomCardEntry(2), new RandomCardEntry(3));
	
	private static final RandomPack SINGLE_CARD_LEVEL12_17_PACK = new RandomPack(new RandomCardEntry(0),
			new RandomCardEntry(1), new RandomCardEntry(1), new RandomCardEntry(2), new RandomCardEntry(2),
			new RandomCardEntry(3), new RandomCardEntry(3), new RandomCardEntry(4));
			
	private static final RandomPack SINGLE_CARD_LEVEL18_26_PACK = new RandomPack(new RandomCardEntry(1),
			new RandomCardEntry(2), new RandomCardEntry(2), new RandomCardEntry(3), new RandomCardEntry(3),
			new RandomCardEntry(4), new RandomCardEntry(4), new RandomCardEntry(5));

	private static final RandomPack SINGLE_CARD_LEVEL27_43_PACK = new RandomPack(new RandomCardEntry(2),
			new RandomCardEntry(3), new RandomCardEntry(3), new RandomCardEntry(4), new RandomCardEntry(4),
			new RandomCardEntry(4), new RandomCardEntry(5), new RandomCardEntry(5));
	
	private static final RandomPack SINGLE_CARD_LEVEL44_100_PACK = new RandomPack(new RandomCardEntry(3),
			new RandomCardEntry(3), new RandomCardEntry(4), new RandomCardEntry(4), new RandomCardEntry(4),
			new RandomCardEntry(5), new RandomCardEntry(5), new RandomCardEntry(5));
	
    /**
     * Upper bounds are inclusive: level 6 gets the first tier, 7 the second and 43 the fifth; any
     * level of 44 or more, even above 100, gets the last, and zero or negative levels get the
     * first.
     */
    public static RandomPack getSingleCardsPack(int playerLevel) {
		if (playerLevel <= 6) {
			return SINGLE_CARD_LEVEL0_6_PACK;
		} else if (playerLevel <= 11) {
			return SINGLE_CARD_LEVEL7_11_PACK;
		} else if (playerLevel <= 17) {
			return SINGLE_CARD_LEVEL12_17_PACK;
		} else if (playerLevel <= 26) {
			return SINGLE_CARD_LEVEL18_26_PACK;
		} else if (playerLevel <= 43) {
			return SINGLE_CARD_LEVEL27_43_PACK;
		} else {
			return SINGLE_CARD_LEVEL44_100_PACK;
		}
	}

	//preset squads
	public static final PredefinedCardPack HUMAN_SQUAD = new PredefinedCardPack("Fast squad with Trap and Firearms!", 
			"HumanSquad", 300, 279,
			56, 56, 205, 325, 325, 201);
	
	
	/**
	 * In each squad the value after the cost already belongs to the card id list, because
	 * PredefinedCardPack takes its ids as varargs. Each squad therefore holds seven ids,
	 * HUMAN_SQUAD starting at 279, and that first id is the card its pack image shows.
	 */
	public static final PredefinedCardPack WEREWOLF_SQUAD = new PredefinedCardPack("Defeat your enemies with the " +
			"power of Fear!", "WerewolfSquad", 350, 0,
			399, 399, 104, 104, 89, 89);
	
	public static final PredefinedCardPack VAMPIRES_SQUAD = new PredefinedCardPack("Powerful squad with Sap " +
			"and Curse!", "VampiresSquad", 500, 196,
			46, 46, 311, 311, 2, 217);
	
	
	public static final PredefinedCardPack DEMON_SQUAD = new PredefinedCardPack("Crush your enemies with Command Imps!", 
			"DemonSquad", 450, 421,
			339, 339, 189, 189, 177, 351);
	
	/**
	 * Typed as the CardPack base so squads and random packs are handled through the same getCards,
	 * getPackImage and refresh calls.
	 */
	public static final CardPack[] PREDEFINED_SQUADS = {HUMAN_SQUAD, WEREWOLF_SQUAD, VAMPIRES_SQUAD, DEMON_SQUAD};
	
	public static final CardPack[] FACTIONS_PACKS = {HUMAN_FACTION_PACK, WEREWOLF_FACTION_PACK, VAMPIRE_FACTION_PACK,
                                        			DEMON_FACTION_PACK};
	
	public static final CardPack[] CARD_PACKS = {NOVICE_PACK, EXPERT_PACK, MASTER_PACK, CHAMPION_PACK};
}
