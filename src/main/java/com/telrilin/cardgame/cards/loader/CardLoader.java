package com.telrilin.cardgame.cards.loader;

import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.data.CardPool;
import com.telrilin.engine.io.UnsyncByteArrayInputStream;
import com.telrilin.engine.io.UnsyncByteArrayOutputStream;
import com.telrilin.engine.utils.IOUtils;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds card ids, builds test squads, resolves card image paths and
 * serializes cards by their pool id.<br>
 * Supports next card types
 * <ul>
 *  <li> army cards
 *  <li> spell cards
 *  <li> artifact cards
 * </ul>
 *
 */
public class CardLoader {
	
	/**
	 * Card id. Identifies WULFHOUNDS
	 */
	public static final int WOLFHOUNDS = 0;
	
	/**
	 * Card id. Identifies THE RESIDENTS
	 */
	public static final int THE_RESIDENTS = 1;
	
	/**
	 * Card id. Identifies STOCKADE
	 */
	public static final int STOCKADE = 2;
	
	/**
	 * Card id. Identifies ZEALOT
	 */
	public static final int ZEALOT = 3;
	
	/**
	 * Card id. Identifies MONKS
	 */
	public static final int MONKS = 4;
	
	/**
	 * Card id. Identifies CATHER
	 */
	public static final int CATHER = 5;
	
	/**
	 * Card id. Identifies JUNIOR CLERIC
	 */
	public static final int JUNIOR_CLERIC = 6;
	
	/**
	 * Card id. Identifies PYRO AMATEUR
	 */
	public static final int PYRO_AMATEUR = 9;
	
	/**
	 * Card id. Identifies SPELL Flaming Snakes
	 */
	public static final int FLAMING_SNAKES = 45;
	
	/**
	 * Card id. Identifies SPELL Animated flames
	 */
	public static final int ANIMATED_FLAMES = 46;
	
	/**
	 * Card id. Identifies THE FIREWALL
	 */
	public static final int THE_FIREWALL = 47;
	
	/**
	 * Card id. Identifies BERSERK
	 */
	public static final int BERSERK = 32;
	
	/**
	 * Card id. Identifies CHRISTINA
	 */
	public static final int CHRISTINA = 62;
	
	/**
	 * Card id. Identifies NIGHT_HUNTER
	 */
	public static final int NIGHT_HUNTER = 12;
	
	/**
	 * Card id. Identifies ranker
	 */
	public static final int RANKER = 10;
	
	/**
	 * Card id. Identifies shooter
	 */
	public static final int SHOOTER = 19;
	
	/**
	 * Card id. Identifies scientist
	 */
	public static final int SCIENTIST = 20;
	
	/**
	 * Card id. Identifies cerberus
	 */
	public static final int CERBERUS = 57;
	
	/**
	 * Card id. Identifies catcher
	 */
	public static final int CATCHER = 55;
	
	/**
	 * Card id. Identifies cloistress
	 */
	public static final int CLOISTRESS = 66;
	
	/**
	 * Card id. Identifies artifact drain
	 */
	public static final int DRAIN_ARTIFACT = 123;
	
	/**
	 * Card id. Identifies NURSE
	 */
	public static final int NURSE = 261;
	
	/**
	 * Card id. Identifies LIGHTNIG BLADE
	 */
	public static final int LIGHTNIG_BLADE = 217;
	
	/**
	 * Card id. Identifies SPINY IMP
	 */
	public static final int SPINY_IMP = 339;
	
	/**
	 * Card id. Identifies TEARS OF SORROW
	 */
	public static final int TEARS_OF_SORROW = 351;
	
	/**
	 * Card id. Identifies TOUCH OF LIFE
	 */
	public static final int TOUCH_OF_LIFE = 361;
	
	/**
	 * Card id. Identifies Engeneer
	 */
	public static final int ENGENEER = 108;
	
	/**
	 * Card id. Identifies spell Fire ball
	 */
	public static final int FIRE_BALL = 122;
	
	/**
	 * Card id. Identifies Evil worrior Sir Firebrand
	 */
	public static final int EVIL_WORRIOR = 114;
	
	/**
	 * Card id. Identifies artifact firecarier
	 */
	public static final int FIRECARIER = 124;
	
	/**
	 * Card id. Identifies MIKE_G
	 */
	public static final int MIKE_G = 121;
	
	/**
	 * Card id. Identifies Lycan shaman
	 */
	public static final int LYCAN_SHAMAN = 109;
	
	/**
	 * Card id. Identifies Forefather
	 */
	public static final int FOREFATHER = 386;
	
	/**
	 * Card id. Identifies Werebull
	 */
	public static final int WEREBULL = 395;
	
	/**
	 * Builds a fixed test squad with FOREFATHER as hero plus six cards: LIGHTNIG_BLADE twice,
	 * TOUCH_OF_LIFE once and SPINY_IMP three times. Every id must exist in the shared CardPool.
	 */
	public static Squad getSquadOne() {
		CardPool pool = CardPool.getInstance();
		
		Card hero = pool.getCard(FOREFATHER);
		Squad squad = new Squad(hero, "Spider Force");
		
		squad.addCard(pool.getCard(LIGHTNIG_BLADE));
		
		squad.addCard(pool.getCard(TOUCH_OF_LIFE));
		squad.addCard(pool.getCard(LIGHTNIG_BLADE));
		
		squad.addCard(pool.getCard(SPINY_IMP));
		squad.addCard(pool.getCard(SPINY_IMP));
		squad.addCard(pool.getCard(SPINY_IMP));
		
		return squad;
	}	
	
