/*
 * Describes one catalog item: its SKU, the analytics message sent when it is bought, an optional
 * action, and whether it is bought only once.
 */
package com.telrilin.cardgame.billing;

import com.telrilin.engine.action.IAction;
import com.flurry.android.FlurryAgent;

public class BuyItem {

    private final boolean mPurchasedOnlyOnce;
    private final String mItemSku;
    private final String mReportMessage;
    private final IAction mAction;

    public BuyItem(final String itemSku, final String reportMessage, final IAction purchaseAction, final boolean isPurchasedOnlyOnce) {
        mItemSku = itemSku;
        mReportMessage = reportMessage;
        mAction = purchaseAction;
        mPurchasedOnlyOnce = isPurchasedOnlyOnce;
    }

    public boolean isPurchasedOnlyOnce() {
        return mPurchasedOnlyOnce;
    }

    /**
     * Every call runs the action, if there is one, and then sends the report message as a Flurry
     * event, so replaying a purchase reports it again.
     */
    public void itemPurchased() {
        if (mAction != null) {
            mAction.process();
        }

        FlurryAgent.onEvent(mReportMessage);
    }

    public String getItemSku() {
        return mItemSku;
    }

}
