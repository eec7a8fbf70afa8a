/*
 * Builds a layered avatar picture held in fixed slots of an EngineDrawableSet: a white-filled
 * background rectangle, body, hair, clothes and face sprites, and an optional frame. Each part
 * sprite is loaded from a path made of the sex prefix and the part index, then tinted through its
 * texture with a stored color. A reload creates a fresh sprite, so every setter that reloads also
 * reapplies the stored color and puts the sprite back in its slot. changeSex reloads every part
 * under the new prefix. toByteArray and setAvatarFromData write and read the same 19-byte layout,
 * and getAvatarSprite renders the layers into a new texture.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.Rectangle;
import com.telrilin.badblood.Texture;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;

public class Avatar extends EngineDrawableSet {

    /**
     * File name prefixes that pick the male or female set of part images.
     */
    private static final String MAIL_PREFIX = "m_";
    private static final String FEMAIL_PREFIX = "f_";

    /**
     * Used for the set bounds, the background rectangle and the capture texture in
     * getAvatarSprite.
     */
    private static final int mAvatarWidth = 134;
    private static final int mAvatarHeight = 134;

    /**
     * Values accepted by setAvatarFrame.
     */
    public static final int AVATAR_FRAME_CENTER = 0;
    public static final int AVATAR_FRAME_RIGHT = 1;
    public static final int AVATAR_FRAME_LEFT = 2;

    private String prefix = MAIL_PREFIX;

    private int mFaceIndex = 0;
    private int mHairIndex = 0;
    private int mBodyIndex = 0;
    private int mClotherIndex = 0;

    private int mBodyColor = 0;
    private int mHairColor = 0;
    private int mFaceColor = 0;
    private int mClotherColor = 0;
    private int mBackColor = 0;

    /**
     * Inclusive upper bounds for the part indices, used for wrap-around when cycling. Random picks
     * stay below these values, because getRandomValue excludes its bound.
     */
    public static final int MAX_CLOTHER_INDEX = 5;
    public static final int MAX_HAIR_INDEX = 5;
    public static final int MAX_FACE_INDEX = 4;

    /**
     * Stored in mBodyIndex. changeSex toggles between them by subtracting the current value from
     * their sum.
     */
    private static final int SEX_MAN = 0;
    private static final int SEX_WOMAN = 1;

    /**
     * Slot positions in the item array. They must match the argument order in setupItems.
     */
    private static final int POS_BACKGROUND = 0;
    private static final int POS_BODY_SPRITE = 1;
    private static final int POS_HAIR_SPRITE = 2;
    private static final int POS_CLOTHER_SPRITE = 3;
    private static final int POS_FACE_SPRITE = 4;
    private static final int POS_AVATAR_SPRITE = 5;

    /**
     * Passed to every part sprite that is loaded.
     */
    private final int mModificationLevel;

    private Sprite mBodySprite;
    private Sprite mHairSprite;
    private Sprite mClotherSprite;
    private Sprite mFaceSprite;

    /**
     * Stays null until setAvatarFrame is called. The draw loop in getAvatarSprite skips null
     * slots.
     */
    private Sprite mAvatarFrame;

    private final Rectangle mBackground;

    private final Engine mEngine;

    /**
     * Shared with mBackground, so changing this paint's color changes the background fill.
     */
    Paint mBackPaint = new Paint();

    private Avatar(final Engine engine, int sex, int clother, int face, int hair, int modificationLevel) {
        super(0, 0, mAvatarWidth, mAvatarHeight);

        mModificationLevel = modificationLevel;

        mFaceIndex = face;
        mClotherIndex = clother;
        mHairIndex = hair;
        mBodyIndex = sex;

        // The prefix must be set before the load calls below, because every sprite path starts
        // with it.
        prefix = isMale() ? MAIL_PREFIX : FEMAIL_PREFIX;

        mEngine = engine;
        loadBodySprite(engine);
        loadHairSprite(engine);
        loadFaceSprite(engine);
        loadClotherSprite(engine);

        mBackground = new Rectangle(0, 0, mAvatarWidth, mAvatarHeight);
        mBackPaint.setStyle(Paint.Style.FILL);
        mBackPaint.setColor(Color.WHITE);
        mBackground.setCustomPaint(mBackPaint);

        mFaceIndex = face;
        setupItems();

    }

    /**
     * Always male, with random clothes, face and hair indices, then random tints for every layer.
     */
    public Avatar(final Engine engine) {
        this(engine, 0, getRandomValue(MAX_CLOTHER_INDEX), getRandomValue(MAX_FACE_INDEX),
                getRandomValue(MAX_HAIR_INDEX), 0);
		
		applyRandomColor();
	}

    /**
     * Применить случайные цвета на аватар.
     */
    public void applyRandomColor(){
	
		// Each body channel is (0..199 + 55)/255, so it lies between 55/255 and 254/255. A draw of
		// 0 gives about 0.216.
		setBodyColor( (getRandomValue(200)+55) / 255f, (getRandomValue(200)+55) / 255f, (getRandomValue(200)+55) / 255f);
        // A random 24-bit RGB value with the alpha byte forced to 0xff, so the tint is opaque.
        setHairColor(getRandomValue(0xFFFFFF) | 0xff000000);
        setClotherColor(getRandomValue(0xFFFFFF) | 0xff000000);
		// Face channels lie between 223/255 and 254/255, which keeps skin tones light.
		setFaceColor( (getRandomValue(32) + 223) / 255f, (getRandomValue(32) + 223) / 255f, (getRandomValue(32) + 223) / 255f );
        setBackColor(getRandomValue(0xFFFFFF) | 0xff000000);
		
	
	}
	
    private void setupItems() {
        setItems(mBackground, mBodySprite, mHairSprite, mClotherSprite, mFaceSprite, mAvatarFrame);
    }

    /**
     * Returns 0 to whileValue-1 because Math.random is below 1. It returns 0 when whileValue is 0.
     */
    private static int getRandomValue(final int whileValue) {
        return (int) (Math.random() * whileValue);
    }

    /**
     * Builds a default male avatar first so every sprite exists, then overwrites it from the
     * packed bytes.
     */
    public Avatar(final Engine engine, byte[] avatarData, int modificationLevel) {
        this(engine, SEX_MAN, 0, 0, 0, modificationLevel);
        setAvatarFromData(avatarData);
    }

    private void loadBodySprite(Engine engine) {
        mBodySprite = new Sprite("graphics/items/avatar/" + prefix + "body_skin.png", engine, mModificationLevel, mX, mY);
    }

    private void loadClotherSprite(Engine engine) {
        // For example, the female prefix with clothes index 3 gives
        // graphics/items/avatar/f_clothes3.png.
        mClotherSprite = new Sprite("graphics/items/avatar/" + prefix + "clothes" + mClotherIndex + ".png", engine,
                mModificationLevel, mX, mY);
    }

    private void loadFaceSprite(Engine engine) {
        mFaceSprite = new Sprite("graphics/items/avatar/" + prefix + "face" + mFaceIndex + ".png", engine, mModificationLevel,
                mX, mY);
    }

    private void loadHairSprite(Engine engine) {
        mHairSprite = new Sprite("graphics/items/avatar/" + prefix + "hair" + mHairIndex + ".png", engine, mModificationLevel,
                mX, mY);
    }

    /**
     * The prev and next methods wrap around. Stepping back from 0 gives MAX_FACE_INDEX (4), and
     * stepping past 4 gives 0.
     */
    public void setPrevFace(final Engine engine) {
        --mFaceIndex;
        if (mFaceIndex < 0) {
            mFaceIndex = MAX_FACE_INDEX;
        }
        
        setFaceIndex(engine, mFaceIndex);
    }

    public void setNextFace(final Engine engine) {
        ++mFaceIndex;
        if (mFaceIndex > MAX_FACE_INDEX) {
            mFaceIndex = 0;
        }
        
        setFaceIndex(engine, mFaceIndex);
    }

    public void setPrevHair(final Engine engine) {
        --mHairIndex;
        if (mHairIndex < 0) {
            mHairIndex = MAX_HAIR_INDEX;
        }
        
        setHairIndex(engine, mHairIndex);
    }

    public void setNextHair(final Engine engine) {
        ++mHairIndex;
        if (mHairIndex > MAX_HAIR_INDEX) {
            mHairIndex = 0;
        }
        
        setHairIndex(engine, mHairIndex);
    }

    public void setPrevClother(final Engine engine) {
        --mClotherIndex;
        if (mClotherIndex < 0) {
            mClotherIndex = MAX_CLOTHER_INDEX;
        }
        
        setClotherIndex(engine, mClotherIndex);
    }

    public void setNextClother(final Engine engine) {
        ++mClotherIndex;
        if (mClotherIndex > MAX_CLOTHER_INDEX) {
            mClotherIndex = 0;
        }
        
        setClotherIndex(engine, mClotherIndex);
    }

    /**
     * The reloaded sprite has an untinted texture, so the stored face color is reapplied before it
     * replaces the old sprite in its slot.
     */
    public void setFaceIndex(final Engine engine, int index) {
        mFaceIndex = index;
        loadFaceSprite(engine);
        setFaceColor(mFaceColor);
        
        setItem(mFaceSprite, POS_FACE_SPRITE);

    }

    public void setClotherIndex(final Engine engine, int index) {
        mClotherIndex = index;
        loadClotherSprite(engine);
        setClotherColor(mClotherColor);

        setItem(mClotherSprite, POS_CLOTHER_SPRITE);
    }

    public void setHairIndex(final Engine engine, int index) {
        mHairIndex = index;
        loadHairSprite(engine);
        setHairColor(mHairColor);

        setItem(mHairSprite, POS_HAIR_SPRITE);
    }

    public void changeSex(final Engine engine) {
        // With SEX_MAN 0 and SEX_WOMAN 1, this gives 1-0 = 1 or 1-1 = 0.
        mBodyIndex = SEX_MAN + SEX_WOMAN - mBodyIndex;
        prefix = isMale() ? MAIL_PREFIX : FEMAIL_PREFIX;

        loadBodySprite(engine);
        setBodyColor(mBodyColor);

        // Face, hair and clothes paths also contain the prefix, so they are reloaded and
        // recoloured too.
        setFaceIndex(engine, mFaceIndex);
        setHairIndex(engine, mHairIndex);
        setClotherIndex(engine, mClotherIndex);

        setItem(mBodySprite, POS_BODY_SPRITE);
        
    }

    public boolean isMale() {
        return mBodyIndex == SEX_MAN;
    }

    public void setAvatarFrame(int frame, Engine engine) {

        // Offsets are relative to the avatar position. An unlisted frame value leaves the previous
        // mAvatarFrame, which is then put back into the same slot.
        switch (frame) {
            case AVATAR_FRAME_CENTER: {
                mAvatarFrame = new Sprite("graphics/items/avatar-center.png", engine, mX - 30 - 10 - 8, mY - 52 + 20);
                break;
            }
            case AVATAR_FRAME_RIGHT: {
                mAvatarFrame = new Sprite("graphics/items/avatar-frame-right.png", engine, mX - 30, mY - 52);
                break;
            }
            case AVATAR_FRAME_LEFT: {
                mAvatarFrame = new Sprite("graphics/items/avatar-frame-left.png", engine, mX - 50, mY - 52);
                break;
            }
        }
        setItem(mAvatarFrame, POS_AVATAR_SPRITE);
    }

    private void setBodyColor(int colorValue) {
        this.mBodyColor = colorValue;
        this.mBodySprite.getTexture().setInlineColorRGB(mEngine, mBodyColor);
    }

    public Sprite getAvatarSprite() {

        // RGB_565 has no alpha channel, so the captured image is fully opaque.
        Texture captureTexture = mEngine.getTexture((int) getWidth(), (int) getHeight(), Bitmap.Config.RGB_565, 0);

        Canvas canvas = new Canvas(captureTexture.getBitmap());

        float resizeX = mEngine.getResizeX();
        float resizeY = mEngine.getResizeY();

        // The set is moved to the origin while drawing so its layers land at 0,0 in the capture
        // texture, and it is moved back afterwards.
        float parentX = getX(), parentY = getY();

        setX(0);
        setY(0);
        // Uses the inverse of the smaller resize factor. For example, resizeX 1.5 and resizeY 2
        // give 1/1.5, about 0.667.
        float scaleInd = resizeX < resizeY ? 1 / resizeX : 1 / resizeY;

        // Draw every layer at the capture scale, then restore its own scale
        for (int i = 0; i < mItems.length; i++) {
            if (mItems[i] != null) {
                mItems[i].setScaleIndex(scaleInd);
                mItems[i].drawSelf(canvas, resizeX, resizeY);
                mItems[i].setScaleIndex(mScaleIndex);
            }
        }

        setX(parentX);
        setY(parentY);

        return new Sprite(captureTexture, 0, 0);
    }

    private void setHairColor(int colorValue) {
        this.mHairColor = colorValue;
        this.mHairSprite.getTexture().setInlineColorRGB(mEngine, mHairColor);
    }

    private void setClotherColor(int colorValue) {
        this.mClotherColor = colorValue;
        this.mClotherSprite.getTexture().setInlineColorRGB(mEngine, mClotherColor);
    }

    private void setFaceColor(int colorValue) {
        this.mFaceColor = colorValue;
        this.mFaceSprite.getTexture().setInlineColorRGB(mEngine, mFaceColor);
    }

    private void setBackColor(int colorValue) {
        this.mBackColor = colorValue;
        this.mBackPaint.setColor(mBackColor);
    }

    /**
     * Scales each channel to 0..255, packs them as RGB and sets alpha to 0xff. For example, 1.0,
     * 0.5, 0 gives 255, 127, 0, which is 0xFFFF7F00.
     */
    private int getIntColor(float red, float green, float blue) {
        return 0xff000000 | (((int) (red * 255)) << 16) + (((int) (green * 255)) << 8) + ((int) (blue * 255));
    }

    /**
     * Stores the packed int for getters and toByteArray, but gives the texture the float channels
     * directly.
     */
    public void setBodyColor(float red, float green, float blue) {
        this.mBodyColor = getIntColor(red, green, blue);
        this.mBodySprite.getTexture().setInlineColorRGB(mEngine, red, green, blue);
    }

    public void setClotherColor(float red, float green, float blue) {
        this.mClotherColor = getIntColor(red, green, blue);
        this.mClotherSprite.getTexture().setInlineColorRGB(mEngine, red, green, blue);
    }

    public int getBodyColor() {
        return mBodyColor;
    }

    public int getHairColor() {
        return mHairColor;
    }

    public int getFaceColor() {
        return mFaceColor;
    }

    public int getClotherColor() {
        return mClotherColor;
    }

    public int getBackColor() {
        return mBackColor;
    }

    public void setHairColor(float red, float green, float blue) {
        this.mHairColor = getIntColor(red, green, blue);
        this.mHairSprite.getTexture().setInlineColorRGB(mEngine, red, green, blue);
    }

    public void setFaceColor(float red, float green, float blue) {
        this.mFaceColor = getIntColor(red, green, blue);
        this.mFaceSprite.getTexture().setInlineColorRGB(mEngine, red, green, blue);
    }

    public void setBackColor(float red, float green, float blue) {
        this.mBackColor = getIntColor(red, green, blue);

        this.mBackPaint.setColor(mBackColor);
    }

    /**
     * Layout: sex; body RGB; face index and RGB; clothes index and RGB; hair index and RGB;
     * background RGB, for 1+4+4+4+3 = 19 bytes. Alpha is not stored.
     */
    public byte[] toByteArray() {
        int pos = 0;
        byte[] byteData = new byte[19];

        byteData[pos++] = (byte) mBodyIndex;

        byteData[pos++] = (byte) (mBodyColor >> 16);
        byteData[pos++] = (byte) (mBodyColor >> 8);
        byteData[pos++] = (byte) (mBodyColor);

        byteData[pos++] = (byte) mFaceIndex;

        byteData[pos++] = (byte) (mFaceColor >> 16);
        byteData[pos++] = (byte) (mFaceColor >> 8);
        byteData[pos++] = (byte) (mFaceColor);

        byteData[pos++] = (byte) mClotherIndex;
        byteData[pos++] = (byte) (mClotherColor >> 16);
        byteData[pos++] = (byte) (mClotherColor >> 8);
        byteData[pos++] = (byte) (mClotherColor);

        byteData[pos++] = (byte) mHairIndex;
        byteData[pos++] = (byte) (mHairColor >> 16);
        byteData[pos++] = (byte) (mHairColor >> 8);
        byteData[pos++] = (byte) (mHairColor);

        byteData[pos++] = (byte) (mBackColor >> 16);
        byteData[pos++] = (byte) (mBackColor >> 8);
        byteData[pos++] = (byte) (mBackColor);

        return byteData;
    }

    public void setAvatarFromData(byte[] avatarData) {
        int pos = 0;

        Engine engine = mEngine;

        // changeSex runs first, so the index and color setters below apply to sprites under the
        // new prefix.
        int SexIndex = avatarData[pos++];
        if (mBodyIndex != SexIndex) {
            changeSex(engine);
        }

        // Color channels are stored as unsigned bytes
        setBodyColor(((avatarData[pos++] & 0xFF) << 16) + ((avatarData[pos++] & 0xFF) << 8) + (avatarData[pos++] & 0xFF));

        setFaceIndex(engine, avatarData[pos++]);

        setFaceColor(((avatarData[pos++] & 0xFF) << 16) + ((avatarData[pos++] & 0xFF) << 8) + (avatarData[pos++] & 0xFF));

        setClotherIndex(engine, avatarData[pos++]);
        setClotherColor(((avatarData[pos++] & 0xFF) << 16) + ((avatarData[pos++] & 0xFF) << 8) + (avatarData[pos++] & 0xFF));

        setHairIndex(engine, avatarData[pos++]);
        setHairColor(((avatarData[pos++] & 0xFF) << 16) + ((avatarData[pos++] & 0xFF) << 8) + (avatarData[pos++] & 0xFF));

        // The last byte is read with pos and not pos++, since nothing follows it.
        setBackColor(0xff000000 | ((avatarData[pos++] & 0xFF) << 16) + ((avatarData[pos++] & 0xFF) << 8) + (avatarData[pos] & 0xFF));

    }
}
