/*
 * Adds battle-time state to a card: its owner, its battleground, one listener list per battle
 * event, effects passed on by other cards, one artifact slot and a ready countdown.
 * setBattleground must run before any add, remove or trigger call, because it is what creates the
 * lists. cardEntersBattle registers the card's own effects, then fires its enter listeners, and
 * castSpell fires turn and attack listeners. Changes to status and effect icons are queued on the
 * shared DrawingMachine as drawing items.
 */
package com.telrilin.cardgame.cards;

import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.drawing.atest.DrawingMachine;
import com.telrilin.cardgame.drawing.effect.DrawEffectIcon;
import com.telrilin.cardgame.drawing.effect.DrawRemoveEffectIcon;
import com.telrilin.cardgame.drawing.effect.DrawUpdateCardStatus;
import com.telrilin.cardgame.events.OnAttack;
import com.telrilin.cardgame.events.OnCardDeath;
import com.telrilin.cardgame.events.OnCardEnter;
import com.telrilin.cardgame.events.OnCardNearDeath;
import com.telrilin.cardgame.events.OnCardTurn;
import com.telrilin.cardgame.events.OnCardTurnEnd;
import com.telrilin.cardgame.events.OnDamage;
import com.telrilin.cardgame.events.OnDamageDone;
import com.telrilin.cardgame.events.OnDamaged;
import com.telrilin.cardgame.events.OnHealthChange;

import java.util.ArrayList;

public class BattleCard extends Card {
	
	/**
	 * Passed to effect callbacks and to Battleground.cardDies as the side this card belongs to.
	 */
	protected Player mOwner; 
	
	//Drawing machine
	protected DrawingMachine mDMachine = DrawingMachine.getInstance();
	
	/**
	 * Each list stays null until setBattleground creates it, so calling an add, remove or trigger
	 * method first throws NullPointerException.
	 */
	protected ArrayList<OnCardEnter> onCardEnterEffects;
	protected ArrayList<OnDamaged> onDamagedEffects;
	protected ArrayList<OnDamage> onDamageEffects;
	protected ArrayList<OnCardTurnEnd> onCardTurnEndEffects;
	protected ArrayList<OnCardTurn> onCardTurnEffects;
	protected ArrayList<OnAttack> onAttackEffects;
	protected ArrayList<OnDamageDone> onDamageDoneEffects;
	protected ArrayList<OnCardDeath> onCardDeathEffects;
	protected ArrayList<OnCardNearDeath> onCardNearDeathEffects;
	protected ArrayList<OnHealthChange> onHealthChangeEffects; 
 	
	
	
	//Effects transmitted By other units 
	protected ArrayList<BattleEffect> mTransmittedEffects;
	
	/**
	 * Set only by setBattleground and read by effect callbacks and cardIsDead.
	 */
	protected Battleground mBattleground = null;
	
	
	//ARTIFACTS!
	protected ArtifactCard mArtifactSlot = null; 
	
	/**
	 * The lists allow duplicates: adding one effect twice makes it fire twice, and remove drops
	 * only the first match.
	 */
	public void addOnCardNearDeathEffect(OnCardNearDeath newEffect){
		onCardNearDeathEffects.add(newEffect);
	}
	
	public void removeOnCardNearDeathEffect(OnCardNearDeath newEffect){
		onCardNearDeathEffects.remove(newEffect);
	}
	
	
	public void addOnCardEnterEffect(OnCardEnter newEffect){
		onCardEnterEffects.add(newEffect);
	}
	
	public void removeOnCardEnterEffect(OnCardEnter newEffect){
		onCardEnterEffects.remove(newEffect);
	}
	
	public void addOnCardTurnEffect(OnCardTurn newEffect){
		onCardTurnEffects.add(newEffect);
	}
	
	public void removeOnCardTurnEffect(OnCardTurn newEffect){
		onCardTurnEffects.remove(newEffect);
	}
	
	public void addOnCardDeathEffect(OnCardDeath newEffect){
		onCardDeathEffects.add(newEffect);
	}
	
