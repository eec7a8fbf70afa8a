/*
 * Turns three text tables into the binary files the game reads and draws the card images. Each
 * EFFECTS and CARDS line is split on '|' and written field by field to save.dat, and each
 * CAMPAIGNS entry becomes a campaign record in campaigns.bin, with enemy squads padded to a fixed
 * size. picture then draws one simple image per race and card kind, at the paths that RACES and
 * IMAGES name. The order of writes in make is the file layout. It has to match what CardPool.init
 * and CampaignData.loadCampaigns read, and GameDataFilesTest runs both on these files.
 */
package tools;

import com.telrilin.data.CSharpOutputStream;

import org.junit.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes the game data under assets/: data/save.dat (effects and cards), data/campaigns.bin and
 * the placeholder card pictures. It is not part of the test run; run it once from the project
 * root with: mvn -B test -Dtest=MakeGameData
 */
public class MakeGameData {
	/**
	 * Folder names under graphics/cards, indexed by the race number in CARDS (0 human .. 4
	 * neutral); make draws hero.png and unit.png into each one.
	 */
	private static final String[] RACES = {"human", "demon", "vampire", "lycan", "neutral"};
	/**
	 * Image name stored in each card record, indexed by card type (0 hero .. 3 artifact). Only the
	 * file name is written, not the race folder it sits in.
	 */
	private static final String[] IMAGES = {"hero.png", "unit.png", "spell.png", "artifact.png"};
	/**
	 * Fill colour per race, in the same order as RACES. Every channel is a multiple of 0x33, which
	 * matters for the indexed PNGs drawn by picture.
	 */
	private static final int[] RACE_COLORS = {0x3366CC, 0xCC3300, 0x9933CC, 0x339933, 0x999999};

