/*
 * Passive effect that attaches itself, not a copy, to a card and can draw a static animation
 * there. registerEffectTarget or registerEffectUser must run first, since triggerEffect reads
 * mParentCard.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.drawing.effect.DrawStaticEffect;

public class ADwellingEffect extends BattleEffect
{

	public ADwellingEffect(int index, int lvl, int showState)
	{
		super(index, lvl);
		// Set directly because this base constructor takes no show-state argument.
		mShowState = showState;
	}

	@Override
	public void registerEffectUser(BattleCard user)
	{
		mParentCard = user;
	}

	@Override
	public void unregisterEffectUser()
	{
		if (mParentCard != null)
		{
			mParentCard = null;
		}
	}

	@Override
	public void registerEffectTarget(BattleCard target)
	{
		mParentCard = target;
		target.addTransmittedEffect(this);
	}

	@Override
	public void unregisterEffectTarget()
	{
		if (mParentCard != null)
		{
			mParentCard.removeTransmittedEffect(this);
			mParentCard = null;
		}
	}

	@Override
	public void triggerEffect()
	{
		if ((mShowState & 0x02) != 0)
			mDMachine.addEffectToContainer(new DrawStaticEffect(mParentCard.getCardId(), this));
	}
}
