/*
 * Numbers seven rarity tiers, gives each a cost constant and a display name, and assigns each tier
 * one bit so that a set of tiers fits in one int. Filter maps tier codes to names and flags and
 * back. match tests a card's rarity against a caller's combined filter. The T1–T7 and BASIC–FABLED
 * constants share the values 0–6, so either naming refers to the same tier.
 */
package com.telrilin.data;

import com.telrilin.cardgame.cards.Card;

/**
 * Here we describe rarities,
 * these have nothing to do with card types (Infantry, Hero etc)
 */
public interface IRarity {
    /*
        There's 7 rarities, Basic (t1), Common (t2), Uncommon (t3),
        Rare(t4), Epic (t5), Legendary (t6) and Fabled (t7).
    */

    public static final int T1 = 0;
    public static final int T2 = 1;
    public static final int T3 = 2;
    public static final int T4 = 3;
    public static final int T5 = 4;
    public static final int T6 = 5;
    public static final int T7 = 6;
    /**
     * Equals T7 + 1, so tier codes can index an array of this length.
     */
    public static final int RARITIES_COUNT = 7;

    public static final int BASIC = 0;
    public static final int COMMON = 1;
    public static final int UNCOMMON = 2;
    public static final int RARE = 3;
    public static final int EPIC = 4;
    public static final int LEGENDARY = 5;
    public static final int FABLED = 6;

    /**
     * Costs are plain constants that rise with tier. No method in this interface picks a cost from
     * a tier code.
     */
    public static final int COST_BASIC = 10;
    public static final int COST_COMMON = 25;
    public static final int COST_UNCOMMON = 75;
    public static final int COST_RARE = 250;
    public static final int COST_EPIC = 1000;
    public static final int COST_LEGENDARY = 3000;
    public static final int COST_FABLED = 10000;

    // this magic allows manipulation of several rarities as one integer
    public static final int FILTER_T1 = 2;
    /**
     * Tier n uses bit n + 1, i.e. the flag is 2 << tier, so FILTER_T4 = 16 for tier 3 and the
     * value 1 is never used.
     */
    public static final int FILTER_T2 = 4;
    public static final int FILTER_T3 = 8;
    public static final int FILTER_T4 = 16;
    public static final int FILTER_T5 = 32;
    public static final int FILTER_T6 = 64;
    public static final int FILTER_T7 = 128;
    public static final int FILTER_ALL = -1; // includes all rarities

    public static class Filter {

        public static String getRarityName(int rarity) {
            switch (rarity) {
                case T1:
                    return "Basic";
                case T2:
                    return "Common";
                case T3:
                    return "Uncommon";
                case T4:
                    return "Rare";
                case T5:
                    return "Epic";
                case T6:
                    return "Legendary";
                case T7:
                    return "Fabled";
            }
            // Codes outside 0–6 get an empty name rather than an exception.
            return "";
        }

        public static int getFilter(int rarity) {

            switch (rarity) {
                case T1:
                    return FILTER_T1;
                case T2:
                    return FILTER_T2;
                case T3:
                    return FILTER_T3;
                case T4:
                    return FILTER_T4;
                case T5:
                    return FILTER_T5;
                case T6:
                    return FILTER_T6;
                case T7:
                    return FILTER_T7;
            }
            // An unknown rarity yields 0, which shares no bits with any filter, so match fails for
            // such a card even under FILTER_ALL.
            return 0;
        }

        /**
         * Only single-bit flags map back to a tier. Combined filters and FILTER_ALL return T1.
         */
        public static int getRarityByFilter(int rarityFilter) {

            switch (rarityFilter) {
                case FILTER_T1:
                    return T1;
                case FILTER_T2:
                    return T2;
                case FILTER_T3:
                    return T3;
                case FILTER_T4:
                    return T4;
                case FILTER_T5:
                    return T5;
                case FILTER_T6:
                    return T6;
                case FILTER_T7:
                    return T7;
            }
            return T1;
        }

        // checks if some of the filters are set
        private static boolean isFilterSet(int filter, int isSet) {
            return (filter & isSet) != 0;
        }

        public static boolean match(int rarityFilter, Card card) {
            // Example: FILTER_T5 | FILTER_T6 = 96 against an Epic card gives 96 & 32 = 32, a
            // match.
            return card != null && isFilterSet(rarityFilter, getFilter(card.getCardRarity()));
        }
    }
}
