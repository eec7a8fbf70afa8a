/*
 * Signs the user in to Facebook and, after a fresh authorization, fetches the user's profile and
 * friend list and prints them to standard output. onCreate restores any saved access token and
 * expiry from the activity's private preferences; if the session is still not valid it starts
 * authorization, and success saves the new token and expiry and starts a background thread for the
 * requests. The host activity must forward its onActivityResult so the SDK can finish
 * authorization.
 */
package com.telrilin.badblood;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookApi {

    private final Facebook mFacebook;
    private final AsyncFacebookRunner mAsyncRunner;

    private Activity mContext;

    private SharedPreferences mPrefs;

    /**
     * Preference keys under which the access token and its expiry time are stored.
     */
    private static final String ACCESS_TOKEN2 = "fb_access_token";
    private static final String ACCESS_EXPIRES = "fb_access_expires";

    /**
     * Permissions requested when authorization starts.
     */
    private static final String[] PERMS = new String[] { "offline_access", "email", "read_friendlists", "publish_stream" };

    /**
     * Set only in the authorization success callback; readUserName does nothing while it is false,
     * so a session restored from preferences never triggers the requests.
     */
    private boolean mAutorized;

    public FacebookApi(String appId) {
	mFacebook = new Facebook(appId);
	mAsyncRunner = new AsyncFacebookRunner(mFacebook);
    }

    public void onCreate(Activity activity) {
	mPrefs = activity.getPreferences(Context.MODE_PRIVATE);
	mContext = activity;
	// A null token and zero expiry mean nothing was saved, and are then not applied.
	String access_token = mPrefs.getString(ACCESS_TOKEN2, null);
	long expires = mPrefs.getLong(ACCESS_EXPIRES, 0);
	if (access_token != null) {
	    mFacebook.setAccessToken(access_token);
	}
	if (expires != 0) {
	    mFacebook.setAccessExpires(expires);
	}
	// Authorization starts only when the restored values do not form a valid session.
	if (!mFacebook.isSessionValid()) {
	    mFacebook.authorize(activity, PERMS, new Facebook.DialogListener() {
		@Override
		public void onComplete(Bundle values) {
		    mAutorized = true;
		    // commit writes the preferences synchronously, before the request thread starts.
		    SharedPreferences.Editor editor = mPrefs.edit();
		    editor.putString(ACCESS_TOKEN2, mFacebook.getAccessToken());
		    editor.putLong(ACCESS_EXPIRES, mFacebook.getAccessExpires());
		    editor.commit();
		    // The requests block, so they run off the main thread that calls onComplete.
		    new Thread() {
			@Override
			public void run() {
			    readUserName();
			}
		    }.start();
		}

		@Override
		public void onFacebookError(FacebookError e) {
		    System.out.println("FFacebookError() " + e);
		}

		@Override
		public void onError(DialogError e) {
		    System.out.println("FacebookApi.onError() " + e);
		}

		@Override
		public void onCancel() {
		}
	    });
	}
    }

    private void readUserName() {
	if (mAutorized) {
	    String jsonUser;
	    try {
		// Blocking Graph API call; a failure here or in parsing jumps to the outer catches and
		// skips the friend list.
		jsonUser = mFacebook.request("/me");
		JSONObject obj = Util.parseJson(jsonUser);
		final String uid = obj.optString("id");
		final String name = obj.optString("name");
		final String picture = obj.optString("picture");
		System.out.println("FacebookApi.readUserName() " + name);
		System.out.println("FacebookApi.readUserName() " + uid);
		System.out.println("FacebookApi.readUserName() " + picture);

		Bundle parameters = new Bundle();
		// Limits each friend entry to name, picture and id.
		parameters.putString("fields", "name, picture, id");
		String friendsJson = mFacebook.request("me/friends", parameters);

		// A malformed friends response is ignored silently; a single bad friend entry prints its
		// stack trace and the loop goes on to the next.
		try {
		    JSONObject jobj = new JSONObject(friendsJson);
		    JSONArray jarray = jobj.getJSONArray("data");
		    for (int i = 0; i < jarray.length(); i++) {
			try {
			    JSONObject json = jarray.getJSONObject(i);
			    System.out.println("FRIEND " + i + " " + json.getString("name"));
			    System.out.println("FRIEND " + i + " " + json.getString("picture"));
			    System.out.println("FRIEND " + i + " " + json.getString("id"));
			} catch (JSONException ex) {
			    ex.printStackTrace();
			}
		    }
		} catch (JSONException e) {
		}

		Bundle params = new Bundle();
	    } catch (FacebookError eee) {
		eee.printStackTrace();
	    } catch (Exception eeee) {
		eeee.printStackTrace();
	    }
	}
    }

    /**
     * Forwards the activity result so the SDK can complete an authorization started in onCreate.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	mFacebook.authorizeCallback(requestCode, resultCode, data);
    }
}