	public static ArrayList<Squad> getPlayerSquads() {
		ArrayList<Squad> squads = new ArrayList<Squad>();
		// Each entry is built by its own getSquadOne call, so the list holds two separate Squad
		// objects.
		squads.add(getSquadOne());
		squads.add(getSquadOne());
		return squads;
	}
	
	//opponent
	public static ArrayList<Squad> getOpponentSquads() {
		// Same shape as getPlayerSquads, with two separately built copies of getSquadTwo.
		ArrayList<Squad> squads = new ArrayList<Squad>();
		squads.add(getSquadTwo());
		squads.add(getSquadTwo());
		return squads;
	}	
	
	/**
	 * Test squad with CHRISTINA as hero and six CERBERUS cards. It uses the same squad name as
	 * getSquadOne.
	 */
	public static Squad getSquadTwo() {
		CardPool pool = CardPool.getInstance();
		
		Card hero = pool.getCard(CHRISTINA);
		Squad squad = new Squad(hero, "Spider Force");
		
		squad.addCard(pool.getCard(CERBERUS));
		squad.addCard(pool.getCard(CERBERUS));
		squad.addCard(pool.getCard(CERBERUS));
		squad.addCard(pool.getCard(CERBERUS));
		squad.addCard(pool.getCard(CERBERUS));
		squad.addCard(pool.getCard(CERBERUS));
		
		return squad;
	}
	
	/**
	 * Method returns path to image associated with card
	 * @param card
	 * @return path to image
	 */
	public static String getCardImagePath(Card card) {
		String path = null;
		// Types 0 and 1 share the race-based folders, while 2 and 3 use flat spell and artifact
		// folders. Any other type gets no_image.jpg without the image name appended.
		switch (card.getCardType()) {
		case 0:
		case 1:
			path = getCardImagePath(card.getRace(), card.getImageName());
			break;
		case 2:
			path = "graphics/cards/spell/" + card.getImageName();
			break;
		case 3:
			path = "graphics/cards/artifact/" + card.getImageName();
			break;
		default:
			path = "graphics/cards/no_image.jpg";
		}
		return path;
	}
	
	/**
	 * Returns card image path
	 * @param cardRace card race to identify folder
	 * @param image image name represents card image
	 * @return path to image
	 */
	public static String getCardImagePath(int cardRace, String image) {
		String path = null;
		// Race picks the folder, e.g. race 3 with "a.png" gives "graphics/cards/lycan/a.png". An
		// unknown race returns the fallback image, never null.
		switch (cardRace) {
		case 0:
			path = "graphics/cards/human/" + image;
			break;
		case 1:
			path = "graphics/cards/demon/" + image;
			break;
		case 2:
			path = "graphics/cards/vampire/" + image;
			break;
		case 3:
			path = "graphics/cards/lycan/" + image;
			break;
		case 4:
			path = "graphics/cards/neutral/" + image;
			break;
		default:
			path = "graphics/cards/no_image.jpg";
		}
		return path;
	}
	
	/**
	 * Writes array of cards and its internal data to byte array
	 * @param cards
	 * @return stored data from cards
	 */
	public static byte[] serializeCards(Card[] cards) throws IOException {
		UnsyncByteArrayOutputStream bo = new UnsyncByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bo);
		
		// The layout is a 4-byte count followed by one 4-byte pool id per card, so three cards
		// take 16 bytes. Null entries are written as -1 by storeCard.
		int cardCount = cards.length;
		dos.writeInt(cardCount);
		for (int i = 0; i < cardCount; i++)
			storeCard(cards[i], dos);
		
		// DataOutputStream writes straight through to bo, so all ints are already in bo when it is
		// closed.
		IOUtils.close(bo);
		return bo.toByteArray();
	}
	
	/**
	 * Restore card data from source data
	 * @param source
	 * @return array of cards
	 * @throws IOException 
	 */
	public static Card[] deserializeCards(byte[] source) throws IOException {
		UnsyncByteArrayInputStream bi = new UnsyncByteArrayInputStream(source);
		DataInputStream dis = new DataInputStream(bi);
		
		// The count is used as read. A negative count fails the array allocation, and data shorter
		// than count * 4 bytes ends in EOFException.
		int count = dis.readInt();
		Card[] cards = new Card[count];
		for (int i = 0; i < count; i++) {
			cards[i] = restoreCard(dis);
		}
		
		IOUtils.close(bi);		
		return cards;
	}
	
	// a missing card is stored as -1
	public static void storeCard(Card card, DataOutput dos) throws IOException {
		// -1 marks a null card, so real pool ids must be non-negative for restoreCard to tell them
		// apart.
		int cardId = -1;
		if (card != null)
			cardId = card.getCardPoolId();
		dos.writeInt(cardId);
	}
	
	public static Card restoreCard(DataInput dis) throws IOException {
		int cardId = dis.readInt();
		Card card = null;
		// Any negative id, not only -1, comes back as null. Other ids are looked up in CardPool,
		// so the result is the pool's card for that id.
		if (cardId >= 0) {
			CardPool pool = CardPool.getInstance();
			card = pool.getCard(cardId);
		}
		return card;
	}

}
