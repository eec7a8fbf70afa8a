// Stand-in for the Flurry SDK's AppCircle offer wall. It lists only offers put into it (none by default);
// accepting one is recorded instead of opening a store page, and an accepted offer counts as completed once
// completeOffer has been called for it (what the offer's advertiser would report).
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppCircle {
	/** Offers the wall shows; add to it to have offers. */
	public final List<Offer> offers = new CopyOnWriteArrayList<Offer>();
	/** Ids of the accepted offers. */
	public final Set<Long> accepted = ConcurrentHashMap.newKeySet();
	private final Set<Long> mCompleted = ConcurrentHashMap.newKeySet();

	/** The offers not yet completed; the hook name does not select among them. */
	public List<Offer> getAllOffers(String hook) {
		List<Offer> list = new ArrayList<Offer>();
		for (Offer offer : offers) {
			if (!mCompleted.contains(offer.getId())) {
				list.add(offer);
			}
		}
		return list;
	}

	public void acceptOffer(Context context, long offerId) {
		accepted.add(offerId);
	}

	/** Marks an accepted offer as completed; returns false (and marks nothing) if it was never accepted. */
	public boolean completeOffer(long offerId) {
		return accepted.contains(offerId) && mCompleted.add(offerId);
	}

	public boolean isOfferCompleted(long offerId) {
		return mCompleted.contains(offerId);
	}
}
