/*
 * Hosts the game: onCreate builds the EngineView, and lifecycle callbacks, menu and back keys, and
 * touch events are forwarded to it. It also builds the two billing error dialogs whose ids come
 * from BillingInterface, and onDestroy clears the engine and then ends the process.
 */
package com.telrilin.badblood;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.telrilin.cardgame.billing.BillingInterface;
import com.telrilin.cardgame.sound.ISoundIds;

public class BadbloodActivity extends Activity {
	
	private EngineView eView;
	/**
	 * Read from the string Build.VERSION.SDK field and parsed once when the class loads.
	 */
	private static final int SDK_INT = Integer.parseInt(Build.VERSION.SDK);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The view installs itself as the content view and keeps the storage name, sound list and
		// purchase catalog for when it creates the engine.
		eView = new EngineView(this, "CrdGme132", ISoundIds.mSounds, BadBloodPurchaseItems.getItems());

	}

	@Override
	public void onBackPressed() {
		eView.onBackPressed();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Menu is always consumed and queued to the engine. Back is handled here only below API level
	 * 5 and only for the first press (repeat count 0); otherwise it falls through to super, whose
	 * default handling on newer levels leads to onBackPressed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			eView.onMenuPressed();
			return true;
		case KeyEvent.KEYCODE_BACK:
			// API level 5 is Android 2.0
			if (SDK_INT < 5 && event.getRepeatCount() == 0) {
				onBackPressed();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Need to call with onTouchEvent in activity
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is queued to the engine before the default handling, whose result is returned
		// unchanged.
		eView.engineProcessEvent(event);
		return super.onTouchEvent(event);
	}
	
	/**
	 * The two dialogs BillingInterface shows when purchases are not possible.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		int title;
		int message;
		switch (id) {
		case BillingInterface.DIALOG_CANNOT_CONNECT_ID:
			title = R.string.cannot_connect_title;
			message = R.string.cannot_connect_message;
			break;
		case BillingInterface.DIALOG_BILLING_NOT_SUPPORTED_ID:
			title = R.string.billing_not_supported_title;
			message = R.string.billing_not_supported_message;
			break;
		default:
			return super.onCreateDialog(id);
		}
		// Both dialogs share one layout: an OK button that only dismisses, and a Learn more button
		// that opens help_url in a viewer.
		return new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.help_url))));
					}
				}).create();
	}

	@Override
	public void onDestroy() {
		// Stops and frees the engine, then ends the whole process.
		eView.clearEngine();
		eView = null;
	    android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The engine is paused after the activity's own pause work.
		eView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		eView.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// start and stop also open and close the analytics session inside EngineView.
		eView.start(this);
	}

	@Override
	public void onStop() {
	    super.onStop();
	    eView.stop(this);
	}
}
