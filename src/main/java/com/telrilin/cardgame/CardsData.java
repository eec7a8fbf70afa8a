/*
 * Indexes the card pool once, inside a single instance created lazily. Each pool index gets a
 * type, race and rarity record, and its id goes into a bucket keyed by rarity, race and type. A
 * random pick reads one bucket directly when the type and race filters each name a single bit.
 * Other filters gather ids from several buckets into a shared scratch list, which the name lookup
 * also uses, and a uniformly drawn id is resolved back through the pool. Each filtered call clears
 * and overwrites that list.
 */
package com.telrilin.cardgame;

import com.telrilin.cardgame.cards.Card;
import com.telrilin.data.CardPool;
import com.telrilin.data.ICardType;
import com.telrilin.data.IRaceType;

import java.util.ArrayList;
import java.util.Random;

public class CardsData {
    private static CardsData  mInstance;
    // Card ids grouped by rarity, race and type.
    private final ArrayList[][][] mCardRarityRaceTypeData;
    // Type, race and rarity of each card, indexed by card id.
    private final byte[][]       mCardRecords;

    private final CardPool    mCardPool;

    // array of ids for temp data.
    private final ArrayList<Integer> mCardTempIds;

    protected final Random    mRnd;

    //array indexes
    private final int TYPE = 0;
    private final int RACE = 1;
    private final int RARITY = 2;
    private final int TYPE_RACE_RARITY = 3;

    private CardsData(){
        super();

        mRnd = new Random();

        mCardTempIds = new ArrayList<Integer>();

        mCardPool = CardPool.getInstance();

        // Holds one three-byte record per pool index. An index whose card is null gets a null
        // record and is put in no bucket.
        mCardRecords = new byte[mCardPool.getCardCount()][TYPE_RACE_RARITY];
        // 7 rarities, 5 races, 4 card types
        mCardRarityRaceTypeData = new ArrayList[7][5][4];

        for (int i = 0; i < mCardRarityRaceTypeData.length; i++) {
            for (int j = 0; j < mCardRarityRaceTypeData[i].length; j++) {
                for (int k = 0; k < mCardRarityRaceTypeData[i][j].length; k++) {
                    mCardRarityRaceTypeData[i][j][k] = new ArrayList<Integer>();
                }
            }
        }

        // Must run after the buckets are allocated, since it adds the id of every non-null card to
        // one of them.
        fillCardRecords();
    }

    private final void fillCardRecords() {
        Card card;
        byte[] record;
        byte type;
        byte race;
        byte rarity;
        
        for (int i = 0; i < mCardRecords.length; i++) {
        	card = mCardPool.getCard(i);
        	
        	if (card != null) {
        		record = mCardRecords[i];
        		type = (byte) card.getCardType();
        		race = (byte) card.getRace();
        		rarity = (byte) card.getCardRarity();
        		
        		// A card's rarity, race and type must be below 7, 5 and 4, or this lookup throws.
        		// Example: the card at pool index 12 with rarity 2, race 1 and type 3 goes into
        		// bucket [2][1][3].
        		mCardRarityRaceTypeData[rarity][race][type].add(Integer.valueOf(i));
        		
        		record[TYPE] = type;
        		record[RACE] = race;
        		record[RARITY] = rarity;
        	} else {
        		mCardRecords[i] = null;
        	}
		}
    }

    /**
     * A type filter of -1 has every bit set, so it fails the single-bit test and matches all four
     * types in copyCardsIds.
     */
    public final Card getRandomCard2(int rarity, int filterRace) {
        return getRandomCard2(rarity, -1, filterRace);
    }

    public final Card getRandomCard2(int rarity) {
        return getRandomCard2(rarity, -1, -1);
    }

    /**
     * Reads one bucket only when both filters are single bits, each turned into an index by
     * getTypeByFilter and getRaceByFilter. Anything else, including -1, goes through setupFilter.
     */
    public final Card getRandomCard2(int rarity, int filterType, int filterRace) {
        Card result;

        if (isSingleChoiseFilter(filterType) && isSingleChoiseFilter(filterRace)) {
            // rarity 4 is lowered by one for type filter 2
            if (filterType == 2 && rarity == 4) {
                rarity--;
            }

            int race = IRaceType.Filter.getRaceByFilter(filterRace);
            int cardType = ICardType.Filter.getTypeByFilter(filterType);

            result = getRandomCard(mCardRarityRaceTypeData[rarity][race][cardType]);
        } else {
            setupFilter(rarity, filterType, filterRace);
            
            result = getRandomCard(mCardTempIds);
        }

        return result;
    }