	/** index|name|description. '#' stands for the level; at level 0 and 1 " #" is dropped. */
	private static final String[] EFFECTS = {
		"0|Guard #|Allies of its unit type get +# health.",
		"1|Magic Bolt #|On attack: a random enemy card takes magic damage (#).",
		"2|Animate Dead|On attack: a random unit from your grave returns to the table.",
		"3|Undying|On death: 50% chance to return to the table.",
		"4|Firestorm #|On attack: every enemy card takes magic damage (#).",
		"5|Ambush #|+# damage in its first turn.",
		"6|Berserk #|Gets +# damage each time it is damaged.",
		"7|Fire Rain #|On attack: every enemy card takes magic damage (#).",
		"8|Boost #|On attack: a random ally gets +# damage until the end of its next turn.",
		"9|Boost All #|On attack: all allies get +# damage until the end of their next turn.",
		"10|Lightning #|On attack: every enemy card takes magic damage (#).",
		"11|Beam #|On attack: a random enemy card and all cards of the same name take magic damage (#).",
		"12|Charm|On attack: the enemy card in front has a 75% chance to lose its next turn.",
		"13|Command #|Allies of its unit type get +# damage.",
		"14|Curse #|The enemy it damages gets -# health and -# damage for the battle. Does not stack.",
		"15|Curse All #|On attack: every enemy card gets -# health and -# damage for the battle.",
		"16|Dark Prayer #|Adjacent allies get +# damage.",
		"17|Dark Cloud #|On attack: the enemy card in front and its neighbours take magic damage (#).",
		"18|Dread #|On attack: the enemy loses morale (#).",
		"19|Shatter|On attack: destroys every enemy artifact.",
		"20|Lifesteal #|Heals itself by the damage it deals (x#).",
		"21|Dodge|25% chance to avoid melee damage.",
		"22|Evasion|50% chance to avoid melee damage.",
		"23|Death Blast #|Near death: the enemy card in front and its neighbours take magic damage (#).",
		"24|Fear #|On attack: the enemy card in front and its neighbours get -# damage until the end of their next turn.",
		"25|Fearless|Immune to Fear and Horror.",
		"26|Ignite #|On attack: an enemy card takes magic damage (#) and catches fire.",
		"27|Fireball #|On attack: a random enemy card takes 1 to # magic damage.",
		"28|Burning #|Sets the enemy on fire: it loses health (#) at the end of each of its turns.",
		"29|Fire Wave #|On attack: every enemy card catches fire (#).",
		"30|Frenzy #|Gets +# damage each time it deals damage.",
		"31|Freeze #|On attack: a random enemy card takes magic damage (#) and may freeze.",
		"32|Inspire #|On attack: your side regains morale (#).",
		"33|Delay #|On attack: a random enemy card on the table needs more turns (#) to be ready.",
		"34|Heal #|On attack: the most wounded ally is healed (#).",
		"35|Mass Heal #|On attack: every wounded ally is healed (#).",
		"36|Holy Ward|Immune to Curse and Dark Cloud.",
		"37|Horror #|On attack: the enemy card in front and its neighbours get -# damage until the end of their next turn.",
		"38|Human Hunter #|+# damage against humans.",
		"39|Magic Immunity|Immune to magic.",
		"40|Wild Swing|Its attack hits the enemy card in front or a neighbour at random.",
		"41|Bad Luck #|Your side loses morale (#).",
		"42|Cleave|Its attack hits the enemy card in front and both neighbours.",
		"43|Bleeding #|Loses health (#) at the end of each of its turns.",
		"44|True Strike|Its attacks ignore Dodge, Evasion, Blur and Armor.",
		"45|Poison #|Poisons the enemy: it loses health (#) at the end of its next turn.",
		"46|Poison Cloud #|On attack: every enemy card is poisoned (#).",
		"47|Blessing #|A random adjacent ally gets +# damage.",
		"49|Fireproof|Immune to fire.",
		"50|Reclaim|On attack: a random card from your grave goes back to your deck.",
		"51|Resurrection|On attack: a random unit from your grave returns to battle.",
		"52|Regenerate #|Heals itself (#) at the end of each of its turns.",
		"53|Retaliate #|When damaged: the attacker takes damage (#).",
		"54|Haste #|On attack: your slowest card on the table gets ready sooner (#).",
		"55|Rally #|On attack: every card on your table gets ready sooner (#).",
		"56|Sap #|The enemy it damages gets -# damage for the battle.",
		"57|Sabotage|On attack: the slowest card on the table goes to the grave.",
		"58|Armor #|Takes -# melee damage.",
		"59|Snipe #|On attack: the weakest enemy card takes magic damage (#).",
		"60|Horde|+1 damage for each ally in battle.",
		"61|Blind|The enemy it fights misses half of its attacks.",
		"62|Blinding Flash|On attack: every enemy card misses half of its attacks.",
		"63|Bite #|Heals itself by the damage it deals (x#).",
		"64|Second Wind|At 1 health it is fully healed.",
		"65|Trap|On attack: a random enemy card has a 75% chance to lose its next turn.",
		"66|Thunderbolt #|On attack: a random enemy card takes magic damage (#).",
		"67|Human Ally|With a human ally in battle: Heal 2.",
		"68|Vampire Ally|With a vampire ally in battle: Regenerate 2.",
		"69|Werewolf Ally|With a werewolf ally in battle: Boost 2.",
		"70|Demon Ally|With a demon ally in battle: Ignite.",
		"71|Werewolf Slayer|Its attacks kill werewolves.",
		"72|Vampire Slayer|Its attacks kill vampires.",
		"73|Demon Slayer|Its attacks kill demons.",
		"74|Fortify #|Allied barriers get +# health.",
		"75|Thick Hide #|Allied beasts get +# health.",
		"76|Shield Wall #|Allied infantry get +# health.",
		"77|Cover #|Allied ranged units get +# health.",
		"78|Imp Guard #|Allied imps get +# health.",
		"79|Imp Command #|Allied imps get +# damage.",
		"80|Battle Cry #|Allied infantry get +# damage.",
		"81|Pack Leader #|Allied beasts get +# damage.",
		"82|Firearms|Double damage against cards with Swift.",
		"83|Flame Burst #|On attack: every enemy card catches fire (#).",
		"84|Slow #|On attack: every enemy card on the table needs more turns (#) to be ready.",
		"85|Human Slayer|Its attacks kill humans.",
		"86|Blood Pact #|Allied vampires get +# health.",
		"87|Moon Pact #|Allied werewolves get +# health.",
		"88|Entangle|On attack: a random enemy card loses Swift.",
		"89|Swift|Avoids melee damage, except from cards with Swift or Firearms.",
		"90|Gunslayer|Double damage against cards with Firearms.",
		"91|Snare Field|On attack: every enemy card without a trap is trapped.",
		"92|Drain Life #|On attack: a random enemy card takes magic damage (#) and it heals itself by that much.",
		"94|Might #|+# damage.",
		"95|Vigor #|+# health.",
		"96|Frost|On attack: a random enemy card has a 50% chance to lose its next turn.",
		"97|Fiend Command #|Allied fiends get +# damage.",
		"98|Gun Drill #|On attack: allies with Firearms get +# damage until the end of their next turn.",
		"99|Blur|75% chance to avoid melee damage.",
	};

