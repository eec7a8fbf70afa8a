/*
 * Builds a random squad: a hero card is drawn at a rarity derived from a price or an existing
 * squad, wrapped in a new Squad, and its artifact, spell and unit slots are filled with random
 * cards of the hero's race. Two counters are reset at the start of each build and shared by the
 * fill steps, and they decide how far each card's rarity rises above the base units rarity.
 */
package com.telrilin.cardgame;

import com.telrilin.cardgame.cards.Card;

import java.util.Random;

public class SquadGenerator {

    private static SquadGenerator instance = null;
    private final CardsData mCardsData = CardsData.getInstance();
    private Random mRnd = new Random();
    /**
     * Rarity raises given in the current build; the price-based raises stop once this reaches 3.
     */
    private int mRarityCounter;
    /**
     * Cards added in the current build across all types; only the first three get a random raise
     * instead of a certain one.
     */
    private int mSquadCounter;

    private SquadGenerator() {
    }

    public static SquadGenerator getInstance() {
        if (instance == null) {
            instance = new SquadGenerator();
        }
        return instance;
    }

    public Squad getRandomSquadWithPrice(final int squadPrice) {
        mSquadCounter = 0;
        mRarityCounter = 0;

        // Integer price / 7: a price of 1400 gives 200, which lies in [162.5, 625), so the hero is
        // rarity 3.
        int heroRarity = getHeroRarity(squadPrice / 7);

        Card squadCard;
        // Below 180 the factor is at most 25, so the hero is rarity 2 here; the loop redraws until
        // the hero allows at least 6 units.
        if (squadPrice < 180 && heroRarity == 2) {
            do {
                squadCard = mCardsData.getRandomCard(heroRarity, 0, -1);
            } while (squadCard.getSquadLimit() < 6);
        } else {
            squadCard = mCardsData.getRandomCard(heroRarity, 0, -1);
        }
        Squad newSquad = new Squad(squadCard, "Random squad");

        // What is left after the hero's cost is divided by 6: price 1400 with a 200-cost hero
        // gives 1200 / 6 = 200, which is units rarity 2.
        int unitsRarity = getUnitsRarity((squadPrice - squadCard.getCardCost()) / 6);

        formSquadWithRandomCards(newSquad, unitsRarity, squadPrice);

        return newSquad;
    }

    public Squad getRandomSquad(final Squad originSquad) {
        mSquadCounter = 0;
        mRarityCounter = 0;

        int heroRarity = getHeroRarity(originSquad.getSquadAverageRarity());
        final int squadPrice = originSquad.getSquadCost();

        Card squadCard;
        if (squadPrice < 180 && heroRarity == 2) {
            do {
                squadCard = mCardsData.getRandomCard(heroRarity, 0, -1);
            } while (squadCard.getSquadLimit() < 6);
        } else {
            squadCard = mCardsData.getRandomCard(heroRarity, 0, -1);
        }
        Squad newSquad = new Squad(squadCard, "Random squad");

        int unitsRarity = getUnitsRarity(originSquad.getUnitsAverageRarity());

        formSquadWithRandomCards(newSquad, unitsRarity, squadPrice);

        return newSquad;
    }

    // card types: 3 - artifact, 2 - spell, 1 - squad unit
    private void formSquadWithRandomCards(Squad squad, final int unitsRarity, final int squadPrice) {
        // The order matters: the shared card counter puts the random-raise window on the first
        // cards added, so artifacts are filled first, then spells, then units, and a limit of 0 or
        // less skips that type.
        int limit;

        limit = squad.getArtifactLimit();
        if (limit > 0) addCards(limit, unitsRarity, 3, squad, squadPrice);

        limit = squad.getSpellLimit();
        if (limit > 0) addCards(limit, unitsRarity, 2, squad, squadPrice);

        limit = squad.getSquadLimit();
        if (limit > 0) addCards(limit, unitsRarity, 1, squad, squadPrice);
    }

    private void addCards(final int limit, final int rarity, final int type, Squad squad,
                          final int squadPrice) {
        int rarityDistributor;
        for (int i = 0; i < limit; i++) {
            rarityDistributor = rarityDistributor(rarity, type, squadPrice);
            squad.addCard(mCardsData.getRandomCard(rarityDistributor, type, squad.getSquadRace()));
            mSquadCounter++;
        }
    }

    /**
     * Artifacts and spells at 0 or 4 always rise by one. Otherwise, with a price of at least 180
     * and fewer than three raises so far, a card below 6 rises, unless it is a spell at 3: the
     * first three cards rise by 0 or 1 at random, and later cards rise by 1. For example, with
     * base 2 and price 500, card one becomes 2 or 3, and card four becomes 3 until the cap is used
     * up.
     */
    private int rarityDistributor(int rarity, final int type, final int squadPrice) {
        int rarityCheck = rarity;
        if ((type == 3 || type == 2) && (rarity == 0 || rarity == 4)) {
            ++rarity;
        } else {
            if (squadPrice >= 180 && mRarityCounter < 3) {
                if ((type != 2 || rarity != 3) && rarity < 6) {
                    if (mSquadCounter < 3) {
                        rarity += mRnd.nextInt(2);
                    } else {
                        ++rarity;
                    }
                }
            }

        }

        // The fixed raise for artifacts and spells also counts toward the cap of three.
        if (rarityCheck != rarity) ++mRarityCounter;
        return rarity;
    }

    /**
     * The bounds 162.5, 625, 2000 and 6500 give rarity 2 to 6; a NaN factor fails every test and
     * stays at 2.
     */
    private int getHeroRarity(float rarityFactor) {
        int rarity = 2;
        if (!(rarityFactor < 162.5f)) {
            if (rarityFactor < 625f) {
                rarity = 3;
            } else if (rarityFactor < 2000f) {
                rarity = 4;
            } else if (rarityFactor < 6500f) {
                rarity = 5;
            } else if (rarityFactor >= 6500f) {
                rarity = 6;
            }
        }

        return rarity;
    }

    /**
     * The bounds 25, 75, 250, 1000, 3000 and 6500 give 0 to 6: a factor of 60 gives 1, and 300
     * gives 3.
     */
    private int getUnitsRarity(float rarityFactor) {
        int rarity = 0;
        if (!(rarityFactor < 25f)) {
            if (rarityFactor < 75f) {
                rarity = 1;
            } else if (rarityFactor < 250f) {
                rarity = 2;
            } else if (rarityFactor < 1000f) {
                rarity = 3;
            } else if (rarityFactor < 3000f) {
                rarity = 4;
            } else if (rarityFactor < 6500f) {
                rarity = 5;
            } else if (rarityFactor >= 6500f) {
                rarity = 6;
            }
        }
        return rarity;
    }
}
