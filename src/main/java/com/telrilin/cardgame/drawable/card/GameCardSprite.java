/*
 * Builds and lays out one card on screen as a set of drawables: a race-colored frame picked by the
 * number of text lines, a rarity label, the card name, unit-type and effect lines, the card image,
 * and small numeric icons for ready, attack, health and limits. The constructor creates all of
 * these from the Card, then a state value decides which icons go into an eight-slot array.
 * Positions derive from the set's x, y, width and scale index, and every move, alignment or scale
 * change re-runs that layout. Each draw first re-reads current values from the card and creates
 * the image if it does not exist yet.
 */
package com.telrilin.cardgame.drawable.card;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TextureCollector;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.loader.CardLoader;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.IntControl;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.drawable.helpers.StringSpriteControl;
import com.telrilin.engine.utils.ArrayUtils;

import java.util.Arrays;

/**
 * Represents single game card.
 */
public class GameCardSprite extends EngineDrawableSet {
    /**
     * Display states chosen through setState; each one puts a different group of icons into the
     * slot array in initOrderArray.
     */
    public static final int STATE_SHOW_ALL = 0;
    public static final int STATE_HIDE_ALL = 1;
    public static final int STATE_BATTLE = 2;
    public static final int STATE_TABLE = 3;

    /**
     * Starts as STATE_SHOW_ALL, since an int field defaults to zero.
     */
    private int mState;

    /**
     * Extra factor applied to icons on top of the card scale; it is 1 in every state except
     * battle.
     */
    private float mSubItemsScale = 1;

    private static final float TEXT_OFFSET = 30;
    /**
     * Layout offsets in unscaled card pixels: left column x, first icon y, right column distance
     * from the right edge, and vertical spacing between icons.
     */
    private static final int X1 = 8;
    private static final int Y1 = 30;
    private static final int X2 = 54;
    private static final int Y_OFFSET = 50;

    private static final int GAME_CARD_SPRITE_ID = 0;

    private static final int TEXT_Y = 15;
    /**
     * Position of the first description line; further lines are stacked upward by TEXT_OFFSET
     * each.
     */
    private static final int TEXT_DISCRIPTION_Y = 270;

    private ShadowText mCardName;
    private ShadowText[] mCardEffectsDescription;

    private IntControl mReadyItem;
    private IntControl mSquadLimit;
    private IntControl mSpellLimit;
    private IntControl mArtifactsLimit;
    private IntControl mAttackItem;
    private IntControl mHealthItem;

    private final Sprite mCardBorder;
    private Sprite mCardEffectsBorder;
    private Sprite mCardTopBorder;
    private Sprite mCardSprite;

    private Engine mEngine;
   
    protected Card mCard;

    /**
     * When true, the card image is not created in the constructor but on the first drawSelf.
     */
    private boolean mDynamicLoadig = true;
    /**
     * Eight icon slots: 0..2 form the left column and 3..7 the right column; in battle state slots
     * 3..7 hold effect sprites.
     */
    private Sprite[] mControls;

    private static final int fontSize = 30;
    private static final FontProperties fontPropertiesWhite = new FontProperties(fontSize, 1, Color.WHITE);
    private static final FontProperties fontPropertiesYellow = new FontProperties(fontSize, 1, Color.YELLOW);
    public static final int colorBasic = Color.rgb(190,190,190);
    public static final int colorCommon = Color.rgb(255,255,255);
    public static final int colorUncommon = Color.rgb(0,255,0);
    public static final int colorRare = Color.rgb(0,191,255);
    public static final int colorEpic = Color.rgb(218,112,214);
    public static final int colorLegendary = Color.rgb(255,165,0);
    public static final int colorFable = Color.rgb(255, 0, 0);
    
    private static final int humanBorderColor = Color.rgb(0,0,255);
    private static final int vampiresBorderColor = Color.rgb(160,32,240);
    private static final int lycanBorderColor = Color.rgb(34,139,34);
    private static final int demonsBorderColor = Color.rgb(255,69,0);
    private static final int neutralBorderColor = Color.rgb(128,128,128);
    
