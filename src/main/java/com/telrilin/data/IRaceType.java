/*
 * Gives each race an integer code and a single-bit filter flag, so that several races can be
 * packed into one int and tested against a card's race. Filter converts race codes to flags and
 * back. match ANDs a caller's combined filter with the flag of the card's race.
 */
package com.telrilin.data;

import com.telrilin.cardgame.cards.Card;

/**
 * Here we describe Races and race filters.
 */
public interface IRaceType {
    public static final int DEMON = 1;
    public static final int HUMAN = 0;
    public static final int VAMPIRE = 2;
    public static final int LYCAN = 3;
    public static final int NEUTRAL = 4;

    /**
     * ANY is -1 and maps to FILTER_ALL, whose all-ones bits overlap every race flag.
     */
    public static final int ANY = -1;
    public static final int RACE_COUNT = 5;

    // this magic allows manipulation of several races as one integer
    public static final int FILTER_DEMON = 4;
    /**
     * Each flag is a distinct power of two, so OR-ing builds a set: FILTER_HUMAN | FILTER_LYCAN =
     * 2 | 16 = 18.
     */
    public static final int FILTER_HUMAN = 2;
    public static final int FILTER_VAMPIRE = 8;
    public static final int FILTER_LYCAN = 16;
    public static final int FILTER_NEUTRAL = 32;
    public static final int FILTER_ALL = -1; // includes all races

    public static class Filter {

        public static int getRaceFilter(int race) {
            switch (race) {
                case ANY:
                    return FILTER_ALL;
                case HUMAN:
                    return FILTER_HUMAN;
                case (DEMON):
                    return FILTER_DEMON;
                case (VAMPIRE):
                    return FILTER_VAMPIRE;
                case (LYCAN):
                    return FILTER_LYCAN;
                case (NEUTRAL):
                    return FILTER_NEUTRAL;
                // Unlisted race codes also fall back to FILTER_ALL, so such a card matches any
                // nonzero filter.
                default:
                    return FILTER_ALL;
            }
        }

        /**
         * Only exact single-bit flags map back to a race. A combined filter such as 18, or
         * FILTER_ALL, falls through and yields NEUTRAL.
         */
        public static int getRaceByFilter(int raceFilter) {
            switch (raceFilter) {
                case (FILTER_DEMON):
                    return DEMON;
                case (FILTER_HUMAN):
                    return HUMAN;
                case (FILTER_VAMPIRE):
                    return VAMPIRE;
                case (FILTER_LYCAN):
                    return LYCAN;
                case (FILTER_NEUTRAL):
                    return NEUTRAL;
            }
            // any other filter is treated as neutral
            return NEUTRAL;
        }

        // checks if some of the filters are set
        private static boolean isFilterSet(int filter, int isSet) {
            return (filter & isSet) != 0;
        }

        public static boolean match(int raceFilter, Card card) {
            // Example: filter 18 against a Lycan card gives 18 & 16 = 16, a match. A null card
            // never matches.
            return card != null && isFilterSet(raceFilter, getRaceFilter(card.getRace()));
        }
    }
}
