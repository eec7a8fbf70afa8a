// Stand-in for the Android Market in-app billing sample's ResponseHandler: passes billing answers to the one
// registered observer, on the observer's handler. Registering the same observer again changes nothing.
package com.telrilin.cardgame.billing;

import android.content.Context;

import java.util.function.Consumer;

public class ResponseHandler {
	private static PurchaseObserver sObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		if (sObserver == observer) {
			sObserver = null;
		}
	}

	/** Answers with no observer registered are dropped; purchases are still in the database. */
	private static synchronized void post(final Consumer<PurchaseObserver> callback) {
		final PurchaseObserver observer = sObserver;
		if (observer != null) {
			observer.mHandler.post(() -> callback.accept(observer));
		}
	}

	static void checkBillingSupportedResponse(final boolean supported) {
		post(o -> o.onBillingSupported(supported));
	}

	static void responseCodeReceived(final BillingService.RequestPurchase request, final Consts.ResponseCode code) {
		post(o -> o.onRequestPurchaseResponse(request, code));
	}

	static void responseCodeReceived(final BillingService.RestoreTransactions request, final Consts.ResponseCode code) {
		post(o -> o.onRestoreTransactionsResponse(request, code));
	}

	/** Stores the purchase first, so that it is applied at the next start if no observer gets it now. */
	static void purchased(Context context, final String orderId, final String productId, final long purchaseTime,
			final String developerPayload) {
		PurchaseDatabase db = new PurchaseDatabase(context);
		db.updatePurchasedItem(productId, 1);
		db.close();
		post(o -> o.onPurchaseStateChange(Consts.PurchaseState.PURCHASED, orderId, productId, 1, purchaseTime,
				developerPayload));
	}
}
