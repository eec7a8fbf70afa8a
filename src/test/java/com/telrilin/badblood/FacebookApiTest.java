package com.telrilin.badblood;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class FacebookApiTest {

	@Test
	public void onCreateSignsInKeepsTheTokenAndReadsTheUser() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(log, true));
		try {
			new FacebookApi("app1").onCreate(activity);
		} finally {
			System.setOut(out);
		}
		String token = activity.getPreferences(Context.MODE_PRIVATE).getString("fb_access_token", null);
		assertNotNull(token);
		// the user read from "/me" after signing in: the stand-in's user id is the token
		assertTrue(log.toString(), log.toString().contains("FacebookApi.readUserName() " + token));
	}
}