    private static final FontProperties basicRarityFont = new FontProperties(fontSize, 1, colorBasic);
    private static final FontProperties commonRarityFont = new FontProperties(fontSize, 1, colorCommon);
    private static final FontProperties uncommonRarityFont = new FontProperties(fontSize, 1, colorUncommon);
    private static final FontProperties rareRarityFont = new FontProperties(fontSize, 1, colorRare);
    private static final FontProperties epicRarityFont = new FontProperties(fontSize, 1, colorEpic);
    private static final FontProperties legendaryRarityFont = new FontProperties(fontSize, 1, colorLegendary);
    private static final FontProperties fabledRarityFont = new FontProperties(fontSize, 1, colorFable);
    
    
    private static final FontProperties subItemsNumbersFont = new FontProperties(50, 3, Color.WHITE);
    private static final FontProperties subItemsCardCountFont = new FontProperties(fontSize, 2, Color.WHITE);
    private StringSpriteControl mCardsCount;
    
    
    /**
     * Maps rarity 0..6 to a text color; any other value gives white.
     */
    private static int getCardColor(int cardRarity) {
    	switch(cardRarity) {
	    	case 0: return colorBasic;
	    	case 1: return colorCommon;
	    	case 2: return colorUncommon;
	    	case 3: return colorRare;
	    	case 4: return colorEpic;
	    	case 5: return colorLegendary;
	    	case 6: return colorFable;
    	}
    	return Color.WHITE;
    }
    
    /**
     * Returns the white font whatever the rarity is.
     */
    private static FontProperties getCardNameFont(int cardRarity) {
    	return fontPropertiesWhite;
    }
    
    public Card getCard() {
        return mCard;
    }

    public void setCard(Card card) {
        this.mCard = card;
    }

    public GameCardSprite(Card card, Engine engine) {
    	this(card, engine, 0, 0);
    }
    
    public GameCardSprite(Card card, Engine engine, boolean dunamicLoading) {
    	this(card, engine, 0, 0, dunamicLoading);
    }
    
    public GameCardSprite(Card card, Engine engine, float x, float y) {
    	this(card, engine, x, y, false);
    }
    
