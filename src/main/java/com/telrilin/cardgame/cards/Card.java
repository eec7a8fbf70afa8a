/*
 * Holds one card's definition, read from a binary stream or copied from another card, together
 * with the stats it changes during battle. Its ability entries are turned into effect objects
 * through Effects.getEffect. Attack and health fields are filled only for units and heroes, and
 * squad, spell and artifact limits only for heroes. Other types leave them at zero. The type name,
 * the plural type name, the unit type label and the cost are all derived from the stored codes.
 */
package com.telrilin.cardgame.cards;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Effects;
import com.telrilin.data.CardAbilityData;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;

public class Card {
	
	public static final int TYPE_HERO = 0;
	public static final int TYPE_UNIT = 1;
	public static final int TYPE_SPELL = 2;
	public static final int TYPE_ARTIFACT = 3;
	
	/**
	 * Indexed by mUnitType, and used only by getUnitType.
	 */
	private static final String[] unitType = { "Infantry", "Ranged", "Beast",  "Barrier", "Imp", "Fiend", "Vampire","Hero" }; 
	
	/**
	 * Filled lazily by getCardOwnEffectNames and not copied by the copy constructor.
	 */
	private String[] mEffectNames;
	protected ArrayList<BattleEffect> mOwnEffects = new ArrayList<BattleEffect>();
	/**
	 * Stays -1 for spells and artifacts, which read no unit type.
	 */
	protected int mUnitType = -1; 
	private final String mCardName;
	private final String mImageName;
	private final int mRarity; 
	private final int mCardType; 
	protected int mReady;
	private final int mFaction; 
	/**
	 * The copy constructor assigns this array by reference, so copies share it.
	 */
	private final CardAbilityData[] mSkills;
	
	
	// Unit, Artifact cards
	protected int mAttackDamage;
	protected int mMaxHealth;
	
	//Cards in battle 
	protected int mCurrentMaxHealth;
	protected int mCurrentHealth; 
	protected int mCurrentAttackDamage;
	
	//Hero card 
	protected int mSquadLimit; 
	protected int mSpellLimit;
	protected int mArtifactLimit;
	
	//Card ID 
	private final int mCardPoolId;
	
	//Assigned during battle 
	protected int mCardId;
	
	//Not read from the card data, assigned through setCardId 
	protected int mCurrentReady;
	
	/**
	 * Copies the current battle values, not the defaults, along with the battle id. The effects
	 * are rebuilt by calling getEffect again for each skill rather than copying the source's
	 * effect list.
	 */
	public Card(Card card) {
		mCardName = card.mCardName; 
		mImageName = card.mImageName;
		mRarity = card.mRarity; 
		mCardType = card.mCardType;
		mReady = card.mReady;
		mFaction = card.mFaction;
		mSkills = card.mSkills;
		
		// Stat fields for other card types keep their default of zero.
		if (mCardType == TYPE_UNIT || mCardType == TYPE_HERO){
			mAttackDamage = card.mAttackDamage;
			mMaxHealth = card.mMaxHealth;
			mUnitType = card.mUnitType;
			
			mCurrentMaxHealth = card.mCurrentMaxHealth;
			mCurrentHealth = card.mCurrentHealth;
			mCurrentAttackDamage = card.mCurrentAttackDamage;
		}
		
		if (mCardType == TYPE_HERO){
			mSquadLimit = card.mSquadLimit;
			mSpellLimit = card.mSpellLimit;
			mArtifactLimit = card.mArtifactLimit;
		}
		
			
		mCardPoolId = card.mCardPoolId;
		mCurrentReady = card.mCurrentReady;

		//Fetch effects from card 
		
		for (int i = 0; i < mSkills.length; i++){
			mOwnEffects.add(getEffect(mSkills[i]));
		}
		
		mCardId = card.mCardId;
	}
	