    /**
     * Race bits 2, 4, 8, 16 and 32 select race indexes 0, 1, 2, 3 and 4, and bit 1 selects none.
     * Example: filterRace 10 (bits 2 and 8) collects races 0 and 2.
     */
    private void setupFilter(int rarity, int filterType, int filterRace) {
        mCardTempIds.clear();

        if (isFilterSet(filterRace, 2)) {
            copyCardsIds(filterType, mCardRarityRaceTypeData[rarity][0]);
        }
        if (isFilterSet(filterRace, 4)) {
            copyCardsIds(filterType, mCardRarityRaceTypeData[rarity][1]);
        }
        if (isFilterSet(filterRace, 16)) {
            copyCardsIds(filterType, mCardRarityRaceTypeData[rarity][3]);
        }
        if (isFilterSet(filterRace, 8)) {
            copyCardsIds(filterType, mCardRarityRaceTypeData[rarity][2]);
        }
        if (isFilterSet(filterRace, 32)) {
            copyCardsIds(filterType, mCardRarityRaceTypeData[rarity][4]);
        }
    }

    /**
     * Type bits 2, 4, 8 and 16 select type indexes 0, 1, 2 and 3. Example: filterType 12 appends
     * the ids for types 1 and 2.
     */
    private void copyCardsIds(int filterType, ArrayList[] raceArray) {
        if (isFilterSet(filterType, 4)) {
            mCardTempIds.addAll(raceArray[1]);
        }
        if (isFilterSet(filterType, 16)) {
            mCardTempIds.addAll(raceArray[3]);
        }
        if (isFilterSet(filterType, 8)) {
            mCardTempIds.addAll(raceArray[2]);
        }
        if (isFilterSet(filterType, 2)) {
            mCardTempIds.addAll(raceArray[0]);
        }
    }
    
    private boolean isFilterSet(int filter, int isSet) {
    	return (filter & isSet) != 0;
    }
    
    // true if exactly one of the lower 8 bits is set
    private boolean isSingleChoiseFilter(int filter) {
    	// Example: 8 equals 1 << 3 and passes, while 12, 0 and -1 match no shift and fail.
    	for (int i = 0; i < 8; i++) {
    		if (filter == 1 << i) {
    			return true;
    		}
    	}
    	
    	return false;
    }

	/**
	 * Here type and race are plain indexes, not filter bits, and the ids come from scanning every
	 * record rather than from the buckets.
	 */
	@Deprecated
    public final Card getRandomCard(int rarity, int type, int race) {
        Card result;

        // rarity 4 is lowered by one for type 0
        if (type == 0 && rarity == 4) {
            rarity--;
        }

        mCardTempIds.clear();

        byte[] record;

        for (int i = 0; i < mCardRecords.length; i++) {
            record = mCardRecords[i];
            // Null records, for pool indexes with no card, are skipped before any field is read.
            boolean rarityChoise = (record != null) && (record[RARITY] == rarity);

            if (rarityChoise) {
                boolean typeChoise = record[TYPE] == type;
               if (typeChoise) {
                   // A race of -1 accepts any race, and a card of race index 4 is accepted for
                   // every requested race.
                   boolean raceChoise = (race == -1) || (record[RACE] == race) || record[RACE] == 4;

                   // collect every matching card
                   if (raceChoise) {
                       mCardTempIds.add(Integer.valueOf(i));
                   }
               }
            }
        }
        result = getRandomCard(mCardTempIds);

        return result;
    }

    /**
     * Draws a uniform position in the list and resolves the stored pool index to its card. An
     * empty list makes Random.nextInt(0) throw IllegalArgumentException, so a filter matching no
     * card fails here.
     */
    private Card getRandomCard(ArrayList<Integer> ids) {
        Card result;
        int size = ids.size();

        int tempId = mRnd.nextInt(size);

        result = mCardPool.getCard(ids.get(tempId).intValue());


        return result;
    }

    public static CardsData getInstance() {
        if (mInstance == null) {
            mInstance = new CardsData();
        }

        return mInstance;
    }

    /**
     * Returns the first card in the filtered list whose name equals cardName, or null if none
     * does. It always takes the bit-mask path, applies no rarity adjustment, and throws on equals
     * if cardName is null.
     */
    public Card getCard(String cardName, int rarity, int filterType, int filterRace) {
        Card result = null;
        Card tempCard;

        setupFilter(rarity, filterType, filterRace);

        for (int i = 0; i < mCardTempIds.size(); i++) {
            tempCard = mCardPool.getCard(mCardTempIds.get(i).intValue());

            if (cardName.equals(tempCard.getCardName())) {
                result = tempCard;
                break;
            }
        }

        return result;
    }
}
