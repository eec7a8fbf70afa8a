/*
 * Draws a single line of text with optional clipping, scaling and a timed hide, sized by measuring
 * its string with its paint. Any change to the text or paint remeasures through updateTextMeasure
 * and then realigns. This order is needed because adjustTopY turns the top edge into the baseline
 * that Canvas.drawText expects, using the measured height and an offset derived from font metrics.
 */
package com.telrilin.engine.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.telrilin.badblood.TextureCollector;

public class Text extends EngineDrawable {
	/**
	 * Shared by every Text built without its own paint; setColor copies it first, but setTextSize
	 * changes it in place.
	 */
	private static Paint mDefaultPaint = new Paint();

	private int mClipX = 0;
	private int mClipY = 0;
	private int mClipWidth = 0;
	private int mClipHeight = 0;
	private boolean mClipped = false;
    protected Paint mPaint;
    
	private long mLastTickTime;
	public boolean mRunShowForTime = false;
	private long mTimeToShow;
	private final Paint.FontMetrics mFontMetric = new Paint.FontMetrics();
	private final Rect mBounds = new Rect();
	/**
	 * Half the smaller font-metric overshoot, set in updateTextMeasure and subtracted when placing
	 * the baseline.
	 */
	private int mAdjustYValue;
	protected String mText;
	
	
	static {
		mDefaultPaint.setARGB(255, 255, 255, 255);
		mDefaultPaint.setTextAlign(Paint.Align.LEFT);
		mDefaultPaint.setTextSize(15);
		mDefaultPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mDefaultPaint.setAntiAlias(true);
	}
	
	public Text(String text, float x, float y, Paint paint) {
		super(x, y);
		this.mText = text;
		this.mPaint = paint;
		updateTextMeasure(this.mPaint, this.mText);
		setEnabled(false);
	}

	public Text(String text) {
		this(text, 0, 0, mDefaultPaint);
	}
	
	public Text(String text, Paint paint) {
		this(text, 0, 0, paint);
	}
	
	public Text(String text, float x, float y) {
		this(text, x, y, mDefaultPaint);
	}

	public void setClip(int clipX, int clipY, int clipW, int clipH) {
		mClipX = clipX;
		mClipY = clipY;
		mClipWidth = clipW;
		mClipHeight = clipH;
		mClipped = true;
	}
	
	/**
	 * Position is not readjusted here, so mLeftX and mTopY keep their previous values.
	 */
	public void reset() {
		mText = "";
		mClipped = false;
        mPaint = mDefaultPaint;
        updateTextMeasure(mPaint, mText);
	}

	@Override
    public void drawSelf(Canvas canvas, float scaleXFactor, float scaleYFactor) {
		if (mRunSlide) {
		    doSlideAndScale();
		}
        canvas.save();
		// The clip uses unscaled coordinates and is applied before the scale, so only the screen
		// factors apply to it, not mScaleIndex.
		if (mClipped) {
			canvas.clipRect(mClipX * scaleXFactor, mClipY * scaleYFactor,
			        (mClipX + mClipWidth) * scaleXFactor, (mClipY + mClipHeight) * scaleYFactor);
		}
		// Because the canvas is scaled by mScaleIndex, the position is divided by it so the text
		// lands at mLeftX times the screen factor; mScaleIndex must not be zero.
		canvas.scale(mScaleIndex * scaleXFactor, mScaleIndex * scaleYFactor);
        canvas.drawText(mText, mLeftX / mScaleIndex, mTopY / mScaleIndex, this.mPaint);
        canvas.restore();
	}

	public void showForSpecifiedTime(int timeToShow) {
		mTimeToShow = timeToShow;
		mLastTickTime = System.currentTimeMillis();
		mRunShowForTime = true;
	}

	public float getTextSize() {
		return mPaint.getTextSize() * mScaleIndex;
	}

	public void setColor(int color) {
		if (mPaint == mDefaultPaint) {
			mPaint = new Paint(mDefaultPaint);
		}
		mPaint.setColor(color);
	}

	public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
        updateTextMeasure(mPaint, mText);
	}

	/**
	 * Must be called repeatedly after showForSpecifiedTime; once strictly more than the given
	 * milliseconds have passed, it hides the text and clears the flag.
	 */
	protected void doShowForTime() {
		boolean doTick = false;

		long curTick = System.currentTimeMillis();
		doTick = curTick - mLastTickTime > mTimeToShow;

		if (doTick) {
			mVisible = false;
			mRunShowForTime = false;
		}
	}

	@Override
	public float getWidth() {
		float w = mClipped ? mClipWidth : mWidth;
		return w * mScaleIndex;
	}

	@Override
	public float getHeight() {
		float h = mClipped ? mClipHeight : mHeight;
		return h * mScaleIndex;
	}

    protected final void updateTextMeasure(Paint paint, String text) {
        // Empty or null text gets zero size and keeps the previous mAdjustYValue.
        if (text == null || text.length() == 0) { // clear sizes for empty text
            setWidth(0);
            setHeight(0);
        } else {
            Paint.FontMetrics fontMetrics = mFontMetric;
            paint.getFontMetrics(fontMetrics);
            
            final int textLength = text.length();
            float height = 0f;
            // Strings over 50 characters use the font's full line height instead of exact glyph
            // bounds.
            if (textLength > 50) {
                height = fontMetrics.bottom - fontMetrics.top;
            } else { 
                paint.getTextBounds(text, 0, textLength, mBounds);
                height = mBounds.height();
            }
            setHeight(height);
            
            // Adjust text height
            int minYFont = (int) (mHeight + fontMetrics.ascent + fontMetrics.descent);
            // Takes the smaller of height + ascent + descent and height + top + bottom, then
            // halves it: height 20, ascent -14, descent 4, top -16 and bottom 5 give 10 and 9, so
            // mAdjustYValue is 4.
            int maxYFont = (int) (mHeight + fontMetrics.top + fontMetrics.bottom);
            if (minYFont < maxYFont) {
                maxYFont = minYFont;
            }
            mAdjustYValue = (maxYFont) >> 1; 
            // The width is measured from the mPaint and mText fields, not from the arguments.
            setWidth(mPaint.measureText(mText));
        }
    }

	@Override
	protected void adjustTopY(float y) {
		// After base alignment, the top moves down by getHeight and up by the scaled adjustment;
		// with height 20, scale 1 and adjustment 4, a top of 100 becomes a baseline of 116.
		super.adjustTopY(y);
		this.mTopY -= mAdjustYValue * mScaleIndex;
		this.mTopY += getHeight();
	}

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
        // Remeasures before realigning, since the alignment reads the new size.
        updateTextMeasure(mPaint, mText);
        adjustLeftX(mX);
        adjustTopY(mY);
    }

    public Paint getCurrentPaint() {
        return mPaint;
    }

    public void setCustomPaint(Paint paint) {
        this.mPaint = paint;
        updateTextMeasure(mPaint, mText);
        adjustLeftX(mX);
        adjustTopY(mY);
    }

    public void setDefaultPaint() {
        this.mPaint = mDefaultPaint;
        updateTextMeasure(mPaint, mText);
        adjustLeftX(mX);
        adjustTopY(mY);
    }

    @Override
    public void collectTexturesInUse(TextureCollector collector) {}
}
