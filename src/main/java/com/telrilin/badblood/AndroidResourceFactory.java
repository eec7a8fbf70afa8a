/*
 * Wraps an Android Context so callers can open packaged asset files as streams by relative path.
 */
package com.telrilin.badblood;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AndroidResourceFactory {

    private static final boolean USE_SDCARD_RESOURCES = false;
    
    private String mSdCardPath;
    private final Context mContext;

    public AndroidResourceFactory(Context context) {
	mContext = context;
    }

    /**
     * Opens the path through the context's AssetManager; a missing asset surfaces as the
     * IOException.
     */
    public InputStream getResource(String path) throws IOException {
	return mContext.getAssets().open(path);
    }

}
