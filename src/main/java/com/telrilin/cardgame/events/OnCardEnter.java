package com.telrilin.cardgame.events;

import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.cards.BattleCard;

/**
 * Implemented by effects that react to a card entering the battleground.
 */
public interface OnCardEnter {

	/**
	 * Calls when the card come to the field
	 */
	public boolean onCardEnter(BattleCard cardEnterPlayer, Battleground currentBattlefield, int opponentCardPosition);
	
}
