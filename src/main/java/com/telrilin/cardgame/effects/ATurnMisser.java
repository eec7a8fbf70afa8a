package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.drawing.effect.DrawStaticEffect;

/**
 * Like AAttackMisser, but the target loses its whole turn: no attack effects and no main attack.
 * The copy on the target lasts until the end of its next turn.
 */
public class ATurnMisser extends AAttackMisser {
	private final float mChance;

	public ATurnMisser(int abilityIndex, int abilityLevel, float chance, int getMode, int transmitMode, int[] userTriggers, int[] antipodEffects, int showState) {
		super(abilityIndex, abilityLevel, chance, 1, getMode, transmitMode, userTriggers, antipodEffects, showState);
		mChance = chance;
	}

	@Override
	public void onCardTurn(BattleCard card, int playFrom) {
		// The turn is lost when the roll is at or below mChance.
		if (Battleground.getChance() <= mChance) {
			if ((mShowState & 2) != 0) mDMachine.addEffectToContainer(new DrawStaticEffect(mParentCard.getCardId(), this));
			mParentCard.loseTurn();
		}
	}

	@Override
	public void onCardTurnEndTrigger() {
		mParentCard.restoreTurn();
		if (mDuration > 0) {
			mDuration--;
		}
		if (mDuration == 0) {
			unregisterEffectTarget();
		}
	}
}
