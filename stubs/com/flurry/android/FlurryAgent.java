// Stand-in for the Flurry analytics SDK's FlurryAgent. Nothing is sent anywhere: sessions and events are
// kept in memory so that tests can check them.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	/** Names of the reported events, in order. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/** The parameters of each event (a copy, null when none were given), in the same order as events. */
	public static final List<Map<String, String>> eventParams = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Sessions started and not yet ended. */
	public static int openSessions;

	private static final AppCircle sAppCircle = new AppCircle();

	private FlurryAgent() {
	}

	public static void setLogEnabled(boolean enabled) {
		// nothing is logged by the stand-in
	}

	public static void enableAppCircle() {
		// the offer list below is always available
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		openSessions++;
	}

	public static synchronized void onEndSession(Context context) {
		openSessions--;
	}

	public static void onEvent(String eventId) {
		onEvent(eventId, null);
	}

	public static synchronized void onEvent(String eventId, Map<String, String> parameters) {
		events.add(eventId);
		eventParams.add(parameters == null ? null : new HashMap<String, String>(parameters));
	}

	public static AppCircle getAppCircle() {
		return sAppCircle;
	}
}
