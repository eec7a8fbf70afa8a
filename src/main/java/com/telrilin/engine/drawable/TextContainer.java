/*
 * Wraps a string into lines that fit the container width and draws them on an Android Canvas with
 * horizontal and vertical alignment. setText splits the text with splitString, which uses
 * per-character widths cached in mLettersMeasure. calculateWidth then measures each resulting line
 * so drawSelf can align it. drawSelf scales the canvas by mScaleIndex, picks a start y from the
 * vertical align, and draws lines until a baseline passes the bottom of the area.
 * setFontProperties swaps the paint and clears the cache, but text that is already split is only
 * re-split when setText receives a different string.
 */
package com.telrilin.engine.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.telrilin.badblood.TextureCollector;
import com.telrilin.drawable.font.FontManager;
import com.telrilin.engine.drawable.helpers.FontProperties;

import java.util.ArrayList;
import java.util.HashMap;

public class TextContainer extends EngineDrawable {
	private static final boolean DEBUG_AREA = false;
	protected Paint mPaint;
	private float[] mLinesWidth;
	private String mText;
	private ArrayList<String> mSplittedText;

	/**
	 * Caches each character's width, truncated to a byte. The cache is cleared when
	 * setFontProperties is called.
	 */
	private HashMap<Character, Byte> mLettersMeasure = new HashMap<Character, Byte>();

	/**
	 * Codes as drawSelf reads them: horizontal 1 keeps x, 2 adds half the free width, 4 adds all
	 * of it. Vertical 16 centres, 32 shifts up only when the content is taller than the area, and
	 * any other value, such as the default 8, starts at the top.
	 */
	private short mTextHorisontalAlign = 1;
	private short mTextVerticalAlign = 8;

	/**
	 * Gap added after each line, both in getContentHeight and in drawSelf.
	 */
	private int mOffsetBetweenLines = 5;

	public TextContainer(float x, float y, float width, float height, FontProperties fontProperties) {
		super(x, y, width, height);
		setFontProperties(fontProperties);
	}

	public void setFontProperties(FontProperties fontProperties) {
		mPaint = FontManager.getFontPaint(fontProperties);
		mLettersMeasure.clear();
	}

	public void setTextHorisontalAlign(short align) {
		mTextHorisontalAlign = align;
	}

	public void setTextVerticalAlign(short align) {
		mTextVerticalAlign = align;
	}

	private void calculateWidth() {
		int size = mSplittedText.size();
		mLinesWidth = new float[size];
		for (int i = 0; i < size; i++) {
			String text = mSplittedText.get(i);
			mLinesWidth[i] = mPaint.measureText(text, 0, text.length());
		}
	}

	/**
	 * Wrapping uses the width at the time of this call. Passing the same string again returns
	 * early and keeps the old split, even if the width or font has changed since.
	 */
	public void setText(String text) {
		if (text == null) {
			mLinesWidth = null;
			mText = null;
			mSplittedText = null;
			return;
		}
		if (!text.equals(mText)) {
			mText = text;
			mSplittedText = splitString(mText, mPaint, (int) super.getWidth(), ' ');
			calculateWidth();
		}
	}

	public void setOffsetBetweenLines(int offsetBetweenLines) {
		mOffsetBetweenLines = offsetBetweenLines;
	}

	public float getTextHeight() {
		if (mSplittedText == null) {
			return 0;
		}
		// With text size 20, three lines and offset 5, the content height is 20*3+2*5 = 70, then
		// multiplied by mScaleIndex.
		return getContentHeight() * mScaleIndex;
	}

	private float getContentHeight() {
		int size = mSplittedText.size();
		return mPaint.getTextSize() * size + (size - 1) * mOffsetBetweenLines;
	}

	/**
	 * Throws NullPointerException before the first setText or after setText(null), because
	 * mSplittedText is null then.
	 */
	public int getTextLines() {
		return mSplittedText.size();
	}

