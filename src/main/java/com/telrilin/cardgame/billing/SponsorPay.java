package com.telrilin.cardgame.billing;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Front of the SponsorPay offer wall. That service is not part of this build, so it has no offers.
 */
public class SponsorPay {

    public static class SpOffer {
        public Bitmap mThumbnail;
        public String mThumbnailUrlLow;
        public String mTitle;
        public String mTeaser;
        public float mPayout;
    }

    public SponsorPay(Context context) {
    }

    /**
     * Null: no offers.
     */
    public SpOffer[] getSponsorPayOffers() {
        return null;
    }
}
