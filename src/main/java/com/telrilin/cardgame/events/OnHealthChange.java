package com.telrilin.cardgame.events;

import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.UnitCard;

/**
 * Implemented by effects that react when a unit card's health changes.
 */
public interface OnHealthChange {

	/**
	 * Calls when the health of the card changes
	 */
	public void onHealthChange(UnitCard currentCard, Battleground currentBattlefield, Player overallOpponent);
	
}
