/*
 * Offer wall screen: on each init it asks the Flurry AppCircle for the offers under "bb_offerwall"
 * and lays them out as touchable tiles in a vertically scrolling container. Each OfferDrawable
 * shows the offer's image, name, description and a gold reward, and a touch anywhere on it hands
 * the offer and that reward to the engine's Flurry helper. SPOfferDrawable renders an offer from
 * the SponsorPay class as three text lines, fetching its thumbnail over the network the first time
 * it is built.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.Texture;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.cardgame.billing.SponsorPay;
import com.telrilin.cardgame.drawable.card.MoneyShadowText;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.control.FadeScreen;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.ShadowTextContainer;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.container.ScrollableDrawContainer;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.ExpandableButtonProperties;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.utils.IOUtils;
import com.flurry.android.AdImage;
import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.flurry.android.Offer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public class FlurryOfferScreen extends BattleCardAbstractScreen {
    /**
     * Shared layout settings for the scroll container's rows.
     */
    private static final DrawContainerProperties drawContainerProperties = new DrawContainerProperties(1, 3, 0, 5, true);
    private final ScrollableDrawContainer mContainer;
    /**
     * Shared by every border built in getBorder.
     */
    private static final ExpandableButtonProperties properties = new ExpandableButtonProperties(8);
    private SponsorPay mSponsorPay;

    public FlurryOfferScreen(final Engine e) {
        super(e);
        addBackground();
        addTopBar();
        addBottomBar();
        addOuterFrame();
        addText("Earn Gold for free!", e.getWidth() / 2, 25, new FontProperties(40, Typeface.BOLD, Color.YELLOW)).alignCenter();
        addText("Complete an offer below. It's easy and secure.", e.getWidth() / 2, 55, new FontProperties(30, Typeface.BOLD, Color.WHITE)).alignCenter();
        int containerYOffset = 40;
        // The container begins 40 px down and takes the rest of the screen height, for example 480
        // - 40 = 440 on a 480-high screen.
        mContainer = new ScrollableDrawContainer(0, containerYOffset, e.getWidth(), e.getHeight() - containerYOffset, DrawContainer.EMPTY_CONTAINER, drawContainerProperties);
        mContainer.setScrollMode(4);
        addItem(mContainer);

        mSponsorPay = new SponsorPay(e.getContext());
    }

    @Override
    protected int getBackScreenId() {
        return ScreenFactory.ADD_CASH_SCREEN;
    }

    @Override
    public boolean isAddsEnabled() {
        // Ads are turned off on this screen.
        return false;
    }

    @Override
    public void init(Engine e, final Context context) {
        super.init(e, context);
        // The offer list is rebuilt on every init, so the tiles track the offers currently
        // returned; with no offers the container gets null.
        mContainer.setItems(getFlurryCatalog());
    }

    /**
     * Wraps each offer in a tile in the same order; returns null rather than an empty array when
     * the source returns null.
     */
    private SPOfferDrawable[] getSponsorPayOffers() {
        SPOfferDrawable[] drawables;
        SponsorPay.SpOffer[] sponsorPayOffers = mSponsorPay.getSponsorPayOffers();
        if (sponsorPayOffers != null) {
            drawables = new SPOfferDrawable[sponsorPayOffers.length];
            for (int i = 0; i < sponsorPayOffers.length; i++) {
                drawables[i] = new SPOfferDrawable(sponsorPayOffers[i]);
            }
        } else {
            drawables = null;
        }
        return drawables;
    }

    private static ExpandableButton getBorder(Engine e, float x, float y, float w, float h) {
        return new ExpandableButton("graphics/items/card_place.png", e, x, y, w, h, properties);
    }

    private OfferDrawable[] getFlurryCatalog() {
        final AppCircle appCircle = FlurryAgent.getAppCircle();
        List<Offer> acOffers = appCircle.getAllOffers("bb_offerwall");
        // Logs the offer count, or -1 when the list is null.
        System.out.println("FlurryOfferScreen.getFlurryCatalog() " + (acOffers != null ? acOffers.size() : -1));
        OfferDrawable[] drawable;
        // Both a null and an empty list produce null, not a zero-length array.
        if (acOffers == null || acOffers.size() == 0) {
            drawable = null;
        } else {
            drawable = new OfferDrawable[acOffers.size()];
            for (int i = 0; i < drawable.length; i++) {
                drawable[i] = new OfferDrawable(mEngine, appCircle, acOffers.get(i));
            }
        }
        return drawable;
    }

    /**
     * A 700x120 tile for one offer; layers are drawn in the order passed to setItems, with the
     * fade behind the border and the texts on top.
     */
    private static class OfferDrawable extends EngineDrawableSet {
        public static final FontProperties fontPropertiesCapture = new FontProperties(30, Typeface.BOLD, Color.YELLOW);
        public static final FontProperties fontProperties = new FontProperties(30, Typeface.BOLD, Color.WHITE);
        public static final FontProperties fontPropertiesSmall = new FontProperties(27, Typeface.BOLD, Color.WHITE);

        private final AppCircle mAppCircle;
        private final Offer mOffer;
        private Engine mEngine;

        public OfferDrawable(Engine e, AppCircle appCircle, Offer offer) {
            super(0, 0, 700, 120);
            mAppCircle = appCircle;
            mOffer = offer;
            mEngine = e;
            ExpandableButton border = getBorder(e, super.getX(), super.getY(), super.getWidth(), super.getHeight());
            FadeScreen fadeScreen = new FadeScreen(e, super.getX(), super.getY(), super.getWidth(), super.getHeight());
            AdImage image = offer.getImage();
            int containerOffsetX = 0;
            Sprite sprite = null;
            int leftOffset = 10;
            int containerOffsetY = 34;
            // With an image, the description shifts right past it; a 100 px wide image gives
            // containerOffsetX = 110.
            if (image != null) {
                Texture texture = e.getTexture(image.getImageData(), 0);
                containerOffsetX += texture.getOriginalWidth() + leftOffset;
                sprite = new Sprite(texture, leftOffset, containerOffsetY);
            }
            ShadowText offerName = new ShadowText(mOffer.getName().toUpperCase(), leftOffset, 30, fontPropertiesCapture);
            MoneyShadowText reward = new MoneyShadowText(e, getOfferMoney(), fontProperties);
            reward.setX(super.getWidth() - 20);
            reward.setY(10);
            reward.alignRightTop();
            // Continuing that example, the description box starts at x = 10 + 110 = 120 and is 700
            // - 20 - 110 - 5 = 565 wide and 120 - 34 - 5 = 81 high; without an image it starts at
            // 10 and is 675 wide.
            ShadowTextContainer shadowTextContainer = new ShadowTextContainer(super.getX() + leftOffset + containerOffsetX, super.getY() + containerOffsetY, super.getWidth() - 20
                    - containerOffsetX - 5, super.getHeight() - containerOffsetY - 5, fontPropertiesSmall);
            shadowTextContainer.setText(mOffer.getDescription());
            // sprite may be null when the offer has no image.
            setItems(fadeScreen, border, sprite, offerName, shadowTextContainer, reward);
        }

        private int getOfferMoney() {
            // Offers with a price of zero or less pay 750 gold, any positive price pays 1500.
            return mOffer.getPrice() <= 0 ? 750 : 1500;
        }

        @Override
        public boolean touchedIn(TouchEvent event) {
            boolean touchedIn = super.touchedIn(event);
            if (touchedIn) {
                mEngine.getFlurryHelper().acceptOffer(mAppCircle, mOffer, getOfferMoney());
            }
            return touchedIn;
        }

    }

    private static class SPOfferDrawable extends EngineDrawableSet {
        private SponsorPay.SpOffer mOffer;

        public SPOfferDrawable(SponsorPay.SpOffer offer) {
            super(0, 0, 700, 80);
            this.mOffer = offer;
            // The downloaded thumbnail is stored on the offer object, so later tiles for the same
            // offer skip the download.
            if (offer.mThumbnail == null) {
                offer.mThumbnail = getImage(offer.mThumbnailUrlLow);
            }
            ShadowText offerName = new ShadowText(mOffer.mTitle.toUpperCase(), 10, 10, FlurryOfferScreen.fontProperties);
            ShadowText offerDescription = new ShadowText(mOffer.mTeaser, 10, 40, FlurryOfferScreen.fontProperties);
            // The payout is truncated to whole gold, so 12.9 shows as 12.
            ShadowText offerBonus = new ShadowText("Download and EARN " + (int) mOffer.mPayout + " Gold!", 10, 60, FlurryOfferScreen.fontProperties);
            setItems(offerName, offerDescription, offerBonus);
        }

        @Override
        public boolean touchedIn(TouchEvent event) {
            return super.touchedIn(event);
        }

        /**
         * Downloads an image by reading the stream one byte at a time into a growable buffer, then
         * decodes it; returns null when an IOException occurs or the bytes do not form a decodable
         * image.
         */
        private Bitmap getImage(String imageURL) {
            Bitmap bm = null;
            BufferedInputStream bis = null;
            try {
                URL aURL = new URL(imageURL);
                URLConnection conn = aURL.openConnection();
                InputStream is = conn.getInputStream();
                bis = new BufferedInputStream(is);
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
                byte[] imageData = baf.toByteArray();
                bm = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            } catch (IOException e) {
                Log.d("ImageManager", "Error: " + e);
            } finally {
                // Runs whether or not the read succeeded, closing the buffered stream and the
                // connection stream it wraps.
                IOUtils.close(bis);
            }
            return bm;
        }

    }
}
