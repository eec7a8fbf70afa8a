package com.telrilin.badblood;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.seldavan.badblood.server.GameServerStandIn;
import com.telrilin.cardgame.drawable.screen.Screen;
import com.telrilin.cardgame.drawable.screen.ScreenManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part, which Robolectric leaves out: a surface over a real 800x480 bitmap handed to the
 * game's SurfaceView, a clock and main looper that move on while the game runs, and touches and keys
 * sent through the activity.
 */
public class GameHost implements SurfaceHolder {
	public static final int WIDTH = 800, HEIGHT = 480;
	private final Bitmap mBitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private final Canvas mCanvas = new Canvas(mBitmap);
	private BooleanSupplier mStopWhen;
	private boolean mStopped;
	private volatile int mFrames;
	private volatile Throwable mCrash;
	private long mLastPump = System.currentTimeMillis();
	private long mDownTime;
	public final ActivityController<BadbloodActivity> controller;
	public final BadbloodActivity activity;

	/** The game-server stand-in on this machine, started once per JVM; the game's client is pointed at it. */
	public static GameServerStandIn server;

	/**
	 * A later run: the app's private files saved by an earlier run (src/test/resources/saves/NAME)
	 * are put in place first, then the game starts.
	 */
	public static GameHost start(String save) {
		File dir = new File("src/test/resources/saves", save);
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		files.mkdirs();
		for (File f : dir.listFiles()) {
			try {
				java.nio.file.Files.copy(f.toPath(), new File(files, f.getName()).toPath());
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		}
		return start();
	}

	/** Builds the activity as Android would and creates its surface; returns once a frame is drawn. */
	public static GameHost start() {
		if (server == null) {
			try {
				server = new GameServerStandIn().start();
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		}
		return new GameHost(Robolectric.buildActivity(BadbloodActivity.class).setup());
	}

	private GameHost(ActivityController<BadbloodActivity> ctl) {
		controller = ctl;
		activity = ctl.get();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> mCrash = e);
		SurfaceView view = (SurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(this);
			cb.surfaceChanged(this, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		}
		awaitFrames(1, 30000);
	}

	/** Moves the clock and main looper on by the real time since the last call; fails if a game thread died. */
	public void pump() {
		long now = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - mLastPump)));
		mLastPump = now;
		if (mCrash != null) {
			throw new AssertionError("game thread died", mCrash);
		}
	}

	public int frames() {
		return mFrames;
	}

	public void awaitFrames(int n, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (mFrames < n) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("only " + mFrames + " of " + n + " frames");
			}
			sleepAndPump(10);
		}
	}

	/** Lets the game run for ms of real time. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			sleepAndPump(10);
		}
		awaitFrames(mFrames + 1, 10000);
	}

	/** Runs the game until the condition holds, at most timeoutMs. */
	public void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
		until(what, timeoutMs, condition);
		awaitFrames(mFrames + 2, 10000);
	}

	private void until(String what, long timeoutMs, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (screen " + screen() + ")");
			}
			sleepAndPump(10);
		}
	}

	/** Waits until the current screen is of the given class. */
	@SuppressWarnings("unchecked")
	public <T extends Screen> T waitForScreen(Class<T> type) {
		waitFor(type.getSimpleName(), 30000, () -> type.isInstance(screen()));
		return (T) screen();
	}

	private void sleepAndPump(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		pump();
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			mDownTime = now;
		}
		MotionEvent e = MotionEvent.obtain(mDownTime, now, action, x, y, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
		run(50);
	}

	/** A tap: down, then up, then a few frames for the game to answer. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		run(300);
	}

	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(300);
	}

	/** Writes the last frame as a PNG, with the game thread held until it is written. */
	public void shot(File file) throws java.io.IOException {
		awaitFrames(mFrames + 2, 10000);
		file.getParentFile().mkdirs();
		stopAt("a frame", () -> true);
		try (FileOutputStream out = new FileOutputStream(file)) {
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			go();
		}
	}

	/**
	 * Holds the game thread at the end of the first frame after which the condition (checked on that
	 * thread) holds, so the game's state stays as it is until go(); events sent meanwhile are handled
	 * first in the next frame.
	 */
	public void stopAt(String what, BooleanSupplier condition) {
		synchronized (this) {
			mStopWhen = condition;
		}
		until(what, 30000, this::stopped);
	}

	private synchronized boolean stopped() {
		return mStopped;
	}

	public synchronized void go() {
		mStopped = false;
		notifyAll();
	}

	/** The screen the game shows now. */
	public static Screen screen() {
		try {
			Field f = ScreenManager.class.getDeclaredField("mCurrentScreen");
			f.setAccessible(true);
			return (Screen) f.get(ScreenManager.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public Engine engine() {
		return Engine.getInstance();
	}

	/** Ends the activity as Android would. */
	public void finish() {
		controller.pause().stop().destroy();
	}

	/**
	 * A later run: ends the activity, drops the engine (one per process, and the game ends its process
	 * on destroy) and starts again with the app's files as they are. Outside stand-ins keep their state.
	 */
	public GameHost restart() {
		finish();
		try {
			Field f = Engine.class.getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return start();
	}

	// SurfaceHolder: a real bitmap behind the canvas.
	@Override public Canvas lockCanvas() { return mCanvas; }
	@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
	@Override public synchronized void unlockCanvasAndPost(Canvas canvas) {
		mFrames++;
		if (mStopWhen != null && mStopWhen.getAsBoolean()) {
			mStopWhen = null;
			mStopped = true;
			while (mStopped) {
				try {
					wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
	@Override public void addCallback(Callback callback) { }
	@Override public void removeCallback(Callback callback) { }
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) { }
	@Override public void setFixedSize(int width, int height) { }
	@Override public void setSizeFromLayout() { }
	@Override public void setFormat(int format) { }
	@Override public void setKeepScreenOn(boolean screenOn) { }
	@Override public Surface getSurface() { return null; }
}
