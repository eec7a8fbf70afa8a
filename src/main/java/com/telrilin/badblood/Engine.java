/*
 * Runs a game's render loop on its own thread, around a singleton that holds the drawing surface,
 * the scale factors, a texture cache, tables of drawables and a list of draw layers. run() shows a
 * loading screen and queues the startup tasks. It then loops: sleep, wait while paused, pass
 * queued input events to the listener, pass it the elapsed time capped at 50 ms, bring in sprites
 * queued with addSpriteLater, and draw the layers onto the locked canvas. Textures are keyed by
 * int ids, and their approximate byte sizes are summed; once the sum passes MEMORY_LIMIT, textures
 * that no layered drawable reports as in use are recycled. Input from other threads arrives
 * through a synchronized ring buffer.
 */
package com.telrilin.badblood;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.telrilin.cardgame.SquadGenerator;
import com.telrilin.cardgame.billing.BuyItem;
import com.telrilin.cardgame.billing.EngineExtraFeatures;
import com.telrilin.cardgame.billing.FlurryHelper;
import com.telrilin.cardgame.billing.IExtraControl;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screen.ScreenManager;
import com.telrilin.data.CardPool;
import com.telrilin.drawable.font.FontManager;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.InvisibleButton;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.Text;
import com.telrilin.engine.settings.Settings;
import com.telrilin.engine.sound.Sound;
import com.telrilin.engine.utils.ArrayUtils;
import com.telrilin.engine.utils.DebugUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;

public class Engine implements Runnable {

	/**
	 * Size of mLayers; every drawable's getLayer() must fall in 0..14, because formLayers,
	 * removeSprite and removeFromLayer index the array with it directly.
	 */
	public static final int NUMBER_OF_LAYERS = 15;

	/**
	 * A level is passed to the mapper together with the file name, so the level is part of the
	 * lookup key for a texture id.
	 */
	public static final int TEXTURE_MODIFICATION_LEVEL_0 = 0;
	public static final int TEXTURE_MODIFICATION_LEVEL_1 = 1;
	public static final int TEXTURE_MODIFICATION_LEVEL_2 = 2;
	public static final int TEXTURE_MODIFICATION_LEVEL_3 = 3;
	
	/**
	 * Threshold in approximate texture bytes, 8 * 1024 * 1024 + 1 = 8388609; allocateTextureMemory
	 * starts eviction only when the running total is strictly above it.
	 */
	public static final int MEMORY_LIMIT = 8 * 1024 * 1024  + 1; // 8 Mb
	
	public final IAppControl appControl;
	public final IExtraControl extra;

	private final FlurryHelper mFlurryHelper;

	private boolean mRunOnce = false;
	private boolean mEventsUnlocked = false;

	/**
	 * Turns a file name plus modification level into an int texture id, and issues new keys for
	 * textures built from bytes or blank bitmaps.
	 */
	private final StringToId mMapper = new StringToId();
	private final Context mContext;
	private final SurfaceHolder mHolder;
	private String mStorageName;
	private String[] mSoundFiles;
	private EngineExtraFeatures mEngineExtraFeatures;
	private final AndroidResourceFactory mAndroidResourceFactory;
	private EngineListener mListener = null;
	private Thread mEngineThread = null;

	/**
	 * Volatile because stopAndExit, pause and resume write these from other threads while run()
	 * polls them every frame.
	 */
	private volatile boolean mEngineRun = true;
	private volatile boolean mEnginePaused = false;
	/**
	 * True until run() finishes startup. While true, addSprite writes straight into mSpriteTable
	 * and addEventToPool drops every event.
	 */
	private boolean mEngineLoading = true;
	private boolean mUseThreadSleep = true;

	private long mEngineLastTime = 0;

	/**
	 * mItemsToLoad starts at 1 so the division in drawLoadingScreen is defined when
	 * loadLoadingScreen draws before initTextures sets the real count.
	 */
	private int mItemsToLoad = 1;
	private int mLoadedItems = 0;
	private Sprite mLoadingSprite = null;
	private Paint mloadingTextPaint = null;
	private boolean mShowLoadingScreen = true;
	/**
	 * Thread id of the engine thread, captured in run(); while it is still -1, setPriority does
	 * nothing.
	 */
	private int mThreadId = -1;

	/**
	 * Set by clearTexts from any thread; the text table is emptied on the engine thread after the
	 * frame's events and before processTime.
	 */
	private boolean mClearText = false;

	/**
	 * Design resolution; mScreenWidth and mScreenHeight hold device pixels, swapped if needed to
	 * match the design orientation.
	 */
	private int mWidth;
	private int mHeight;

	private int mScreenWidth;
	private int mScreenHeight;

