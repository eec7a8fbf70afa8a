/*
 * Temporarily strips one effect from a card. When the owner attacks (trigger code 1), the effect
 * is transmitted. Each accepted target gets a fresh AEffectRemover copy, attached as a transmitted
 * effect and a turn-end listener. That copy takes the effect indexed mEffectToRemove off the
 * target and keeps it in mRemovedEffect. On each turn end the copy counts mDuration down, and at
 * zero it registers the kept effect back on its card and detaches itself.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Effects;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.DrawCardBacklight;
import com.telrilin.cardgame.drawing.effect.DrawMovingEffect;
import com.telrilin.cardgame.drawing.effect.DrawStaticEffect;
import com.telrilin.cardgame.drawing.effect.EffectContainer;
import com.telrilin.cardgame.events.OnAttack;
import com.telrilin.cardgame.events.OnCardTurnEnd;

public class AEffectRemover extends BattleEffect implements OnAttack, OnCardTurnEnd
{

	/**
	 * Only set through stealEffectFromCard, which registerEffectTarget calls on the copy rather
	 * than on the spreading instance.
	 */
	private BattleEffect mRemovedEffect;
	private final int mEffectToRemove;

	public AEffectRemover(int index, int lvl, int effectToRemove, int duration, boolean stackable, int getMode, int transmitMode, int[] userTriggers, int[] antipods,
			int showState)
	{
		// Target triggers are fixed to code 6, matching how registerEffectTarget always wires
		// copies as turn-end listeners.
		super(index, lvl, 2, 0, duration, stackable, 0, getMode, transmitMode, 1, true, userTriggers, new int[]
		{
			6
		}, antipods, null, showState);
		mEffectToRemove = effectToRemove;
	}

	public AEffectRemover(int index, int lvl, int effectToRemove, int duration, boolean stackable, int getMode, int transmitMode, int[] uTriggers, int showState)
	{
		this(index, lvl, effectToRemove, duration, stackable, getMode, transmitMode, uTriggers, null, showState);
	}

	@Override
	public void registerEffectUser(BattleCard user)
	{
		mParentCard = user;
		for(int i = 0; i < mUserTriggers.length; i++)
			switch (mUserTriggers[i])
			{
				case 1:
					user.addOnAttackEffect(this);
					break;
				default:
					break;
			}
	}

	@Override
	public void registerEffectTarget(BattleCard target)
	{
		if (target != null)
		{
			if ((mShowState & 0x04) != 0)
				mDMachine.addEffectToContainer(new DrawMovingEffect(target.getCardId(), mParentCard.getCardId(), this));

			if (haveAntipode(target) == true)
				return;
			if (mStackable == true || removeEffectIfAlreadyApplied(target, this))
			{
				// The factory result is cast, so this index and level must map to an
				// AEffectRemover.
				AEffectRemover effect = (AEffectRemover) Effects.getEffect(mAbilityIndex, mLevel);
				target.addTransmittedEffect(effect);
				target.addOnCardTurnEndEffect(effect);
				// The copy, not this instance, stores the removed effect, so each target's effect
				// is restored by its own copy.
				effect.stealEffectFromCard(target, mEffectToRemove);
				if ((mShowState & 0x08) != 0)
					mDMachine.addEffectToContainer(new DrawCardBacklight(target.getCardId(), this));
				if ((mShowState & 0x02) != 0)
					mDMachine.addEffectToContainer(new DrawStaticEffect(target.getCardId(), this));
			}
		}
	}

	private void stealEffectFromCard(BattleCard card, int effectIndex)
	{
		mRemovedEffect = unregisterEffectOnCard(card, effectIndex);
	}

	@Override
	public void unregisterEffectTarget()
	{
		if (mParentCard != null)
		{
			mParentCard.removeOnCardTurnEndEffect(this);
			mParentCard.removeTransmittedEffect(this);
			mParentCard = null;
		}
	}

	@Override
	public void unregisterEffectUser()
	{
		if (mParentCard != null)
		{
			for(int i = 0; i < mUserTriggers.length; i++)
				switch (mUserTriggers[i])
				{
					case 1:
						mParentCard.removeOnAttackEffect(this);
						break;
					default:
						break;
				}
			mParentCard = null;
		}
	}

	@Override
	public boolean onAttackTransmitEffect(UnitCard opponent, Battleground battleground, Player player, int battleIndex)
	{
		return transmitEffect(opponent, battleground, player, battleIndex, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

	/**
	 * Returning false keeps turn end from spreading the removal; the countdown happens in
	 * onCardTurnEndTrigger.
	 */
	@Override
	public boolean onCardTurnEndTransmitEffect(BattleCard opponent, Battleground battleground, Player player, int battleIndex)
	{
		return false;
	}

	@Override
	public void onCardTurnEndTrigger()
	{
		// With duration 2, the first turn end leaves 1, and the second reaches 0 and restores the
		// effect. A negative duration never reaches 0, so the effect is never given back.
		if (mDuration > 0)
			mDuration--;
		if (mDuration == 0)
		{
			// give the removed effect back to the card before this one expires
			mRemovedEffect.registerEffectUser(mParentCard);
			// Runs after the restore because it nulls mParentCard, which the restore still needs.
			unregisterEffectTarget();
		}
	}

	@Override
	public int modifyTypeOfDamage(int original, BattleCard card, EffectContainer cont)
	{
		return original;
	}

	@Override
	public int modifyDamage(int original, int type, BattleCard card, EffectContainer cont)
	{
		return original;
	}

}
