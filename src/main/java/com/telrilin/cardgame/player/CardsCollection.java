/*
 * Keeps one CollectableCard entry per card pool id and counts the copies obtained and transferred
 * out through that entry. addCard creates an entry or bumps an existing one, and takeCard moves
 * one copy out only if the entry is still in the collection. Queries and filters look only at
 * entries for which isCardInCollection holds, except for the raw unique and per-rarity counts. A
 * shared comparator orders cards by rarity, then race, then card type, highest first.
 */
package com.telrilin.cardgame.player;

import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.CollectableCard;
import com.telrilin.data.CardPool;
import com.telrilin.data.ICardType;
import com.telrilin.data.IRaceType;
import com.telrilin.data.IRarity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CardsCollection {

	/**
	 * Sorts by descending weight, built as 100000*(rarity+1) + 1000*(race+1) + 100*(type+1). For
	 * example, rarity 2, race 0 and type 1 give 300000 + 1000 + 200 = 301200, which places the
	 * card before any rarity-1 card.
	 */
	private static final Comparator<CollectableCard> comparator = new Comparator<CollectableCard>() {
		
		@Override
		public int compare(CollectableCard lhs, CollectableCard rhs) {
			return getCardValue(rhs.getCard()) - getCardValue(lhs.getCard());
		}
		
		private int getCardValue(Card card){
			return 100000 * (card.getCardRarity() + 1) + (card.getRace() + 1) * 1000 + (card.getCardType() + 1) * 100;
		}
	};

	/**
	 * Read-only view created on first use by getCollection.
	 */
	private List<CollectableCard> mUnmodifiableList;
	protected final ArrayList<CollectableCard> mPlayerCards = new ArrayList<CollectableCard>();

	/**
	 * Adds every card pool entry, merging entries that share a pool id into one, and then sorts
	 * them with the shared comparator.
	 */
	public static CardsCollection getAllPossibleCardsCollection(){
		CardsCollection result = new CardsCollection();
		CardPool pool = CardPool.getInstance();
		for (int i = 0; i < pool.getCardCount(); i++) {
			result.addCard(pool.getCard(i));
		}
		Collections.sort(result.mPlayerCards, comparator);
		return result;
	}
	
	public static void sort(CollectableCard[] array){
		Arrays.sort(array, comparator);
	}

	public void sort() {
		Collections.sort(mPlayerCards, comparator);
	}
	
	public void addCard(Card[] newCards){
		for (int i = 0; i < newCards.length; i++) {
			addCard(newCards[i]);
		}
	}
	
	/**
	 * Null cards are ignored. A card whose pool id already has an entry calls cardObtained on it
	 * instead of adding a second entry.
	 */
	public final void addCard(Card newCard){
		if (newCard != null){
			CollectableCard card = existInCollection(newCard);
			if (card == null){
				mPlayerCards.add(new CollectableCard(newCard));
			} else {
				card.cardObtained();
			}
		}
	}
	
	/**
	 * Sums the copy counts of entries with the given rarity, including entries not currently in
	 * the collection.
	 */
	public int getCardsCountWithRarity(int rarity){
		int rarityCount = 0;
		for (int i = 0, count = mPlayerCards.size(); i < count; i++) {
			CollectableCard card = mPlayerCards.get(i);
			if (card.getCard().getCardRarity() == rarity) {
				rarityCount += card.getCardsCount();
			}
		}
		return rarityCount;
	}

	/**
	 * Appends to the caller's list without clearing it. Only entries still in the collection that
	 * pass all three filters are added.
	 */
	public void collectCardsToList(List<CollectableCard> list, int rarityFilter, int cardTypeFilter, int raceFilter) {
		for (int i = 0; i < mPlayerCards.size(); i++) {
			CollectableCard card = mPlayerCards.get(i);
			Card cardHelper = card.getCard();
			if (card.isCardInCollection()) {
				if (IRarity.Filter.match(rarityFilter, cardHelper)
						&& ICardType.Filter.match(cardTypeFilter, cardHelper) && IRaceType.Filter.match(raceFilter, cardHelper)) {
					list.add(card);
				}
			}
		}
	}

	/**
	 * Takes out the squad's hero and then each of its cards.
	 */
	public final void takeCard(Squad squad) {
		takeCard(squad.getHero());
		takeCard(squad.getCards());
	}
	
	public final void takeCard(Card[] cards) {
		for (int i = 0; i < cards.length; i++) {
			takeCard(cards[i]);
		}
	}
	
	/**
	 * Returns false and changes nothing when the card has no entry or its entry is not in the
	 * collection. Otherwise it calls cardTransfered and returns true.
	 */
	public final boolean takeCard(Card card) {
		CollectableCard collectedCard = existInCollection(card);
		if (collectedCard == null || !collectedCard.isCardInCollection()){
			return false;
		}
		collectedCard.cardTransfered();
		return true;
	}
	
	public final void addSquad(Squad squad){
		addCard(squad.getHero());
		addCard(squad.getCards());
	}

	/**
	 * Linear search that compares card pool ids only.
	 */
	private CollectableCard existInCollection(Card card) {
		for (int i = 0; i < mPlayerCards.size(); i++) {
			CollectableCard collectedCard = mPlayerCards.get(i);
			if (collectedCard.getCard().getCardPoolId() == card.getCardPoolId()){
				return collectedCard;
			}
		}
		return null;
	}

	/**
	 * Counts every entry, including ones not currently in the collection;
	 * getAvailableUniqueCardsCount skips those.
	 */
	public int getUniqueCardsCount(){
		return mPlayerCards.size();
	}
	
	public int getAvailableUniqueCardsCount() {
		int result = 0;
		for (int i = 0, count = mPlayerCards.size(); i < count; i++) {
			CollectableCard collectableCard = mPlayerCards.get(i);
			if (collectableCard.isCardInCollection()) {
				result++;
			}
		}
		return result;
	}
	
	/**
	 * Only positive per-entry counts are added to the total.
	 */
	public int getCardsCount(){
		int count = 0;
		for (int i = 0, arraySize = mPlayerCards.size(); i < arraySize; i++) {
			CollectableCard card = mPlayerCards.get(i);
			int cardCount = card.getCardsCount();
			if (cardCount > 0) count += cardCount;
		}
		return count;
	}

	/**
	 * The returned view is backed by mPlayerCards, so it reflects later adds, takes and clears.
	 */
	public List<CollectableCard> getCollection() {
		if (mUnmodifiableList == null) {
			mUnmodifiableList = Collections.unmodifiableList(mPlayerCards);
		}
		return mUnmodifiableList;
	}
	
	/**
	 * Возвращает массив со всеми картами коллекции
	 */
	@Deprecated
	public CollectableCard[] getAllCards() {
		CollectableCard[] result = mPlayerCards.toArray(new CollectableCard[mPlayerCards.size()]);
		return result;
	}

	/**
	 * Copies only entries currently in the collection, so the result starts without cards that
	 * were fully taken out.
	 */
	protected final CardsCollection copy() {
		CardsCollection result = new CardsCollection();
		for (int i = 0; i < mPlayerCards.size(); i++) {
			CollectableCard card = mPlayerCards.get(i);
			if (card.isCardInCollection()) {
				result.mPlayerCards.add(card.copy());
			}
		}
		return result;
	}

	public void clear() {
		mPlayerCards.clear();
	}

}
