/*
 * Orders cards by ascending current ready value, so sorting puts the cards with the lowest value
 * first.
 */
package com.telrilin.cardgame;

import com.telrilin.cardgame.cards.Card;

import java.util.Comparator;

public class CardReadyComparator implements Comparator<Card> {
	@Override
	public int compare(Card object1, Card object2) {
		int countReady1 = object1.getCurrentReady();
		int countReady2 = object2.getCurrentReady();
		
		return countReady1 - countReady2;
	}
}
