package com.telrilin.cardgame.drawable.screens;

import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.CollectableCard;

import java.lang.reflect.Field;

/** Reads what a screen shows (its private fields) for the tests of this package. */
final class ScreenFields {

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** The cards a card list offers, in the order shown (4 a row from x=160, y=265, 160 apart). */
	static Card[] offered(AllCardsScreen screen) {
		CollectableCard[] cards = get(screen, "mCards");
		Card[] result = new Card[cards.length];
		for (int i = 0; i < cards.length; i++) {
			result[i] = cards[i].getCard();
		}
		return result;
	}
}