	/**
	 * id|race|type|rarity|ready|skills (index:level)|attack health unitType [squad spells artifacts]|name.
	 * Races: 0 human, 1 demon, 2 vampire, 3 lycan, 4 neutral. Types: 0 hero, 1 unit, 2 spell,
	 * 3 artifact. Unit types: 0 infantry, 1 ranged, 2 beast, 3 barrier, 4 imp, 5 fiend, 6 vampire,
	 * 7 hero.
	 */
	private static final String[] CARDS = {
		"62|0|0|2|3|76:1|3 12 7 4 1 1|Christina",
		"279|0|0|3|3|55:1|4 14 7 4 1 1|Captain Aldric",
		"1|0|1|0|1||2 5 0|Militia",
		"3|0|1|0|2||2 6 0|Spearman",
		"4|0|1|0|2||2 4 1|Archer",
		"5|0|1|1|2|58:1|1 8 3|Shieldbearer",
		"6|0|1|1|2|34:2|1 5 0|Junior Cleric",
		"56|0|1|1|2|65:0|2 5 0|Trapper",
		"325|0|1|2|2|82:0|3 4 1|Musketeer",
		"11|0|1|2|2|72:0|3 5 1|Vampire Hunter",
		"9|0|1|3|3|80:1|4 8 0|Knight",
		"10|0|1|4|3|36:0 34:2|4 11 0|Paladin",
		"7|0|2|0|2|1:2||Firebolt",
		"205|0|2|2|3|91:0||Hunter's Snare",
		"8|0|3|0|1|58:1||Iron Shield",
		"201|0|3|2|1|89:0||Swift Boots",

		"421|1|0|3|3|79:1|4 13 7 4 1 1|Lord Vexxar",
		"14|1|1|0|1||1 3 4|Lesser Imp",
		"339|1|1|1|1|53:1|2 3 4|Spiny Imp",
		"189|1|1|1|1|1:1|2 3 4|Fire Imp",
		"12|1|1|2|2|26:1|3 6 2|Hellhound",
		"13|1|1|4|3|97:1 23:2|6 12 5|Pit Fiend",
		"177|1|2|2|3|4:2||Hellfire",
		"351|1|3|2|1|94:1||Horned Helm",

		"196|2|0|3|3|20:1|4 13 7 4 1 1|Countess Morvena",
		"15|2|0|2|3|52:1|3 10 7 5 1 0|Blood Baron",
		"16|2|1|0|1||2 4 0|Ghoul",
		"17|2|1|0|1|89:0|1 3 2|Bat Swarm",
		"46|2|1|1|2|56:1|2 5 6|Blood Thrall",
		"311|2|1|2|2|14:1|3 5 6|Night Stalker",
		"18|2|1|3|3|92:2|2 7 6|Blood Priest",
		"2|2|2|3|3|15:1||Curse of Ages",
		"217|2|3|2|1|63:1||Bloodstone Ring",

		"0|3|0|3|3|81:1|5 13 7 4 2 0|Greymane",
		"19|3|0|2|2|81:1|3 9 7 6 0 0|Pack Alpha",
		"22|3|0|5|4|87:2 6:1|6 18 7 5 1 0|Fenris the Elder",
		"20|3|1|0|1||1 3 2|Grey Wolf",
		"399|3|1|1|1|24:1|3 4 2|Dire Wolf",
		"104|3|1|2|2|37:1|4 7 0|Werewolf Brute",
		"21|3|1|3|3|87:1 52:1|2 7 0|Moon Shaman",
		"89|3|2|2|2|24:2||Howl of Dread",

		"31|4|0|2|2|21:0|3 9 7 5 1 0|Bandit Chief",
		"32|4|0|5|4|31:2|4 16 7 3 2 1|Archmage Selwyn",
		"33|4|0|6|4|42:0 60:0|7 20 7 4 1 1|Warlord Kragg",
		"23|4|1|0|1||1 4 0|Peasant",
		"24|4|1|0|1|5:1|2 3 0|Cutthroat",
		"25|4|1|1|2|21:0|2 5 0|Mercenary",
		"26|4|1|2|2|59:1|3 4 1|Crossbowman",
		"27|4|1|3|3|58:2|2 12 3|Stone Golem",
		"28|4|1|4|3|42:0|6 10 0|Ogre",
		"29|4|1|5|3|89:0 30:1|5 12 2|Griffin",
		"30|4|1|6|4|4:2 39:0|8 18 2|Ancient Dragon",
		"34|4|2|1|2|34:3||Healing Potion",
		"35|4|2|2|3|10:1||Chain Lightning",
		"36|4|2|3|3|2:0||Raise Dead",
		"37|4|2|4|3|9:2||Battle Hymn",
		"38|4|2|5|3|66:5||Thunderstorm",
		"39|4|2|6|4|51:0||Resurrection",
		"40|4|3|1|1|58:1||Leather Armor",
		"41|4|3|2|1|94:1||Short Sword",
		"42|4|3|3|2|95:3||Amulet of Life",
		"43|4|3|4|2|52:2||Ring of Regeneration",
		"44|4|3|5|2|22:0||Cloak of Shadows",
		"45|4|3|6|2|94:3 95:3||Crown of Kings",
	};

