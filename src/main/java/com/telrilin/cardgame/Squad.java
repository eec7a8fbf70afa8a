package com.telrilin.cardgame;

import com.telrilin.cardgame.cards.ArtifactCard;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.HeroCard;
import com.telrilin.cardgame.cards.SpellCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.data.ICardType;

import java.util.ArrayList;
import java.util.List;

/*
 * Class for representing squad
 * Possible positions for cards during selection
 * [0] [1] [2]
 * [3] [4] [5]
 */

/*
 * Main class for working with card squads
 * Holds every information for building deck of squads
 * Neded for wrapping cards into battle ready cards
 */
public class Squad implements ICardType {
	public static final int SQUAD_MAX_CARDS = 6;

	/**
	 * Slot layout comes from the hero's limits. Artifacts come first, then spells, then units.
	 * Example: 1 artifact and 2 spells give slot 0, slots 1 to 2, and slots 3 to 5.
	 */
	private final Card[] mCards = new Card[SQUAD_MAX_CARDS];
	private Card mHero;
	private String mSquadName;
	
	/** Copy the data from deck to this one */
	public Squad(Squad sq){
		copyFrom(sq);
	}
	
	/** Gets the data to this deck */
	public Squad(Card hero, String name){
		mHero = hero;
		mSquadName = name;
	}
	
	public Squad() {
		this(null, "");
	}

	public void copyFrom(Squad squad) {
		mHero = squad.mHero;
		mSquadName = squad.mSquadName;
		// Copies the card references, so both squads share the same Card objects.
		squad.copyCardsTo(mCards);
	}
	
	/*
	 * Get property of the hero if it's chosen or else zero
	 */
	public int getSquadLimit() {
		return mHero == null ? 0 : mHero.getSquadLimit();
	}
	
	public int getArtifactLimit(){
		return mHero == null ? 0 : mHero.getArtifactLimit();
	}
	
	public int getSpellLimit(){
		return mHero == null ? 0 : mHero.getSpellLimit();
	}

	/*
	 * Set up the squad with selected hero with specified parameters
	 */
	public void setHero(Card hero){
		//if we don't have a hero, set it and drop the cards
		if (mHero == null){
			// The first hero drops all cards already placed.
			mHero = hero;
			clearCards();
			return;
		}
		//previous hero have same data
		if(mHero.getArtifactLimit() == hero.getArtifactLimit() && mHero.getSpellLimit() == hero.getSpellLimit()){
			mHero = hero;
			return;
		}
		// The limits changed, so each card is re-added in its old order into its type's new range.
		// Cards that no longer fit are dropped.
		Card[] temp = new Card[SQUAD_MAX_CARDS];
		copyCardsTo(temp);
		clearCards();
		mHero = hero;
		for (int i = 0; i < temp.length; i++) {
			addCard(temp[i]);
		}
	}
	 
	private void copyCardsTo(Card[] temp){
		System.arraycopy(mCards, 0, temp, 0, mCards.length);
	}

	public void setSquadName(String squadName) {
		mSquadName = squadName;
	}

	/**
	 * Delete all cards
	 */
	private void clearCards(){
		for (int i = 0; i < mCards.length; i++) {
			mCards[i] = null;
		}
	}
	
	public int getSquadRace() {
		return mHero.getRace();
	}

	/*
	 * Return the hero of the squad
	 */
	public Card getHero(){
		return mHero;
	}
	/**
	 * All slots filled by cards
	 * @return true if all slots busy
	 */
	private boolean isLockAndLoad(){
		for (int i = 0; i < mCards.length; i++) {
			if (mCards[i] == null){
				return false;
			}
		}
		return true;
	}
	/*
	 * Returns true if there array of cards is not empty
	 */
	private boolean hasSomeCard(){
		for (int i = 0; i < mCards.length; i++) {
			if (mCards[i] != null){
				return true;
			}
		}
		return false;
	}
	
	/*
	 * General features available when adding cards to squad
	 * The main purpose is to store each type of cards to the specific position:
	 * artifacts first, then spells, then units, by the hero's limits
	 * Card types: 1 - unit, 2 - spell, 3 - artifact
	 */
	public void addCard(Card c){
		// Without a hero the slot ranges are unknown, so the card is ignored. Type 0 matches no
		// case and is ignored too.
		if (c == null || mHero == null){
			return;
		}
		int artifactsCount = mHero.getArtifactLimit();
		int spellsCount = mHero.getSpellLimit();
		switch (c.getCardType()) {
			case 1:
				addCard(artifactsCount + spellsCount, mCards.length, c);
				break;
			case 2:
				addCard(artifactsCount, artifactsCount + spellsCount, c);
				break;
			case 3:
				addCard(0, artifactsCount, c);
				break;
		}
	}
	/*
	 * Add the card accordingly to the start and end index position
	 */
	private void addCard(int startIndex, int endIndex, Card c){
		for (int i = startIndex; i < endIndex; i++) {
			// Takes the first free slot in the range. If the range is full, the card is not added.
			if (mCards[i] == null){
				mCards[i] = c;
				break;
			}
		}
	}

	/*
	 * Converts all the cards in an array for playing at battleground and adds to cards deck
	 * Example: [unit][unit][empty] -> [cardWithUnit][cardWithUnit][empty]
	 */
	public void wrapAndAddIntoDeck(ArrayList<BattleCard> deck){
		if (mHero != null){
			// The hero is added to the deck ahead of its squad's cards. A squad without a hero
			// adds nothing.
			deck.add(battleWrapper(mHero));
		}else{
			return;
		}
		for (int i = 0; i < mCards.length; i++) {
			if (mCards[i] != null){
				deck.add(battleWrapper(mCards[i]));
			}
		}
	}

