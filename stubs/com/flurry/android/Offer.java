// Stand-in for the Flurry SDK's AppCircle Offer: an offer made by whoever puts it into the AppCircle stand-in.
package com.flurry.android;

public class Offer {
	private final long mId;
	private final String mName;
	private final String mDescription;
	private final int mPrice;
	private final AdImage mImage;

	public Offer(long id, String name, String description, int price, AdImage image) {
		mId = id;
		mName = name;
		mDescription = description;
		mPrice = price;
		mImage = image;
	}

	public long getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getDescription() {
		return mDescription;
	}

	public int getPrice() {
		return mPrice;
	}

	public AdImage getImage() {
		return mImage;
	}
}
