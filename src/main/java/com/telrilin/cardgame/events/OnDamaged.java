/*
 * Declares one callback that implementers receive with the card, battlefield, player and actual
 * damage dealt.
 */
package com.telrilin.cardgame.events;

import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;

public interface OnDamaged {

	/**
	 * Calls when the card is damaged
	 */
	public void onDamagedTriggerEffect(BattleCard currentCard, Battleground currentBattlefield, Player currentPlayer, int actualDamage);
	
}
