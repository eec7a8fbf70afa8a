/*
 * Exposes billing, ads, analytics and opening a web page through IExtraControl. It builds a
 * BillingInterface and passes itself as that interface's ad listener, and all of the ad callbacks
 * do nothing. Purchases and banner requests are forwarded, while events go straight to Flurry.
 */
package com.telrilin.cardgame.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

import java.util.Map;

public class EngineExtraFeatures implements AdListener, IExtraControl {

    /**
     * Same value as BillingInterface.ADDS_PURCHASED_KEY, the SKU whose ownership hides the banner.
     */
    public static final String ADDS_PURCHASED_KEY = "disable_ads";

    private Activity mActivity;
    private BillingInterface mBillingInterface;

    public EngineExtraFeatures(Activity theActivity, BuyItem buyItemsCatalog[]) {
        mBillingInterface = new BillingInterface(theActivity, buyItemsCatalog, this);
        mActivity = theActivity;
    }

    @Override
    public void finalize() {
        mBillingInterface.finalize();
        // openFacebook needs the activity, so it must not be called after this.
        mActivity = null;
    }

    @Override
    public void buyItem(final String itemSku) {
        mBillingInterface.buyItem(itemSku);
    }

    @Override
    public void showAdds(final boolean isShow) {
        mBillingInterface.showAdds(isShow);
    }

    public void start(Context context) {
        // Exceptions thrown while starting are printed and swallowed; the context argument is not
        // used.
        try {
            mBillingInterface.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop(Context context) {
        try {
            mBillingInterface.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportEvent(String message) {
        FlurryAgent.onEvent(message);
    }

    @Override
    public void reportEvent(String message, Map map) {
        FlurryAgent.onEvent(message, map);
    }

    @Override
    public void onDismissScreen(Ad arg0) {
    }

    @Override
    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
    }

    @Override
    public void onLeaveApplication(Ad arg0) {
    }

    @Override
    public void onPresentScreen(Ad arg0) {
    }

    @Override
    public void onReceiveAd(Ad arg0) {
    }

    @Override
    public void openFacebook() {
        // Opens a fixed web page with a VIEW intent started from the stored activity.
        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.facebook.com/ExampleCardGame"));
        mActivity.startActivity(viewIntent);
    }
}
