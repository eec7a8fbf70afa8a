/*
 * Draws a textured element that shows the whole texture, a rectangular clip of it, or one tile of
 * a grid cut from it, with scaling, rotation and frame animation. The animate methods set up the
 * frame state. Each visible drawSelf call draws the current frame through drawSpriteTexture and
 * then lets doAnimation advance at most one frame, based on wall-clock time. When an animation
 * ends, stopAnimation notifies the optional AnimationHandler and may hide the sprite. The
 * alignment in adjustLeftX and adjustTopY depends on tile size and scale, so changing the tiles or
 * the texture recomputes it.
 */
package com.telrilin.engine.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.telrilin.badblood.AnimationHandler;
import com.telrilin.badblood.Engine;
import com.telrilin.badblood.Texture;
import com.telrilin.badblood.TextureCollector;
import com.telrilin.badblood.TouchEvent;

public class Sprite extends EngineDrawable {

	/**
	 * This field is static, so setAntialiasing on any sprite turns bitmap filtering on or off for
	 * every sprite.
	 */
	private static boolean mAaEnabled = false;
	private AnimationHandler mAnimationHandler = null;
    protected Texture mTexture;
	private int mTilesInRow = 1;
	private int mTilesInColumn = 1;
	/**
	 * Holds the tile drawn when the sprite is tiled; while a custom frame list is active, it is an
	 * index into mTiles instead.
	 */
	int mTileId = 0;

	boolean mAnimationHide;
	int mAnimationEndTile;
	int mAnimationTickTime;
	/**
	 * Wait times indexed by mTileId; when this is null, mAnimationTickTime applies to every frame.
	 */
	private int[] mAnimationTickTimeArray;

	private long mLastTickTime;
	private boolean mRunAnimation = false;
	/**
	 * Custom frame order; it is non-null only during animateCustomFrames, and doAnimation clears
	 * it after the last frame.
	 */
	private int[] mTiles = null;
	
	/* Rotation info */
	protected float mRotationDegree = 0;
	private boolean mRotateCenter = true;
	private Point mRotationCenter = new Point();

	/* For clipping area of sprite */
	private int mClipX = 0;
	private int mClipY = 0;
	private int mClipWidth = 0;
	private int mClipHeight = 0;
	private boolean mClipped = false;
	
	/**
	 * Shared by every sprite created without its own paint, so changes made through
	 * getCurrentPaint reach all of them.
	 */
	private static Paint mDefaultPaint = new Paint();
	protected Paint mPaint;
	
	static {
		mDefaultPaint.setColor(Color.WHITE);
		mDefaultPaint.setAntiAlias(false);
		mDefaultPaint.setStyle(Paint.Style.FILL);
	}
	
	public Sprite(Texture texture, float x, float y) {
		super(x, y);
		mTexture = texture;
		mPaint = mDefaultPaint;
	}

	public Sprite(Texture texture, float x, float y, Paint paint) {
		super(x, y);
		mTexture = texture;
		mPaint = paint;
	}
	
	/**
	 * Copies field by field; the frame and tick-time arrays, rotation Point, paint, handler and
	 * texture become shared references, so later edits to their contents show in both sprites.
	 */
	public Sprite(Sprite src) {
		super(src.mX, src.mY, src.mWidth, src.mHeight);
		mScaleIndex = src.mScaleIndex;
		
		mAnimationHandler = src.mAnimationHandler;
		mTilesInRow = src.mTilesInRow;
		mTilesInColumn = src.mTilesInColumn;
		mTileId =src.mTileId;
		mTexture = src.mTexture;
		
		mRunAnimation = src.mRunAnimation;
		mAnimationEndTile = src.mAnimationEndTile;
		mAnimationTickTime = src.mAnimationTickTime;
		mAnimationTickTimeArray = src.mAnimationTickTimeArray;
		
		mTiles = src.mTiles;

		mLastTickTime = src.mLastTickTime;
		mAnimationHide = src.mAnimationHide;

		mRotationDegree = src.mRotationDegree;
		mRotateCenter = src.mRotateCenter;
		mRotationCenter = src.mRotationCenter;

		mClipX = src.mClipX;
		mClipY = src.mClipY;
		mClipWidth = src.mClipWidth;
		mClipHeight = src.mClipHeight;
		mClipped = src.mClipped;

		mPaint = src.mPaint;
		
		mAlignHorisontal = src.mAlignHorisontal;
		mAlignVertical = src.mAlignVertical;
	}

