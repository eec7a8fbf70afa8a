package com.seldavan.badblood.lib;

public enum QuickBattleTypes {
	QUICK_BATTLE("QB"),		// A classic one
	KING_OF_THE_HILL("KOTH"); 	// King of the hill battle
	
	private String mId;
	
	QuickBattleTypes(String Id) 
	{ mId = Id; }
	
	public String getId()
	{return mId;}

}
