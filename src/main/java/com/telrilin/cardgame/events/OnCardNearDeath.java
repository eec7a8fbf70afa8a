/*
 * Declares two near-death callbacks: one returns a boolean and also receives the dead card's
 * index, the other returns nothing.
 */
package com.telrilin.cardgame.events;

import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;

public interface OnCardNearDeath {

	public boolean onCardNearDeathTransmitEffect(BattleCard sourceCard, Battleground battleground, Player currentPlayer, int deadCardIndex);

	public void onCardNearDeath(BattleCard sourceCard, Player currentPlayer, Battleground battleground);
	
}