	public Sprite(String texturePath, Engine engine) {
		this(texturePath, engine, 0, 0);
	}
	
	public Sprite(String texturePath, Engine engine, float x, float y) {
		this(engine.getTexture(texturePath), x, y);
	}
	
	public Sprite(String texturePath, Engine engine, Bitmap.Config initialBitmapConfig, float x, float y) {
		this(engine.getTexture(texturePath, initialBitmapConfig, 0), x, y);
	}
	
	public Sprite(String texturePath, Engine engine, Bitmap.Config initialBitmapConfig, int modificationLevel, float x, float y) {
		this(engine.getTexture(texturePath, initialBitmapConfig, modificationLevel), x, y);
	}
	
	public Sprite(String texturePath, Engine engine, int modificationLevel, float x, float y) {
		this(engine.getTexture(texturePath, Bitmap.Config.ARGB_4444, modificationLevel), x, y);
	}

	public Sprite(String image, Engine engine, Bitmap.Config config) {
		this(image, engine, config, 0, 0);
	}

	/**
	 * clip sprite (set rectangle to show)
	 */
	public void setClip(int clipX, int clipY, int clipW, int clipH) {
		mClipX = clipX;
		mClipY = clipY;
		mClipWidth = clipW;
		mClipHeight = clipH;
		mClipped = true;
	}
	
	/**
	 * Offsets are relative to the sprite's position truncated to int; at (100.7, 50), arguments
	 * (10, 0, 20, 20) clip to (110, 50, 20, 20), and the clip does not follow later moves.
	 */
	public void clipImageArea(int x, int y, int width, int height) {
		setClip((int) getX() + x, (int) getY() + y, width, height);
	}

	/**
	 * Run animation tick
	 */
	public void animate(int startTile, int endTile, int ticktime, boolean hide) {
		// The helper clears the tick-time array and restarts the timer, so the end tile and tick
		// time are set after it; frames run from startTile through endTile inclusive.
		animate(startTile, hide);
		mAnimationEndTile = endTile;
		mAnimationTickTime = ticktime;
	}
	
	/**
	 * Run animation tick with custom frames order
	 * @param frameTiles frame id in order as the animation do
	 */
	public void animateCustomFrames(int[] frameTiles, int ticktime, boolean hide) {
		// Starts at index 0 of frameTiles, and since the helper clears the tick-time array, every
		// frame waits the single ticktime.
		animate(0, hide);
		mTiles = frameTiles; 
		mAnimationTickTime = ticktime;
	}
	
	/**
	 * Run animation tick with custom wait time
	 * @param ticktime array with wait times indexed by tile id, up to and including the end tile
	 */
	public void animateCustomTime(int startTile, int endTile, int[] ticktime, boolean hide) {
		// The array needs endTile + 1 entries, because doAnimation reads the end tile's entry
		// before it stops.
		animate(startTile, hide);
		mAnimationEndTile = endTile;
		mAnimationTickTimeArray = ticktime;
	}
	
	private void animate(int startTile, boolean hide) {
		mAnimationTickTimeArray = null;
		mTileId = startTile;
		mAnimationHide = hide;
		mLastTickTime = System.currentTimeMillis();
		mRunAnimation = true;
	}
	
	/**
	 * Resumes from the current tile without resetting mTileId, the timer, mTiles or the tick-time
	 * array; with tile 2 and endTile 5 it returns true.
	 */
	public boolean animateAndReturn(int endTile, int ticktime, boolean hide) {
		mRunAnimation = true;
		mAnimationEndTile = endTile;
		mAnimationTickTime = ticktime;
		mAnimationHide = hide;
		return (mTileId < endTile);
	}
	