	//Card types: 0 - hero, 1 - unit, 2 - spell, 3 - artifact
	public static BattleCard battleWrapper(Card card) {
		BattleCard battleCard;
		switch (card.getCardType()) {
			case 1:
				battleCard = new UnitCard(card);
				break;
			case 0:
				battleCard = new HeroCard(card);
				break;
			case 2:
				battleCard = new SpellCard(card);
				break;
			case 3:
				battleCard = new ArtifactCard(card);
				break;
			default:
				// An unknown type gives null.
				battleCard = null;
				break;
		}
		return battleCard;
	}
	
	@Deprecated
	public ArrayList<Card> getUnits(){
		ArrayList<Card> list = new ArrayList<Card>();
		putCardsWithType(list, 1);
		return list;
	}

	private void putCardsWithType(ArrayList<Card> list, int type) {
		for (int i = 0; i < mCards.length; i++) {
			if (mCards[i] != null && mCards[i].getCardType() == type){
				list.add(mCards[i]);
			}
		}
	}
	
	@Deprecated
	public ArrayList<Card> getSpells(){
		ArrayList<Card> list = new ArrayList<Card>();
		putCardsWithType(list, 2);
		return list;
	}
	
	@Deprecated
	public ArrayList<Card> getArtifacts(){
		ArrayList<Card> list = new ArrayList<Card>();
		putCardsWithType(list, 3);
		return list;
	}
	
	public String getSquadName() {
		return mSquadName;
	}

	/*
	 * Return type of card for specified position
	 */
	public int getCardType(int cardId){
		// Returns -1 without a hero. Otherwise the type follows the slot layout.
		if (mHero == null)
			return -1;
		int artifactLimit = mHero.getArtifactLimit();
		if (cardId < artifactLimit)
		return 3;
		if (cardId < artifactLimit + mHero.getSpellLimit())
		return 2;
		return 1;
	}

	public Card[] getCards() {
		return mCards;
	}

	public Card[] getCardsCopy(){
		Card[] temp = new Card[SQUAD_MAX_CARDS];
		copyCardsTo(temp);
		return temp;
	}
	
	//for debug
	public String debugCards(){
		String s = "";
		for (int i = 0; i < mCards.length; i++) {
			s = s + mCards[i] + "\n";
		}
		return s;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(' ');
		for (int i = 0; i < mCards.length; i++){
			if (mCards[i] != null){
				sb.append(mCards[i].getCardPoolId());
			}else{
				sb.append(-1);
			}
			sb.append(' ');
		}
		return "Squad " + mSquadName + ", mHero=" + mHero + sb.toString();
	};

	public void replaceCard(int oldCardId, Card card) {
		// An empty slot places the card by its type in the first free slot of its range, which is
		// not always oldCardId. A card of a different type is ignored.
		if(mCards[oldCardId] == null){
			addCard(card);
		}else if (mCards[oldCardId].getCardType() == card.getCardType()){
			mCards[oldCardId] = card;
		}
	}

	/*
	 * Check for filled all cards in the squad
	 */
	public boolean isReadySquad() {
		return mHero != null && isLockAndLoad();
	}

	public boolean containsSomethind() {
		return mHero != null || hasSomeCard();
	}

	public float getSquadAverageRarity() {
		// Divides by 7, the hero plus 6 slots, with empty slots counting 0. Requires a hero.
		float sum = mHero.getCardCost();
		sum += getUnitsRarityCost();
		return sum / (mCards.length + 1);
	}

	public float getUnitsAverageRarity() {
		float sum = getUnitsRarityCost();
		// Always divides by 6. Example: cards costing 3 and 6 give 9 / 6 = 1.5.
		return sum / mCards.length;
	}
	
	/*
	 * Calculates the value of specified number of squads
	 */
	public static int getSquadCost(Squad[] enemySquads){
		int sum = 0;
		if (enemySquads != null){
			for (int i = 0; i < enemySquads.length; i++) {
				// Every entry must be non-null and have a hero.
				sum += enemySquads[i].getSquadCost();
			}
		}
		return sum;
	}

	public static int getSquadCost(List<Squad> squads){
		int sum = 0;
		for (int i = 0; i < squads.size(); i++) {
			sum += squads.get(i).getSquadCost();
		}
		return sum;
	}
	
	public int getSquadCost(){
		return getUnitsRarityCost() + mHero.getCardCost();
	}

	public int getUnitsRarityCost() {
		int sum = 0;
		int length = mCards.length;
		for (int i = 0; i < length; i++){
			Card card = mCards[i];
			if (card != null){
				sum+= card.getCardCost();
			}
		}
		return sum;
	}
	
	/********************************************************************************
	 * Transforms the Card[] (hero first) into a valid Squad object, or null
	 ********************************************************************************/
	public static Squad wrapCardsIntoSquad(Card[] cards) {
		// Needs exactly 7 entries with a hero first. The result is null unless all 6 slots end up
		// filled.
		if(cards.length != 7 || !cards[0].isHero()) return null;
		Squad squad = new Squad(cards[0], "Squad");
		for (int i = 1; i < cards.length; i++) {
			squad.addCard(cards[i]);
		}
		if(squad.isReadySquad())
			return squad;
		return null;
	}

}
