/*
 * A unit card whose toString puts its squad, artifact and spell limits before the unit text, and
 * whose copy stays a HeroCard.
 */
package com.telrilin.cardgame.cards;

public class HeroCard extends UnitCard {

	public HeroCard(Card card) {
		super(card);
	}
	
	
	@Override
	public String toString() {
		return " team" + mSquadLimit + "/A" + mArtifactLimit + "/S" + mSpellLimit + " ]" + super.toString();
	}
	
	@Override
	public HeroCard copy() {
		return new HeroCard(this);
	}

}
