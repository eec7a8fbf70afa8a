/*
 * A battle card for spells whose copy builds a new SpellCard from this one.
 */
package com.telrilin.cardgame.cards;

public class SpellCard extends BattleCard {

	public SpellCard(Card spellCard) {
		super(spellCard);
	}

	@Override
	public SpellCard copy() {
		return new SpellCard(this);
	}

}
