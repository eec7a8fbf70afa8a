/*
 * Pulls a unit back from the brink: whenever its health changes and ends at exactly 1, it is
 * healed by its maximum minus one, which restores it to full. The effect can be attached as a user
 * or as a transmitted target. Both paths set mParentCard and subscribe to health changes. The
 * target path also records the effect among the card's transmitted effects, so that
 * unregisterEffectTarget can undo both steps.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.DrawStaticEffect;
import com.telrilin.cardgame.events.OnHealthChange;

public class AHealthRestorer extends BattleEffect implements OnHealthChange {

	public AHealthRestorer(int abilityIndex, int effectLevel, int showType) {
		super(abilityIndex, effectLevel);
		mShowState = showType;
	}

	@Override
	public void onHealthChange(UnitCard triggeringCard, Battleground battleground, Player player) {
		// restore full health once the unit drops to exactly 1
		if (triggeringCard.getCurrentHealth() == 1) {
			// Example: with a maximum of 12 and current health 1, the unit is healed by 11 and
			// ends at 12.
			triggeringCard.healUnit(triggeringCard.getCurrentMaxHealth() - 1);
			if ((mShowState & 2) != 0) {
				// Opens a new drawing container before adding the glow on the card that holds this
				// effect.
				mDMachine.registerDrawingContainer();
				mDMachine.addEffectToContainer(new DrawStaticEffect(mParentCard.getCardId(), this));
			}
		}
	}

	@Override
	public void registerEffectUser(BattleCard parentCard) {
		mParentCard = parentCard;
		parentCard.addOnHealthChangeEffect(this);
	}

	@Override
	public void unregisterEffectUser() {
		if (mParentCard != null) {
			mParentCard.removeOnHealthChangeEffect(this);
			mParentCard = null;
		}
	}

	@Override
	public void registerEffectTarget(BattleCard targetCard) {
		mParentCard = targetCard;
		targetCard.addOnHealthChangeEffect(this);
		targetCard.addTransmittedEffect(this);
	}

	@Override
	public void unregisterEffectTarget() {
		if (mParentCard != null) {
			mParentCard.removeOnHealthChangeEffect(this);
			mParentCard.removeTransmittedEffect(this);
			mParentCard = null;
		}
	}

}
