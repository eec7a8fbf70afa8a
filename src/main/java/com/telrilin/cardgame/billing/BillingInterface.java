/*
 * Connects an activity to the in-app billing service, a local purchase database and an ad banner.
 * The constructor registers a purchase observer and asks whether billing is supported; on a
 * positive answer the store's transactions are restored, until a preference flag records one
 * successful restore. start reads the database on a background thread, then on the handler's
 * thread merges those items into the owned set, replays consumables and applies the last banner
 * request. Purchase callbacks run each item's action; consumables are written to the database, and
 * one-time items go into the owned set, which decides whether ads may show.
 */
package com.telrilin.cardgame.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BillingInterface {

    public static final String ADDS_PURCHASED_KEY = "disable_ads";
    public static final int DIALOG_CANNOT_CONNECT_ID = 1;
    public static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    /**
     * Set by onBillingSupported; buyItem reads it to choose between a purchase request and a
     * dialog.
     */
    public boolean mIsBillingSupported;
    private static final String TAG = "BillingInterface";
    private static final String DB_INITIALIZED = "db_initialized";
    private final BuyItem[] mBuyItemsCatalog;
    private final AdListener mAddListener;

    private Activity mActivity;
    /**
     * Created in the constructor, so it posts to the constructing thread's looper; that thread
     * must have a Looper, such as the UI thread.
     */
    private Handler mHandler;

    private BillingService mBillingService;
    private PurchaseDatabase mPurchaseDatabase;
    private BillingInterfacePurchaseObserver mBillingInterfacePurchaseObserver;
    /**
     * Set on the handler thread once start has processed the database items; until then showAdds
     * only records the request.
     */
    private boolean mItemsProcessed;
    private AdView mAdViewAdMob;
    /** The banner state the last showAdds call asked for. */
    private volatile boolean mShowAdds;
    /**
     * SKUs of owned one-time items, plus any database SKU not found in the catalog; consumables
     * never stay, and a refund or cancellation removes the SKU.
     */
    private Set<String> mOwnedItems = new HashSet<String>();

    public BillingInterface(final Activity theActivity, BuyItem[] itemsCatalog, final AdListener addListener) {
        mBuyItemsCatalog = itemsCatalog;
        mAddListener = addListener;
        // Assigned before the observer is built, because the observer's constructor passes
        // mActivity to its superclass.
        mActivity = theActivity;
        mHandler = new Handler();
        mBillingInterfacePurchaseObserver = new BillingInterfacePurchaseObserver(mHandler);
        mBillingService = new BillingService();
        mBillingService.setContext(theActivity);
        mPurchaseDatabase = new PurchaseDatabase(theActivity);

        ResponseHandler.register(mBillingInterfacePurchaseObserver);

        mBillingService.checkBillingSupported();
    }

    private class BillingInterfacePurchaseObserver extends PurchaseObserver {
        public BillingInterfacePurchaseObserver(Handler handler) {
            super(mActivity, handler);
        }

        @Override
        public void onBillingSupported(boolean supported) {
            // Kept for buyItem; a supported answer also starts the one-time restore.
            mIsBillingSupported = supported;
            if (supported) {
                restoreDatabase();
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String orderId, String itemId,
                                          int quantity, long purchaseTime, String developerPayload) {
            if (developerPayload == null) {
                logProductActivity(itemId, purchaseState.toString());
            } else {
                logProductActivity(itemId, purchaseState + "\n\t" + developerPayload);
            }

            // A purchased SKU outside the catalog is only logged. Consumables run their action and
            // update their database row with 0, while one-time items run their action and join the
            // owned set.
            if (purchaseState == Consts.PurchaseState.PURCHASED) {
                BuyItem curBuyItem = getItem(itemId);
                if (curBuyItem != null) {
                    if (!curBuyItem.isPurchasedOnlyOnce()) {
                        curBuyItem.itemPurchased();
                        mPurchaseDatabase.updatePurchasedItem(itemId, 0);
                    } else {
                        curBuyItem.itemPurchased();
                        mOwnedItems.add(itemId);
                    }
                }
            } else if (purchaseState == Consts.PurchaseState.REFUNDED || purchaseState == Consts.PurchaseState.CANCELED) {
                // Only the owned set changes here; a banner already hidden stays hidden until the
                // next showAdds call.
                mOwnedItems.remove(itemId);
            }
        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                logProductActivity(request.mProductId, "sending purchase request");
            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
                logProductActivity(request.mProductId, "dismissed purchase dialog");
            } else {
                logProductActivity(request.mProductId, "request purchase returned " + responseCode);
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                                                  Consts.ResponseCode responseCode) {
            // The flag is set only after a successful restore, so a failed restore is tried again
            // on the next supported answer.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(DB_INITIALIZED, true);
                edit.commit();
            }
        }
    }

    private void logProductActivity(String product, String activity) {
        Log.i(TAG, product + " " + activity);
    }

    private void restoreDatabase() {
        SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
        // Restores only while the flag in the activity's private preferences is missing or false.
        if (!initialized) {
            mBillingService.restoreTransactions();
        }
    }

    private void processOwnedItems(ArrayList<String> ownedItemsList) {
        //add items from DB to owned items list from Market
        mOwnedItems.addAll(ownedItemsList);
        // process each item and remove from the list if item is consumable
        Iterator<String> iterPurchedItems = mOwnedItems.iterator();
        // Duplicates between the database and the store collapse in the set; consumables are
        // processed and dropped through the iterator, because removing from the set directly
        // during iteration would throw.
        while (iterPurchedItems.hasNext()) {
            String curItemId = iterPurchedItems.next();
            if (processPurchasedItem(curItemId)) {
                iterPurchedItems.remove();
            }
        }
    }

    private ArrayList<String> readOwnedItemsFromDB() {
        ArrayList<String> ownedDBItems = new ArrayList<String>();

        final Cursor cursorPurchased = mPurchaseDatabase.queryAllPurchasedItems();
        // A null cursor yields an empty list; the finally block closes the cursor even when
        // getColumnIndexOrThrow throws on a missing "_id" column.
        if (cursorPurchased != null) {
            try {
                final int productNameIndex = cursorPurchased.getColumnIndexOrThrow("_id");

                while (cursorPurchased.moveToNext()) {
                    String curItemId = cursorPurchased.getString(productNameIndex);
                    ownedDBItems.add(curItemId);
                }
            } finally {
                cursorPurchased.close();
            }
        }

        return ownedDBItems;
    }

    public void start() {
        ResponseHandler.register(mBillingInterfacePurchaseObserver);

        // The database is read off the calling thread, and the result is handed to the handler's
        // thread, where the owned set and the banner are updated.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> ownedItems = readOwnedItemsFromDB();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        processOwnedItems(ownedItems);
                        // Until this is set, showAdds does nothing, because ownership of the
                        // ad-removal item is not yet known; then the screen's last request is applied.
                        mItemsProcessed = true;
                        showAdds(mShowAdds);
                    }
                });
            }
        }).start();
    }

    public void stop() {
        ResponseHandler.unregister(mBillingInterfacePurchaseObserver);
    }

    @Override
    public void finalize() {
        // Closes the purchase database and unbinds the billing service; EngineExtraFeatures calls
        // this directly as well.
        mPurchaseDatabase.close();
        mBillingService.unbind();
    }

    private BuyItem getItem(String itemId) {
        BuyItem curBuyItem = null;

        for (int index = 0; index < mBuyItemsCatalog.length; ++index) {
            BuyItem item = mBuyItemsCatalog[index];
            if (item.getItemSku().equals(itemId)) {
                curBuyItem = item;
                break;
            }
        }

        return curBuyItem;
    }

    /**
     * Returns true only for a catalog item that is not one-time, after running its action and
     * updating its row with 0; one-time items and unknown SKUs return false and stay in the owned
     * set.
     */
    protected boolean processPurchasedItem(String itemId) {
        boolean isItemRemoved = false;

        BuyItem curBuyItem = getItem(itemId);

        if (curBuyItem != null && !curBuyItem.isPurchasedOnlyOnce()) {
            curBuyItem.itemPurchased();
            mPurchaseDatabase.updatePurchasedItem(itemId, 0);
            isItemRemoved = true;
        }

        return isItemRemoved;
    }

    public void buyItem(final String ItemId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // If the support check returns false, the cannot-connect dialog is shown.
                // Otherwise the value stored by onBillingSupported decides, and a refused request
                // shows the not-supported dialog.
                if (!mBillingService.checkBillingSupported()) {
                    mActivity.showDialog(DIALOG_CANNOT_CONNECT_ID);
                    return;
                }

                if (mIsBillingSupported) {
                    String developerPayload = null;

                    if (!mBillingService.requestPurchase(ItemId, developerPayload)) {
                        mActivity.showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
                    }
                } else {
                    mActivity.showDialog(DIALOG_CANNOT_CONNECT_ID);
                }
            }
        });
    }

    /**
     * Runs on the handler's thread. It builds the banner once, in an overlay added over the
     * activity's content, and sets its visibility from the last request without checking
     * ownership; showAdds calls it only when the ad-removal item is not owned.
     */
    public final void initAddsBanner() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Calls made before the first banner was built queue this again: one banner only.
                if (mAdViewAdMob != null) {
                    mAdViewAdMob.setVisibility(mShowAdds ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                Activity currentActivity = mActivity;

                DisplayMetrics metrics = currentActivity.getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;

                // Swapped so that width is the longer side, which makes the size checks below
                // independent of orientation.
                if (width < height) {
                    int tmp = width;
                    width = height;
                    height = tmp;
                }

                AdSize adSize = AdSize.BANNER;
                // A long side over 1200 pixels selects the leaderboard size instead of the
                // standard banner.
                if (width > 1200) {
                    adSize = AdSize.IAB_LEADERBOARD;
                }

                mAdViewAdMob = new AdView(currentActivity, adSize, "YOUR_ADMOB_PUBLISHER_ID");
                mAdViewAdMob.setAdListener(mAddListener);

                AdRequest adRequest = new AdRequest();
                adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
                mAdViewAdMob.loadAd(adRequest);

                // For any nonzero size these give 480 by 75; the three exact screen sizes below
                // override them, for example 1280 by 752 gives 728 by 90.
                int w = width * 480 / width;
                int h = height * 75 / height;

                if (width == 480 && height == 320) {
                    w = 320;
                    h = 55;
                }

                if (width == 320 && height == 240) {
                    w = 240;
                    h = 37;
                }

                if (width == 1280 && height == 752) {
                    w = 728;
                    h = 90;
                }

                //SHOW IT
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // A full-screen overlay with the banner at its top left.
                RelativeLayout mAdRootLayout = new RelativeLayout(currentActivity);
                currentActivity.addContentView(mAdRootLayout, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
                mAdRootLayout.addView(mAdViewAdMob, lp);
                mAdViewAdMob.setVisibility(mShowAdds ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * Consumables never remain in the owned set, so they always report false.
     */
    public boolean isItemPurchased(String itemSku) {
        return mOwnedItems.contains(itemSku);
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void showAdds(final boolean showAdds) {
        // Stored first, so that start can apply it again once ownership is known.
        mShowAdds = showAdds;
        if (!mItemsProcessed) {
            return;
        }
        if (mAdViewAdMob != null) {
            // Owning the ad-removal item keeps the banner hidden whatever is requested.
            final boolean result = isItemPurchased(ADDS_PURCHASED_KEY) ? false : showAdds;

            // The view's own handler is used once the view is attached; before that, the
            // interface's handler makes the change.
            Handler addHandler = mAdViewAdMob.getHandler();
            if (addHandler == null) {
                addHandler = mHandler;
            }

            addHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdViewAdMob.setVisibility(result ? View.VISIBLE : View.INVISIBLE);
                }
            });
        } else {
            // With no banner yet, one is built only when the ad-removal item has not been bought.
            if (!isItemPurchased(ADDS_PURCHASED_KEY)) {
                initAddsBanner();
            }
        }
    }
}
