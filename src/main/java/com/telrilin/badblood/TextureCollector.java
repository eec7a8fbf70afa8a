package com.telrilin.badblood;

import java.util.ArrayList;
import java.util.Collection;

public class TextureCollector {
	private final ArrayList<Texture> mAllTextures = new ArrayList<Texture>();
	private ArrayList<Texture> mAllTexturesCopy = new ArrayList<Texture>();

	/**
	 * Textures left in the list after all inUse calls are reported as not used. Removal matches by
	 * equals.
	 */
	public void inUse(Texture t) {
		mAllTextures.remove(t);
	}

	public void clear() {
	}

	public ArrayList<Texture> getNotUsedTextures() {
		// Returns the live list, not a copy.
		return mAllTextures;
	}

	public void setAllTextures(Collection<Texture> textures) {
		mAllTextures.clear();
		mAllTextures.addAll(textures);

		// if any of listed textures are NOT UNLOADABLE then they need to be removed as possible results.
		for (int i = 0; i < mAllTextures.size(); ++i) {
			final Texture loaded = mAllTextures.get(i);
			if (loaded.isNotUnloadable()) {
				mAllTextures.remove(i);
				// Steps back so the element shifted into index i is also checked.
				i--;
			}
		}
	}

}