	/**
	 * Runs once per visible draw, so it advances at most one frame per draw, and a frame changes
	 * only after strictly more than its wait time has passed.
	 */
	private void doAnimation() {
		boolean doTick = false;
		long curTick = System.currentTimeMillis();
		int waitTime = mAnimationTickTimeArray != null ? mAnimationTickTimeArray[mTileId] : mAnimationTickTime;
		doTick = curTick - mLastTickTime > waitTime;

		if (doTick) {
			//for custom frame order
			if (mTiles != null) {
				// At the last index, the final entry becomes the plain tile id and the list is
				// dropped, so the stopped sprite keeps that frame; for {3, 1, 4} the index goes 0,
				// 1, 2 and then mTileId becomes 4.
				if (mTileId == mTiles.length - 1) {
					mTileId = mTiles[mTileId];
					mTiles = null;
					stopAnimation();
				} else {
					mTileId++;
					mLastTickTime = curTick;
				}
			} else {
				// The end tile stays on screen for its own wait time before the animation stops.
				if (mTileId >= mAnimationEndTile) {
					stopAnimation();
				} else {
					mTileId++;
					mLastTickTime = curTick;
				}
			}
		}
	}

	private void stopAnimation() {
		mRunAnimation = false;
		if (mAnimationHandler != null) {
			mAnimationHandler.finished(this);
		}
		
		if (mAnimationHide) {
			mVisible = false;
		}
	}

	@Override
    public void drawSelf(Canvas canvas, float dx, float dy) {
		if (mVisible) {
			if (mRunSlide) {
				doSlideAndScale();
			}
			
			// Set on every draw because the paint may be shared; filtering is on only when
			// antialiasing is enabled and the image is scaled by the canvas factors or
			// mScaleIndex, or is rotated.
			mPaint.setFilterBitmap(mAaEnabled && (dx != 1.0f || dy != 1.0f || mScaleIndex != 1.0f || mRotationDegree != 0.0f));
			drawSpriteTexture(canvas, (int) mLeftX, (int) mTopY, dx, dy);
			
			// Animation runs after drawing, so the frame just drawn has been shown before the tile
			// can advance.
			if (mRunAnimation) {
				doAnimation();
			}
		}
	}
	
	/**
	 * A clip takes priority over tiling and passes no rotation; it is given as left, top, right
	 * and bottom.
	 */
	public void drawSpriteTexture(Canvas canvas, int x, int y, float dx, float dy) {
		if (mClipped) {
			mTexture.drawSelfClipped(canvas, mPaint, x, y, dx, dy, mScaleIndex, mClipX, mClipY, mClipWidth + mClipX, mClipHeight + mClipY);
		} else if (mTilesInRow == 1 && mTilesInColumn == 1) {
			if (mRotateCenter) {
				mTexture.drawSelf(canvas, mPaint, x, y, dx, dy, mScaleIndex, mRotationDegree);
			} else {
				mTexture.drawSelf(canvas, mPaint, x, y, dx, dy, mScaleIndex, mRotationDegree, mRotationCenter);
			}
		} else {
			// With a custom frame list, mTileId is mapped through mTiles to the tile actually
			// drawn.
			if (mTiles != null) {
				mTexture.drawSelfClipped(canvas, mPaint, x, y, dx, dy, mTilesInRow, mTilesInColumn, mTiles[mTileId], mScaleIndex, mRotationDegree);
			} else {
				mTexture.drawSelfClipped(canvas, mPaint, x, y, dx, dy, mTilesInRow, mTilesInColumn, mTileId, mScaleIndex, mRotationDegree);
			}
		}
	}

    @Override
	public boolean touchedIn(TouchEvent touchEvent) {
		return mVisible && super.touchedIn(touchEvent);
	}
	
	public Paint getCurrentPaint() {
		return mPaint;
	}
	
	public void setCustomPaint(Paint paint) {
		this.mPaint = paint;
	}
	
	public void setDefaultPaint() {
		mPaint = mDefaultPaint;
	}
	
	public void setAnimationHandler(AnimationHandler handler) {
		this.mAnimationHandler = handler;
	}
	
	public int getTileId() {
		return mTileId;
	}
	
