package com.telrilin.cardgame;

import com.telrilin.cardgame.cards.ArtifactCard;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.DrawCardGlow;
import com.telrilin.cardgame.drawing.DrawChangePlayerMorale;
import com.telrilin.cardgame.drawing.DrawMoveField;
import com.telrilin.cardgame.drawing.atest.DrawingMachine;
import com.telrilin.cardgame.drawing.card.DrawCardFirstEnter;
import com.telrilin.cardgame.drawing.card.DrawMoveCardInBattle;
import com.telrilin.cardgame.drawing.card.DrawMoveCardToBattle;
import com.telrilin.cardgame.drawing.card.DrawMoveCardToGrave;
import com.telrilin.cardgame.drawing.card.DrawMoveCardToSpellPos;
import com.telrilin.cardgame.drawing.card.DrawMoveCardToTable;
import com.telrilin.cardgame.events.OnCardDeath;
import com.telrilin.engine.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/*
 * Class for holding all player's cards
 */
public class Player implements OnCardDeath{
	private final DrawingMachine mDMachine = DrawingMachine.getInstance();
	//player's graveyard deck
	private final ArrayList<BattleCard> mGraveDeck = new ArrayList<BattleCard>();
	//player's main deck
	private final ArrayList<BattleCard> mInitialDeck = new ArrayList<BattleCard>();
	//player's table deck
	private final ArrayList<BattleCard> mTableDeck = new ArrayList<BattleCard>();
	//player's battle deck
	private final ArrayList<BattleCard> mBattleDeck = new ArrayList<BattleCard>();
	//player's artifact list
	private final ArrayList<BattleCard> mArtifactList = new ArrayList<BattleCard>();
	//comparator for sorting and compare cards
	private static final CardReadyComparator READY_COMPARATOR = new CardReadyComparator();
	private final ArrayList<BattleCard> mReadyCards = new ArrayList<BattleCard>();
	//link to the Battleground class
	private Battleground mBattleground;
	//Stores true if current player is hero (affects drawing)
	private boolean mHero;
	//Stores larges count of morale of all players squads extracted
	private int mTotalMorale;
	//Stores current morale current player, which is changes in battle
	private int mCurrentMorale;
	private boolean mIsThereDeadUnits;
	private int mInitiative;
	private int mFatugue;

	//Initializes this player and sets up morale count
	public void registerInBattleground(Battleground battleground, int playerHealth){
		// Overwrites both morale values, so call this before addSquad or setPlayerMorale, or their
		// bonuses are lost.
		mBattleground = battleground;
		battleground.registerCardDeathEffect(this);
		mTotalMorale = playerHealth;
		mCurrentMorale = playerHealth;
	}

	//Add the extracted cards to the main deck
	public void addSquad(Squad squad){
		squad.wrapAndAddIntoDeck(mInitialDeck);
		// Each squad adds 5 to both total and current morale.
		mTotalMorale += 5;
		mCurrentMorale += 5;
	}

	//Update total and current morale count by specific value
	public void setPlayerMorale(int numberOfSquads){
		// Example: 3 squads add 15 to both values.
		mTotalMorale += numberOfSquads * 5;
		mCurrentMorale += numberOfSquads * 5;
	}

	//Set some card properties (battleground and owner)
	public void prepareCardsForBattle(){
		// Run this after every squad has been added, or later cards get no battleground or owner.
		for (int i = 0; i < mInitialDeck.size(); i++){
			BattleCard battleCard = mInitialDeck.get(i);
			battleCard.setBattleground(mBattleground);
			battleCard.setOwner(this);
		}
	}

