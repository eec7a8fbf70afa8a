/*
 * Runs FacebookApi.onCreate in a Robolectric activity while capturing System.out, then checks that
 * a token was saved, that the printed user lines carry that token, and which thread printed them.
 */
package com.telrilin.badblood;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FacebookApiTest {

	@Test
	public void onCreateSignsInKeepsTheTokenAndReadsTheUserOffTheMainThread() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// readUserName prints the user's name, id and picture
		final CountDownLatch userLines = new CountDownLatch(3);
		// A one-slot array lets the anonymous stream record the printing thread.
		final Thread[] readOn = new Thread[1];
		PrintStream out = System.out;
		// System.out is swapped for an autoflushing stream that keeps every line in log and counts
		// down once per user line.
		System.setOut(new PrintStream(log, true) {
			@Override
			public void println(String line) {
				super.println(line);
				if (line.startsWith("FacebookApi.readUserName() ")) {
					readOn[0] = Thread.currentThread();
					userLines.countDown();
				}
			}
		});
		try {
			new FacebookApi("app1").onCreate(activity);
			// Waits up to ten seconds for all three lines; a timeout fails the test.
			assertTrue(userLines.await(10, TimeUnit.SECONDS));
		} finally {
			// System.out is restored even when onCreate throws or the wait fails.
			System.setOut(out);
		}
		// The token is read from the private preferences of the activity, under the key onCreate
		// is expected to use.
		String token = activity.getPreferences(Context.MODE_PRIVATE).getString("fb_access_token", null);
		assertNotNull(token);
		// the user read from "/me" after signing in: the stand-in's user id is the token
		assertTrue(log.toString(), log.toString().contains("FacebookApi.readUserName() " + token));
		// the blocking requests are not made on the main thread
		assertNotSame(Looper.getMainLooper().getThread(), readOn[0]);
	}
}