    public GameCardSprite(Card card, Engine engine, float x, float y, boolean dynamicLoading) {
    	super(x, y);

        this.mCard = card;
        this.mEngine = engine;
        this.mDynamicLoadig = dynamicLoading;

        String[] cardOwnEffectNames = this.mCard.getCardOwnEffectNames();

        String unitTypeName = card.getUnitTypeDescription();
        // One line per own effect, plus one for the unit type when the card has one.
        mCardEffectsDescription = new ShadowText[unitTypeName != null ? cardOwnEffectNames.length + 1 : cardOwnEffectNames.length];

        // The frame is chosen by line count, and the whole set takes its width and height from it.
        mCardBorder = getCardBorder(engine, card, mCardEffectsDescription.length, x, y);
        setWidth(mCardBorder.getWidth());
        setHeight(mCardBorder.getHeight());

        float cardWidth = GameCardSprite.super.getWidth();
        float cardLeftX = GameCardSprite.super.getX();
        float cardTopY = GameCardSprite.super.getY();
        String cardName = this.mCard.getCardName();
        // The name is centered horizontally, TEXT_Y below the top of the card.
        mCardName = new ShadowText(cardName, cardLeftX + cardWidth / 2, TEXT_Y + cardTopY, getCardNameFont(card.getCardRarity()));
        mCardName.alignCenter();

        mCardTopBorder = getCardRarityLabel(card, engine, x, y);

        float center = cardWidth / 2 + cardLeftX;
        // The unit-type line is handed to ArrayUtils.placeItems before any effect line, and
        // effects are then handed over from last to first.
        if (unitTypeName != null) {
            ShadowText text = new ShadowText(unitTypeName, center, 0, fontPropertiesYellow);
            text.setAlignHorisontal((short) 2);
            ArrayUtils.placeItems(mCardEffectsDescription, text);
        }

        for (int i = cardOwnEffectNames.length - 1; i >= 0; i--) {
        	  String string = cardOwnEffectNames[i];
        	  ShadowText text = new ShadowText(string, center, 0, fontPropertiesWhite);
        	  text.setAlignHorisontal((short) 2);
        	  ArrayUtils.placeItems(mCardEffectsDescription, text);
        }

        
        // Slot 0 stays null here; loadCardSprite later puts the card image into it through
        // setItem(mCardSprite, 0).
        setItems(null, mCardBorder, mCardTopBorder);
        appendItems(mCardEffectsDescription);

        // Without dynamic loading the image is created at once; otherwise drawSelf creates it on
        // first draw.
        if (!mDynamicLoadig) {
            loadCardSprite();
        }

        if (mCard != null) {
            int defaultReady = card.getDefaultReady();
            this.mReadyItem = new IntControl("graphics/items/ready.png", engine, defaultReady, subItemsNumbersFont);
            this.mCardsCount = new StringSpriteControl("graphics/items/circle.png", engine, x, y, subItemsCardCountFont);

            // Type 0 gets the three limit icons plus attack and health, and type 1 only attack and
            // health. Any other type returns early with those fields left null, after the same
            // count, slot and layout setup that ends the normal path.
            switch (card.getCardType()) {
                case 0: {
                			int squadLimit = card.getSquadLimit();
                			mSquadLimit = new IntControl("graphics/items/unit.png", engine, squadLimit, subItemsNumbersFont);

                			int spellLimit = card.getSpellLimit();
                			mSpellLimit = new IntControl("graphics/items/spell.png", engine, spellLimit, subItemsNumbersFont);

                			int artifactLimit = card.getArtifactLimit();
                			mArtifactsLimit = new IntControl("graphics/items/artifact.png", engine, artifactLimit, subItemsNumbersFont);
                			break;
                }
                case 1:
                	break;
                default:
                	// other card types have no attack and health items
                	setCardsCount(0);
                	initOrderArray();
                	updateSubItemsPosition();
                	return;
            }
            int atack = card.getDefaultAttackDamage();
            this.mAttackItem = new ColorChangeIntControl("graphics/items/attack.png", engine, atack, subItemsNumbersFont);
            int health = card.getDefaultHealth();
            this.mHealthItem = new ColorChangeIntControl("graphics/items/health.png", engine, health, subItemsNumbersFont);
        }
        // The count badge starts hidden, the slots are filled for the current state and all
        // children are positioned.
        setCardsCount(0);
        initOrderArray();
        updateSubItemsPosition();
    }

    private Sprite getCardRarityLabel(Card card, Engine engine, float x, float y) {
    		// The label image path is built from the rarity number.
    		Sprite label = new Sprite("graphics/items/T" + card.getCardRarity() + ".png", engine, card.getCardRarity(), x, y);
    		label.setTextureUnloadableMode(true);
    		return label;
    }
    
    /**
     * Get color for current race.
     * @param race current race
     * @return color
     */
	private static int getBorderColor(int race) {
		// Any race outside 0..4 gives 0.
		switch(race) {
			case 0: return humanBorderColor;
			case 1: return demonsBorderColor;
			case 2: return vampiresBorderColor;
			case 3: return lycanBorderColor;
			case 4: return neutralBorderColor;
		}
		return 0;
	}

	private static void applyBorderColor(Engine engine, Card card, Sprite border) {
		// Race 4 keeps the texture's own colors.
		if (card.getRace() != 4) {
			border.getTexture().setMainColorsRGB(engine, getBorderColor(card.getRace()));
		}
	}

	/**
	 * Checks whether the touch hits the card border.
     * @param event TouchEvent event.
	 */
    @Override
    public boolean touchedIn(TouchEvent event) {
        return mCardBorder.touchedIn(event);
    }

    public static Sprite getCardBorder(Engine engine, Card card, int effects, float x, float y) {
        Sprite border =  new Sprite(getCardBorderName(card, effects), engine, x, y);
        border.setTextureUnloadableMode(true);
        return border;
    }

