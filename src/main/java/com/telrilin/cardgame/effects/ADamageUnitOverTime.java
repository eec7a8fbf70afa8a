/*
 * Applies damage over time. When an owner trigger fires (9 damage done, 1 attack, 4 card enter, 8
 * damaged), the effect is transmitted. Each accepted target receives its own fresh instance from
 * Effects.getEffect, attached as a transmitted effect and, for target trigger 6, as a turn-end
 * listener. On each turn end, onCardTurnEndTrigger damages whatever card mParentCard holds by
 * mModifier and counts mDuration down; at zero, unregisterEffectTarget detaches from that same
 * card. The spreading instance never ticks, since its own turn-end transmit returns false.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Effects;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.DrawMovingEffect;
import com.telrilin.cardgame.drawing.effect.DrawStaticEffect;
import com.telrilin.cardgame.drawing.effect.EffectContainer;
import com.telrilin.cardgame.events.OnAttack;
import com.telrilin.cardgame.events.OnCardEnter;
import com.telrilin.cardgame.events.OnCardTurnEnd;
import com.telrilin.cardgame.events.OnDamageDone;
import com.telrilin.cardgame.events.OnDamaged;

public class ADamageUnitOverTime extends BattleEffect implements OnAttack, OnDamageDone, OnCardTurnEnd, OnCardEnter, OnDamaged
{

	public ADamageUnitOverTime(int index, int lvl, int dur, boolean stck, int playerGet, int playerTransmit, int[] uTriggers, int[] tTriggers,
			int[] antipods, int showState)
	{
		// The effect type is fixed at 2 and forBoth at true; duration and stackability come from
		// the caller.
		super(index, lvl, 2, 0, dur, stck, 0, playerGet, playerTransmit, 1, true, uTriggers, tTriggers, antipods, null, showState);
	}

	public ADamageUnitOverTime(int index, int lvl, int dur, boolean stck, int playerGet, int playerTransmit, int[] uTriggers, int[] tTriggers,
			int showState)
	{
		this(index, lvl, dur, stck, playerGet, playerTransmit, uTriggers, tTriggers, null, showState);
	}

	@Override
	public void registerEffectUser(BattleCard user)
	{
		mParentCard = user;
		for(int i = 0; i < mUserTriggers.length; i++)
			switch (mUserTriggers[i])
			{
				case 9:
					user.addOnDamageDoneEffect(this);
					break;
				case 1:
					user.addOnAttackEffect(this);
					break;
				case 4:
					user.addOnCardEnterEffect(this);
					break;
				case 8:
					user.addOnDamagedEffect(this);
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
			// The animation is queued before the antipode check, so a blocked target still shows
			// the incoming effect.
			if ((mShowState & 0x04) != 0)
				mDMachine.addEffectToContainer(new DrawMovingEffect(target.getCardId(), mParentCard.getCardId(), this));

			if (haveAntipode(target) == true)
				return;
			// A stackable effect always adds a new copy. Otherwise removeEffectIfAlreadyApplied
			// decides, and a false result leaves the target unchanged.
			if (mStackable == true || removeEffectIfAlreadyApplied(target, this) == true)
			{
				// A fresh copy per target keeps each target's countdown separate from this
				// spreading instance and from other targets.
				BattleEffect effect = Effects.getEffect(mAbilityIndex, mLevel, target.getCardType());
				UnitCard card = (UnitCard) target;
				card.addTransmittedEffect(effect);
				// Only target code 6 is wired, which makes the copy tick at the target's turn end;
				// other codes are ignored.
				for(int i = 0; i < mTargetTriggers.length; i++)
					switch (mTargetTriggers[i])
					{
						case 6:
							card.addOnCardTurnEndEffect((OnCardTurnEnd) effect);
							break;
						default:
							break;
					}
				if ((mShowState & 0x02) != 0)
					mDMachine.addEffectToContainer(new DrawStaticEffect(target.getCardId(), this));
				super.registerEffectTarget(target);
			}
		}
	}

	/**
	 * Both this method and unregisterEffectUser null the shared mParentCard, so whichever runs
	 * first turns the other into a no-op.
	 */
	@Override
	public void unregisterEffectTarget()
	{
		if (mParentCard != null)
		{
			for(int i = 0; i < mTargetTriggers.length; i++)
				switch (mTargetTriggers[i])
				{
					case 6:
						mParentCard.removeOnCardTurnEndEffect(this);
						break;
					default:
						break;
				}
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
					case 9:
						mParentCard.removeOnDamageDoneEffect(this);
						break;
					case 1:
						mParentCard.removeOnAttackEffect(this);
						break;
					case 4:
						mParentCard.removeOnCardEnterEffect(this);
						break;
					case 8:
						mParentCard.removeOnDamagedEffect(this);
						break;
					default:
						break;
				}
			mParentCard = null;
		}
	}

	@Override
	public boolean onDamageDoneTransmitEffect(BattleCard target, Battleground battleground, Player player, int battleIndex, int damage)
	{
		return transmitEffect(target, battleground, player, battleIndex, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

	@Override
	public boolean onAttackTransmitEffect(UnitCard opponent, Battleground battleground, Player player, int battleIndex)
	{
		return transmitEffect(opponent, battleground, player, battleIndex, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

	/**
	 * Returning false keeps turn end from spreading the effect further; the per-turn work happens
	 * in onCardTurnEndTrigger.
	 */
	@Override
	public boolean onCardTurnEndTransmitEffect(BattleCard card, Battleground battleground, Player player, int battleIndex)
	{
		return false;
	}

	@Override
	public boolean onCardEnter(BattleCard target, Battleground bg, int battleIndex)
	{
		// No opposing card exists on entry, so transmitEffect gets null and the entering card's
		// owner as the player.
		return transmitEffect(null, bg, target.getOwner(), battleIndex, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

	@Override
	public void onDamagedTriggerEffect(BattleCard enemyCard, Battleground bg, Player player, int battleIndex)
	{
		transmitEffect(enemyCard, bg, player, battleIndex, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

	@Override
	public void onDamageDoneTrigger(int damage, BattleCard target, int battleIndex)
	{
		/*
		 * Do something, empty by default
		 */
	}

	/**
	 * Damage applies on every tick, including the last. Starting at 3, ticks leave 2, 1 and 0,
	 * dealing mModifier three times before detaching. Starting at 0 gives exactly one tick. A
	 * negative duration is never decremented and never reaches 0, so it keeps ticking.
	 */
	@Override
	public void onCardTurnEndTrigger()
	{
		if (mDuration > 0)
			mDuration--;
		UnitCard card = (UnitCard) mParentCard;
		card.damageUnit(mModifier);
		if (mDuration == 0)
			unregisterEffectTarget();
	}

	@Override
	public int modifyTypeOfDamage(int original, BattleCard target, EffectContainer cont)
	{
		return original;
	}

	@Override
	public int modifyDamage(int original, int type, BattleCard target, EffectContainer cont)
	{
		return original;
	}
}