	/**
	 * Design-to-device scale factors, passed to every drawSelf call and used to scale scalable
	 * events in addEventToPool.
	 */
	private final float mResizeX;
	private final float mResizeY;

	private final Events mEvents = new Events();
	/**
	 * Texture id to Texture. Whenever an id is overwritten through put, the previous texture is
	 * recycled by the caller.
	 */
	private final HashMap<Integer, Texture> mTextureTable = new HashMapWrapper();	
	private final Hashtable<Integer, Sprite> mSpriteTable = new Hashtable<Integer, Sprite>();
	private final Hashtable<Integer, EngineDrawable> mDrawableTable = new Hashtable<Integer, EngineDrawable>();
	private final Hashtable<Integer, InvisibleButton> mButtons = new Hashtable<Integer, InvisibleButton>();
	private final Hashtable<Integer, Text> mTextTable = new Hashtable<Integer, Text>();
	/**
	 * Sprites added after loading wait here; addCashedSprites moves them into mSpriteTable at the
	 * next frame, replacing any sprite with the same id.
	 */
	private final Hashtable<Integer, Sprite> mSpritesToAdd = new Hashtable<Integer, Sprite>();
	/**
	 * Per-layer draw lists, drawn from index 0 upward; formLayers updates them from the tables
	 * each frame.
	 */
	private final ArrayList<EngineDrawable>[] mLayers = new ArrayList[NUMBER_OF_LAYERS]; 

	private EngineLoader mEngineLoader;
	
	private final TextureCollector mTextureCollector;
	
	/**
	 * Running sum of Texture.getAproxSize(), added on each load and subtracted in
	 * freeTextureMemory.
	 */
	private int mMemoryAllocated;
	private long mLastDealocate;
	/**
	 * While true, going over MEMORY_LIMIT evicts nothing, so textures cannot be recycled while the
	 * lock is held.
	 */
	private boolean mIsBitmapMemoryLocked;
	
	public float getResizeX() {
		return mResizeX;
	}
	
	public float getResizeY() {
		return mResizeY;
	}
	
	public InputStream getResource(String path) throws IOException {
		return mAndroidResourceFactory.getResource(path);
	}
	
	public FlurryHelper getFlurryHelper() {
		return mFlurryHelper;
	}

	private static Engine mInstance;

	static Engine getInstance() {
		return mInstance;
	}

	/**
	 * @return Singleton Instance
	 */
	public static Engine init(Context context, SurfaceHolder holder, int width, int height, Activity act, BuyItem[] BItems, String storageName, String[] strings, IAppControl appControl) {
		if (mInstance == null) {
			mInstance = new Engine(context, holder, width, height, act, BItems, storageName, strings, appControl);
		}
		return mInstance;
	}
	
	public int getDeviceScreenWidth() {
		return mScreenWidth;
	}
	
	public int getDeviceScreenHeight() {
		return mScreenHeight;
	}
	
	private Engine(Context context, SurfaceHolder holder, int width, int height, Activity act, BuyItem[] BItems, String storageName, String[] strings, final IAppControl appControl) {
		mContext = context;
		this.appControl = appControl;
		mHolder = holder;
		mEngineLoader = new EngineLoader();
		FontManager.init(context);
		ScreenManager.init(this);
		mFlurryHelper = new FlurryHelper(this);
		mSoundFiles = strings;
		mStorageName = storageName;

		mAndroidResourceFactory = new AndroidResourceFactory(mContext);
		mEngineExtraFeatures = new EngineExtraFeatures(act, BItems);
		extra = mEngineExtraFeatures;

		mTextureCollector = new TextureCollector();
		
		for (int i = 0; i < mLayers.length; i++)// init layers
			mLayers[i] = new ArrayList<EngineDrawable>();

		mWidth = width;
		mHeight = height;

		// For this one device model, the size comes from the display metrics instead of the
		// surface frame.
		if (Build.MODEL.equalsIgnoreCase("GT-P1000")) {
			DisplayMetrics  dm = context.getResources().getDisplayMetrics();
			mScreenWidth = dm.widthPixels;
			mScreenHeight = dm.heightPixels;
		} else {
			Rect surfaceFrame = holder.getSurfaceFrame();
			mScreenWidth = surfaceFrame.width();
			mScreenHeight = surfaceFrame.height();
		}

		boolean screenIsVertical = mScreenWidth < mScreenHeight;
		boolean designIsVertical = width < height;

		// Makes the screen size match the design orientation, so a portrait design on a landscape
		// surface is scaled as portrait.
		if (screenIsVertical != designIsVertical) {
			// Swap without a temporary: width 800, height 480 becomes width 1280, height 1280 -
			// 480 = 800, then width 1280 - 800 = 480.
			mScreenWidth += mScreenHeight;
			mScreenHeight = mScreenWidth - mScreenHeight;
			mScreenWidth -= mScreenHeight;
		}

		// For example, a 480x800 design on a 720x1280 screen gives resize factors of 1.5 and 1.6.
		mResizeX = mScreenWidth / (float) mWidth;
		mResizeY = mScreenHeight / (float) mHeight;

		mInstance = this;
	}

