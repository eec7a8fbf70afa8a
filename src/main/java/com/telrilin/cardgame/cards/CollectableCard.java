/*
 * Pairs a Card with how many copies the player owns, starting at one, and stores the pair as the
 * card's pool id followed by the count. Deserialization reads those two ints in the same order and
 * resolves the id through the CardPool singleton, so the pool must already hold the card.
 */
package com.telrilin.cardgame.cards;

import com.telrilin.data.CardPool;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CollectableCard {
	private Card mCard;
	private int mCardsCount = 1;
	
	public CollectableCard(Card card) {
		mCard = card;
	}
	
	public CollectableCard(DataInput input) throws IOException {
		this.deserialize(input);
	}
	
	public Card getCard() { 
		return mCard;
	}
	
	public void cardObtained() {
		++mCardsCount;
	}
	
	public int getCardsCount() {
		return mCardsCount;
	}
	
	public boolean isCardInCollection() {
		// Only a positive count means the card is owned; transferring the last copy leaves zero
		// and makes this false.
		return mCardsCount >= 1;
	}
	
	public void cardTransfered() {
		--mCardsCount;
	}
	
	public void serialize(DataOutput output) throws IOException {
		output.writeInt(mCard.getCardPoolId());
		output.writeInt(mCardsCount);
	}

	public void deserialize(DataInput input) throws IOException {
		mCard = CardPool.getInstance().getCard(input.readInt());
		mCardsCount = input.readInt();
	}
	
	/**
	 * The count is duplicated, but the Card reference is shared with the original.
	 */
	public CollectableCard copy() {
		CollectableCard c = new CollectableCard(mCard);
		c.mCardsCount = mCardsCount;
		return c;
	}
}
