// Stand-in for the old Facebook SDK's Util: parses a service answer as JSON.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
	private Util() {
	}

	public static JSONObject parseJson(String response) throws JSONException {
		return new JSONObject(response);
	}
}
