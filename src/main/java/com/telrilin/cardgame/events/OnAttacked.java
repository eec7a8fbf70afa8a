package com.telrilin.cardgame.events;

import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;

/**
 * Hooks for an effect on the defending card. Return damagePoints unchanged when the effect does
 * not apply.
 */
public interface OnAttacked {

	/**
	 * Calls when the card is attacked
	 */
	public boolean onAttackedTransmitEffect(BattleCard sourceCard, Battleground battleground, Player currentPlayer, int defaultDamage);
	/**
	 * Modify damage points of an attack
	 * @param damagePoints damage points before modification
	 * @param typeOfDamage type of damage
	 * @return damage points after modification
	 */
	public int onAttackedModifyDamage(int damagePoints, int typeOfDamage);
	
}