    private static String getCardBorderName(Card card, int effects) {
        String borderName = null;
        // The index counts down as lines are added: no lines give 4 and four lines give 0, so two
        // effects plus a unit type give frame 1. Races 0..3 pick a colored frame and every other
        // race the gray one.
        int index = 4 - effects;

        switch (card.getRace()) {
            case 0: borderName = "graphics/items/blue_frame_" + index + ".png"; break;
            case 1: borderName = "graphics/items/red_frame_" + index + ".png"; break;
            case 2: borderName = "graphics/items/violet_frame_" + index + ".png"; break;
            case 3: borderName = "graphics/items/green_frame_" + index + ".png"; break;
            default: borderName = "graphics/items/gray_frame_" + index + ".png"; break;
        }
        return borderName;
    }

    private void loadCardSprite() {
        // The image uses RGB_565, which has no alpha, and copies the set's current scale and
        // alignment so it matches the frame even when it is created late.
        this.mCardSprite = new Sprite(CardLoader.getCardImagePath(mCard), mEngine, Bitmap.Config.RGB_565, mX, mY);
        mCardSprite.setScaleIndex(mScaleIndex);
        mCardSprite.setAlignVertical(mAlignVertical);
        mCardSprite.setAlignHorisontal(mAlignHorisontal);
        setItem(mCardSprite, 0);
    }

    private void initOrderArray() {
    	if (mControls == null) {
    		mControls = new Sprite[8];
    	}
        
        // The array is cleared before refilling so icons from the previous state, battle effects
        // included, do not stay behind.
        Arrays.fill(mControls, null);
        // Only battle mode enlarges the sub items. setState applies the new factor and positions.
        mSubItemsScale = 1;
        // Hide-all leaves every slot empty, table shows only ready, and battle puts attack and
        // health in slots 0 and 1, leaving 3..7 free for effects. Unknown states behave like
        // show-all.
        switch (mState) {
            case STATE_SHOW_ALL: {
                mControls[0] = this.mReadyItem;
                mControls[1] = this.mAttackItem;
                mControls[2] = this.mHealthItem;
                mControls[3] = this.mSquadLimit;
                mControls[4] = this.mSpellLimit;
                mControls[5] = this.mArtifactsLimit;
                break;
            }
            case STATE_HIDE_ALL: {
                break;
            }
            case STATE_BATTLE: {
               mControls[0] = this.mAttackItem;
               mControls[1] = this.mHealthItem;
               mSubItemsScale = 1.35f;
                break;
            }
            case STATE_TABLE: {
            		mControls[0] = this.mReadyItem;
            		break;
            }
            default: {
            	mControls[0] = this.mReadyItem;
                mControls[1] = this.mAttackItem;
                mControls[2] = this.mHealthItem;
                mControls[3] = this.mSquadLimit;
                mControls[4] = this.mSpellLimit;
                mControls[5] = this.mArtifactsLimit;
            }
        }
    }

    /**
     * Change state of items. It can show all items or show only attack and health points.
     * @param state current mode.
     */
    public void setState(int state) {
        // Nothing happens when the state is unchanged, so effect sprites added in battle survive
        // repeated calls with STATE_BATTLE.
        if (this.mState != state) {
            this.mState = state;
            initOrderArray();
            // Applies the new sub item factor and positions.
            setScaleIndex(mScaleIndex);
        }
    }

    /**
     * Effects are accepted only in battle state and go to the first empty slot from 3 onward; when
     * slots 3..7 are all taken the effect is dropped. The passed sprite gets the card's scale,
     * then a new Sprite built from it is stored.
     */
    public void applyEffect(Sprite effect) {
        if (this.mState != STATE_BATTLE) {
            return;
        }
        for (int i = 3; i < mControls.length; i++) {
            if (this.mControls[i] == null) {
            			effect.setScaleIndex(mScaleIndex);
                this.mControls[i] = new Sprite(effect);
                updateSubItemsPosition();
                return;
            }
        }
    }

