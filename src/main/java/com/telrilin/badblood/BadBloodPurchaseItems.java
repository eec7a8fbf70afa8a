/*
 * Defines the static catalog of in-app purchase items: one ad-removal item and five gold packs,
 * each pack bound to an action that credits its amount of gold. When a pack's action runs it adds
 * cash to the player, reports analytics events through Flurry, and shows a toast if an Engine
 * instance exists.
 */
package com.telrilin.badblood;

import com.telrilin.cardgame.billing.BuyItem;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.IAction;
import com.flurry.android.FlurryAgent;

public class BadBloodPurchaseItems {
    public static final String CASHPACK_1 = "cashpack_1";
    public static final String CASHPACK_2 = "cashpack_2";
    public static final String CASHPACK_3 = "cashpack_3";
    public static final String CASHPACK_4 = "cashpack_4";
    public static final String CASHPACK_5 = "cashpack_5";

    /**
     * The ad-removal item carries a null action; only the gold packs have something to run.
     */
    private final static BuyItem[] itemsCatalog = new BuyItem[] {
	new BuyItem("disable_ads", "Bought NO ADS", null, true),
	
	new BuyItem(CASHPACK_1, "Bought 1000 Gold", new BuyCashAction(1000), false),
	new BuyItem(CASHPACK_2, "Bought 2500 Gold", new BuyCashAction(2500), false),
	new BuyItem(CASHPACK_3, "Bought 8500 Gold", new BuyCashAction(8500), false),
	new BuyItem(CASHPACK_4, "Bought 25000 Gold", new BuyCashAction(25000), false),
	new BuyItem(CASHPACK_5, "Bought 100000 Gold", new BuyCashAction(100000), false)
    };

    /**
     * Returns the shared array itself, so a caller that changes an element changes the catalog for
     * everyone.
     */
    public static BuyItem[] getItems() {
        return itemsCatalog;
    }

    private static final class BuyCashAction implements IAction {
	private final int mMoney;

	public BuyCashAction(int money) {
	    mMoney = money;
	}

	/**
	 * Credits the gold first, then logs a per-amount event such as "Add2500Gold" with player
	 * statistics plus a generic "AddGold" event; the toast is skipped when no Engine instance
	 * exists.
	 */
	public void process() {
	    PlayerInfo.addCash(mMoney);
	    FlurryAgent.onEvent("Add" + mMoney + "Gold", PlayerInfo.getPlayerStatistics());
	    FlurryAgent.onEvent("AddGold");
	    Engine e = Engine.getInstance();
	    if (e != null) e.appControl.showToastMessage(String.valueOf(mMoney) + " Gold received!");
	}
    }
}
