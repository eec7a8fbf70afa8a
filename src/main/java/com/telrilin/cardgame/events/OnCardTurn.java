package com.telrilin.cardgame.events;

import com.telrilin.cardgame.cards.BattleCard;

/**
 * This handler reacting on card turn
 *
 */
public interface OnCardTurn {

	/**
	 * @param triggerCard card who calls this handler
	 * @param triggerCardIndex index of that card
	 */
	public void onCardTurn(BattleCard triggerCard, int triggerCardIndex);
	
}
