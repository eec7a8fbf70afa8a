/*
 * Moves cards between an owner's zones as a card ability. registerEffectUser hooks the effect to
 * the user's attack (trigger 1) and death (trigger 3) lists. When either fires and the roll
 * passes, transmitEffect picks targets from the source zone, and registerEffectTarget takes each
 * card out of that zone and puts it into mToDeck, queuing its drawings first. mParentCard holds
 * the user from registration until unregisterEffectUser, and registerEffectTarget reads it for the
 * moving effect.
 */
package com.telrilin.cardgame.effects;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.ArtifactCard;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.card.DrawMoveCardToGrave;
import com.telrilin.cardgame.drawing.card.DrawMoveCardToHand;
import com.telrilin.cardgame.drawing.effect.DrawCardBacklight;
import com.telrilin.cardgame.drawing.effect.DrawMovingEffect;
import com.telrilin.cardgame.drawing.effect.DrawStaticEffect;
import com.telrilin.cardgame.drawing.effect.EffectContainer;
import com.telrilin.cardgame.events.OnAttack;
import com.telrilin.cardgame.events.OnCardDeath;

import java.util.ArrayList;

/**
 * Moves the chosen cards from one zone (mDeckType) to another (mToDeck) of their owner, on attack
 * or when the user itself dies, with a chance. Zones are the BattleEffect.DECK_* codes; DECK_HANDDECK
 * is the owner's draw pile.
 */
public class AStageMover extends BattleEffect implements OnAttack, OnCardDeath {
	/**
	 * Roll threshold: cards move when the roll is at or below it, and exactly 100 skips the roll.
	 */
	private final float mChance;
	/**
	 * Destination zone, one of the DECK_* codes handled in registerEffectTarget; any other code
	 * adds the card nowhere.
	 */
	private final int mToDeck;

	public AStageMover(int abilityIndex, int effectLevel, float chance, int fromDeck, int toDeck, int getMode, int transmitMode,
			boolean applyToEnemy, int[] userTriggers, int showState) {
		// fromDeck is handed to the base and read back as mDeckType, the source zone.
		super(abilityIndex, effectLevel, 2, 0, -1, false, fromDeck, getMode, transmitMode, 1, applyToEnemy, userTriggers, null,
				null, null, showState);
		mChance = chance;
		mToDeck = toDeck;
	}

	public AStageMover(int abilityIndex, int effectLevel, int fromDeck, int toDeck, int getMode, int transmitMode, boolean applyToEnemy,
			int[] userTriggers, int showState) {
		// Chance 100 makes the effect fire on every trigger, since both checks accept exactly 100
		// without rolling.
		this(abilityIndex, effectLevel, 100.0F, fromDeck, toDeck, getMode, transmitMode, applyToEnemy, userTriggers, showState);
	}

	@Override
	public void registerEffectUser(BattleCard card) {
		mParentCard = card;
		// Only trigger codes 1 (attack) and 3 (death) hook the user; other codes in mUserTriggers
		// are ignored here.
		for (int i = 0; i < mUserTriggers.length; i++) {
			switch (mUserTriggers[i]) {
			case 1:
				card.addOnAttackEffect(this);
				break;
			case 3:
				card.addOnCardDeathEffect(this);
				break;
			}
		}
	}

	@Override
	public void unregisterEffectUser() {
		if (mParentCard != null) {
			// Mirrors the loop in registerEffectUser, so the effect leaves each list it joined.
			for (int i = 0; i < mUserTriggers.length; i++) {
				switch (mUserTriggers[i]) {
				case 1:
					mParentCard.removeOnAttackEffect(this);
					break;
				case 3:
					mParentCard.removeOnCardDeathEffect(this);
					break;
				}
			}
			// Clearing the parent makes a second call do nothing.
			mParentCard = null;
		}
	}

	@Override
	public void registerEffectTarget(BattleCard card) {
		if (card == null) {
			return;
		}
		final Player owner = card.getOwner();
		// The drawings are queued before the move, so even an artifact destroyed below still shows
		// them; the moving effect needs a registered user.
		if ((mShowState & 4) != 0) mDMachine.addEffectToContainer(new DrawMovingEffect(card.getCardId(), mParentCard.getCardId(), this));
		if ((mShowState & 8) != 0) mDMachine.addEffectToContainer(new DrawCardBacklight(card.getCardId(), this));
		if ((mShowState & 2) != 0) mDMachine.addEffectToContainer(new DrawStaticEffect(card.getCardId(), this));

		// Takes the card out of its source zone; for any other source, such as the draw pile,
		// nothing is removed here.
		switch (mDeckType) {
		case DECK_TABLEDECK:
			owner.getTableCards().remove(card);
			owner.sortTableDeck();
			break;
		case DECK_ARTIFACTDECK:
			// An artifact in play is destroyed: its death takes it to the grave.
			final ArtifactCard artifact = (ArtifactCard) card;
			if (artifact.isEquipped()) {
				artifact.getArtifactUserCard().unEquipArtifact();
			}
			artifact.cardIsDead();
			// Returns before the destination switch, so for an artifact source mToDeck is never
			// used.
			return;
		case DECK_GRAVEDECK:
			owner.getGraveCards().remove(card);
			break;
		}

		// reset is called for battle, table and hand, so a card sent to the grave keeps its
		// current state.
		switch (mToDeck) {
		case DECK_BATTLEDECK:
			card.reset();
			owner.processReadyCard(card);
			break;
		case DECK_TABLEDECK:
			card.reset();
			owner.getTableCards().add(card);
			owner.addCardToTableDeck(card);
			break;
		case DECK_GRAVEDECK:
			final ArrayList<BattleCard> grave = owner.getGraveCards();
			grave.add(card);
			// The add comes first, so getPreviusCardId sees the grave with the moved card already
			// in it.
			mDMachine.registerDrawingEvent(new DrawMoveCardToGrave(card, owner.isHero(), owner.getPreviusCardId(grave)));
			break;
		case DECK_HANDDECK:
			card.reset();
			// Going to the hand means joining the owner's draw pile, shown with a move-to-hand
			// drawing.
			owner.getInitialDeck().add(card);
			mDMachine.registerDrawingEvent(new DrawMoveCardToHand(card, owner.isHero()));
			break;
		}
	}

	/** Returns whether a card was moved; a spell that moved nothing goes back to the table. */
	@Override
	public boolean onAttackTransmitEffect(UnitCard targetCard, Battleground battleground, Player player, int targetPosition) {
		// With mChance 30, a roll of 25 moves cards and 31 does not; a failed roll returns false.
		if (mChance == 100.0f || Battleground.getChance() <= mChance) {
			return transmitEffect(targetCard, battleground, player, targetPosition, mDeckType, mGetMode, mTransmitMode, mApplyToEnemy,
					mNumberOfTargets);
		}
		return false;
	}

	/** The dead user is already in its owner's grave here, so it can be picked there by index. */
	@Override
	public void onCardDeath(BattleCard card, Player owner, Battleground battleground) {
		if (mChance == 100.0f || Battleground.getChance() <= mChance) {
			// If the card is not in the grave, indexOf gives -1 as the position.
			transmitEffect(null, battleground, owner, owner.getGraveCards().indexOf(card), mDeckType, mGetMode, mTransmitMode, mApplyToEnemy,
					mNumberOfTargets);
		}
	}

	@Override
	public int modifyTypeOfDamage(int damageType, BattleCard card, EffectContainer container) {
		// Moving cards never changes the damage type or amount.
		return damageType;
	}

	@Override
	public int modifyDamage(int damage, int damageType, BattleCard card, EffectContainer container) {
		return damage;
	}
}
