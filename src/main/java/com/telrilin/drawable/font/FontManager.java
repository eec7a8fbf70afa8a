/*
 * Loads a fixed list of font files from the app assets into typefaces, then builds anti-aliased
 * Paint objects for drawing text with a chosen font, color and size. init must run before any
 * getter, because getTypeFace reads the array that init fills. The font type constants are indices
 * into that array and into fontLocation. getIndexedFontPaint keeps a static cache keyed by text
 * index, so repeated draws reuse one Paint.
 */
package com.telrilin.drawable.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.telrilin.engine.drawable.helpers.FontProperties;

import java.util.HashMap;

/**
 * Game font manager
 */
public class FontManager {
    // font types
    @Deprecated
    public static final int BASIC_FONT = 0;
    public static final int BATTLE_FONT = 1;
    public static final int MENU_BUTTON_FONT = 2;
    public static final int CAUDEX_REGULAR = 3;

    // fonts, typeface, paint
    private static Typeface[] mFonts;
    // paints by text index
    private static HashMap<Integer, Paint> mIndexedPaint = new HashMap<Integer, Paint>();

    /**
     * Order matters: entry i is the file loaded for font type i, so CAUDEX_REGULAR = 3 loads the
     * fourth path.
     */
    private static final String[] fontLocation = {"fonts/digital_mono.ttf", "fonts/buda_light.ttf", "fonts/ghost_theory_2.ttf",
            "fonts/Caudex-Regular.ttf"};

    public static void init(Context context) {
        AssetManager assets = context.getAssets();
        mFonts = new Typeface[fontLocation.length];
        for (int i = 0; i < mFonts.length; i++) {
            mFonts[i] = Typeface.createFromAsset(assets, fontLocation[i]);
        }
    }

    public static final Typeface getTypeFace(int fontType) {
        // Indexes the array directly. A type outside 0–3 throws ArrayIndexOutOfBoundsException,
        // and a call before init throws NullPointerException.
        return mFonts[fontType];
    }

    public static final Paint getFontPaint(FontProperties item) {
        return getFontPaint(item.mFontType, item.mColor, item.mFontSize);
    }

    public static final Paint getFontPaint(int fontType, int color, float fontSize) {
        return getFontPaint(getTypeFace(fontType), color, fontSize);
    }

    public static final Paint getFontPaint(Typeface font, int color, float fontSize) {
        // A null font gives a null Paint instead of throwing, so callers must check the result.
        if (font == null) {
            return null;
        }
        Paint fontPaint = new Paint();
        fontPaint.setColor(color);
        fontPaint.setTextSize(fontSize);
        fontPaint.setTypeface(font);
        fontPaint.setAntiAlias(true);
        return fontPaint;
    }


    /**
     * Caches Paints by text index; color and size only apply when the Paint is first created.
     */
    public static final Paint getIndexedFontPaint(int fontType, int textIndex, int color, int fontSize) {
        // The cache key is only the text index, so the font type is fixed by the first call too.
        // The static map gains one entry per distinct index.
        Integer index = textIndex;
        Paint result = mIndexedPaint.get(index);
        if (result == null) {
            result = getFontPaint(fontType, color, fontSize);
            mIndexedPaint.put(index, result);
        }
        return result;
    }
}