	public void removeOnCardDeathEffect(OnCardDeath newEffect){
		onCardDeathEffects.remove(newEffect);
	}
	
	public void addOnAttackEffect(OnAttack newEffect){
		onAttackEffects.add(newEffect);
	}
	
	public void removeOnAttackEffect(OnAttack newEffect){
		onAttackEffects.remove(newEffect);
	}
	
	public void addOnDamagedEffect(OnDamaged newEffect){
		onDamagedEffects.add(newEffect);
	}
	
	public void removeOnDamagedEffect(OnDamaged newEffect){
		onDamagedEffects.remove(newEffect);
	}
	
	public void addOnDamageEffect(OnDamage newEffect){
		onDamageEffects.add(newEffect);
	}
	
	public void removeOnDamageEffect(OnDamage newEffect){
		onDamageEffects.remove(newEffect);
	}
	
	public void addOnCardTurnEndEffect(OnCardTurnEnd newEffect){
		onCardTurnEndEffects.add(newEffect);
	}
	
	public void removeOnCardTurnEndEffect(OnCardTurnEnd newEffect){
		onCardTurnEndEffects.remove(newEffect);
	}
	
	public void addOnDamageDoneEffect(OnDamageDone newEffect){
		onDamageDoneEffects.add(newEffect);
	}
	
	public void removeOnDamageDoneEffect(OnDamageDone newEffect){
		onDamageDoneEffects.remove(newEffect);
	}
	
	public void addOnHealthChangeEffect(OnHealthChange newEffect){
		onHealthChangeEffects.add(newEffect);
	}
	
	public void removeOnHealthChangeEffect(OnHealthChange newEffect){
		onHealthChangeEffects.remove(newEffect);
	}
	
	/**
	 * The countdown counts down to zero; a card is ready only at exactly zero.
	 */
	public boolean isReady(){
	return mCurrentReady == 0; 
	}
	
	/**
	 * Stops at zero but still queues a status redraw, even when nothing changed.
	 */
	public void decreaseReady(){
	if (mCurrentReady > 0)
		mCurrentReady --;
		
		mDMachine.addEffectToContainer(new DrawUpdateCardStatus(this));
	}
	
	
	@Override
	public void setBattleground(Battleground battleground){
		
		// Replaces every list with an empty one, so a second call drops all listeners and
		// transmitted effects registered before it.
		mBattleground = battleground; 
		onCardEnterEffects = new ArrayList<OnCardEnter>();
		onDamageEffects = new ArrayList<OnDamage>();
		onDamagedEffects = new ArrayList<OnDamaged>();
		onCardTurnEndEffects = new ArrayList<OnCardTurnEnd>();
		onAttackEffects = new ArrayList<OnAttack>(); 
		onDamageDoneEffects = new ArrayList<OnDamageDone>();
		onCardDeathEffects = new ArrayList<OnCardDeath>();
		onCardTurnEffects = new ArrayList<OnCardTurn>();
		onCardNearDeathEffects = new ArrayList<OnCardNearDeath>();
		onHealthChangeEffects = new ArrayList<OnHealthChange>();
		mTransmittedEffects = new ArrayList<BattleEffect>();
		
	}
	
	public BattleCard(Card card) {
		super(card);
	}

	/**
	 * Override to do additional preparation works right after unit entered battle 
	 */
	public void cardEntersBattle(int handIndex) {
		// Registration runs first, so any enter listener that an own effect adds through
		// registerEffectUser fires in this same call.
		registerEffects(); 
		triggerOnCardEnterEffects(handIndex); 
	}
	

	public void cardEntersTable(){
		
	}
	
	
	/**
	 * The size is read once, so effects added to mOwnEffects during the loop are not registered.
	 */
	private void registerEffects(){
		for (int i = 0, effectsOnCard = mOwnEffects.size(); i < effectsOnCard; i++){
			BattleEffect oEffect = mOwnEffects.get(i); 
			oEffect.registerEffectUser(this);
		}
	}
	
	
	
	
	
