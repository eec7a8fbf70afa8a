/*
 * Deals immediate damage to a unit card when one of its owner's triggers fires. registerEffectUser
 * maps each trigger code to a listener list on the owning card: 1 attack, 10 near death, 6 turn
 * end and 8 damaged. Each listener callback forwards to the inherited transmitEffect with this
 * effect's stored targeting fields. registerEffectTarget is where a target is actually hit: the
 * amount passes through the target's getAttacked, and whatever remains is applied. mParentCard is
 * set by registerEffectUser and read when damage is dealt, so the owner must be registered before
 * any target.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.DrawMainAttack;
import com.telrilin.cardgame.drawing.effect.DrawMovingEffect;
import com.telrilin.cardgame.drawing.effect.DrawStaticEffect;
import com.telrilin.cardgame.drawing.effect.EffectContainer;
import com.telrilin.cardgame.events.OnAttack;
import com.telrilin.cardgame.events.OnCardNearDeath;
import com.telrilin.cardgame.events.OnCardTurnEnd;
import com.telrilin.cardgame.events.OnDamaged;

import java.util.Random;

public class ADamageUnit extends BattleEffect implements OnAttack, OnCardNearDeath, OnCardTurnEnd, OnDamaged
{

	/**
	 * Initialised after the base constructor returns, so it copies whatever mModifier the base
	 * class set. Ability 27 overwrites it on each attack, and the last roll stays in place for
	 * later hits from any trigger.
	 */
	protected int mCurrentDamage = mModifier;

	public ADamageUnit(int index, int lvl, int type, int playerGet, int playerTransmit, boolean forBoth, int[] uTriggers, int[] antipods,
			BattleEffect template, int showState)
	{
		// Every other constructor funnels into this one. Target triggers are passed as null
		// because this class only reads mUserTriggers.
		super(index, lvl, type, 0, -1, false, 0, playerGet, playerTransmit, 1, forBoth, uTriggers, null, antipods, template, showState);
	}

	public ADamageUnit(int index, int lvl, int type, int playerGet, int playerTransmit, boolean forBoth, int[] uTriggers, int showState)
	{
		this(index, lvl, type, playerGet, playerTransmit, forBoth, uTriggers, null, null, showState);
	}

	// all onAttack for enemy by default
	public ADamageUnit(int index, int lvl, int type, int playerGet, int playerTransmit, int[] uTriggers, int[] antipods, int showState)
	{
		this(index, lvl, type, playerGet, playerTransmit, true, uTriggers, antipods, null, showState);
	}

	// all onAttack for enemy by default
	public ADamageUnit(int index, int lvl, int type, int playerGet, int playerTransmit, int[] uTriggers, int[] antipods, BattleEffect template,
			int showState)
	{
		this(index, lvl, type, playerGet, playerTransmit, true, uTriggers, antipods, template, showState);
	}

	public ADamageUnit(int index, int lvl, int type, int playerGet, int playerTransmit, boolean forBoth, int[] uTriggers, int[] antipods,
			int showState)
	{
		this(index, lvl, type, playerGet, playerTransmit, forBoth, uTriggers, antipods, null, showState);
	}

	/**
	 * Codes not in the switch are ignored. A code listed twice calls the matching add method
	 * twice.
	 */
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
				case 10:
					user.addOnCardNearDeathEffect(this);
					break;
				case 6:
					user.addOnCardTurnEndEffect(this);
					break;
				case 8:
					user.addOnDamagedEffect(this);
					break;
				default:
					break;
			}
	}

	/**
	 * Walks the same trigger codes as registerEffectUser so each listener added there is removed.
	 * A second call finds mParentCard null and does nothing.
	 */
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
					case 10:
						mParentCard.removeOnCardNearDeathEffect(this);
						break;
					case 6:
						mParentCard.removeOnCardTurnEndEffect(this);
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
	public void registerEffectTarget(BattleCard target)
	{
		if (target != null)
		{
			// The cast assumes a unit card; any other BattleCard here throws ClassCastException.
			UnitCard card = (UnitCard) target;
			int i = card.getBattleIndex();

			int realDamage = mCurrentDamage;
			// The travel animation is queued before the antipode check, so it is shown even when
			// the hit is then blocked.
			if ((mShowState & 0x04) != 0)
				mDMachine.addEffectToContainer(new DrawMovingEffect(target.getCardId(), mParentCard.getCardId(), this));

			// A blocked target returns before any damage and before the base registration.
			if (haveAntipode(card) == true)
				return;

			// getAttacked receives the raw amount and returns what actually lands, e.g. 5 reduced
			// to 2 by the target. Only a positive result is drawn and applied.
			realDamage = card.getAttacked(mParentCard, realDamage, mEffectType, i, null);

			if (realDamage > 0)
			{
				if ((mShowState & 0x02) != 0)
					if (mAbilityIndex != 26)
						mDMachine.addEffectToContainer(new DrawStaticEffect(target.getCardId(), this));
					else
					{
						UnitCard unitCard = (UnitCard) mParentCard;
						mDMachine.addEffectToContainer(new DrawMainAttack(unitCard, card, this));
					}
				card.damageUnit(realDamage);
			}
			// Reached for any unblocked target, whether or not damage landed.
			super.registerEffectTarget(target);
		}
	}

	@Override
	public boolean onAttackTransmitEffect(UnitCard opponent, Battleground battleground, Player player, int battleIndex)
	{
		// Ability 27 rolls damage per attack. With mModifier 4, nextInt(4) gives 0 to 3, so 1 to 4
		// damage. mModifier must be positive, or nextInt throws.
		if (mAbilityIndex == 27)
		{
			Random rand = Battleground.getRandom();
			mCurrentDamage = rand.nextInt(mModifier) + 1;
		}
		return transmitEffect(opponent, battleground, player, battleIndex, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

	@Override
	public boolean onCardTurnEndTransmitEffect(BattleCard opponent, Battleground battleground, Player player, int battleIndex)
	{
		return transmitEffect(opponent, battleground, player, battleIndex, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

	@Override
	public boolean onCardNearDeathTransmitEffect(BattleCard nearDeadCard, Battleground battleground, Player player, int battleIndex)
	{
		return transmitEffect(nearDeadCard, battleground, player, battleIndex, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

	@Override
	public void onCardTurnEndTrigger()
	{
		/*
		 * Do something, empty by default
		 */
	}

	/**
	 * Pass-through hooks: this effect leaves the damage type and amount handed to it unchanged.
	 */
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

	@Override
	public void onCardNearDeath(BattleCard nearDeadCard, Player player, Battleground battleground)
	{
		/*
		 * Do something, empty by default
		 */
	}

	/**
	 * The result of transmitEffect is discarded because this callback returns nothing.
	 */
	@Override
	public void onDamagedTriggerEffect(BattleCard enemyCard, Battleground bg, Player player, int battleIndex)
	{
		transmitEffect(enemyCard, bg, player, battleIndex, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy, mNumberOfTargets);
	}

}
