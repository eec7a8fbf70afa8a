/*
 * Draws one card per RandomCardEntry and keeps the result in mGeneratedCards, so getCards returns
 * the same cards until refresh draws and shuffles a new set.
 */
package com.telrilin.cardgame.cards;

import android.graphics.Bitmap;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.utils.ArrayUtils;

public class RandomPack extends CardPack {
	private final String mImage;
	private final RandomCardEntry[] mCards;
	private Card[] mGeneratedCards;
    
	/**
	 * Runs the main constructor first so mCards is set, then writes the race filter into every
	 * entry; the entries are changed in place, so an entry array shared with another pack would
	 * change too.
	 */
	public RandomPack(String image, String description, String utilityName, int cost, int raceFilter, 
                RandomCardEntry... cardEntries) {
        this(image, description, utilityName, cost, cardEntries);

        for (int i = 0; i < mCards.length; i++){
            mCards[i].mRaceFilter = raceFilter;
        }
    }
    
    public RandomPack(RandomCardEntry... cardEntries) {
        this("", "", "SingleCardPack", 0, cardEntries);
    }
	
	public RandomPack(String image, String description, String utilityName, int cost, RandomCardEntry... cardEntries) {
		super(cost, description, utilityName);
		mImage = image;
		mCards = cardEntries;
	}

	private Card[] getRandomCards() {
		int size = mCards.length;
		Card[] cards = new Card[size];
		
		boolean mNeutralCardExists = false;
		
		for (int i = 0; i < size; i++) {
			Card card = mCards[i].obtainRandomCard();
			
			// After the first spell or artifact, any further one in this draw is rerolled from the
			// same entry until another kind of card appears, capping each set at one.
			while(mNeutralCardExists && card.isSpellOrArtifact()) {
				card = mCards[i].obtainRandomCard();
			}
			
			if (!mNeutralCardExists && card.isSpellOrArtifact()) {
				mNeutralCardExists = true;
			}
			
			cards[i] = card;
		}
		return cards;
	}
	
	@Override
	public EngineDrawable getPackImage(Engine main) {
		return new Sprite(mImage, main, Bitmap.Config.ARGB_8888);
	}

	@Override
	public Card[] getCards() {
		// The first call draws lazily; later calls reuse the cached array.
		if (mGeneratedCards == null) {
			refresh();
		}
		return mGeneratedCards;
	}

	@Override
	public void refresh() {
		mGeneratedCards = getRandomCards();
        // Shuffling hides entry order, so the higher-rarity entries listed last do not always end
        // up last.
        ArrayUtils.shuffle(mGeneratedCards);
	}
}
