// Stand-in for the Android Market in-app billing sample's BillingService. There is no store: billing is
// supported and every purchase request is answered as dismissed by the user, so nothing is ever bought.
// Only tests may set sTestPays, which makes each request answer OK and report the item PURCHASED, or
// sTestBillingSupported = false, which reports billing unsupported and makes requests fail to send.
package com.telrilin.cardgame.billing;

import android.content.Context;

public class BillingService {
	/** Test switch: purchases are paid. Never set outside tests. */
	public static volatile boolean sTestPays;
	/** Test switch: false makes billing unsupported. */
	public static volatile boolean sTestBillingSupported = true;

	private static int sOrders;
	private Context mContext;

	static class RequestPurchase {
		final String mProductId;

		RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	static class RestoreTransactions {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/** Returns whether the question could be sent; the answer comes through ResponseHandler. */
	public boolean checkBillingSupported() {
		ResponseHandler.checkBillingSupportedResponse(sTestBillingSupported);
		return true;
	}

	/** The store keeps no record of its own beyond the app's database, so there is nothing to send again. */
	public boolean restoreTransactions() {
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		return true;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		if (!sTestBillingSupported) {
			return false;
		}
		boolean paid = sTestPays;
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId),
				paid ? Consts.ResponseCode.RESULT_OK : Consts.ResponseCode.RESULT_USER_CANCELED);
		if (paid) {
			ResponseHandler.purchased(mContext, "order-" + (++sOrders), productId, System.currentTimeMillis(),
					developerPayload);
		}
		return true;
	}

	/** Nothing is bound. */
	public void unbind() {
	}
}
