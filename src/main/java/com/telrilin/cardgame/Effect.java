package com.telrilin.cardgame;

import com.telrilin.data.CardPool;

import java.io.DataInput;
import java.io.IOException;

/**
 * Holds one ability's index, name, simple name and description, read from a DataInput. The '#'
 * placeholders in the name and description are replaced by the effect level, and read errors are
 * printed and leave the fields unset.
 */
public class Effect {
	protected int    mAbilityIndex;
	protected String mAbilityName;
	protected String mSimpleName;
	protected String mDescription;
	protected final int mLevel;


    public Effect(DataInput source) {
    	this.mLevel = 0;
    	
        try {
            load(source);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Effect(int id, int level) {
        this.mLevel = level;

        try {
            load(CardPool.getInstance().getAbilityData(id));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Effect(){
    	mLevel = 0;
    }

    /** Load effect data from input stream */
    protected void load(DataInput dis) throws IOException {
        mAbilityIndex = dis.readShort();
        mAbilityName = dis.readUTF();
        mDescription = dis.readUTF();
        // Built before level substitution, so the placeholder is dropped: "Fire Bolt #" becomes
        // "fire_bolt".
        mSimpleName = mAbilityName.replace('#', ' ').trim().replace(' ', '_').toLowerCase();

        mAbilityName = replaceEffectLevel(mLevel, mAbilityName);
        mDescription = replaceEffectLevel(mLevel, mDescription);
    }

    /**
     * Example: level 3 turns "Poison #" into "Poison 3". Levels 0 and 1 drop " #" to give
     * "Poison", and any # left without a space before it becomes 1.
     */
    private String replaceEffectLevel(int level, String effectDescription) {
        String texts = effectDescription;
        if (level > 1) {
            texts = texts.replace("#", String.valueOf(level));
        } else {
            texts = texts.replace(" #", "");
            texts = texts.replace("#", String.valueOf(level==0?1:level));
        }

        return texts;
    }

    // ===================== DATA =====================

	public int getEffectIndex() {
		return mAbilityIndex;
	}

	public String getEffectName() {
		return mAbilityName;
	}

	public String getEffectSimpleName() {
		return mSimpleName;
	}

	public String getEffectDescription() {
		return mDescription;
	}

    public int getEffectLevel() {
        return mLevel;
    }

    @Override
    public int hashCode() {
        // Depends only on the ability index, so effects read with the same index share a hash.
        return mAbilityIndex + 31;
    }
}
