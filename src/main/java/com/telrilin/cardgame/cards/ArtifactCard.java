/*
 * Battle card that can be equipped to one other card and remembers its holder.
 * BattleCard.equipArtifact and unEquipArtifact set and clear that holder through the protected
 * setters.
 */
package com.telrilin.cardgame.cards;

public class ArtifactCard extends BattleCard {
	
	private BattleCard mArtifactUser = null; 
	
	public ArtifactCard(Card artifactCard) {
		super(artifactCard);
	}

	public void setArtifactUserCard(BattleCard unit){
		mArtifactUser = unit; 
	}
	
	public BattleCard getArtifactUserCard(){
		return mArtifactUser; 
	}
	
	public boolean isEquipped(){
		return mArtifactUser != null; 
	}
	
	/**
	 * Skips the inherited effect registration and enter triggers.
	 */
	@Override 
	public void cardEntersBattle(int handIndex){
	}
	
	protected void setEquipped(BattleCard userCard){
		mArtifactUser = userCard;
	}
	
	protected void setUnequipped(){
		mArtifactUser = null;
	}
	
	@Override
	public ArtifactCard copy() {
		return new ArtifactCard(this);
	}
	
}