	/**
	 * The stream order is: a short pool id, two UTF strings, then rarity, type, ready, faction and
	 * skill-count bytes, then a short index and a short level per skill. readByte is signed, so
	 * each byte field ranges from -128 to 127.
	 */
	public Card(DataInput dis) throws IOException {
		mCardPoolId = dis.readShort();
		mCardName = dis.readUTF();
		mImageName = dis.readUTF();
		mRarity = dis.readByte();
		mCardType = dis.readByte();
		mReady = dis.readByte();
		mFaction = dis.readByte();
		mSkills = new CardAbilityData[ dis.readByte()];
		for (int i = 0; i < mSkills.length; i ++){
			mSkills[i] = new CardAbilityData();
			mSkills[i].abilityIndex = dis.readShort();
			mSkills[i].abilityLevel = dis.readShort();
		}
		
		if (mCardType == TYPE_UNIT || mCardType == TYPE_HERO){
			mAttackDamage = dis.readByte();
			mMaxHealth = dis.readByte();
			mUnitType = dis.readByte();
			// Battle stats start equal to the defaults.
			mCurrentMaxHealth = mMaxHealth;
			mCurrentHealth = mMaxHealth;
			mCurrentAttackDamage = mAttackDamage; 
		}
		
		if (mCardType == TYPE_HERO){
			mSquadLimit = dis.readByte(); 
			mSpellLimit = dis.readByte(); 
			mArtifactLimit = dis.readByte();
			}
		
		// The countdown starts at the default ready value.
		mCurrentReady = mReady;
		
		//Fetch effects from card 
		for (int i = 0; i < mSkills.length; i++){
			mOwnEffects.add(getEffect(mSkills[i]));
		}
	
			
	}
	
	/**
	 * The card type is passed along with the index and level, so the same ability can map to
	 * different effects on different card types.
	 */
	protected BattleEffect getEffect(CardAbilityData abilityData){
		return Effects.getEffect(abilityData.abilityIndex, abilityData.abilityLevel, mCardType);
	}
	
	
	public int getDefaultHealth(){
		return mMaxHealth; 
	}
	
	/**
	 * Only the upper bound is checked: a negative index throws ArrayIndexOutOfBoundsException, and
	 * an index past the end gives null.
	 */
	public final String getEffectName(int effectIndex){
		String effectNames[] = getCardOwnEffectNames();
		return (effectIndex < effectNames.length)? effectNames[effectIndex] : null;
	}

	/**
	 * Returns a description of the effect with index.
	 * 
	 * @param effectIndex
	 *            - index of effect to get
	 * @return a description of the effect
	 * */
	public final String getEffectDescription(int effectIndex) {
		// Asks the effect object directly and uses the same bounds rule as getEffectName.
		return (effectIndex < mOwnEffects.size()) ? mOwnEffects.get(effectIndex).getEffectDescription()
				: null;
	}

	
	/**
	 * Built once and cached, so effects added to mOwnEffects afterwards never show up in the
	 * returned names.
	 */
	public final String[] getCardOwnEffectNames(){
		if (mEffectNames == null){
			String effectNames[] = new String[mOwnEffects.size()]; 
			for (int i = 0; i < effectNames.length; i++){
				effectNames[i] = mOwnEffects.get(i).getEffectName();
			}
			mEffectNames = effectNames;
			return effectNames;
		}
		return mEffectNames;
	}
	
	public int getSquadLimit(){
		return mSquadLimit; 
	}
	
	public int getArtifactLimit(){
		return mArtifactLimit;
	}
	
	public int getSpellLimit(){
		return mSpellLimit;
	}
	
	public String getCardName(){
		return mCardName; 
	}
	
	public String getImageName(){
		return mImageName;
	}
	
	public int getCardType(){
		return mCardType;
	}
	
	public int getUnitType(){
		return mUnitType;
	}
	
	public int getDefaultAttackDamage(){
		return mAttackDamage; 
	}
	
	public boolean isHero(){
		return mCardType == TYPE_HERO;
	}
	
	public boolean isUnit(){
		return mCardType == TYPE_UNIT;
	}
	
	public boolean isSpell(){
		return mCardType == TYPE_SPELL;
	}
	
	public boolean isSpellOrArtifact(){
		return (mCardType == TYPE_SPELL) || (mCardType == TYPE_ARTIFACT);
	}
	
	public boolean isArtifact(){
		return mCardType == TYPE_ARTIFACT;
	}
	