	/**
	 * Per campaign: its name, then one line per battle:
	 * name|tip|text|cash|exp|reward ids|squad name|hero and cards|difficulty (0 boss..3)|map index.
	 */
	private static final String[][] CAMPAIGNS = {
		{"The Call to Arms",
			"Wolf Pack|Wolves strike fast but fall quickly.||50|5|62 8 7 3 1 4 5|Wolf Pack|19 20 20 20|3|9",
			"Bandit Camp|Bandits dodge a blow now and then.||75|8|6|Bandits|31 24 24 23|2|10",
			"Blood Baron|Vampires heal themselves. Strike hard!||100|12|40|Baron's Guard|15 16 16 17|1|11"},
		{"Shadows on the Border",
			"Village Outskirts|Ghouls are weak alone.|Vampires and demons raid the border villages. Let's drive them back!"
				+ "|80|10|46|Raiders|15 16 16 17 16|3|9",
			"Burning Mill|Imps grow stronger together.||100|14|339|Imp Horde|421 339 339 189 189 177 351|2|10",
			"Old Cemetery|Curses weaken your cards for the whole battle.||120|18|311|Night Court|15 16 311 17|1|11",
			"Dark Keep|The Countess leads her finest.|The keep is the heart of the raids. Take it!"
				+ "|200|30|196|Countess' Guard|196 46 46 311 311 2 217|0|12"},
		{"Moonlit Woods",
			"Forest Edge|Fear lowers the damage of your cards.|Werewolves prowl the woods. Be ready for anything."
				+ "|120|20|399|Hunting Pack|19 399 399 20 20 20 20|3|9",
			"Howling Hills|Dire wolves hunt in pairs.||150|25|104|Greymane's Pack|0 399 399 104 20 89|2|10",
			"Shaman Circle|Shamans keep the pack healthy.||180|30|89|Moon Circle|0 21 399 104 104 89 89|1|11",
			"Elder's Den|The elder grows angrier with every wound.||300|45|0|Elder's Pack|22 104 21 399 399 89|0|12"},
	};

