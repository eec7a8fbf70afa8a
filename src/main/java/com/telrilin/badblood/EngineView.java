/*
 * Full-screen SurfaceView that creates the game Engine once its surface exists and relays Activity
 * input and lifecycle into it. Touch, back and menu input become EngineEvents added to the
 * engine's pool; back, menu, pause, resume, start and stop reach the engine only once it exists.
 * It passes itself to Engine.init and implements both EngineListener, whose callbacks do nothing
 * here, and IAppControl, which finishes the activity or shows toasts.
 */
package com.telrilin.badblood;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.telrilin.cardgame.billing.BuyItem;
import com.flurry.android.FlurryAgent;

public class EngineView extends SurfaceView implements SurfaceHolder.Callback, EngineListener, IAppControl {

    private Engine mEngine;
    private Activity mActivity;
    private final String mStorageName;
    private final String[] mSoundFiles;
    private final BuyItem[] mBuyItems;

    /**
     * Single shared instances: the same event object is queued for every back or menu press.
     */
    private static final BackKeyEvent BACK_KEY_EVENT = new BackKeyEvent();
    private static final MenuKeyEvent MENU_KEY_EVENT = new MenuKeyEvent();

    public EngineView(Activity activity, String sName, String[] sFiles, BuyItem[] items) {
	super(activity);
	mActivity = activity;
	mBuyItems = items;

	// Window flags and the no-title feature are set before setContentView below, since Android
	// rejects requestFeature once content has been set.
	activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	activity.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

	activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	// Hardware volume keys then adjust the music stream.
	activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

	getHolder().addCallback(this);

	activity.setContentView(this);
	
	mSoundFiles = sFiles;
	mStorageName = sName;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The first surface creates and starts an engine sized 800x480; any later surface only resumes
     * the existing engine.
     */
    public void surfaceCreated(SurfaceHolder holder) {
	if (mEngine == null) {
	    Context context = getContext();
	    mEngine = Engine.init(context, holder, 800, 480, mActivity, mBuyItems, mStorageName, mSoundFiles, this);
	    mEngine.showLoadingScreen(false);
	    mEngine.startThread();
	} else {
	    mEngine.resume();
	}
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void onBackPressed() {
	// Ignored until the surface has created the engine.
	if (mEngine != null) mEngine.addEventToPool(BACK_KEY_EVENT);
    }

    public void onMenuPressed() {
	if (mEngine != null) mEngine.addEventToPool(MENU_KEY_EVENT);

    }

    public void clearEngine() {
	// Stops and then frees the engine before dropping it; dropping the activity makes
	// terminateApplication do nothing afterward.
	if (mEngine != null) {
	    mEngine.stopAndExit();
	    mEngine.freeMemory();
	    mEngine = null;
	}
	mActivity = null;
    }

    public void processEvent(Engine engine, EngineEvent event) {
    }

    public void processTime(Engine engine, long currentTime) {
    }

    public void init(Engine engine, Context context) {
    }

    public void unloadView(Engine engine) {
    }

    public void terminateApplication() {
	if (mActivity != null) mActivity.finish();
    }

    public void showToastMessage(final String message) {
	// Posted to the view's handler so the toast is shown on the UI thread, whatever thread calls
	// this.
	getHandler().post(new Runnable() {
	    public void run() {
		Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
	    }
	});
    }

    public boolean handleBack(Engine engine) {
    // Reports every back event as not handled.
    return false;
    }

    public void start(Context context) {
	// The analytics session is opened before the engine starts.
	FlurryAgent.setLogEnabled(false);
	FlurryAgent.enableAppCircle();
	FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");

	if (mEngine != null) {
	    mEngine.start(context);
	}
    }

    public void stop(Context context) {
	FlurryAgent.onEndSession(context);
	if (mEngine != null) {
	    mEngine.stop(context);
	}
    }

    public void pause() {
	if (mEngine != null) {
	    mEngine.pause();
	}
    }

    public void onResume() {
	if (mEngine != null) {
	    mEngine.resume();
	}
    }

    public void engineProcessEvent(MotionEvent event) {
	// Each touch becomes a new TouchEvent with the raw view coordinates; actions other than down,
	// move and up produce nothing.
	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN: {
	    mEngine.addEventToPool(new TouchEvent(EngineEvent.EVENT_MOUSE_DOWN, event.getX(), event.getY()));
	    break;
	}
	case MotionEvent.ACTION_MOVE: {
	    mEngine.addEventToPool(new TouchEvent(EngineEvent.EVENT_MOUSE_MOVE, event.getX(), event.getY()));
	    break;
	}
	case MotionEvent.ACTION_UP: {
	    mEngine.addEventToPool(new TouchEvent(EngineEvent.EVENT_MOUSE_UP, event.getX(), event.getY()));
	    break;
	}
	}
    }
}