	/**
	 * Precondition: the slot is not empty, otherwise this throws NullPointerException. It clears
	 * the link on both sides.
	 */
	public void unEquipArtifact(){
		mArtifactSlot.setUnequipped(); 
		mArtifactSlot = null; 
	}
	
	/**
	 * The battleground is told of this card's death first. Then an equipped artifact also goes
	 * through cardIsDead, using its own battleground and owner, and is unequipped.
	 */
	public void cardIsDead(){

		mBattleground.cardDies(this, mOwner);
		if (!isArtifactSlotEmpty()){
			mArtifactSlot.cardIsDead(); 
			unEquipArtifact();
		}
	}
	
	public ArtifactCard getEquippedArtifact(){
		return mArtifactSlot;
	}
	
	
	
	public boolean isArtifactSlotEmpty(){
		return mArtifactSlot== null; 
	}
	
	/**
	 * The artifact's effects are registered with this card as their user, and then the artifact
	 * and this card are linked to each other.
	 */
	public void equipArtifact(ArtifactCard artifact, Player player){		
		ArrayList<BattleEffect> artSkills = artifact.getOwnEffects();
		int skillSize = artSkills.size();
		for (int k = 0; k < skillSize; k++){
			BattleEffect aEffect = artSkills.get(k);
			aEffect.registerEffectUser(this);
		}
		
		artifact.setEquipped(this);
		mArtifactSlot = artifact;
	
	}
	
	
	
	
	/**
	 * Opens a drawing container, fires turn listeners with no card and index 0, then runs the
	 * attack listeners. When more than one attack effect exists, an effect with index 41 is held
	 * back and run last, only if another effect returned true. For example, with [41, X]: if X
	 * returns true, 41 then runs; if X returns false, 41 never runs and the method returns false.
	 * A lone effect 41 runs normally. The held effect's own result is ignored.
	 */
	public boolean castSpell(Player player){
		boolean isCasted = false;
		
		mDMachine.registerDrawingContainer();
		
		//Trigger effect 
		triggerOnCardTurnEffects(null, 0);
		
		//Trigger OnAttack effects 
		int attackTriggers = onAttackEffects.size(); 
		OnAttack badLuck = null;
		
		for (int i = 0; i < attackTriggers; i++){
		
			OnAttack attackEffect = onAttackEffects.get(i);
			
			// effect 41 is applied last, and only if another effect was applied
			if (attackTriggers > 1 && ((BattleEffect)attackEffect).getEffectIndex() == 41){
				badLuck = attackEffect;
			}else{
			
				if (attackEffect.onAttackTransmitEffect(null, mBattleground, mOwner, 0)){
					isCasted = true;
				}
			}
		}
		
		if (isCasted && badLuck != null){
			badLuck.onAttackTransmitEffect(null, mBattleground, mOwner, 0);
		}
		
		return isCasted; 
	}
	
	
	public Player getOwner(){
		return mOwner;
	}
	
	public void setOwner(Player owner){
		mOwner = owner; 
	}
	
	public Battleground getBattle(){
	return mBattleground;
	}
	
	public void loseTurn(){
		
	}
	
	public void restoreTurn(){
		
	}
	
	public void loseAttack(){
		
	}
	
	public void restorAttack(){
		
	}
	
	/**
	 * Restores the countdown to the card's default ready value.
	 */
	public void reset(){
		mCurrentReady = mReady; 
	}
	
	/**
	 * The base card always reports not alive.
	 */
	public boolean isAlive(){
		return false;
	}
	
	
	/**
	 * The applied check runs before the add, so an icon is drawn only for the first effect with
	 * that index. The icon position is the new list size: with 2 effects already present, the icon
	 * goes to position 3.
	 */
	public void addTransmittedEffect(BattleEffect newEffect){
		boolean alreadyApplied = newEffect.isEffectApplied(this, newEffect.getEffectIndex());
		mTransmittedEffects.add(newEffect);
		newEffect.setParentCard(this);
		if (!alreadyApplied){
			mDMachine.addEffectToContainer(new DrawEffectIcon(mCardId, mTransmittedEffects.size(), newEffect));
		}
	}
	
	
	/**
	 * The removal happens before the check, so the icon is cleared only when no other effect with
	 * the same index remains.
	 */
	public void removeTransmittedEffect(BattleEffect newEffect){
		mTransmittedEffects.remove(newEffect);
		
		boolean stillApplied = newEffect.isEffectApplied(this, newEffect.getEffectIndex());
		if (!stillApplied){
			mDMachine.addEffectToContainer(new DrawRemoveEffectIcon(mCardId, newEffect));
		}
		
	}
	
	
	