	/**
	 * Writes save.dat, then campaigns.bin, then the images. Every path is relative, so the run
	 * must start in the project root.
	 */
	@Test
	public void make() throws IOException {
		// Set before any AWT class is used, so BufferedImage drawing and ImageIO work without a
		// display.
		System.setProperty("java.awt.headless", "true");
		// picture creates its own folders, but this folder has to exist before the first
		// FileOutputStream opens save.dat.
		new File("assets/data").mkdirs();

		FileOutputStream file = new FileOutputStream("assets/data/save.dat");
		CSharpOutputStream out = new CSharpOutputStream(file);
		// Header: the effect count, which is 98 because indexes 48 and 93 are skipped, then 100,
		// one more than the highest index listed (99).
		out.writeInt(EFFECTS.length);
		out.writeInt(100);
		for (String line : EFFECTS) {
			// f[0] is the effect's own index, not its position in the array, so skipped indexes
			// simply never appear in the file.
			String[] f = line.split("\\|");
			// Each effect is written as its index as a short, then its name and description as
			// strings, with '#' left in the text.
			out.writeShort(Integer.parseInt(f[0]));
			out.writeUTF(f[1]);
			out.writeUTF(f[2]);
		}
		out.writeInt(CARDS.length);
		// 422 is one more than the highest card id in CARDS, 421 (Lord Vexxar), just as 100 is for
		// effects.
		out.writeInt(422);
		for (String line : CARDS) {
			// The -1 limit keeps empty fields even at the end of a line, so every line yields
			// eight fields. An empty skills field, as for Militia, arrives as ''.
			String[] f = line.split("\\|", -1);
			int race = Integer.parseInt(f[1]), type = Integer.parseInt(f[2]);
			// The type leads the record and is written again after rarity; both copies come from
			// f[2]. The order is type, id, name, image, rarity, type, ready, race.
			out.writeByte(type);
			out.writeShort(Integer.parseInt(f[0]));
			out.writeUTF(f[7]);
			out.writeUTF(IMAGES[type]);
			out.writeByte(Integer.parseInt(f[3]));
			out.writeByte(type);
			out.writeByte(Integer.parseInt(f[4]));
			out.writeByte(race);
			// An empty field must be tested first, because splitting '' on a space gives one empty
			// string, and parseInt would fail on it.
			String[] skills = f[5].isEmpty() ? new String[0] : f[5].split(" ");
			// The skill count is a byte, then each skill's effect index and level are shorts.
			// Paladin's '36:0 34:2' writes 2, 36, 0, 34, 2.
			out.writeByte(skills.length);
			for (String skill : skills) {
				String[] s = skill.split(":");
				out.writeShort(Integer.parseInt(s[0]));
				out.writeShort(Integer.parseInt(s[1]));
			}
			// Stats go out as bytes with no count in front. Heroes have six, units three, and
			// spells and artifacts none, so only the type written earlier tells how many follow.
			// Christina writes 3 12 7 4 1 1.
			for (String stat : f[6].isEmpty() ? new String[0] : f[6].split(" ")) {
				out.writeByte(Integer.parseInt(stat));
			}
		}
		file.close();

		file = new FileOutputStream("assets/data/campaigns.bin");
		out = new CSharpOutputStream(file);
		// Each campaign is written as its name, its number counted from 1 (the first is read back
		// as getCampaign(1)), a 0, then the battle count, which is the entry length minus the
		// name.
		out.writeInt(CAMPAIGNS.length);
		for (int c = 0; c < CAMPAIGNS.length; c++) {
			out.writeUTF(CAMPAIGNS[c][0]);
			out.writeInt(c + 1);
			out.writeInt(0);
			out.writeInt(CAMPAIGNS[c].length - 1);
			for (int b = 0; b < CAMPAIGNS[c].length - 1; b++) {
				// b + 1 skips the campaign name at index 0. f[2], the story text, is empty for
				// most battles and is written as an empty string.
				String[] f = CAMPAIGNS[c][b + 1].split("\\|", -1);
				out.writeUTF(f[0]);
				out.writeUTF(f[1]);
				out.writeUTF(f[2]);
				// Cash comes before exp, and both are ints.
				out.writeInt(Integer.parseInt(f[3]));
				out.writeInt(Integer.parseInt(f[4]));
				// Reward ids are written count first. The first battle's seven ids, 62 8 7 3 1 4
				// 5, are the squad that GameDataFilesTest wraps.
				String[] rewards = f[5].split(" ");
				out.writeInt(rewards.length);
				for (String id : rewards) {
					out.writeInt(Integer.parseInt(id));
				}
				// A fixed 1 comes before the squad name in every battle.
				out.writeInt(1);
				out.writeUTF(f[6]);
				String[] squad = f[7].split(" ");
				// Every enemy squad takes exactly seven ints. Wolf Pack's '19 20 20 20' writes 19
				// 20 20 20 -1 -1 -1, and ids past the seventh are not written.
				for (int i = 0; i < 7; i++) {
					out.writeInt(i < squad.length ? Integer.parseInt(squad[i]) : -1);
				}
				// These two ints come from the battle's position. For b = 0 they are 0 and -1, and
				// for b = 2 they are 2 and 2, so only a campaign's first battle carries -1.
				out.writeInt(b);
				out.writeInt(b == 0 ? -1 : b);
				// The map index, the last text field, is written before the difficulty, which
				// reverses the text order. Difficulty is a single byte from 0 (boss) to 3.
				out.writeInt(Integer.parseInt(f[9]));
				out.writeByte(Integer.parseInt(f[8]));
			}
		}
		file.close();

		// Each race folder gets a rectangle hero.png and an ellipse unit.png in the race colour.
		// All spells share one ellipse and all artifacts share one rectangle.
		for (int race = 0; race < RACES.length; race++) {
			picture("graphics/cards/" + RACES[race] + "/hero.png", RACE_COLORS[race], false);
			picture("graphics/cards/" + RACES[race] + "/unit.png", RACE_COLORS[race], true);
		}
		picture("graphics/cards/spell/spell.png", 0xFF9900, true);
		picture("graphics/cards/artifact/artifact.png", 0xCCCC33, false);
		// no_image.jpg is written twice, under graphics/cards and at the root of assets.
		picture("graphics/cards/no_image.jpg", 0x666666, false);
		picture("no_image.jpg", 0x666666, false);
	}

