package com.telrilin.cardgame.events;

import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;

/**
 * This handler reacting on CardDeath
 *
 */
public interface OnCardDeath {

	/**
	 * @param effectBearer card with this effect
	 */
	public void onCardDeath(BattleCard effectBearer, Player currentPlayer, Battleground battleground);
	
}
