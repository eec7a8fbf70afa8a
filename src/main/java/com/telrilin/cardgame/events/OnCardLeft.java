/*
 * Declares one callback that implementers receive with the source card, current battleground and
 * current player.
 */
package com.telrilin.cardgame.events;

import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;

public interface OnCardLeft {

	/**
	 * @param sourceCard card with some effect 
	 */
	public void onCardLeftTrigger(BattleCard sourceCard, Battleground currentBattleground, Player currentPlayer);
	
}
