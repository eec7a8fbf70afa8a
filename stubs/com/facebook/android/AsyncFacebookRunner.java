// Stand-in for the old Facebook SDK's AsyncFacebookRunner: runs requests of a Facebook object in the background.
// The game builds one and never uses it, so it only holds the Facebook object.
package com.facebook.android;

public class AsyncFacebookRunner {
	private final Facebook mFacebook;

	public AsyncFacebookRunner(Facebook facebook) {
		mFacebook = facebook;
	}
}