    public boolean isBattleMode() {
        return this.mState == STATE_BATTLE;
    }

    /**
     * Matching uses equals; only the first match is removed, after which later effects shift down
     * and icons are repositioned.
     */
    public void removeEffect(Sprite effect) {
        if (!isBattleMode()) {
            return;
        }

        for (int i = 3; i < this.mControls.length; i++) {
            if (mControls[i] != null && mControls[i].equals(effect)) {
                this.mControls[i] = null;
                removeEmptyEffect();
                updateIconPostion();
                return;
            }
        }
    }

    private void removeEmptyEffect() {
        // One forward pass closes the gap because only one slot is cleared at a time: A, null, C,
        // null, null becomes A, C, null, null, null when i reaches 4.
        for (int i = 3; i < this.mControls.length - 1; i++) {
            if (mControls[i] == null && mControls[i + 1] != null) {
                this.mControls[i] = mControls[i + 1];
                this.mControls[i + 1] = null;
            }
        }
    }

    /**
     * Zero or a negative count hides the badge; a count of 3 shows "x3".
     */
    public void setCardsCount(int count) {
        boolean visible = count > 0;
        this.mCardsCount.setVisible(visible);
        if (visible) {
        	this.mCardsCount.setValue("x" + count);
        }
    }
    
    /**
     * Runs on every draw so the icons follow the card's current ready, attack and health. Type 1
     * falls through to the type 0 branch; other types update only ready.
     */
    private void updateContentValues() {
    	if (mCard == null) {
    		return;
    	}
        mReadyItem.setValue(mCard.getCurrentReady());
        switch(mCard.getCardType()) {
	        case 1:
	        case 0: {
	        		Card card = mCard;
	        		if (mAttackItem != null) {
							mAttackItem.setValue(card.getCurrentAttackDamage());
	        		}
	            if (mHealthItem != null) { 
	            		mHealthItem.setValue(card.getCurrentHealth());
	            }
	        }
        }
    }

    @Override
    public void setAlignVertical(short vertical) {
        // The frame and image get the alignment directly before the set itself, then all children
        // are laid out again.
        this.mCardBorder.setAlignVertical(vertical);
        if (this.mCardSprite != null) {
            this.mCardSprite.setAlignVertical(vertical);
        }
        super.setAlignVertical(vertical);
        updateSubItemsPosition();
    }

    @Override
    public void setAlignHorisontal(short center) {
        this.mCardBorder.setAlignHorisontal(center);
        if (this.mCardSprite != null) {
            this.mCardSprite.setAlignHorisontal(center);
        }
        super.setAlignHorisontal(center);
        updateSubItemsPosition();
    }

    @Override
    public void setScaleIndex(float scaleIndex) {
        // Icons get the state factor on top of the card scale, so battle state at scale 2 gives
        // 2.7. The name is not among the set's items and is scaled here separately.
        super.setScaleIndex(scaleIndex);

        for (int i = 0; i < mControls.length; i++) {
            if (mControls[i] != null) {
            	 mControls[i].setScaleIndex(mSubItemsScale * scaleIndex);
            }
        }
        
        mCardName.setScaleIndex(scaleIndex);
        updateSubItemsPosition();
    }

    @Override
    public void moveX(float offsetX) {
    	// Icons, name and count badge are kept outside the set's items, so every position change
    	// re-runs the layout to move them.
    	super.moveX(offsetX);
        updateSubItemsPosition();
    }

    @Override
    public void moveY(float offsetY) {
    	super.moveY(offsetY);
        updateSubItemsPosition();
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        updateSubItemsPosition();
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        updateSubItemsPosition();
    }

    protected void updateIconPostion() {
        // Offsets from getXPosition and getYPosition are unscaled, so they are multiplied by the
        // scale index here.
        float scale = mScaleIndex;
        float x = super.getX();
        float y = super.getY();

        for (int i = 0; i < this.mControls.length; i++) {
            if (mControls[i] != null) {
                this.mControls[i].setX(x + getXPosition(i) * scale);
                this.mControls[i].setY(y + getYPosition(i) * scale);
            }
        }
    }

