/*
 * Holds the player's profile as static state: cash, sacrifice cash and experience counters loaded
 * from Settings when the class initialises, plus an avatar, campaign data and dungeon data created
 * on first request. Each counter change writes the new total back through Settings.putAndSave, so
 * the stored value follows memory after every call. Card ownership is delegated to the
 * CardsLibrary singleton and squads to SquadManager, and the mutating methods here call their
 * store methods themselves. Purchases check cash, deduct it through addCash, then hand the cards
 * to the library and, when they form a squad, to the squad list.
 */
package com.telrilin.cardgame.player;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.CardPack;
import com.telrilin.cardgame.cards.CollectableCard;
import com.telrilin.cardgame.drawable.screens.control.Avatar;
import com.telrilin.cardgame.drawable.screens.dungeon.DungeonCampaignData;
import com.telrilin.cardgame.drawable.screens.dungeon.DungeonSingleCampaignData;
import com.telrilin.cardgame.entity.MixedInt;
import com.telrilin.data.CardPool;
import com.telrilin.engine.settings.Settings;
import com.telrilin.engine.utils.CalcUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PlayerInfo {
	/**
	 * Keys under which each value lives in Settings; renaming one leaves values saved under the
	 * old key unread.
	 */
	private static final String PASSWORD_KEY = "playerIdentificatorPass";
	private static final String EXPIRIENCE_KEY = "kobresiavalue";
	private static final String PLAYER_CASH = "PlayerCash";
	private static final String PLAYER_SACRIFICE_CASH = "PlayerSacriCash";
	private static final String PLAYER_AVATAR = "playerAvatar";

	/**
	 * Cached avatar, decoded from Settings on the first getAvatar call and null until then.
	 */
	private static Avatar mAvatar;
	private static final MixedInt mPlayerExpirience = new MixedInt();
	private static final MixedInt mSacrificeCash = new MixedInt();
	private static final MixedInt mPlayerCash = new MixedInt();
	private static CampaignData mCampaignData;
	private static DungeonCampaignData mDungeonData;
	/**
	 * Fixed stats, 10 initiative and 15 health; nothing in this class assigns them again.
	 */
	private static int mPlayerInitiative = 0x0a;
	private static int mPlayerHealth = 0x0f;
	/**
	 * levelCoef is about 1 / 2.87, the inverse of levelExpirienceCoef, so getPlayerLevel inverts
	 * the curve of getLevelExpirience.
	 */
	private static float levelCoef;
	private static float levelExpirienceCoef;

	static {
		// A missing key starts that counter at 0.
		mPlayerCash.setValue(Settings.getInt(PLAYER_CASH, 0));
		mPlayerExpirience.setValue(Settings.getInt(EXPIRIENCE_KEY, 0));
		mSacrificeCash.setValue(Settings.getInt(PLAYER_SACRIFICE_CASH, 0));

		levelCoef = 0.34843206f;
		levelExpirienceCoef = 2.87f;
	}

	/** Get all squad that user created for battle */
	public static Squad[] getPlayerSquads() {
		return SquadManager.getInstance().getPlayerSquads();
	}

	/**
	 * Draws a random pool index on each try until it gets a non-null card whose image name is not
	 * blank; the same index may be drawn again.
	 */
	private static Card getRandomCardWithImage() {
		CardPool cards = CardPool.getInstance();
		int cardsCount = cards.getCardCount();
		Random r = new Random();
		Card card = null;
		while (card == null) {
			card = cards.getCard(r.nextInt(cardsCount));
			if (card != null) {
				if (card.getImageName() == null || card.getImageName().trim().length() == 0) {
					card = null;
				}
			}
		}
		return card;
	}

	/** Set new player avatar. */
	public static void setAvatar(Avatar avatar) {
		// Settings is written first; the cached avatar is overwritten in place only if it was
		// already loaded, otherwise the next getAvatar decodes the new bytes.
		byte[] byteArray = avatar.toByteArray();
		Settings.putAndSave(PLAYER_AVATAR, byteArray);
		if (mAvatar != null) {
			mAvatar.setAvatarFromData(byteArray);
		}
	}

	/** Get current player avatar. */
	public static Avatar getAvatar(Engine e) {
		// With no stored avatar a default one is built and saved at once, so later calls decode
		// the same avatar.
		if (mAvatar == null) {
			byte[] data = Settings.getByteArray(PLAYER_AVATAR);
			if (data != null) {
				mAvatar = new Avatar(e, data, 0);
			} else {
				mAvatar = new Avatar(e);
				Settings.putAndSave(PLAYER_AVATAR, mAvatar.toByteArray());
			}
		}
		// Each caller gets a fresh object decoded from the cached bytes, so changes to the
		// returned avatar do not reach the cache.
		return new Avatar(e, mAvatar.toByteArray(), 0);
	}

	/** Get current player avatar as byte[]. */
	public static byte[] getAvatarData() {
		return Settings.getByteArray(PLAYER_AVATAR);
	}

	/** Current player campaign data. */
	public static CampaignData getCampaignData(Engine e) {
		// If CampaignData throws IOException, null is returned and the field stays null, so the
		// next call tries again.
		if (mCampaignData == null) {
			try {
				mCampaignData = new CampaignData(e);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return mCampaignData;
	}

	/**
	 * Keeps drawing random cards with images until one has the requested type.
	 */
	public static Card getRandomCard(int cardType) {
		while (true) {
			Card c = getRandomCard();
			if (c.getCardType() == cardType) {
				return c;
			}
		}
	}

	/** Get random card */
	public static Card getRandomCard() {
		return getRandomCardWithImage();
	}

	/** Get all cards of the given class that user owned for building new squads. */
	public static void getCardByClass(ArrayList<Card> cards, int cardClass) {
		getCardByClass(cards, cardClass, -1);
	}

	public static CardsCollection getPlayerAvailableCards() {
		return CardsLibrary.getInstance().getAvailableCardsCollection();
	}

	public static CardsCollection getPlayerAllCards() {
		return CardsLibrary.getInstance().copy();
	}

	@Deprecated
	public static void getCardByClass(ArrayList<Card> cards, int cardClass, int raceType) {
		// Appends to the caller's list without clearing it; only cards marked as in the collection
		// and of the given class are added, and raceType -1 accepts every race.
		CardsCollection availableCards = CardsLibrary.getInstance().getAvailableCardsCollection();
		CollectableCard[] collectCards = availableCards.getAllCards();
		for (int i = 0; i < collectCards.length; i++) {
			Card card = collectCards[i].getCard();
			if (collectCards[i].isCardInCollection() && card.getCardType() == cardClass) {
				if (raceType == -1 || raceType == card.getRace()) {
					cards.add(card);
				}
			}
		}
	}

	/** Add squad to the player squads and store them. */
	public static void addSquad(Squad s) {
		SquadManager squads = SquadManager.getInstance();
		squads.addSquad(s);
		squads.store();
	}

	public static Squad getEmptySquad() {
		SquadManager squads = SquadManager.getInstance();
		return squads.getEmptySquad();
	}

	public static boolean canCreateNewSquad() {
		return SquadManager.getInstance().canCreateNewSquad();
	}

	public static void saveSquads() {
		SquadManager.getInstance().store();
	}

	/** Delete pointed squad */
	public static void deleteSquad(Squad squad) {
		SquadManager.getInstance().deleteSquad(squad);
	}

	/** Current player cash count */
	public static int getCash() {
		return mPlayerCash.getValue();
	}

	/** Add new money. */
	public static void addCash(int cash) {
		// A negative amount subtracts; buyPack and buyCard charge the player this way.
		int value = mPlayerCash.getValue();
		value += cash;
		mPlayerCash.setValue(value);
		Settings.putAndSave(PLAYER_CASH, value);
	}

	public static void addSacrificeCash(int cash) {
		int value = mSacrificeCash.getValue();
		value += cash;
		mSacrificeCash.setValue(value);
		Settings.putAndSave(PLAYER_SACRIFICE_CASH, value);
	}

	/**Get current amount sacrifice cash**/
	public static int getSacrificeCash() {
		return mSacrificeCash.getValue();
	}

	/**Remove card and create sacrifice cash**/
	public static void sacrificeCard(Card c) {
		CardsCollection playerAvailableCards = getPlayerAvailableCards();
		// The card is taken first from the available collection, then from the library; sacrifice
		// cash equal to the card's cost is granted only if the library removal succeeds.
		if (c != null && playerAvailableCards.takeCard(c)) {
			CardsLibrary lib = CardsLibrary.getInstance();
			if (lib.takeCard(c)) {
				lib.storeCards();
				addSacrificeCash(c.getCardCost());
			}
		}
	}

	/**Add card in player pool*/
	public static void addCard(Card card) {
		if (card != null) {
			CardsLibrary lib = CardsLibrary.getInstance();
			lib.addCard(card);
			lib.storeCards();
		}
	}

	/**Add cards in player pool*/
	public static void addCards(Squad s) {
		CardsLibrary lib = CardsLibrary.getInstance();
		// The hero goes in before the squad cards, and the library is saved once after all are
		// added.
		lib.addCard(s.getHero());
		Card[] cards = s.getCards();
		for (int i = 0; i < cards.length; i++) {
			lib.addCard(cards[i]);
		}
		lib.storeCards();
	}

	/**Add cards in player pool*/
	public static void addCards(Card[] cards) {
		CardsLibrary lib = CardsLibrary.getInstance();
		for (int i = 0; i < cards.length; i++) {
			lib.addCard(cards[i]);
		}
		lib.storeCards();
	}

	/**
	 * Add card in player pool and if a full squad has been received, create a new squad.
	 * @param rewardCardIdxs indices of the cards in the pool
	 */
	public static void addCards(int[] rewardCardIdxs) {
		if (rewardCardIdxs == null || rewardCardIdxs.length == 0) {
			return;
		}
		CardPool cards = CardPool.getInstance();
		CardsLibrary lib = CardsLibrary.getInstance();
		int i;
		for (i = 0; i < rewardCardIdxs.length; i++) {
			lib.addCard(cards.getCard(rewardCardIdxs[i]));
		}
		lib.storeCards();
		// Exactly seven indices form a full squad: index 0 becomes the hero of the pending squad
		// from getEmptySquad and indices 1 to 6 its cards, after which all squads are saved; any
		// other count only adds cards.
		if (rewardCardIdxs.length == 0x07) {
			Squad newSquad = getEmptySquad();
			newSquad.setHero(cards.getCard(rewardCardIdxs[0]));
			for (i = 1; i < rewardCardIdxs.length; i++) {
				newSquad.addCard(cards.getCard(rewardCardIdxs[i]));
			}
			saveSquads();
		}
	}

	/** Get player health point. */
	public static int getPlayerHealth() {
		return mPlayerHealth;
	}

	/** Get player initiative. */
	public static int getPlayerInitiative() {
		return mPlayerInitiative;
	}

	/** Add player expirience */
	public static void addExpirience(int exp) {
		// Zero and negative amounts are ignored, so experience never falls through this method.
		if (exp > 0) {
			int value = mPlayerExpirience.getValue();
			value += exp;
			mPlayerExpirience.setValue(value);
			Settings.putAndSave(EXPIRIENCE_KEY, value);
		}
	}

	/** Get player experience */
	public static int getPlayerExpirience() {
		return mPlayerExpirience.getValue();
	}

	public static int getPlayerLevel() {
		// Worked case: 23 XP gives 23^0.3484 ≈ 2.98, floored to 2; getLevelExpirience(3) is 23,
		// not above 23, so 3 is returned. With 0 XP the power is 0 and level 1 needs 1 XP, so the
		// level is 0.
		int level = (int) Math.floor(Math.pow(mPlayerExpirience.getValue(), levelCoef));
		// At exactly a level's XP the power falls just short of it (7 XP gives 1.97 for level 2).
		return getLevelExpirience(level + 1) <= mPlayerExpirience.getValue() ? level + 1 : level;
	}

	/** Calculate expirience to achive pointed level. */
	public static int getLevelExpirience(int level) {
		// floor(level^2.87): level 1 needs 1 XP, level 2 needs 7, level 3 needs 23.
		return (int) Math.floor(Math.pow(level, levelExpirienceCoef));
	}

	/** Get player password, generated and stored on first use. */
	public static String getPlayerPassword() {
		String pass = Settings.getString(PASSWORD_KEY);
		// Generated once from a random long and saved; later calls return the stored string.
		if (pass == null) {
			pass = String.valueOf(Math.abs(CalcUtils.random().nextLong()));
			if (pass.length() > 59) {
				pass = pass.substring(0, 59);
			}
			Settings.putAndSave(PASSWORD_KEY, pass);
		}
		return pass;
	}

	/** Player skill points, currently a fixed value. */
	public static int getPlayerSkillsPoints() {
		return 5;
	}

	public static boolean buyPack(CardPack pack) {
		boolean bought = false;
		int cost = pack.getCost();
		// Cash is deducted before the cards are added; if wrapCardsIntoSquad builds a squad, its
		// cards go to the library and the squad is added and saved, otherwise only the loose cards
		// are added.
		if (getCash() >= cost) {
			bought = true;
			addCash(-cost);
			Card[] cards = pack.getCards();
			Squad squad = Squad.wrapCardsIntoSquad(cards);
			if (squad != null) {
				addCards(squad);
				addSquad(squad);
			} else {
				addCards(cards);
			}
		}
		return bought;
	}

	public static boolean buyCard(Card card) {
		boolean bought = false;
		int cardCost = card.getCardCost();
		// When cash is below the card's cost, false is returned and nothing changes.
		if (getCash() >= cardCost) {
			bought = true;
			addCash(-cardCost);
			addCard(card);
		}
		return bought;
	}

	/** Get dungeon campaign data. */
	public static DungeonCampaignData getDungeonCamaignData() {
		try {
			// On IOException null is returned and the next call tries to create the data again.
			if (mDungeonData == null) {
				mDungeonData = new DungeonSingleCampaignData();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mDungeonData;
	}

	/**
	 * One shared map refilled by each getPlayerStatistics call, so a map returned earlier shows
	 * the latest values.
	 */
	private static final HashMap<String, String> statistic = new HashMap<String, String>();

	public static Map getPlayerStatistics() {
		statistic.put("Level", String.valueOf(getPlayerLevel()));
		statistic.put("Gold", String.valueOf(getCash()));

		CardsCollection playerAllCards = getPlayerAllCards();
		// Rarities 0 to 6 are reported under keys R1 to R7.
		statistic.put("R1CardSum", String.valueOf(playerAllCards.getCardsCountWithRarity(0)));
		statistic.put("R2CardSum", String.valueOf(playerAllCards.getCardsCountWithRarity(1)));
		statistic.put("R3CardSum", String.valueOf(playerAllCards.getCardsCountWithRarity(2)));
		statistic.put("R4CardSum", String.valueOf(playerAllCards.getCardsCountWithRarity(3)));
		statistic.put("R5CardSum", String.valueOf(playerAllCards.getCardsCountWithRarity(4)));
		statistic.put("R6CardSum", String.valueOf(playerAllCards.getCardsCountWithRarity(5)));
		statistic.put("R7CardSum", String.valueOf(playerAllCards.getCardsCountWithRarity(6)));

		return statistic;
	}
}
