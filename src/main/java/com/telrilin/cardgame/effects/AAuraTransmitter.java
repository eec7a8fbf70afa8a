/*
 * Wraps another type aura and hands target registration to it. Before each registration, this
 * effect's parent card is set as both the parent and the true parent of the wrapped aura. When
 * that parent card leaves, the wrapped aura is removed from cards.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;

public class AAuraTransmitter extends ATypeAura {
	private final ATypeAura mAura;

	public AAuraTransmitter(int abilityIndex, int abilityLevel, boolean forCards, int typeOfCards, BattleEffect aura) {
		super(abilityIndex, abilityLevel, false, forCards, typeOfCards);
		mAura = (ATypeAura) aura;
	}
		
	@Override
	public void registerEffectTarget(BattleCard card) {
		mAura.setParentCard(mParentCard);
		mAura.setTrueParent(mParentCard);
		mAura.registerEffectTarget(card);
	}
	
	@Override
	public void onCardLeftTrigger(BattleCard card, Battleground battleground, Player parentPlayer) {
		// Other cards leaving are ignored.
		if (card == mParentCard) {
			removeAuraFromCards(mAura);
		}
	}
}