    protected void updateSubItemsPosition() {
        updateIconPostion();


        float x = super.getX();
        float y = super.getY();
        float cardWidth = super.getWidth();

        // The name and every description line share the card's horizontal center.
        mCardName.setX(cardWidth / 2 + x);
        mCardName.setY(TEXT_Y * mScaleIndex + y);

        for (int i = 0, len = mCardEffectsDescription.length; i < len; i++) {
            mCardEffectsDescription[i].setX(cardWidth / 2 + x);
            // Line i sits at 270 - 30 * i, so 270, 240 and 210 at scale 1, then scaled and added
            // to y.
            mCardEffectsDescription[i].setY((TEXT_DISCRIPTION_Y - TEXT_OFFSET * i) * mScaleIndex + y);
        }

        if (mCardEffectsBorder != null) {
            mCardEffectsBorder.setX(x);
            mCardEffectsBorder.setY(TEXT_DISCRIPTION_Y * mScaleIndex + y);
        }
        
        mCardTopBorder.setX(x);
        mCardTopBorder.setY(y);
        
        // The count badge sticks out past the bottom-right corner by 13 pixels horizontally and 18
        // vertically.
        float xx = x + cardWidth - mCardsCount.getWidth() + 3 + 10;
        float yy = super.getHeight() + y - mCardsCount.getHeight() + 3 + 15;
        mCardsCount.setX(xx);
        mCardsCount.setY(yy);
    }

    private int getXPosition(int i) {
        int xP = 0;
        if (i <= 2) {
            xP = X1;
        } else {
            // Width is divided by the scale so the result is unscaled like X1: a width of 300 at
            // scale 1.5 gives 200 - 54 = 146, later multiplied back to 219.
            float w = super.getWidth() / mScaleIndex;
            xP = (int) w - X2;
        }
        return xP;
    }
    
    private int getYPosition(int i) {
        int y = 0;
        if (i <= 2) {
            // Rows are 50 apart times the icon factor, so in battle slot 1 lands at 50 * 1.35 + 30
            // = 97 after truncation; the right column restarts its rows at slot 3.
            y = (int)(Y_OFFSET * i  * mSubItemsScale + Y1);
        } else {
            y = (int)(Y_OFFSET * (i - 3) * mSubItemsScale + Y1);
        }
        return y;
    }

    /**
     * Draws the card with its sub items on the given canvas.
     * @param canvas parent canvas for this drawable.
     * @param scaleX
     * @param scaleY
     */
    @Override
    public void drawSelf(Canvas canvas, float scaleX, float scaleY) {
        if (!mVisible) {
            return;
        }

        updateContentValues();
        // With dynamic loading this is where the image is first created.
        if (mCardSprite == null) {
            loadCardSprite();
        }

        if (mRunSlide) {
            doSlideAndScale();
        }

        // The set's items are drawn first, then icons, count badge and name, so these appear over
        // the frame and image.
        super.drawSelf(canvas, scaleX, scaleY);

        for (int i = 0; i < mControls.length; i++) {
            if (mControls[i] != null) {
            	mControls[i].drawSelf(canvas, scaleX, scaleY);
            }
        }
        
        mCardsCount.drawSelf(canvas, scaleX, scaleY);
        mCardName.drawSelf(canvas, scaleX, scaleY);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Hash and equality include the card, so two sprites that match as sets still differ when
        // their cards differ.
        result = prime * result + ((mCard == null) ? 0 : mCard.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        GameCardSprite other = (GameCardSprite) obj;
        if (mCard == null) {
            if (other.mCard != null)
                return false;
        } else if (!mCard.equals(other.mCard))
            return false;
        else if (mCard.getCardId() != other.mCard.getCardId()) 
        	return false;
        return true;
    }

    @Override
    public void collectTexturesInUse(TextureCollector collector) {
        // A hidden card reports no textures; otherwise collection goes only through the set.
        if (!this.mVisible) {
            return;
        }
        super.collectTexturesInUse(collector);

    }
}
