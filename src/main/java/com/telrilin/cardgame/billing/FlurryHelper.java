package com.telrilin.cardgame.billing;

import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.flurry.android.Offer;
import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.settings.Settings;

/**
 * Gold for offer-wall offers: an accepted offer is kept as a pending reward until the offer wall reports it
 * completed, then the gold is credited once.
 */
public class FlurryHelper {

    /**
     * Pending rewards as ";offerId:gold" entries.
     */
    private static final String PENDING_OFFERS = "FlurryPendingOffers";

    private final Engine mEngine;

    public FlurryHelper(Engine engine) {
        mEngine = engine;
    }

    /**
     * Runs on the engine thread. An offer already pending is not added twice.
     */
    public void acceptOffer(AppCircle appCircle, Offer offer, int money) {
        String pending = Settings.getString(PENDING_OFFERS, "");
        if (!pending.contains(";" + offer.getId() + ":")) {
            Settings.putAndSave(PENDING_OFFERS, pending + ";" + offer.getId() + ":" + money);
        }
        mEngine.extra.reportEvent("AcceptOffer");
        appCircle.acceptOffer(mEngine.getContext(), offer.getId());
    }

    /**
     * Runs on the loader thread at each launch; a failure is printed, so loading goes on.
     */
    public void checkFlurryBonuses() {
        try {
            AppCircle appCircle = FlurryAgent.getAppCircle();
            String left = "";
            int gold = 0;
            for (String entry : Settings.getString(PENDING_OFFERS, "").split(";")) {
                if (entry.length() == 0) {
                    continue;
                }
                int colon = entry.indexOf(':');
                if (appCircle.isOfferCompleted(Long.parseLong(entry.substring(0, colon)))) {
                    gold += Integer.parseInt(entry.substring(colon + 1));
                } else {
                    left += ";" + entry;
                }
            }
            if (gold > 0) {
                // addCash saves the settings, so the cleared rewards and the gold are stored together.
                Settings.put(PENDING_OFFERS, left);
                PlayerInfo.addCash(gold);
                mEngine.extra.reportEvent("Offer" + gold + "Gold");
                mEngine.appControl.showToastMessage(gold + " Gold received!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