	/**
	 * Transmitted effects are walked from the end, so the loop still works if
	 * unregisterEffectTarget removes entries from this list through removeTransmittedEffect. An
	 * equipped artifact's effects are unregistered as well.
	 */
	public void unregisterAllEffects(){
		mDMachine.registerDrawingContainer();
		if (!mOwnEffects.isEmpty()){
			for (int i = 0, size = mOwnEffects.size(); i < size; i++){
				mOwnEffects.get(i).unregisterEffectUser();
			}
		}
		if (!mTransmittedEffects.isEmpty()){
			for (int i = mTransmittedEffects.size()-1; i >= 0; i--){
				mTransmittedEffects.get(i).unregisterEffectTarget();
			}
		}
		if (mArtifactSlot != null){
			mArtifactSlot.unregisterAllEffects(); 
		}
	}
	
	
	/**
	 * The size is read again on each pass, so listeners added during the loop also fire in this
	 * call.
	 */
	public void triggerOnDeathEffects(){
		for (int i = 0; i < onCardDeathEffects.size(); i++){
			onCardDeathEffects.get(i).onCardDeath(this, mOwner, mBattleground);
		}
	}
	
	public void triggerOnCardEnterEffects(int handIndex){
		for (int i = 0; i < onCardEnterEffects.size(); i++){
			onCardEnterEffects.get(i).onCardEnter(this, mBattleground, handIndex);
		}
	}
	
	public void triggerOnCardTurnEffects(UnitCard card, int battleIndex){
		for (int i = 0; i < onCardTurnEffects.size(); i++){
			onCardTurnEffects.get(i).onCardTurn(card, battleIndex);
		}
	}
	
	/**
	 * For each effect, the transmitting step runs before its own near-death callback.
	 */
	public void triggerOnCardNearDeathEffects(BattleCard killerCard, Player player, int killerCardHandIndex){
		for (int i = 0; i < onCardNearDeathEffects.size(); i++){
			OnCardNearDeath nearDeathEffect = onCardNearDeathEffects.get(i); 
			nearDeathEffect.onCardNearDeathTransmitEffect(killerCard, mBattleground, player, killerCardHandIndex);
			nearDeathEffect.onCardNearDeath(killerCard, player, mBattleground);
		}
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<BattleEffect> getTransmittedEffects(){
		return mTransmittedEffects; 
	}
	
	public int getBattleIndex(){
		return 0;
	}
	
	
	/**
	 * Copies only the Card fields; the result is a plain Card with no listener lists or
	 * battleground.
	 */
	@Override
	public Card copy() {
		return new Card(this);
	}
	
	/**
	 * Has no upper bound. A status redraw is always queued.
	 */
	public void increaseReady(int mModifier){
		mCurrentReady += mModifier; 
		mDMachine.addEffectToContainer(new DrawUpdateCardStatus(this));
	}
	
	
	/**
	 * Clamps at zero: ready 2 minus a modifier of 5 gives 0.
	 */
	public void decreaseReady(int mModifier){
		mCurrentReady -= mModifier; 
		if (mCurrentReady < 0){
			mCurrentReady = 0; 
		}
		mDMachine.addEffectToContainer(new DrawUpdateCardStatus(this));
	}
	

	/**
	 * Identity equality, so list lookups of battle cards match only the same instance.
	 */
	@Override
	public boolean equals(Object obj) {
		return this == obj; 
	}
	
}
