/*
 * A card pack with a fixed list of card-pool ids: getCards resolves every id through the CardPool
 * singleton in list order, repeating duplicates, and the pack image is the first listed card drawn
 * inside a card slot with its border.
 */
package com.telrilin.cardgame.cards;

import android.graphics.Bitmap;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.loader.CardLoader;
import com.telrilin.cardgame.drawable.card.CardSlot2;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.data.CardPool;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;

public class PredefinedCardPack extends CardPack {
	private final int[] mCards;
	
	public PredefinedCardPack(String description, String utilityName, int cost, int... cards) {
		super(cost, description, utilityName);
		mCards = cards;
	}

	/**
	 * A new array is built on every call, so a caller can change it without affecting later
	 * results.
	 */
	@Override
	public Card[] getCards() {
		int size = mCards.length;
		CardPool cardPool = CardPool.getInstance();
		Card[] cards = new Card[size];
		for (int i = 0; i < size; i++) {
			cards[i] = cardPool.getCard(mCards[i]);
		}
		return cards;
	}

	@Override
	public EngineDrawable getPackImage(Engine main) {
		// Needs at least one id; only the first one decides the picture.
		Card card = CardPool.getInstance().getCard(mCards[0]);
		Sprite cardImage = new Sprite(CardLoader.getCardImagePath(card), main, Bitmap.Config.RGB_565);
	    
	    return new CardSlot2(cardImage, GameCardSprite.getCardBorder(main, card, -1, 0f, 0f));
	}

	/**
	 * Nothing to regenerate, because the contents never change.
	 */
	@Override
	public void refresh() {
	}
}
