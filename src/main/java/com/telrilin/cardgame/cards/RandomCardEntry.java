/*
 * One slot of a random pack: a target rarity, a percent chance of keeping that rarity, and race
 * and type filters passed to CardsData when a card is drawn.
 */
package com.telrilin.cardgame.cards;

import com.telrilin.cardgame.CardsData;
import com.telrilin.engine.utils.CalcUtils;

public class RandomCardEntry {
	public int mRarity;
	public int mChance;
	public int mRaceFilter;
	private int mTypeFilter;
	public RandomCardEntry(int rarity, int chance, int raceFilter, int typeFilter) {
		mRarity = rarity;
		mChance = chance;
		mRaceFilter = raceFilter;
		mTypeFilter = typeFilter;
	}
	
	/**
	 * Chains to a chance of 100 and filters of -1, so the card always comes from the given rarity
	 * with no filtering.
	 */
	public RandomCardEntry(int rarity) {
		this(rarity, 100);
	}

	public RandomCardEntry(int rarity, int chance) {
		this(rarity, chance, -1, -1);
	}
    
	/**
	 * nextInt(100) yields 0 to 99, so with a chance of 50 the values 50 to 99 drop the draw to
	 * rarity minus one; a chance of 100 or more skips the roll.
	 */
	public Card obtainRandomCard() {
		if(mChance < 100) {
			int randomChance = CalcUtils.random().nextInt(100);
			if (randomChance >= mChance) {
				return CardsData.getInstance().getRandomCard2(mRarity - 1, mTypeFilter, mRaceFilter);
			}
        }
        return CardsData.getInstance().getRandomCard2(mRarity, mTypeFilter, mRaceFilter);
	}
}