	public void setTileId(int tileId) {
		this.mTileId = tileId;
	}

	/**
	 * A new grid changes the size of one tile, so both alignment offsets are recomputed from the
	 * anchor mX and mY.
	 */
	public void setTiles(int tilesInRow, int tilesInColumn) {
		this.mTilesInRow = tilesInRow;
		this.mTilesInColumn = tilesInColumn;
		adjustLeftX(mX);
		adjustTopY(mY);
	}
	
	public void setTexture(Texture texture) {
		this.mTexture = texture;
		adjustLeftX(mX);
		adjustTopY(mY);
	}
	
	public Texture getTexture() {
	    return this.mTexture;
	}
	
	@Override
	public void recycle() {
		// Copies made by copy() hold this same Texture object, so this recycles the texture they
		// draw as well.
		if (mTexture != null) {
			mTexture.recycle();
		}
	}
	
	public void rotate(float degree) {
		mRotationDegree += degree;
	}
	
	public float getRotationDegree() {
		return mRotationDegree;
	}
	
	public void setRotationDegree(float degree) {
	    this.mRotationDegree = degree;
	}
	
	public boolean isAaEnabled() {
		return mAaEnabled;
	}
	
	public void setAntialiasing(boolean value) {
		mAaEnabled = value;
	}

	@Override
	protected void adjustLeftX(float x) {
		// Case 2 puts mX at the middle of the scaled tile, case 4 at its right edge, and any other
		// value at its left edge; the half width is divided as an int first, so a 65-pixel tile at
		// scale 2 gives x - 64.
		switch (mAlignHorisontal) {
			case 2:

				mLeftX = x - (getTextureWidth() / 2 * mScaleIndex);
				break;
			case 4:
				mLeftX = x - (getTextureWidth() * mScaleIndex);
				break;
			default:
				mLeftX = x;
		}
	}
	
	@Override
	protected void adjustTopY(float y) {
		// The same scheme vertically: case 16 centres, case 32 anchors the bottom edge, and any
		// other value anchors the top.
		switch (mAlignVertical) {
			case 16:
				mTopY = y - (getTextureHeight() / 2 * mScaleIndex);
				break;
			case 32:
				mTopY = y - (getTextureHeight() * mScaleIndex);
				break;
			default:
				mTopY = y;
		}
	}

	
	private int getTextureHeight() {
		// Integer division by the grid size: a 256-pixel texture in 4 tiles gives 64, and any
		// remainder is dropped.
		return mTexture.getOriginalHeight() / mTilesInColumn;
	}

	private int getTextureWidth() {
		return mTexture.getOriginalWidth() / mTilesInRow;
	}

	@Override
	public float getWidth() {
		// A clip replaces the tile width, and either one is multiplied by mScaleIndex.
		float width = mClipped ? mClipWidth : getTextureWidth();
		return width * mScaleIndex;
	}

	@Override
	public float getHeight() {
		float height = mClipped ? mClipHeight : getTextureHeight();
		return height * mScaleIndex;
	}

	public Sprite copy() {
		return new Sprite(this);
	}

	@Override
	public String toString() {
		return "Sprite " + mTexture + " " + super.toString();
	}
	
	@Override
    public int hashCode() {
	    // Equality and hash depend only on the texture, so sprites sharing a texture are equal
	    // whatever their position, tile or state.
	    return 31 + ((mTexture == null) ? 0 : mTexture.hashCode());
	}

	@Override
    public boolean equals(Object obj) {
	    if (this == obj) {
	        return true;
	    }
	    if (obj == null) {
	        return false;
	    }
	    if (getClass() != obj.getClass()) {
	        return false;
	    }
	    Sprite other = (Sprite) obj;
	    if (mTexture == null) {
	        if (other.mTexture != null) {
	            return false;
            }
	    } else if (!mTexture.equals(other.mTexture)) {
	        return false;
        }
	    return true;
	}

    public void setTextureUnloadableMode(boolean mode) {
        mTexture.setNotUnloadable(mode);
    }

    @Override
    public void collectTexturesInUse(TextureCollector collector) {
        collector.inUse(mTexture);
    }


}
