package com.telrilin.cardgame.events;

import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;

/**
 * Hooks after damage lands: the boolean form takes battle context, the trigger form takes a turn
 * number.
 */
public interface OnDamageDone {

	/**
	 * Calls when the card make an damage 
	 */
	public boolean onDamageDoneTransmitEffect(BattleCard sourceCard, Battleground currentBattlefield, Player currentPlayer, int newHealth, int images);
	
	/**
	 * Calls when damage is done
	 */
	public void onDamageDoneTrigger(int turnNumber, BattleCard sourceCard, int imageNumbers);
	
}
