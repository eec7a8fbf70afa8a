package com.telrilin.cardgame.cards;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.EngineDrawable;

/**
 * Opener pack of cards - Abstract.
 */
public abstract class CardPack {
	private final int mCost;
	private final String mDescription, mUtilityName;
	
	/**
	 * Cost, description and utility name are fixed at construction. Subclasses supply the cards,
	 * the image and the refresh behaviour.
	 */
	public CardPack(int cost, String description, String packUtilityName) {
		mCost = cost;
		mDescription = description;
		mUtilityName = packUtilityName;
	}
	
	/**
	 * Returns the cost of opening this pack.
	 * @return the cost of opening this pack
	 */
	public int getCost(){
		return mCost;
	}
	
	/**
	 * Returns a common utility name description of the pack.
	 * @return the utility name of the pack
	 */
	public String getUtilityName() {
		return mUtilityName;
	}
	
	/**
	 * Returns a common utility description of the pack.
	 * @return the description of the pack
	 */
	public String getDescription() {
		return mDescription;
	}
	
	/**
	 * Returns a set of cards from the pack.
	 * @return a set of cards
	 */
	public abstract Card[] getCards();
	
	/**
	 * Returns current pack image - for UI managing.
	 * @return current image for pack
	 */
	public abstract EngineDrawable getPackImage(Engine engine);
	
	/**
	 * Refreshes the pack state.
	 */
	public abstract void refresh();
}