	/**
	 * One filled ellipse or rectangle on a dark ground, 220x310: the card size the screens lay out
	 * (AllCardsScreen cells of 100x140 at scale 0.45).
	 */
	private static void picture(String path, int rgb, boolean ellipse) throws IOException {
		// JPEG is written from a plain RGB image. PNGs use the default indexed palette, a 6/6/6
		// colour cube plus grays, and every colour drawn here (0x333333 and the race, spell and
		// artifact colours) has channels in steps of 0x33, so each one lands exactly on a palette
		// entry.
		boolean jpg = path.endsWith(".jpg");
		BufferedImage image = new BufferedImage(220, 310, jpg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_BYTE_INDEXED);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x333333));
		// The dark ground covers the card, and then the shape is centred. The ellipse spans x 35
		// to 185 and y 60 to 250, leaving 35 and 60 on each side; the rectangle spans 45 to 175
		// and 70 to 240.
		g.fillRect(0, 0, 220, 310);
		g.setColor(new Color(rgb));
		if (ellipse) {
			g.fillOval(35, 60, 150, 190);
		} else {
			g.fillRect(45, 70, 130, 170);
		}
		// The graphics context is released before the image is encoded.
		g.dispose();
		File file = new File("assets", path);
		// Creates folders such as assets/graphics/cards/human, since ImageIO.write does not create
		// missing directories.
		file.getParentFile().mkdirs();
		ImageIO.write(image, jpg ? "jpg" : "png", file);
	}
}
