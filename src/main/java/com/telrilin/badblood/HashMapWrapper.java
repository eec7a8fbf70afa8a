/*
 * HashMap of textures by integer id in which clear and remove only print a trace and leave all
 * entries in place, while put stores normally and traces when it replaces an existing texture.
 */
package com.telrilin.badblood;

import com.telrilin.engine.utils.DebugUtils;

import java.util.HashMap;

public class HashMapWrapper extends HashMap<Integer, Texture> {

    private static final long serialVersionUID = 1L;

    @Override
    public void clear() {
	DebugUtils.printTrace("##HashMapWrapper.clear()");
    }

    @Override
    public Texture remove(Object key) {
	DebugUtils.printTrace("##HashMapWrapper.remove()");
	return null;
    }

    @Override
    public Texture put(Integer key, Texture value) {
	// super.put returns the replaced texture, or null when the key was new.
	Texture t = super.put(key, value);
	if (t != null) {
	    DebugUtils.printTrace("##HashMapWrapper.put ");
	}
	return t;
    }
}
