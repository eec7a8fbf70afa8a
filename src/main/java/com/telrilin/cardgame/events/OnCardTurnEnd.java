package com.telrilin.cardgame.events;

import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;

/**
 * Two end-of-turn hooks: one takes the card and battle context, one takes no arguments.
 */
public interface OnCardTurnEnd {
	
	/**
	 * Calls when turn ends
	 */
	public boolean onCardTurnEndTransmitEffect(BattleCard sourceCard, Battleground currentBattlefield, Player currentPlayer, int newHealth);
	
	/**
	 * Calls when current turn ends
	 */
	public void onCardTurnEndTrigger();

}
