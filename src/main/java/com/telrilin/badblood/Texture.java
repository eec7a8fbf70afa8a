package com.telrilin.badblood;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.telrilin.engine.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Wrapper for texture or {@link Bitmap} used in Android.
 * <br> To save texture memory, textures are 16 bit by default. You can change this by invoking {@link #setBitmapConfig(Config)}
 * <br> <b>
 * All methods are NOT THREAD SAFE! </b><br>
 * 
 */
public class Texture {
	/** Texture counters keyed by texture path, printed by {@link #debugCounter()}. */
	private static final HashMap<String, Counter> mText = new HashMap<String, Counter>();
	/**
	 * Built once by setLocalPaintContrast and reused; each call rewrites only the three diagonal
	 * entries.
	 */
	private ColorMatrix mColorMartix;

	private float mLeftX;
	private float mScaleX;
	private float mScaleY;

	private Bitmap mBitmap;
	private Config mConfig = Config.ARGB_4444;

	private final int mTextureId;
	private int mWidth;

	private int mHeight;
	private final BitmapFactory.Options mOptions = new BitmapFactory.Options();
	private float mTopY;
	private Paint mLocalPaint;
	private final String mTexturePath;
	/** If Texture has been marked to never be removed its value is TRUE. So TextureCollector never reports it as not used. */
	private boolean mNotUnloadable;
	private boolean mUseColors = false;
	private boolean mUseInlineColors = false;
	/** Texture can have different scaleX than scaleY - causing ugly transformation of texture to gain
	 *  perfect fit on screen. When this property is off, only one scale is applied to both axes. */
	private boolean mUseTwoSizeScale = true;
	/** Main, primary colors to be applied on the texture. */
	private float mMainRed = Float.NaN, mMainGreen = Float.NaN, mMainBlue = Float.NaN;
	/** Temporary Inline Colors to be applied on the texture. */
	private float mInlineRed = Float.NaN, mInlineGreen = Float.NaN, mInlineBlue = Float.NaN;
	private float mGeneralScale = 1;
	private int mBitmapSize;
	/**
	 * Ratio of the logical size (mWidth, mHeight) to the bitmap's pixel size, set by
	 * calculateScale and used to find bitmap-space centers and cell sizes when drawing.
	 */
	private float zoomX = 1, zoomY = 1;

	/**
	 * All subclasses must have path to this resource.
	 * @param texturePath Where the resource (image) can be found e.g "/gfx/turtel.png"
	 */
	Texture(final String texturePath, final int textureId) {
		this(texturePath, textureId, 1);
	}

	/**
	 * Creates {@link Texture} instance based on provided bitmap.
	 */
	Texture(final Bitmap bitmap, final int textureId, final float scaleX, final float scaleY) {
		mBitmap = bitmap;
		mTextureId = textureId;
		mWidth = bitmap.getWidth();
		mHeight = bitmap.getHeight();
		mTexturePath = null;
		mBitmapSize = computeSize();
		calculateScale(scaleX, scaleY);
	}

	/**
	 * All subclasses must have path to this resource.
	 * @param texturePath Where the resource (image) can be found e.g "/gfx/turtel.png"
	 * @param generalScale Scale applied to the width and height of the loaded resource.
	 */
	Texture(final String texturePath, final int textureId, final float generalScale) {
		mTexturePath = texturePath;
		mTextureId = textureId;
		// these are false values but they will be updated when load is called.
		mWidth = -1;
		mHeight = -1;
		mGeneralScale = generalScale;
	}

	@SuppressWarnings("unused")
	Texture(final String texturePath, final int textureId, final int expectedEngineWidth, final int expectedEngineHeight) {
		this(texturePath, textureId, 1);
	}

	/**
	 * This constructor forces scale to be used with main colors.
	 */
	Texture(final String texturePath, final int textureId, final float generalScale, final float red, final float green, final float blue) {
		this(texturePath, textureId, generalScale);
		mMainRed = red;
		mMainGreen = green;
		mMainBlue = blue;
		mUseColors = true;
	}

	public int getTextureId() {
		return mTextureId;
	}

	public int getOriginalWidth() {
		return mWidth;
	}

	public int getOriginalHeight() {
		return mHeight;
	}

	public String getTexturePath() {
		return mTexturePath;
	}

	/**
	 * Invoked before {@link #loadTexture(Engine, boolean)} or {@link #calculateScale(float, float)}. Makes scale factors be resized to equal factor.
	 * Thus applies no strange effect on the texture.
	 */
	public void setOneSizeResize() {
		mUseTwoSizeScale = false;
	}

	/** @return the BITMAP this {@link Texture} manages. Null if not loaded. */
	public Bitmap getBitmap() {
		return mBitmap;
	}

	public Config getBitmapConfig() {
		return mConfig;
	}

	public void setBitmapConfig(final Config bitmapConfig) {
		mConfig = bitmapConfig;
	}

	/**
	* Changes inline colors on the provided colors using a color filter. Bits representing each color should be stored as below:<br> OxRRGGBB
	** 00 is lack of paricular color. FF 8 bit per one color.
	*/
	public void setInlineColorRGB(final Engine e, final int colorRGB) {
		// Alpha bits are ignored. For example, 0xFF8000 gives red 1.0, green 128/255 ≈ 0.502 and
		// blue 0.
		float red = ((colorRGB & 0xFF0000) >> 16) / 255f;
		float green = ((colorRGB & 0x00FF00) >> 8) / 255f;
		float blue = ((colorRGB & 0x0000FF) >> 0) / 255f;

		setInlineColorRGB(e, red, green, blue);
	}

	public void setMainColorsRGB(final Engine e, final int colorRGB) {
		float red = ((colorRGB & 0xFF0000) >> 16) / 255f;
		float green = ((colorRGB & 0x00FF00) >> 8) / 255f;
		float blue = ((colorRGB & 0x0000FF) >> 0) / 255f;

		setMainColorsRGB(e, red, green, blue);
	}

	/** Sets main colors and reloads the texture with these colors applied to its bitmap. */
	public void setMainColorsRGB(final Engine e, final float red, final float green, final float blue) {
		mMainRed = red;
		mMainGreen = green;
		mMainBlue = blue;
		mUseColors = true;

		try {
			// Main colors are baked into the bitmap by reloading, unless inline colors are active.
			// Load failures are only printed, so the flags stay set even if the bitmap was not rebuilt.
			loadTexture(e, true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/** Sets inline colors, applied as a color filter when drawing. Reloads the texture without main colors if they were applied. */
	public void setInlineColorRGB(final Engine e, final float red, final float green, final float blue) {
		// Reloads without baking only when baked main colors would otherwise be tinted again by
		// the inline filter. mUseColors stays true, so a later reload with updateColors set bakes
		// them back in.
		if (mUseColors && !mUseInlineColors) {
			try {
				loadTexture(e, false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		mInlineRed = red;
		mInlineGreen = green;
		mInlineBlue = blue;
		mUseInlineColors = true;
	}

	/** Disables inline colors. */
	public void clearInlineColors() {
		mInlineRed = Float.NaN;
		mInlineGreen = Float.NaN;
		mInlineBlue = Float.NaN;
		mUseInlineColors = false;
	}

	/** Value [0f..1f]. */
	public float getInlineRed() {
		return mInlineRed;
	}

	/**
	 * @param red  value [0f..1f]
	 */
	public void setInlineRed(final float red) {
		mInlineRed = red;
	}

	/** Value [0f..1f]. */
	public float getInlineGreen() {
		return mInlineGreen;
	}

	/**
	 * @param green  value [0f..1f]
	 */
	public void setInlineGreen(final float green) {
		mInlineGreen = green;
	}

	/** Value [0f..1f]. */
	public float getInlineBlue() {
		return mInlineBlue;
	}

	/**
	 * @param blue  value [0f..1f]
	 */
	public void setInlineBlue(final float blue) {
		mInlineBlue = blue;
	}

	/** Scales everything that is done to this texture from now on.<br/>
	* To be used when approximate screen size is changed.*/
	public void calculateScale(final float resizeX, final float resizeY) {
		// Needs a loaded bitmap. For example, mWidth 200 and a bitmap 320 pixels wide give zoomX
		// 0.625, so drawing at mScaleX maps the bitmap back to its logical size.
		zoomX = (1f * mWidth) / mBitmap.getWidth();
		zoomY = (1f * mHeight) / mBitmap.getHeight();

		mScaleX = zoomX * resizeX;
		mScaleY = zoomY * resizeY;

		if (!mUseTwoSizeScale) {
			// One-size mode keeps the larger factor for both axes.
			mScaleX = mScaleX > mScaleY ? mScaleX : mScaleY;
			mScaleY = mScaleX;
		}
	}

	public void drawSelf(final Canvas c, final Paint p, final int x, final int y, final float xScaleOriginal, final float yScaleOriginal,
		final float resizeX, final float resizeY, final float textureScale, final float degrees) {
		if (mBitmap == null) {
			// !! heavy call. May lead to memory consumption.
			Engine.getInstance().reloadTexture(this);
		}

		c.save();
		c.scale(1.0f * mScaleX * textureScale * resizeX, 1.0f * mScaleY * textureScale * resizeY);

		// Screen position is divided by the canvas scale so the bitmap lands at x, y once the
		// scale is applied.
		mLeftX = 1f * x / (mScaleX * resizeX) * xScaleOriginal / textureScale;
		mTopY = 1f * y / (mScaleY * resizeY) * yScaleOriginal / textureScale;

		// mWidth / zoomX is the bitmap's pixel width, so the pivot is the bitmap's center in
		// scaled canvas coordinates.
		if (degrees != 0.0f) c.rotate(degrees, mLeftX + mWidth / zoomX / 2, mTopY + mHeight / zoomY / 2);
		c.drawBitmap(mBitmap, mLeftX, mTopY, p);
		c.restore();
	}

	/**
	 * Draws the texture at the given screen position, rotated by degrees around its center.
	 * Inline colors, if set, replace the provided paint.
	 */
	public void drawSelf(final Canvas c, Paint p, final int x, final int y, final float xScaleOriginal, final float yScaleOriginal,
		final float textureScale, final float degrees) {
		if (mBitmap == null) {
			// !! heavy call. May lead to memory consumption.
			Engine.getInstance().reloadTexture(this);
		}

		// Inline colors replace the caller's paint entirely, including any alpha or filter it
		// carried.
		if (mUseInlineColors) {
			setLocalPaintContrast(mInlineRed, mInlineGreen, mInlineBlue);
			p = mLocalPaint;
		}
		c.save();
		c.scale(1.0f * mScaleX * textureScale, 1.0f * mScaleY * textureScale);
		adjustTopLeftCorner(x, y, xScaleOriginal, yScaleOriginal, textureScale);

		if (degrees != 0.0f) c.rotate(degrees, mLeftX + mWidth / zoomX / 2, mTopY + mHeight / zoomY / 2);
		c.drawBitmap(mBitmap, mLeftX, mTopY, p);
		c.restore();
	}

	/**
	 * Draws the texture rotated by degrees around centerPoint.
	 * centerPoint is converted in place to texture coordinates.
	 */
	public void drawSelf(final Canvas c, final Paint p, final int x, final int y, final float xScaleOriginal, final float yScaleOriginal,
		final float textureScale, final float degrees, final Point centerPoint) {

		if (mBitmap == null) {
			// !! heavy call. May lead to memory consumption.
			Engine.getInstance().reloadTexture(this);
		}

		c.save();
		c.scale(1.0f * mScaleX * textureScale, 1.0f * mScaleY * textureScale);
		adjustTopLeftCorner(x, y, xScaleOriginal, yScaleOriginal, textureScale);

		// The caller's Point is overwritten. Passing the same Point again converts it a second
		// time.
		centerPoint.x = (int) (centerPoint.x / mScaleX * xScaleOriginal / textureScale);
		centerPoint.y = (int) (centerPoint.y / mScaleY * yScaleOriginal / textureScale);
		if (degrees != 0.0f) c.rotate(degrees, mLeftX + centerPoint.x, mTopY + centerPoint.y);
		c.drawBitmap(mBitmap, mLeftX, mTopY, p);
		c.restore();
	}

	/** Initial left, top, right, bottom corner are provided for texture. It clips ONLY the texture, not its data.
	* @param c Graphics object.
	* @param x Screen X.
	* @param y Screen Y.
	* @param xScaleOriginal Screen resizeX.
	* @param yScaleOriginal Screen resizY.
	* @param textureScale Texture scale.
	* @param left Clip area.
	* @param top
	* @param right
	* @param bottom
	 */
	public void drawSelfClipped(final Canvas c, final Paint p, final int x, final int y, final float xScaleOriginal, final float yScaleOriginal,
		final float textureScale, final int left, final int top, final int right, final int bottom) {
		// !! heavy call. May lead to memory consumption.
		if (mBitmap == null) Engine.getInstance().reloadTexture(this);

		c.save();
		// Clipping happens before scaling, so the clip rectangle is in screen coordinates
		// multiplied by the screen resize only.
		c.clipRect(left * xScaleOriginal, top * yScaleOriginal, right * xScaleOriginal, bottom * yScaleOriginal);

		c.scale(1.0f * mScaleX * textureScale, 1.0f * mScaleY * textureScale);
		adjustTopLeftCorner(x, y, xScaleOriginal, yScaleOriginal, textureScale);

		c.drawBitmap(mBitmap, mLeftX, mTopY, p);
		c.restore();
	}

	public void drawSelfClipped(final Canvas c, final Paint p, final int x, final int y, final float xScaleOriginal,
		final float yScaleOriginal, final int numberColumns, final int numberRows, final int gridIndex, final float textureScale,
		final float degrees) {
		// !! heavy call. May lead to memory consumption.
		if (mBitmap == null) Engine.getInstance().reloadTexture(this);

		// Cell size in bitmap pixels. For example, mWidth 200 in 4 columns with zoomX 0.625 gives
		// 80.
		final float clipWidth = 1f * mWidth / numberColumns / zoomX;
		final float clipHeight = 1f * mHeight / numberRows / zoomY;

		c.save();

		c.scale(1.0f * mScaleX * textureScale, 1.0f * mScaleY * textureScale);
		adjustTopLeftCorner(x, y, xScaleOriginal, yScaleOriginal, textureScale);

		// Clipped after scaling, so the clip is exactly one cell at the drawing position.
		c.clipRect(mLeftX, mTopY, mLeftX + clipWidth, mTopY + clipHeight);
		// Cells are numbered row by row. numberColumns of 0 throws ArithmeticException here.
		final int xPos = gridIndex % numberColumns;
		final int yPos = gridIndex / numberColumns;

		if (degrees != 0.0f) c.rotate(degrees, mLeftX + clipWidth / 2, mTopY + clipHeight / 2);
		// Shifts the whole sheet left and up so the chosen cell falls inside the clip.
		c.drawBitmap(mBitmap, mLeftX - xPos * clipWidth, mTopY - yPos * clipHeight, p);
		c.restore();
	}

	/**
	 * Prints counters at zero first, then the rest.
	 */
	public static void debugCounter() {
		for (String t: mText.keySet()) {
			final Counter counter = mText.get(t);
			if (counter.getValue() == 0)
				System.out.println("@@Texture.debugCounter() " + counter + " " + t);
		}
		for (String t: mText.keySet()) {
			final Counter counter = mText.get(t);
			if (counter.getValue() != 0)
				System.out.println("@@Texture.debugCounter() " + counter + " " + t);
		}
	}

	/**
	 * Loads the bitmap of this {@link Texture}, resized to the screen and the general scale.
	 * If the resource can't be read, a placeholder image is loaded instead.<br/>
	 * Should not be calculated for each frame.
	 * @throws IOException 
	 */
	public void loadTexture(final Engine e, final boolean updateColors) throws IOException {
		// Textures built from a Bitmap have no path and are never reloaded here.
		if (mTexturePath != null) {
			// Must be set before decoding so the bitmap gets the chosen config.
			mOptions.inPreferredConfig = getBitmapConfig();
			// Frees the previous bitmap through recycle, which also notifies the engine.
			if (mBitmap != null) recycle();

			DisplayMetrics c = e.getContext().getResources().getDisplayMetrics();
			// The ratios are relative to an 800x480 reference screen. On a 1280x720 screen, ratioH
			// is 0.625 and ratioV is about 0.667.
			float ratioV = 480f / c.heightPixels;
			float ratioH = 800f / c.widthPixels;
			// use the smaller ratio for both axes
			if (!mUseTwoSizeScale) ratioV = ratioH = ratioH < ratioV ? ratioH : ratioV;

			Bitmap temp;
			InputStream in = null;
			try {
				in = e.getResource(mTexturePath);
				temp = BitmapFactory.decodeStream(in, null, mOptions);
			} catch (IOException io) {
				// An unreadable resource falls back to this image, so the load still produces a
				// bitmap.
				InputStream fallback = e.getResource("no_image.jpg");
				temp = BitmapFactory.decodeStream(fallback, null, mOptions);
				IOUtils.close(fallback);
				io.printStackTrace();
			}
			IOUtils.close(in);
			mWidth = temp.getWidth();
			mHeight = temp.getHeight();

			// Compound assignment truncates to int. For example, a width of 101 with scale 0.5
			// becomes 50.
			mWidth *= mGeneralScale;
			mHeight *= mGeneralScale;
			// scale with respect to the user proposition and new screen aspect ratio.
			mBitmap = getResizedBitmap(temp, mWidth / ratioH, mHeight / ratioV);

			if (mUseColors && updateColors && !mUseInlineColors) {
				// bake main colors into a new bitmap
				Bitmap temp2 = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), getBitmapConfig());

				setLocalPaintContrast(mMainRed, mMainGreen, mMainBlue);
				Canvas c2 = new Canvas(temp2);
				c2.drawBitmap(mBitmap, 0, 0, mLocalPaint);
				mBitmap.recycle();
				mBitmap = temp2;
			}
			mBitmapSize = computeSize();
		}
	}

	private Bitmap getResizedBitmap(Bitmap b, final float newWidth, final float newHeight) {
		int width = b.getWidth();
		final int height = b.getHeight();

		if (newWidth != width || newHeight != height) {
			// Targets below one pixel are clamped to a one-pixel result.
			float scaleX = newWidth < 1 ? 1f / width : (newWidth) / width;
			float scaleY = newHeight < 1 ? 1f / height : (newHeight) / height;

			// create a matrix for the manipulation
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(scaleX, scaleY);

			// The source is recycled only after the copy succeeds. A second OutOfMemoryError
			// propagates. Any other exception returns the unscaled source.
			try {
				// recreate the new Bitmap
				final Bitmap resizedBitmap = Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);
				b.recycle();
				b = resizedBitmap;
			} catch (OutOfMemoryError fault) {
				fault.printStackTrace();
				// free memory and retry once
				Engine.getInstance().dealocateMemory(null);
				final Bitmap resizedBitmap = Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);
				b.recycle();
				b = resizedBitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * Computes the left top corner of the texture in scaled canvas coordinates.
	 * This corner can serve as rotation pivot.
	 */
	private void adjustTopLeftCorner(final int x, final int y, final float xScaleOriginal, final float yScaleOriginal, final float textureScale) {
		mLeftX = 1f * x / mScaleX * xScaleOriginal / textureScale;
		mTopY = 1f * y / mScaleY * yScaleOriginal / textureScale;
	}

	private void setLocalPaintContrast(final float r, final float g, final float b) {
		if (mColorMartix == null) {
			ColorMatrix cm = new ColorMatrix();
			float[] m = cm.getArray();

			// The fixed translation terms add 2 to red, green and blue. For example, with r = 0.5,
			// a red of 200 becomes 102.
			m[4] = 2;
			m[9] = 2;
			m[14] = 2;
			mColorMartix = cm;
		}
		float[] m = mColorMartix.getArray();
		m[0] = r;
		m[6] = g;
		m[12] = b;

		if (mLocalPaint == null) {
			Paint p = new Paint();
			p.setColor(0xFFFFFFFF);
			p.setAntiAlias(false);
			p.setStyle(Paint.Style.FILL);
			mLocalPaint = p;
		}
		mLocalPaint.setColorFilter(new ColorMatrixColorFilter(mColorMartix));
	}

	public int getBytesInRow() {
		return mBitmap.getRowBytes();
	}

	public void recycle() {
		if (mBitmap != null) {
			final Engine e = Engine.getInstance();
			// The engine is notified while the bitmap is still valid, before it is recycled.
			e.freeTextureMemory(this);

			mBitmap.recycle();
			mBitmap = null;
			mBitmapSize = 0;
		}
	}

	@Override
	public String toString() {
		return "Texture " + mTexturePath;
	}

	/**
	 * Scale is computed after loading because calculateScale reads the new bitmap and mWidth.
	 */
	public void loadTexture(final Engine e, final boolean updateColors, final float resizeX, final float resizeY) throws IOException {
		loadTexture(e, updateColors);
		calculateScale(resizeX, resizeY);
	}

	public boolean isLoaded() {
		return mBitmap != null;
	}

	public boolean isNotUnloadable() {
		return mNotUnloadable;
	}

	public void setNotUnloadable(final boolean unloadable) {
		mNotUnloadable = unloadable;
	}

	/**
	 * Hashes the same two fields that equals compares: id and general scale, not path.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(mGeneralScale);
		result = prime * result + mTextureId;
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		final Texture other = (Texture) obj;
		if (mTextureId != other.mTextureId) return false;
		if (mGeneralScale != other.mGeneralScale) return false;
		return true;
	}

	public int getAproxSize() {
		return mBitmapSize;
	}

	private int computeSize() {
		// An approximation that uses the logical mHeight, not the bitmap's row count. For example,
		// 200 × 640 row bytes gives 128000.
		return mHeight * mBitmap.getRowBytes();
	}

	private int getBPP() {
		switch(mConfig) {
			case ALPHA_8:
				return 1;
			case ARGB_4444:
			case RGB_565:
				return 2; 
			case ARGB_8888:
				return 4; 
			}
		return 1;
	}
}
