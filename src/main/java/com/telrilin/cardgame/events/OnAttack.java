package com.telrilin.cardgame.events;

import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.EffectContainer;

/**
 * Hooks for an effect on the attacking card. The modify methods return the possibly changed value,
 * so returning the argument leaves it unchanged.
 */
public interface OnAttack {
	/**
	 * Calls when the card make an attak
	 */
	public boolean onAttackTransmitEffect(UnitCard sourceCard, Battleground battleground, Player currentPlayer, int defaultDamage);
	/**
	 * change the type of attack damage
	 * @param damageType type of damage
	 * @return new type of damage or the same damageType
	 */
	public int modifyTypeOfDamage(int damageType, BattleCard sourceCard, EffectContainer effectContainer);
	/**
	 * modify damage points
	 * @param damagePoints damage points before modification
	 * @param typeOfDamage type of damage
	 * @return damage points after modification
	 */
	public int modifyDamage(int damagePoints, int typeOfDamage, BattleCard sourceCard, EffectContainer effectContainer);
}