	@Override
	public void drawSelf(Canvas c, float scaleX, float scaleY) {
		if (!mVisible || mSplittedText == null) {
			return;
		}
		// The save/restore pair keeps the scale below from affecting later drawing on the same
		// canvas.
		c.save();
		float x = getX();
		float y = getY();

		//calculate bottom of the area to draw text
		float areaRightBottomY = y + super.getHeight();

		//scale canvas
		c.scale(mScaleIndex * scaleX, mScaleIndex * scaleY);

		float contentHeight = getContentHeight();

		//calculate start y depending on align
		switch (mTextVerticalAlign) {
			case 16:
				// With mHeight 100, content 70 and scale 1, y moves down by 15.
				y += (mHeight - contentHeight) / 2 * mScaleIndex;
				break;
			case 32:
				if (mHeight < contentHeight) {
					y += (mHeight - contentHeight) * mScaleIndex;
				}
				break;
		}

		// y stays in unscaled units, so each position is divided by mScaleIndex before drawing on
		// the scaled canvas; x is divided just below for the same reason.
		float h = mPaint.getTextSize() * mScaleIndex;
		int size = mSplittedText.size();

		float w = mWidth;

		//calculate draw x point
		x = x / mScaleIndex;
		for (int i = 0; i < size; i++) {
			// y is advanced before drawing because drawText takes a baseline, so the first
			// baseline sits one text size below the top.
			y += h;
			//dont draw other lines, as they are out of area
			if (y > areaRightBottomY) {
				// Stops at the first line whose baseline is below the area; no later line is
				// drawn.
				break;
			}
			String text = mSplittedText.get(i);
			switch (mTextHorisontalAlign) {
				case 1:
					drawText(c, x, y / mScaleIndex, text);
					break;
				case 2:
					float dx = (w - mLinesWidth[i]) * 0.5f;
					drawText(c, x + dx, y / mScaleIndex, text);
					break;
				case 4:
					dx = w - mLinesWidth[i];
					drawText(c, x + dx, y / mScaleIndex, text);
					break;
			}
			y += mOffsetBetweenLines;
		}
		c.restore();
	}

	@Override
	public void collectTexturesInUse(TextureCollector t) {
		//do nothing, as no textures in use
	}

	/**
	 * Every line reaches the canvas through this method, so a subclass can override it to change
	 * how a line is painted.
	 */
	protected void drawText(Canvas c, float x, float y, String text) {
		c.drawText(text, x, y, mPaint);
	}

	/**
	 * In the first pass, each character's width is taken from the cache or measured. In the second
	 * pass, widths are summed and a line is cut at a newline, at the last separator, or mid-word
	 * when no separator has appeared since the line began.
	 */
	private ArrayList<String> splitString(String string, Paint textPaint, int desiredWidth, char separator) {
		int start = 0;
		int lastBlank = 0;
		int currentWidth = 0;
		char[] charPointer = new char[1];
		int wordLenght = string.length();
		byte[] charsWidth = new byte[wordLenght];
		for (int i = 0; i < wordLenght; i++) {
			try {
				char c = string.charAt(i);
				Byte measure = mLettersMeasure.get(c);
				if (measure != null) {
					//has cached letter
					charsWidth[i] = measure;
				} else {
					charPointer[0] = c;
					byte measureText = (byte) textPaint.measureText(charPointer, 0, 1);
					mLettersMeasure.put(c, measureText);
					charsWidth[i] = measureText;
				}
			} catch (Exception e) {
			}
		}

		ArrayList<String> finalWords = new ArrayList<String>();
		int i = 0;
		while (true) {
			if (wordLenght <= i) {
				if (wordLenght - start > 0) {
					try {
						finalWords.add(string.substring(start, wordLenght));
					} catch (Exception e) {
					}
				}
				return finalWords;
			}
			try {
				char c = string.charAt(i);
				// If the newline comes at the start of a line, an empty line is added, so "a\n\nb"
				// yields "a", "", "b".
				if (c == '\n' || c == '\r' || c == '\n') {
					if (i == start) {
						finalWords.add("");
					} else {
						int len = i - start;
						if (len > 0) {
							finalWords.add(string.substring(start, i));
						}
					}
					start = i + 1;
					i++;
					lastBlank = 0;
					currentWidth = 0;
				} else {
					// A character fits only while the running total stays strictly below
					// desiredWidth.
					if (charsWidth[i] + currentWidth < desiredWidth) {
						if (c == separator) {
							lastBlank = i;
						}
						currentWidth += charsWidth[i];
						i++;
					} else if (lastBlank <= 0 || lastBlank <= start) {
						// This is a hard break. With start 0 and an overflow at i=5, the line is
						// chars 0..3 and char 4 moves to the next line; start+1 ensures each cut
						// takes at least one character.
						int end = Math.max(i - 1, start + 1);
						finalWords.add(string.substring(start, end));
						start = end;
						lastBlank = 0;
						currentWidth = 0;
						i = end;
					} else {
						// The separator itself is dropped, because the next line starts just after
						// it.
						finalWords.add(string.substring(start, lastBlank));
						i = lastBlank + 1;
						start = lastBlank + 1;
						lastBlank = 0;
						currentWidth = 0;
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
