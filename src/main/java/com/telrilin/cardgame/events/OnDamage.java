package com.telrilin.cardgame.events;

import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.drawing.effect.EffectContainer;

/**
 * Returns the damage to apply. Returning updatedDamage leaves it unchanged.
 */
public interface OnDamage {

	/**
	 * Calls when the card make an damage 
	 */
	public int modifyDamage(BattleCard sourceCard, int rawDamage, int updatedDamage, int amountOfSquadMates, EffectContainer effectContainer);
}