	public int getRace(){
		return mFaction; 
	}
	
	public int getCardId(){
		return mCardId;
	}
	
	public void setCardId(int cardId){
		mCardId = cardId; 
	}
	
	/**
	 * An unknown type code keeps the placeholder text.
	 */
	public final String getCardTypeName(){
		String cardTypeName = "NO TYPE ? ";
	switch (mCardType){
	case TYPE_HERO:
		cardTypeName = "Hero"; 
		break;
	case TYPE_UNIT:
		cardTypeName = "Unit"; 
		break;
	case TYPE_SPELL:
		cardTypeName = "Spell"; 
		break;
	case TYPE_ARTIFACT:
		cardTypeName = "Artifact"; 
		break; 
	}
	
	return cardTypeName; 
	}
	
	public final String getManyCardTypeName(){
		String cardTypeName = "NO TYPE ? ";
		switch (mCardType){
		case TYPE_HERO:
			cardTypeName = "Heroes"; 
			break;
		case TYPE_UNIT:
			cardTypeName = "Units"; 
			break;
		case TYPE_SPELL:
			cardTypeName = "Spells"; 
			break;
		case TYPE_ARTIFACT:
			cardTypeName = "Artifacts"; 
			break; 
		}
		
		return cardTypeName;
	}
	
	public ArrayList<BattleEffect> getOwnEffects(){
		return mOwnEffects;
	}
	
	public int getCurrentReady(){
		return mCurrentReady;
	}
	
	public int getDefaultReady(){
		return mReady;
	}
	
	public int getCurrentHealth(){
		return mCurrentHealth;
	}
	
	public int getCurrentMaxHealth(){
		return mCurrentMaxHealth;
	}
	
	public int getCurrentAttackDamage(){
		return mCurrentAttackDamage;
	}
	
	
	public void setCurrentReady(int ready){
		mCurrentReady = ready;
	}
	
	public void setCurrentHealth(int health){
		mCurrentHealth = health;
	}
	
	public void setCurrentDamage(int damage){
		mCurrentAttackDamage  = damage;
	}
	
	public int getCardPoolId(){
		return mCardPoolId;
	}
	
	/**
	 * Maps rarity 1 to 6 onto fixed prices; for example, rarity 3 gives 250. Any other rarity
	 * costs 10.
	 */
	public int getCardCost(){
		int cost;
		switch (mRarity){
		case 1: 
			cost = 25;
			break;
		case 2:
			cost = 75;
			break;
		case 3: 
			cost = 250;
			break;
		case 4: 
			cost = 1000;
			break;
		case 5: 
			cost = 3000;
			break;
		case 6: 
			cost = 10000;
			break;
			default:
				cost = 10; 
		}
		
		return cost;
	}
	
	/**
	 * Always builds a base Card, even when a subclass overrides copy.
	 */
	public Card getSimpleCopy(){
		return new Card(this);
	}

	public int getCardRarity() {
		return mRarity;
	}
	
	
	public Card copy(){
		return new Card(this);
	}
	
	@Override
	public String toString(){
		// For example, a unit with id 7, faction 2 and unit type 1 gives "Unit id 7 faction 2
		// mUnitType 1 " followed by the name and a closing bracket.
		return new StringBuilder(getCardTypeName()).append(" id ").append(mCardId).append(" faction ").append(mFaction).append(" mUnitType ").append(mUnitType).append(" ").append(mCardName).append("]").toString(); 
	}
	
	/**
	 * Identity equality: two cards with equal fields are still different.
	 */
	@Override
	public boolean equals(Object obj) {
		return this == obj;
	}
	
	/**
	 * Does nothing here; BattleCard overrides it to set up its battle state.
	 */
	public void setBattleground(Battleground battleground){
	}
	

	/**
	 * For example, unit type 2 gives "Beast".
	 */
	public String getUnitTypeDescription(){
		return getUnitType(mUnitType); 
	}
	
	static private String getUnitType(int index){
		// Only indices within the name array give a name. Anything else, including -1 for non-units, gives null.
		return (index >=0 && index < unitType.length) ? unitType[index] : null;
	}
}
