/*
 * Calls buyItem directly on an EngineExtraFeatures built over a real activity, without going
 * through any game screen. It checks two outcomes, chosen by BillingService's static test
 * switches: gold is credited only for a paid answer, and unreachable billing shows dialogs, whose
 * negative button opens the help link.
 */
package com.telrilin.cardgame.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.telrilin.badblood.BadBloodPurchaseItems;
import com.telrilin.badblood.BadbloodActivity;
import com.telrilin.badblood.R;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.settings.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BuyItemBillingTest {

    /**
     * JUnit builds a new instance of this class for each test, so each test gets its own set-up
     * activity and its own billing object.
     */
    private final Activity mActivity = Robolectric.buildActivity(BadbloodActivity.class).setup().get();
    private final EngineExtraFeatures mExtra = new EngineExtraFeatures(mActivity, BadBloodPurchaseItems.getItems());

    /**
     * Both switches are static and the tests change them, so they are put back to unpaid and
     * supported for whatever runs next.
     */
    @After
    public void resetSwitches() {
        BillingService.sTestPays = false;
        BillingService.sTestBillingSupported = true;
    }

    /**
     * The first idle runs tasks left pending from setup. The second runs whatever buyItem posted
     * to the main thread, so its effects are visible when buy returns.
     */
    private void buy(String sku) {
        shadowOf(Looper.getMainLooper()).idle();
        mExtra.buyItem(sku);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cashPackCreditsGoldOnlyWhenPaid() {
        Settings.init(mActivity, "buyTest");
        int cash = PlayerInfo.getCash();
        buy(BadBloodPurchaseItems.CASHPACK_2);
        // With sTestPays still false the store answers unpaid, so the balance must not change.
        assertEquals(cash, PlayerInfo.getCash());

        BillingService.sTestPays = true;
        buy(BadBloodPurchaseItems.CASHPACK_2);
        // The same pack bought with a paid answer adds exactly 2500.
        assertEquals(cash + 2500, PlayerInfo.getCash());
    }

    @Test
    public void unavailableBillingShowsDialogs() {
        // Supported at start, then the purchase request cannot be sent.
        BillingService.sTestBillingSupported = false;
        buy(BadBloodPurchaseItems.CASHPACK_1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The first failed attempt shows the "not supported" title.
        assertEquals(mActivity.getString(R.string.billing_not_supported_title), shadowOf(dialog).getTitle());

        // Now the answer "unsupported" has arrived.
        buy(BadBloodPurchaseItems.CASHPACK_1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The second attempt with the same item gets a different dialog, titled "cannot connect".
        assertEquals(mActivity.getString(R.string.cannot_connect_title), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the negative button and running the looper starts an ACTION_VIEW intent whose
        // data is the help_url string.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(mActivity.getString(R.string.help_url), intent.getDataString());
    }
}
