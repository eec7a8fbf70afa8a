/*
 * Card type codes 0 to 3 paired with single-bit filter flags. Filter converts a type to its flag,
 * converts a flag back to a type, and tests a card against a mask that may combine several flags.
 */
package com.telrilin.data;

import com.telrilin.cardgame.cards.Card;

public interface ICardType {

	public static final int HERO = 0;
	public static final int UNIT = 1;
	public static final int SPELL = 2;
	public static final int ARTIFACT = 3;
	
	public static final int TYPES_COUNT = 4;

	/**
	 * -1 has every bit set, so it matches all four type flags. A combined mask works the same way:
	 * FILTER_UNIT | FILTER_SPELL = 12 matches units (4) and spells (8).
	 */
	public static final int FILTER_ALL = -1;
	public static final int FILTER_HERO = 2;
	public static final int FILTER_UNIT = 4;
	public static final int FILTER_SPELL = 8;
	public static final int FILTER_ARTIFACT = 16;
	
	public static class Filter {
		
		public static int getFilter(int cardType) {
			switch (cardType) {
			case HERO : return FILTER_HERO; 
			case UNIT : return FILTER_UNIT; 
			case SPELL : return FILTER_SPELL;
			case ARTIFACT : return FILTER_ARTIFACT;
			}
			// Unknown types map to 0, which no mask can match.
			return 0;
			
		}
		
		public static int getTypeByFilter(int filter) {
			switch (filter) {
			case FILTER_UNIT : return UNIT; 
			case FILTER_SPELL : return SPELL;
			case FILTER_ARTIFACT : return ARTIFACT;
			}
			// Any value that is not one of the three single flags, including FILTER_ALL, a
			// combined mask or FILTER_HERO, returns HERO.
			return HERO;
			
		}
		
		public static String getName(int type) {
			switch (type) {
			case HERO : return "FILTER_HERO"; 
			case UNIT : return "FILTER_UNIT"; 
			case SPELL : return "FILTER_SPELL";
			case ARTIFACT : return "FILTER_ARTIFACT";
			}
			return "NONE";
		}
		
		private static boolean isFilterSet(int filter, int isSet) {
			return (filter & isSet) != 0;
		}
		
		public static boolean match(int cardTypeFilter, Card card) {
			return card != null && isFilterSet(cardTypeFilter, getFilter(card.getCardType()));
		}
	}
}
