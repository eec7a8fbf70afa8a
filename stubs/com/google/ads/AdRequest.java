// Stand-in for the old AdMob SDK's AdRequest. Nothing is fetched, so the request carries nothing that changes
// the ad.
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	/** Why an ad failed to load; the stand-in never fails, so it reports none. */
	public enum ErrorCode {
	}

	public void addTestDevice(String device) {
	}
}