	/**
	 * components
	 */
	private void initComponents(final Context context, final String storageName, final String[] soundFiles) {
		// Queues startup tasks on the loader; nothing runs until run() calls startLoading. The
		// settings task is queued first because the sound task reads SoundSettings from Settings.
		final EngineLoader engineLoader = mEngineLoader;
		
		engineLoader.addLoading(new IAction() {

			@Override
			public void process() {
				Settings.init(context, storageName);
				// Stores the time only when no value exists yet, so the value kept is the first
				// launch's; getInstallTime reads it back.
				if (Settings.getLong(APP_INSTALL_TIME) == null) {
					Settings.putAndSave(APP_INSTALL_TIME, System.currentTimeMillis());
				}
			}
		});
		
		if (soundFiles != null) {
			engineLoader.addLoading(new IAction() {

				@Override
				public void process() {
					Sound.init(context, soundFiles);
					Sound.setEnabled(Settings.getBoolean("SoundSettings", true));
				}
			});
		}
		engineLoader.addLoading(new IAction() {

			@Override
			public void process() {
				// A failure reading the card data is only logged, and the remaining loading tasks
				// still go ahead.
				try {
					CardPool.getInstance().init(getResource("data/save.dat"));
					SquadGenerator.getInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		engineLoader.addLoading(new IAction() {

			@Override
			public void process() {
				mEngineExtraFeatures.start(context);
			}
		});
		engineLoader.addLoading(new IAction() {

			@Override
			public void process() {
				mFlurryHelper.checkFlurryBonuses();
			}
		});
	}

	private int framesCount;
	private long mTime;

	/**
	 * Every 100 frames, prints frames * 1000 / elapsed ms; for example, 100 frames in 2000 ms
	 * gives 50.
	 */
	private void fpsCalculation() {
		framesCount++;
		if (framesCount >= 100) {
			long now = System.currentTimeMillis();
			int delta = (int) (now - mTime); // in milis
			int fps = (framesCount * 1000) / delta;
			System.out.println("FPS: " + fps + " " + delta);
			framesCount = 0;
			mTime = now;
		}
	}

	private static final String APP_INSTALL_TIME = "APP_INSTALL_TIME";
	
	@Override
	public void run() {
		// A second call, for example from a second started thread, returns at once, so startup and
		// the loop run only once.
		if (mRunOnce)
			return;
		mRunOnce = true;
		
		// Kept so that pause and resume can change this thread's priority from other threads.
		this.mThreadId = android.os.Process.myTid();

		if (mShowLoadingScreen) {
			try {
				// Blocks until setLoadingSprite supplies a sprite or the engine is stopped.
				loadLoadingScreen();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		initComponents(mContext, mStorageName, mSoundFiles);
		
		mEngineLoader.startLoading();
		ScreenManager.getInstance().setNextScreen(ScreenFactory.GAME_LOADING_SCREEN);
		
		initTextures();
		try {
			// From here on, addSprite defers to the queue; events are still refused until the
			// first frame sets mEventsUnlocked.
			mEngineLoading = false;
			long diffTime;
			mEngineLastTime = SystemClock.elapsedRealtime();

			while (mEngineRun) {
				// mEngineLastTime is reset after the sleep and the pause wait, so diffTime covers
				// only the last frame's work, never time spent paused.
				diffTime = SystemClock.elapsedRealtime() - mEngineLastTime;
				if (mUseThreadSleep) {
					Thread.sleep(10);
				}

				while (mEnginePaused && mEngineRun)
					Thread.sleep(10);

				mEngineLastTime = SystemClock.elapsedRealtime();

				if (!mEngineRun)
					break;

				EngineEvent e;
				e = mEvents.getEvent();

				// Drains every queued event, including ones added during the drain; reading one
				// ahead marks the final event with mLastInSequence.
				while (e != null) {
					
					if (!mEngineRun)
						break;

					EngineEvent si = mEvents.getEvent();
					e.mLastInSequence = si == null;
					mListener.processEvent(this, e);
					e = si;
				}
				
				clearTextInternal();
				// Caps the step so a stall does not make the game jump, for example a 200 ms hitch
				// is reported as 50.
				if (diffTime > 50) {
					diffTime = 50;
				}
				mListener.processTime(this, diffTime);
				// Queued sprites join the tables after processTime, so they are placed into layers
				// and drawn in this same frame.
				addCashedSprites();
				if (mEngineRun) {
					draw();
				}
				// Events are accepted only once a full frame has run.
				mEventsUnlocked = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the loop ends or throws; recycles every texture and empties all tables.
		freeMemory();
	}

	private static int cnt = 0;

	/**
	 * If lockCanvas returns null, the frame is skipped; an exception thrown while drawing is
	 * logged, and the canvas is still posted.
	 */
	private void draw() {
		/*
		 * draw layers back to front for transparency
		 */
		formLayers();
		Canvas c = null;
		try {
			c = mHolder.lockCanvas();
			if (c == null)
				return;
			cnt++;
			int size = mLayers.length;
			for (int i = 0; i < size; i++) {
				ArrayList<EngineDrawable> layer = mLayers[i];
				for (int k = 0, size1 = layer.size(); k < size1; k++) {
					EngineDrawable d = layer.get(k);
					if (d.isVisible())
						d.drawSelf(c, mResizeX, mResizeY);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHolder.unlockCanvasAndPost(c);
	}

	/**
	 * Pass one removes every drawable flagged isLayerUpdated from all layers; pass two appends it
	 * to its current layer and clears the flag. A drawable enters a layer only through this flag,
	 * and order within a layer is insertion order.
	 */
	private void formLayers() {
		for (int i = 0; i < mLayers.length; i++) {
			ArrayList<EngineDrawable> al = mLayers[i];
			for (int j = al.size() - 1; j >= 0; j--) {
				EngineDrawable d = al.get(j);
				if (d.isLayerUpdated())
					al.remove(j);
			}
		}
		putDrawablesToLayers(mDrawableTable.values());
		putDrawablesToLayers(mSpriteTable.values());
		putDrawablesToLayers(mTextTable.values());
	}

	public void putDrawablesToLayers(Collection<? extends EngineDrawable> values) {
		for (EngineDrawable ed : values) {
			if (ed.isLayerUpdated()) {
				mLayers[ed.getLayer()].add(ed);
				ed.updateLayer();
			}
		}
	}

	/**
	 * Counts the sprites already registered and redraws the loading screen at intervals of size /
	 * 10 + 1. With 45 sprites, that is at counts 0, 5, 10 and so on. The loading sprite is
	 * recycled afterwards.
	 */
	private void initTextures() {
		
		Collection<Sprite> sl = mSpriteTable.values();
		mItemsToLoad = sl.size();
		try {
			for (Sprite s : sl) {
				if (mLoadedItems % (mItemsToLoad/10+1) == 0)
					drawLoadingScreen(mLoadingSprite);
				mLoadedItems++;
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			freeMemory();
		}
		if (mLoadingSprite != null) {
			mLoadingSprite.recycle();
			mLoadingSprite = null;
		}
	}

	private void loadLoadingScreen() throws IOException, InterruptedException {
		while (mLoadingSprite == null && mEngineRun) {
			Thread.sleep(10);
		}
		if (!mEngineRun)
			return;
		if (mloadingTextPaint == null)
			setDefaultLoadingTextPaint();
		drawLoadingScreen(mLoadingSprite);
	}

	private void drawLoadingScreen(Sprite s) {
		if (mShowLoadingScreen == false)
			return;
		Canvas c = mHolder.lockCanvas();
		if (c == null)
			return;

		try {
			if (s != null)
				s.drawSelf(c, mResizeX, mResizeY);
			// Progress bar 8 px high near the bottom, from x = 10 to 10 + (width - 20) * (loaded +
			// 1) / total; with width 480 and 4 of 10 loaded, it ends at 10 + 230 = 240.
			c.drawRect(10, mScreenHeight - 13, 10
					+ (((mScreenWidth - 20) * (mLoadedItems + 1)) / mItemsToLoad), mScreenHeight - 5,
					mloadingTextPaint);
			c.drawText("LOADING...", mScreenWidth / 2
					- mloadingTextPaint.measureText("LOADING...") / 2, mScreenHeight - 20,
					mloadingTextPaint);
		} catch (Exception e) {
			// return without error we can draw
		}
		mHolder.unlockCanvasAndPost(c);
	}

	public void removeSprite(int id) {
		removeSprite(Integer.valueOf(id));
	}
	
	/**
	 * Only sprites already in mSpriteTable are removed; one still waiting in mSpritesToAdd is
	 * added at the next frame.
	 */
	public void removeSprite(Integer id) {
		Sprite s = mSpriteTable.remove(id);
		if (s != null) {
			mLayers[s.getLayer()].remove(s);
		}
	}
	
	private void removeFromLayer(EngineDrawable ed) {
		if (ed != null) {
			mLayers[ed.getLayer()].remove(ed);
		}
	}

	public void removeTexture(int id) {
		Texture texture = mTextureTable.remove(Integer.valueOf(id));
		dealocateTexture(texture);
	}
	
	void freeTextureMemory(Texture dealocatedTexture) {
		int aproxSize = dealocatedTexture.getAproxSize();
		mMemoryAllocated -= aproxSize;
	}
	
	/**
	 * For example, a total of 8,000,000 plus a new 500,000-byte texture goes over the limit, so
	 * eviction runs, with the new texture kept.
	 */
	void allocateTextureMemory(Texture texture) {
		int bytes = texture.getAproxSize();
		mMemoryAllocated += bytes;
		if (mMemoryAllocated > MEMORY_LIMIT && !mIsBitmapMemoryLocked) {
			dealocateMemory(texture);
		}
	}

	public void dealocateMemory(Texture justLoadedTexture) {
		// All textures start as candidates; the just-loaded one and every texture reported by
		// drawables in the layers are marked in use, and the rest are recycled but kept in the
		// table.
		mTextureCollector.setAllTextures(mTextureTable.values());
		if (justLoadedTexture != null) {
			mTextureCollector.inUse(justLoadedTexture);
		}
		collectTexturesInUse();
	
		
		ArrayList<Texture> notUsedTextures = mTextureCollector.getNotUsedTextures();
		for (int i = 0, size = notUsedTextures.size(); i < size; i++) {
			Texture t = notUsedTextures.get(i);
			dealocateTexture(t);
		}
	}
	
	private void collectTexturesInUse() {
		for (int i = 0, size = mLayers.length; i < size; i++) {
			ArrayList<EngineDrawable> layer = mLayers[i];
			for (int k = 0, size1 = layer.size(); k < size1; k++) {
				EngineDrawable d = layer.get(k);
				d.collectTexturesInUse(mTextureCollector);
			}
		}
	}
	
	public void lockBitmapMemory() {
		mIsBitmapMemoryLocked = true;
	}
	
	public void unlockBitmapMemory() {
		mIsBitmapMemoryLocked = false;
	}

	public void removeDrawable(int id) {
		EngineDrawable ed = mDrawableTable.remove(Integer.valueOf(id));
		removeFromLayer(ed);
	}

	public void removeText(int id) {
		Text t = mTextTable.remove(id);
		removeFromLayer(t);
	}

	public Texture getTexture(String fileName) {
		return getTexture(fileName, Bitmap.Config.ARGB_4444, TEXTURE_MODIFICATION_LEVEL_0, 1);
	}
	
	public Texture getTexture(String fileName, Bitmap.Config defaultConfig, int modificationLevel) {
		return getTexture(fileName, defaultConfig, modificationLevel, 1);
	}

	/**
	 * Cache lookup by the mapped id of name plus level; on a miss, the file is loaded with the
	 * given config and start scale.
	 */
	public Texture getTexture(String fileName, Bitmap.Config defaultConfig, int modificationLevel, float startScale) {
		int id = mMapper.stringToId(fileName, modificationLevel);
		Texture t = getTexture(id);
		if (t == null) {
			t = addTexture(fileName, id, startScale, defaultConfig);
		}
		return t;
	}

	/**
	 * Each call takes a new key from the mapper, so the same bytes passed twice make two separate
	 * textures.
	 */
	public Texture getTexture(byte[] imageBytes, int modificationLevel) {
		Bitmap bm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
		final Texture t = new Texture(bm, mMapper.obtainKey(modificationLevel), mResizeX, mResizeY);
		Texture tmp = mTextureTable.put(t.getTextureId(), t);
		dealocateTexture(tmp);
		allocateTextureMemory(t);
		return t;
	}
	
	public Texture getTexture(int width, int height, Bitmap.Config c, int modificationLevel) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, c);
		final Texture t = new Texture(bitmap, mMapper.obtainKey(modificationLevel), mResizeX, mResizeY);
		Texture tmp = mTextureTable.put(t.getTextureId(), t);
		dealocateTexture(tmp);
		allocateTextureMemory(t);
		return t;
	}

	public Texture getTexture(int id) {
		return mTextureTable.get(id);
	}

	/**
	 * Creates the texture object, sets its bitmap config, then registers it and loads its bitmap.
	 */
	private Texture addTexture(String filename, int id, float startScale, Bitmap.Config defaultConfig) {
		final Texture texture = new Texture(filename, id, startScale);
		texture.setBitmapConfig(defaultConfig);
		loadTexture(id, texture);
		return texture;
	}

	/**
	 * A texture missing from the table only produces a trace message; its bitmap is reloaded
	 * either way.
	 */
	void reloadTexture(Texture t) {
		int index = ArrayUtils.indexOfInstance(t, new ArrayList<Texture>(mTextureTable.values()));
		if (index < 0) {
			DebugUtils.printTrace("##TextureCollector.inUse() reloadTexture " + t);
		}
		loadBitmap(t.getTextureId(), t);
	}

	/**
	 * The size is counted only after a successful load; an IOException is logged and adds nothing
	 * to the total.
	 */
	private void loadBitmap(int id, Texture texture) {
		try {
			texture.loadTexture(this, true, mResizeX, mResizeY);
			allocateTextureMemory(texture);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Puts the texture in the table before loading, so any eviction started by this load already
	 * sees it, and the replaced texture is recycled first.
	 */
	private void loadTexture(int id, Texture texture) {
		Texture tmp = mTextureTable.put(id, texture);
		dealocateTexture(tmp);
		loadBitmap(id, texture);
	}
	
	private void dealocateTexture(Texture tmp) {
		if (tmp != null) {
			tmp.recycle();
		}
	}

	/**
	 * Binds the path and level to the caller's id, so a later getTexture(fileName) call finds this
	 * texture.
	 */
	public Texture addTexture(int id, int textureLevel, Texture t, Bitmap.Config cfg) {
		mMapper.replaceStringWithId(t.getTexturePath(), id, textureLevel);
		t.setBitmapConfig(cfg);
		loadTexture(id, t);
		return t;
	}

	public Texture addTexture(int id, int textureLevel, String fileName, float startScale) {
		mMapper.replaceStringWithId(fileName, id, textureLevel);
		return addTexture(fileName, id, startScale, Bitmap.Config.ARGB_4444);
	}

	public Texture addTexture(int id, String fileName, float startScale) {
		return addTexture(id, TEXTURE_MODIFICATION_LEVEL_0, fileName, startScale);
	}

	public Texture addTexture(int id, String fileName) {
		return addTexture(id, fileName, 1);
	}

	public Texture addTexture(int id, String fileName, float startScale, Bitmap.Config cfg) {
		return addTexture(id, TEXTURE_MODIFICATION_LEVEL_0, new Texture(fileName, id, startScale), cfg);
	}

	public Texture addTexture(int id, String fileName, float startScale, Bitmap.Config cfg, float red, float green, float blue) {
		return addTexture(id, TEXTURE_MODIFICATION_LEVEL_0, new Texture(fileName, id, startScale, red, green, blue),cfg);
	}

	/**
	 * removeSprite runs first so the old sprite under the same id also leaves its layer; a failure
	 * on one entry is ignored, and the queue is emptied afterwards.
	 */
	private void addCashedSprites() {
		for (Integer key : mSpritesToAdd.keySet()) {
			try {
				removeSprite(key);
				Sprite s = mSpritesToAdd.get(key);
				mSpriteTable.put(key, s);
			} catch (Exception e) {
			}
		}
		mSpritesToAdd.clear();
	}
	
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * The texture is looked up now, so the sprite gets null if the id is not in the table.
	 */
	public Sprite addSpriteLater(int drawableId, int textureId, int x, int y, int layer) {
		Sprite s = new Sprite(mTextureTable.get(textureId), x, y);
		s.setLayer(layer);
		mSpritesToAdd.put(drawableId, s);
		return s;
	}

	public Sprite addSpriteLater(int drawableId, int textureId, int x, int y) {
		Sprite s = new Sprite(mTextureTable.get(textureId), x, y);
		mSpritesToAdd.put(drawableId, s);
		return s;
	}

	public Sprite addSpriteLater(int drawableId, Sprite s) {
		mSpritesToAdd.put(drawableId, s);
		return s;
	}
	
	public Sprite addSprite(int drawableId, String filepath , int x, int y, int layer) {
		Sprite s = new Sprite(filepath, this, x, y);
		addSprite(drawableId, s);
		// The layer is set after registering, which works because the same object is returned and
		// stored in both cases.
		s.setLayer(layer);
		return s;
	}

	/**
	 * During loading, the sprite goes straight into the table; afterwards, it is queued until the
	 * next frame's addCashedSprites.
	 */
	public Sprite addSprite(int drawableId, Sprite s) {
		Sprite res = s;
		if (mEngineLoading) {
			mSpriteTable.put(drawableId, s);
		} else {
			res = addSpriteLater(drawableId, s);
		}
		return res;
	}
	
	public Sprite addSprite(int drawableId, int textureId, int x, int y, int layer) {
		Sprite res;
		if (mEngineLoading) {
			Sprite s = new Sprite(mTextureTable.get(textureId), x, y);
			s.setLayer(layer);
			res = s;
			mSpriteTable.put(drawableId, s);
		} else {
			res = addSpriteLater(drawableId, textureId, x, y, layer);
		}
		return res;
	}

	public Sprite addSprite(int drawableId, int textureId, int x, int y) {
		Sprite res;
		if (mEngineLoading) {
			Sprite s = new Sprite(mTextureTable.get(textureId), x, y);
			res = s;
			mSpriteTable.put(drawableId, s);
		} else {
			res = addSpriteLater(drawableId, textureId, x, y);
		}
		return res;
	}

	public EngineDrawable addDrawable(int drawableId, EngineDrawable d) {
		mDrawableTable.put(drawableId, d);
		return d;
	}

	public EngineDrawable addDrawable(int drawableId, EngineDrawable d, int layer) {
		d.setLayer(layer);
		mDrawableTable.put(drawableId, d);
		return d;
	}
	
	public EngineDrawable addDrawable(int drawableId, EngineDrawable d, int x, int y, int layer) {
		d.setX(x);
		d.setY(y);
		d.setLayer(layer);
		mDrawableTable.put(drawableId, d);
		return d;
	}

	/**
	 * Rectangles default to layer 0 and are stored among the general drawables.
	 */
	public Rectangle addRectangle(int rectId, float x, float y, float width, float height, Paint p) {
		return addRectangle(rectId, x, y, width, height, p, 0);
	}
	
	public Rectangle addRectangle(int rectId, float x, float y, float width, float height, Paint p, int l) {
		Rectangle r = new Rectangle(x, y, width, height, p);
		r.setLayer(l);
		addDrawable(rectId, r);
		return r;
	}

	public Text addText(int textId, Text t, float mX, float mY, int layer) {
		t.setXandY(mX, mY);
		t.setLayer(layer);
		mTextTable.put(textId, t);
		return t;
	}

	public Text addText(int textId, Text t) {
		mTextTable.put(textId, t);
		return t;
	}

	public Text addText(int textId, Text t, int layer) {
		t.setLayer(layer);
		return addText(textId, t);
	}
	
	public Text addText(int textId, String text, float x, float y, Paint textPaint, int layer) {
		return addText(textId, new Text(text, x, y, textPaint), layer);
	}
	
	public Text getText(int id) {
		return mTextTable.get(id);
	}

	/**
	 * Only raises a flag, so the table is emptied on the engine thread, between event processing
	 * and processTime.
	 */
	public void clearTexts() {
		mClearText = true;
	}
	
	private void clearTextInternal() {
		if (mClearText) {
			mTextTable.clear();
			mClearText = false;
		}
		
	}

	/**
	 * Textures and buttons are left as they are; only the layers and drawable tables are emptied.
	 */
	public void clearDrawables() {
		for (int i = 0; i < mLayers.length; i++) {
			mLayers[i].clear();
		}
		mSpriteTable.clear();
		mSpritesToAdd.clear();
		mDrawableTable.clear();
		mTextTable.clear();
	}

	public void freeMemory() {
		try {
			Collection<Texture> values = mTextureTable.values();
			for (Texture key : values) {
				key.recycle();
			}
			mTextureTable.clear();
			clearDrawables();
			// Clearing the mapper as well means file names get new ids when they are loaded again.
			mMapper.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addButton(int id, float x, float y, float width, float height) {
		mButtons.put(id, new InvisibleButton(x, y, width, height));
	}

	/**
	 * Uses strict bounds, so edges don't count: for a button at (10, 10) sized 100x50, the point
	 * (10, 30) misses and (11, 30) hits.
	 */
	public boolean isButtonPressed(int buttonId, float x, float y) {
		InvisibleButton b = mButtons.get(buttonId);
		return b != null && x > b.x && y > b.y
				&& x < b.x + b.width && y < b.y + b.height;
	}

	public void clearButtons() {
		mButtons.clear();
	}

	public EngineDrawable getDrawable(int id) {
		return mDrawableTable.get(id);
	}

	/**
	 * Looks in registered sprites, then queued sprites, then general drawables; texts are not
	 * searched.
	 */
	private EngineDrawable getLocalDrawable(int id) {
		EngineDrawable result;
		Sprite s = mSpriteTable.get(id);
		if (s != null)
			result = s;
		else {
			EngineDrawable d = mSpritesToAdd.get(id);
			if (d != null)
				result = d;
			else
				result = mDrawableTable.get(id);
		}
		return result;
	}

	public Sprite getSprite(int id) {
		Sprite result;
		Sprite s = mSpriteTable.get(id);
		if (s != null)
			result = s;
		else {
			Sprite d = mSpritesToAdd.get(id);
			if (d != null)
				result = d;
			else
				result =  null;
		}
		return result;
	}

	public void hideDrawable(int id) {
		EngineDrawable d = getLocalDrawable(id);
		if (d != null)
			d.setVisible(false);
	}

	public void showDrawable(int id) {
		EngineDrawable d = getLocalDrawable(id);
		if (d != null)
			d.setVisible(true);
	}

	public boolean isTouched(int id, float x, float y, float own_touch_size) {
		// get EngineDrawable or Sprite for id
		EngineDrawable d = getLocalDrawable(id);
		if (d != null) {
			return d.touchedIn(new TouchEvent(1, x, y));
		}
		return false;
	}

	public boolean isTouched(int id, float x, float y) {
		return isTouched(id, x, y, 0);
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		this.mWidth = width;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		this.mHeight = height;
	}

	public boolean isUseThreadSleep() {
		return mUseThreadSleep;
	}

	public void setUseThreadSleep(boolean useThreadSleep) {
		this.mUseThreadSleep = useThreadSleep;
	}

	/**
	 * The extras are finalized first; then the run flag is cleared, and join waits until the loop
	 * has exited and freeMemory has finished.
	 */
	public void stopAndExit() {
		mEngineExtraFeatures.finalize();
		mEngineExtraFeatures = null;

		mEngineRun = false;
		try {
			if (mEngineThread != null)
				mEngineThread.join(); // waiting for thread die
		} catch (Exception e) {
		}
		mEngineThread = null;
	}

	public boolean isPaused() {
		return mEnginePaused;
	}

	public void startThread() {
		mEngineThread = new Thread(this);
		mEngineThread.start();
	}

	/**
	 * Priority 10 is a low Android thread priority, and -8 in resume is a high one, so a paused
	 * engine competes less for the CPU.
	 */
	public void pause() {
		mEnginePaused = true;
		setPriority(10);
	}
	
	public void resume() {
		mEnginePaused = false;
		setPriority(-8);
	}

	public void setEngineListener(EngineListener cl) {
		this.mListener = cl;
	}

	
	public void setPriority(int p) {
		if (this.mThreadId > -1) {
			try {
				android.os.Process.setThreadPriority(this.mThreadId, p);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void setDefaultLoadingTextPaint() {
		mloadingTextPaint = new Paint();
		mloadingTextPaint.setColor(Color.WHITE);
		mloadingTextPaint.setStyle(Paint.Style.FILL);
		mloadingTextPaint.setTextSize(15);
		mloadingTextPaint.setAntiAlias(true);
	}

	public Paint getLoadingTextPaint() {
		return mloadingTextPaint;
	}

	public void setLoadingTextPaint(Paint loadingTextPaint) {
		this.mloadingTextPaint = loadingTextPaint;
	}

	public void setLoadingSprite(Sprite s) {
		this.mLoadingSprite = s;
	}

	public void showLoadingScreen(boolean b) {
		mShowLoadingScreen = b;
	}
	
	/**
	 * Events are dropped while paused, during loading, or before the first frame; scalable events
	 * are scaled by the resize factors before being queued.
	 */
	public void addEventToPool(EngineEvent e) {
		if (mEnginePaused || mEngineLoading || !mEventsUnlocked)
			return;
		if (e.mScalable)
			e.scaleEvent(mResizeX, mResizeY);
		mEvents.addEvent(e);
	}

	/**
	 * events pool
	 */
	private class Events {
		private final EngineEvent[] mPool = new EngineEvent[200];
		private int mStart = 0;
		private int mEnd = 0;

		/**
		 * add events to pool
		 */
		public synchronized void addEvent(EngineEvent ee) {
			// The pool is a 200-slot ring read by the engine thread. mStart == mEnd means empty,
			// so only 199 pending events can be told apart; further events are dropped until
			// some are read.
			int next = (mStart + 1) % mPool.length;
			if (next == mEnd)
				return;
			mPool[mStart] = ee;
			mStart = next;
		}

		/**
		 * get events from pool in sequence
		 */
		public synchronized EngineEvent getEvent() {
			EngineEvent result = null;
			if (mStart == mEnd) {
				result = null;
			} else {
				result = mPool[mEnd];
				mEnd++;
				mEnd %= mPool.length;
			}
			return result;
		}

		public synchronized boolean hasEvent() {
			return mStart != mEnd;
		}
	}

	/**
	 * start and stop are forwarded to the extra-features object, which stopAndExit clears.
	 */
	public void start(Context c) {
		mEngineExtraFeatures.start(c);
	}

	public void stop(Context c) {
		mEngineExtraFeatures.stop(c);
	}
	
	

	public EngineLoader getEngineLoader() {
		return mEngineLoader;
	}
	
	/**
	 * Returns 0 if no install time has been stored yet.
	 */
	public long getInstallTime() {
		return Settings.getLong(APP_INSTALL_TIME, 0L);
	}
}