	//Return the debugging deck state
	public String debugDeck(){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mInitialDeck.size(); i++){
			sb.append(mInitialDeck.get(i).getCardPoolId()).append(", ");
		}
		return sb.toString();
	}

	//Decreases the readiness counter of every card on the table
	public void decreaseReady(){
		for (int i = 0; i < mTableDeck.size(); i++){
			mTableDeck.get(i).decreaseReady();
		}
	}

	//Randomly shuffles the main deck
	public void shuffleDeck(Random rnd){
		Collections.shuffle(mInitialDeck, rnd);
	}

	public void fakeShaffle(Random rnd){
		Collections.shuffle(new ArrayList<BattleCard>(mInitialDeck), rnd);
	}

	//Sort the cards according to the readiness value and placing cards at the specific location
	public void sortTableDeck(){
		Collections.sort(mTableDeck, READY_COMPARATOR);
		int size = mTableDeck.size();
		for (int i = 0; i < size; i++) {
			mDMachine.registerDrawingEvent(new DrawMoveCardToTable(mTableDeck.get(i), i + 1, mHero));
		}
	}

	public void addCardToTableDeck(BattleCard card){
		Collections.sort(mTableDeck, READY_COMPARATOR);
		// Walks from the last position down and stops at the new card, so only the new card and
		// the cards sorted after it are redrawn. A card not in the table deck causes every card to
		// be redrawn. Positions are 1-based.
		for (int i = mTableDeck.size() - 1; i >= 0; i--){
			BattleCard battleCard = mTableDeck.get(i);
			mDMachine.registerDrawingEvent(new DrawMoveCardToTable(battleCard, i + 1, mHero));
			if (battleCard == card){
				break;
			}
		}
	}

	//Moves the first card of the main deck to the table; the game is over when no cards are left
	public void startMove(){
		if (!mInitialDeck.isEmpty()){
			BattleCard card = mInitialDeck.remove(0);
			mTableDeck.add(card);
			card.cardEntersTable();
			card.setCardId(mBattleground.getCardId());
			mDMachine.registerDrawingEvent(new DrawCardFirstEnter(card, mHero));
			addCardToTableDeck(card);
		}else{
			// The game ends only when the main deck, the table and the battle deck are all empty.
			if (mTableDeck.isEmpty() && mBattleDeck.isEmpty()){
				mBattleground.gameOver(this);
			}
		}
	}

	public void moveReadyCardsToBattle(){
		collectReadyCards();
		processReadyCards();
	}

	private void processReadyCards(){
		// The stage is checked before every card, so processing stops once the stage leaves 1, for
		// example after gameOver. Unprocessed cards stay on the table, but the ready list is still
		// cleared.
		for (int i = 0; i < mReadyCards.size()
				&& mBattleground.getStage() == 1; i++){
			BattleCard c = mReadyCards.get(i);
			// The card leaves the table before it is processed, because processReadyCard calls
			// sortTableDeck, which redraws every card still on the table. A card that an effect
			// took off the table meanwhile (e.g. a spell cast just before) is skipped.
			if (mTableDeck.remove(c)) {
				processReadyCard(c);
			}
		}
		mReadyCards.clear();
	}

	//Card types: 0 - hero, 1 - unit, 2 - spell, 3 - artifact
	public void processReadyCard(BattleCard card) {
		switch (card.getCardType()){
			case 0:
			case 1:
				mBattleDeck.add(card);
				mDMachine.registerDrawingEvent(new DrawMoveCardToBattle(card, mBattleDeck.size(), mHero));
				sortTableDeck();
				// The draw event takes a 1-based position, while the battleground gets the 0-based
				// index.
				mBattleground.cardEntersBattle(card, mBattleDeck.size()-1);
				break;
			case 2:
				mDMachine.registerDrawingEvent(new DrawMoveCardToSpellPos(card));
				sortTableDeck();
				// Spells join no list. They enter at position 0 and cast at once.
				mBattleground.cardEntersBattle(card, 0);
				mBattleground.cardCastsSpell(card, this);
				break;
			case 3:
				mArtifactList.add(card);
				mDMachine.registerDrawingEvent(new DrawMoveCardToBattle(card, mArtifactList.size(), mHero));
				sortTableDeck();
				mBattleground.cardEntersBattle(card, mArtifactList.size()-1);
				break;
		}
		// Runs after every card, so a new unit takes a waiting artifact and a new artifact takes a
		// free slot.
		equipArtifactsToUnits();
	}

	//Check for cards which readiness has become null (ready to battle)
	//and put them into the array mReadyCards
	private void collectReadyCards(){
		mReadyCards.clear();
		int size = mTableDeck.size();
		for (int i = 0; i < size; i++){
			BattleCard c = mTableDeck.get(i);
			if (c.isReady()){
				mReadyCards.add(c);
			}
		}
	}

	//Equip every not equipped artifact to unit card slot if possible
	public void equipArtifactsToUnits(){
		for (int i = 0; i < mArtifactList.size(); i++){
			// The list holds only artifacts or null. Null marks a dead artifact until
			// removeDeadCards runs.
			ArtifactCard artifact = (ArtifactCard)mArtifactList.get(i);
			if (artifact != null && !artifact.isEquipped()){
				BattleCard slot = getEmptyArtifactSlot();
				if (slot != null){
					slot.equipArtifact(artifact, this);
				}else{
					// If no slot is free now, no later artifact can find one either, so the loop
					// ends early.
					return;
				}
			}
		}
	}

	//Return the first battle card with an empty artifact slot
	private BattleCard getEmptyArtifactSlot(){
		for (int j = 0; j < mBattleDeck.size(); j++){
			BattleCard unitCard = mBattleDeck.get(j);
			// Null entries are dead units that removeDeadCards has not yet dropped.
			if (unitCard != null && unitCard.isArtifactSlotEmpty()){
				return unitCard;
			}
		}
		return null;
	}

	//Start the battle mode
	public void processBattleMode(){
		for (int i = 0; i < mBattleDeck.size() && mBattleground.getStage() == 1; i++) {
			UnitCard attackingCard = (UnitCard)mBattleDeck.get(i);
			if (attackingCard != null){
				// From the fifth attacker on, the field is shifted by 3 - i (i = 5 gives -2). It
				// is reset below whenever the deck holds more than 3 entries.
				if (i > 3){
					mDMachine.registerDrawingEvent(new DrawMoveField(3 - i, false));
				}
				mDMachine.registerDrawingEvent(new DrawCardGlow(attackingCard.getCardId(), true));
				attackingCard.attack(i);
				mDMachine.registerDrawingEvent(new DrawCardGlow(attackingCard.getCardId(), false));
			}
		}
		if (mBattleDeck.size() > 3){
			mDMachine.registerDrawingEvent(new DrawMoveField(0, true));
		}
	}

	//Return selected card from the battle deck
	public BattleCard getBattleCard(int idx){
		// Returns null for an index past the end and for a dead slot not yet removed.
		return mBattleDeck.size() > idx ? mBattleDeck.get(idx) : null;
	}
	//Return entire battle deck
	public ArrayList<BattleCard> getBattleCards(){
		// Returns the live list, so changes made by callers affect this player.
		return mBattleDeck;
	}

	//Deals health damage to the specified player and send to it command to redraw the morale bar
	public void damagePlayer(int damage){
		mCurrentMorale -= damage;
		// Clamped to 0 so isDead, which checks == 0, holds. gameOver is called on every hit that
		// leaves morale at or below zero, including repeated hits.
		if (mCurrentMorale <= 0){
			mCurrentMorale = 0;
			mBattleground.gameOver(this);
		}
		mDMachine.registerDrawingEvent(new DrawChangePlayerMorale(mHero, mCurrentMorale, mTotalMorale));
	}

	//Increases the player health bar for the specified amount of points
	public void healPlayer(int heal){
		// Capped at the total. A negative heal is not checked.
		mCurrentMorale += heal;
		if (mCurrentMorale > mTotalMorale){
			mCurrentMorale = mTotalMorale;
		}
		mDMachine.registerDrawingEvent(new DrawChangePlayerMorale(mHero, mCurrentMorale, mTotalMorale));
	}

	//Check for zero morale count
	public boolean isDead() {
		return mCurrentMorale == 0;
	}

	//Set this player as a hero
	public void setHero(){
		mHero = true;
	}

	public boolean isHero() {
		return mHero;
	}

	@Override
	public void onCardDeath(BattleCard card, Player player, Battleground battleground) {
		// Every card death on the battleground reaches this listener, so cards of other players
		// are ignored.
		if (player == this){
			mGraveDeck.add(card);
			switch (card.getCardType()) {
				case 0:
				case 1:
					int index = mBattleDeck.indexOf(card);
					// The slot is set to null rather than removed so the indexes of the other
					// battle cards stay valid while the battle loop runs. removeDeadCards drops
					// the nulls later. The card must be in mBattleDeck, or indexOf gives -1 and
					// set throws.
					mBattleDeck.set(index, null);

					card.triggerOnCardNearDeathEffects(card, this, index);
					break;
				case 3:
					mArtifactList.set(ArrayUtils.indexOfInstance(card, mArtifactList), null);
					break;
			}
			// Passes the id of the grave card before the one just added, or -1.
			mDMachine.registerDrawingEvent(new DrawMoveCardToGrave(card, mHero, getPreviusCardId(mGraveDeck)));
		}
	}
	
	/**
	 * Nulls the slot without adding to the grave or drawing anything. An equipped artifact is
	 * unequipped first.
	 */
	public void removeCardFromBattle(BattleCard card, Player player, Battleground battleground){
		switch (card.getCardType()) {
			case 0:
			case 1:
				int index = mBattleDeck.indexOf(card);
				mBattleDeck.set(index, null);
				break;
			case 3:
				mArtifactList.set(ArrayUtils.indexOfInstance(card, mArtifactList), null);
				ArtifactCard artifactCard = (ArtifactCard)card;
				if (artifactCard.isEquipped()){
					artifactCard.getArtifactUserCard().unEquipArtifact();
				}
				break;
		}
	}

	//Removes emptied positions and redraws the remaining battle cards and unequipped artifacts
	public void removeDeadCardsFromBattle(){
		boolean isRemovedCards = removeDeadCards();
		if (isRemovedCards){
			// Redraws happen only when a battle card was removed. Artifact removals alone draw
			// nothing.
			for (int i = 0; i < mBattleDeck.size(); i++) {
				mDMachine.registerDrawingEvent(new DrawMoveCardInBattle(mBattleDeck.get(i), i + 1, mHero));
			}
			for (int i = 0; i < mArtifactList.size(); i++){
				ArtifactCard artifactCard = (ArtifactCard)mArtifactList.get(i);
				if (!artifactCard.isEquipped()){
					mDMachine.registerDrawingEvent(new DrawMoveCardInBattle(artifactCard, i + 1, mHero));
				}
			}
		}
	}

	//Check for null positions and removes it from the card battle deck
	private boolean removeDeadCards() {
		boolean isThereAnyDeadCards = false;
		// Goes backwards so removals do not shift entries that have not been checked yet.
		for (int i = mBattleDeck.size() - 1; i >= 0; i--){
			if (mBattleDeck.get(i) == null){
				mBattleDeck.remove(i);
				isThereAnyDeadCards = true;
			}
		}
		for (int i = mArtifactList.size() - 1; i >= 0; i--){
			if (mArtifactList.get(i) == null){
				mArtifactList.remove(i);
			}
		}
		return isThereAnyDeadCards;
	}
	
	public ArrayList<BattleCard> getTableCards(){
		return mTableDeck;
	}
	
	public ArrayList<BattleCard> getGraveUnitCards(){
		ArrayList<BattleCard> deadUnits = new ArrayList<BattleCard>();
		for (int i = 0; i < mGraveDeck.size(); i++){
			BattleCard card = mGraveDeck.get(i);
			if (card.isUnit() || card.isHero())
				deadUnits.add(card);
		}
		return deadUnits;
	}
	
	public ArrayList<BattleCard> getGraveCards(){
		return mGraveDeck;
	}
	
	public ArrayList<BattleCard> getInitialDeck(){
		return mInitialDeck;
	}

	//Unequips and destroys every artifact
	public void destroyAllArtifacts() {
		for (int i = 0; i < mArtifactList.size(); i++){
			ArtifactCard artifact = (ArtifactCard)mArtifactList.get(i);
			if (artifact == null){
				continue;
			}
			if (artifact.isEquipped()){
				artifact.getArtifactUserCard().unEquipArtifact();
			}
			artifact.cardIsDead();
		}
	}

	public ArrayList<BattleCard> getArtifactCards() {
		return mArtifactList;
	}

	public void buryDeadUnits() {
		// Resets the flag that haveDeadUnits sets.
		mIsThereDeadUnits = false;
		for (int i = 0; i < mBattleDeck.size(); i++){
			UnitCard card = (UnitCard)mBattleDeck.get(i);
			if (card != null && !card.isAlive()){
				card.cardIsDead();
			}
		}
	}

	public void resetPlayer() {
		mGraveDeck.clear();
		mInitialDeck.clear();
		mTableDeck.clear();
		mBattleDeck.clear();
		mArtifactList.clear();
		mReadyCards.clear();
		mFatugue = 0;
	}

	public int getCurrentMorale(){
		return mCurrentMorale;
	}
	public int getTotalMorale(){
		return mTotalMorale;
	}

	public void haveDeadUnits() {
		mIsThereDeadUnits = true;
	}

	public boolean isThereDeadUnits() {
		return mIsThereDeadUnits;
	}

	public int getPreviusCardId(ArrayList<BattleCard> deck) {
		int size = deck.size();
		// Example: a grave of 3 cards gives the id at index 1. Fewer than 2 cards gives -1.
		return size - 2 < 0 ? -1 : deck.get(size - 2).getCardId();
	}

	public void setInitiative(int initiative) {
		mInitiative = initiative;
	}

	public int getInitiative() {
		return mInitiative;
	}

	public void fatigue() {
		mFatugue++;
		// Damage grows by one each call: 1, 2, 3. After n calls the total is n(n+1)/2.
		damagePlayer(mFatugue);
	}
}
