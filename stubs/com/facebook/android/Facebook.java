// Stand-in for the old Facebook SDK's Facebook class: a local sign-in with no network. authorize signs the
// user in at once with a token made here; request answers from what this object holds.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class Facebook {
	private static final long SESSION_MS = 60 * 60 * 1000L;

	private final String mAppId;
	private String mAccessToken;
	private long mAccessExpires;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		mAppId = appId;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	/** A token is held and has not expired (0 means it never expires). */
	public boolean isSessionValid() {
		return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		mAccessToken = mAppId + "-" + System.currentTimeMillis();
		mAccessExpires = System.currentTimeMillis() + SESSION_MS;
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		values.putString("expires_in", String.valueOf(SESSION_MS / 1000));
		listener.onComplete(values);
	}

	/** Nothing is started by authorize, so there is no result to take. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String request(String graphPath) throws IOException {
		return request(graphPath, new Bundle());
	}

	/** "me" gives the signed-in user (its id is the token), "me/friends" an empty list; other paths fail. */
	public String request(String graphPath, Bundle parameters) throws IOException {
		if (!isSessionValid()) {
			throw new FacebookError("no valid session");
		}
		String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		try {
			if (path.equals("me")) {
				return new JSONObject().put("id", mAccessToken).toString();
			}
			if (path.equals("me/friends")) {
				return new JSONObject().put("data", new JSONArray()).toString();
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		throw new FacebookError("unknown path " + graphPath);
	}
}
