/*
 * Base for effect drawing events that place a sprite on or between cards. staticEffectAnimation,
 * slideEffect and fadeInFadeOut build their sprite only on the first call, guarded by mStarted.
 * Each registers the sprite under getEffectId(), sets this object as its handler, and then returns
 * mFinished each frame until the engine's callback sets it. showIcon and hideIcon change the
 * target card's icons and finish at once. finished also removes the target's drawing event if
 * getCardId was called, and resetEvent clears all three flags so the event can replay.
 */
package com.telrilin.cardgame.drawing.atest;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.telrilin.badblood.AnimationHandler;
import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.card.SelectableCardSprite;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.FadingSprite;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.sound.Sound;

public abstract class EffectMover extends AMover implements DrawingEvent, AnimationHandler {

	public static final float FADING_EFFECT_SCALE = CardMover.CARD_IN_BATTLE_SCALE;

	/** layer on which effect is stored on canvas during sliding */
	public static final int LAYER_OF_EFFECT = 13;
	/** speed of slide for card that is affected by effect */
	public static final int SLIDE_SPEED = 50;

	/** animation speed */
	public static final int ANIMATION_SPEED = 6;
	/** speed of fadein/out */
	public static final int FADING_SPEED = 30;

	public static final int EFFECT_BEAST_ATTACK = 400001;
	public static final int EFFECT_RANGED_ATTACK = 400002;
	public static final int EFFECT_VAMP_ATTACK = 400003;
	public static final int EFFECT_BARRIER_ATTACK = 400004;
	public static final int EFFECT_FIEND_ATTACK = 400005;
	public static final int EFFECT_IMP_ATTACK = 400006;
	public static final int EFFECT_BULLET_TRACE = 400008;
	public static final int EFFECT_BLOODSTAIN = 400007;

	public static final int EFFECT_SWORD_ATTACK = 400000;

	/**
	 * mEffectId less 300000 selects the sound in getSoundIdPerEffect, and it also keys the icon
	 * sprite in showIcon and hideIcon.
	 */
	protected int mEffectId;
	protected String mEffectName;

	protected int mCasterId;
	protected int mTargetId;

	protected int mDegrees;

	protected boolean mAnimationRun = false;
	protected boolean mHero;

	/**
	 * Creates animated static effect sprite over target card and plays its sound, if any.
	 * 
	 * @param engine
	 *            for dealing with sprite manipulation
	 * @param animationSpeed
	 *            how fast the effect animates
	 * @return true if effect has finished
	 */
	public boolean staticEffectAnimation(Engine engine, int animationSpeed) {
		boolean finished = false;

		if (!mStarted) {
			mEngine = engine;
			mEffectTarget = (SelectableCardSprite) engine.getDrawable(mTargetId);

			// Here mX and mY act as an offset from the target card's top-left corner.
			final Sprite staticRotationEffect =
					new Sprite(engine.getTexture("graphics/effects/static/" + mEffectName + "_static.png", Bitmap.Config.ARGB_4444, 0), mEffectTarget.getX() + mX, mEffectTarget.getY() + mY);
			// Scale follows the target's scale relative to CARD_IN_BATTLE_SCALE; a target at 0.52
			// gives 1.4285715, and one at 0.26 gives half that.
			float scaleIndex = 1.4285715f * (mEffectTarget.getScaleIndex() / CardMover.CARD_IN_BATTLE_SCALE);
			staticRotationEffect.setScaleIndex(scaleIndex);
			engine.addDrawable(getEffectId(), staticRotationEffect);

			staticRotationEffect.setLayer(LAYER_OF_EFFECT);

			staticRotationEffect.setTiles(4, 1);
			staticRotationEffect.setAnimationHandler(this);
			staticRotationEffect.setRotationDegree(mDegrees);
			// Plays frames 0 to 3 of the 4x1 strip, with a duration argument scaled by
			// animationSpeed, e.g. 6*6 = 36.
			staticRotationEffect.animate(0, 3, animationSpeed * ANIMATION_SPEED, true);
			mStarted = true;
			// The sound is chosen once, at start; e.g. mEffectId 300007 gives 7, the fire attack
			// sound, while an id with no case gives -1 and no sound.
			int soundId = getSoundIdPerEffect(mEffectId - 300000);
			if (soundId >= 0) {
				Sound.playSound(soundId);
			}
		}

		if (mFinished) {
			finished = true;
		}

		return finished;
	}

	/**
	 * Sound played for given spell effect, -1 if none
	 */
	private int getSoundIdPerEffect(int effectId) {
		switch (effectId) {
		case 7:
		case 26:
		case 27:
		case 28:
		case 29:
		case 83:
			return ISoundIds.SOUND_FIRE_ATTACK;
		case 21:
		case 22:
		case 89:
		case 99:
			return ISoundIds.SOUND_SWIFT_MISS_ACTION;
		case 34:
		case 35:
		case 52:
			return ISoundIds.SOUND_HEAL;
		case 58:
			return ISoundIds.SOUND_BLOCK_ACTION;
		default:
			return -1;
		}

	}

	/**
	 * Effect id is targetCardId + 2000000.
	 * There wont be a clash since FX have offset to collidable id
	 */
	protected final int getEffectId() {
		// E.g. target 15 gives 2000015. All three sprite builders use this key, so effects on the
		// same target share one engine id.
		return mTargetId + 2000000;
	}

	protected final int getEffectBacklightId() {
		// The backlight key sits one million above the effect key, e.g. target 15 gives 3000015.
		return mTargetId + 3000000;
	}

	/**
	 * Sliding effect. If mAnimationRun is set animation is added to effect too. Animation is adjusted to 4x1.
	 * 
	 */
	public boolean slideEffect(Engine engine, float scaleIndex, int layer, int animationSpeed) {
		if (!mStarted) {
			mEngine = engine;
			mEffectTarget = (SelectableCardSprite) engine.getDrawable(mTargetId);
			EngineDrawable caster = engine.getDrawable(mCasterId);

			final Sprite movingEffectSprite = new Sprite(engine.getTexture("graphics/effects/moving/" + mEffectName + "_moving.png", Bitmap.Config.ARGB_4444, 0), 0, 0);
			movingEffectSprite.setScaleIndex(1.4285715f);

			int casterX = (int) caster.getX(), casterY = (int) caster.getY();
			// xDiff is half of a quarter of the sprite width, i.e. half of one tile in the 4x1
			// strip, and yDiff is half its height, so both the start and end points centre the
			// sprite on a card.
			float xDiff = movingEffectSprite.getWidth() / 4f / 2f, yDiff = movingEffectSprite.getHeight() / 2f;

			engine.addDrawable(getEffectId(), movingEffectSprite);

			movingEffectSprite.setX(casterX + caster.getWidth() / 2f - xDiff);
			movingEffectSprite.setY(casterY + caster.getHeight() / 2f - yDiff);

			movingEffectSprite.setLayer(LAYER_OF_EFFECT);

			// The animation is optional and has no handler set; completion comes only from the
			// slide's finished callback.
			if (mAnimationRun) {
				movingEffectSprite.setTiles(4, 1);
				movingEffectSprite.animate(0, 3, animationSpeed * ANIMATION_SPEED, false);
			}

			movingEffectSprite.setSlideHandler(this);
			// Slide duration is animationSpeed * SLIDE_SPEED, e.g. 6*50 = 300.
			movingEffectSprite.slide(mEffectTarget.getX() + mEffectTarget.getWidth() / 2f - xDiff, mEffectTarget.getY() + mEffectTarget.getHeight() / 2f - yDiff, animationSpeed * SLIDE_SPEED,
					true);

			mStarted = true;
			Sound.playSound(ISoundIds.SOUND_SPELL, 500, false);
		}

		return mFinished;
	}

	/**
	 * Fades static effect in over target card.
	 */
	public boolean fadeInFadeOut(Engine engine, int animationSpeed) {
		if (!mStarted) {
			mEngine = engine;
			mEffectTarget = (SelectableCardSprite) engine.getDrawable(mTargetId);

			float scaleIndex = mEffectTarget.getScaleIndex();
			// The correction moves the fading sprite up and left in proportion to the target's
			// scale, e.g. 0.52*17 = 8.84.
			float correction = scaleIndex * 17;

			FadingSprite fadeInOutEffect =
					new FadingSprite("graphics/effects/static/" + mEffectName + "_static.png", engine, Bitmap.Config.ARGB_4444, mEffectTarget.getX() - correction, mEffectTarget.getY() - correction);

			fadeInOutEffect.setLayer(LAYER_OF_EFFECT);

			Paint currentPaint = fadeInOutEffect.getCurrentPaint();
			// A copy of the sprite's paint is set to alpha 40, the fade's start value, so the
			// effect appears faint before fading in.
			Paint paint = new Paint(currentPaint);
			paint.setAlpha(40);

			// scaleIndex is reused, since the earlier value only fed the correction; here a 0.52
			// target gives 2.0.
			scaleIndex = 2f * (mEffectTarget.getScaleIndex() / CardMover.CARD_IN_BATTLE_SCALE);
			fadeInOutEffect.setScaleIndex(scaleIndex);

			fadeInOutEffect.setCustomPaint(paint);

			fadeInOutEffect.setFadeHandler(this);

			fadeInOutEffect.setRotationDegree(mDegrees);

			// Fades alpha from 40 to 255 over animationSpeed * FADING_SPEED, e.g. 180, with
			// completion arriving through the fade handler.
			fadeInOutEffect.fade(40, 255, animationSpeed * FADING_SPEED, 0, true);

			engine.addDrawable(getEffectId(), fadeInOutEffect);
			mStarted = true;
		}

		return mFinished;
	}

	/**
	 * Shows icon on top left of card
	 */
	public boolean showIcon(Engine engine) {
		mEngine = engine;
		mEffectTarget = (SelectableCardSprite) engine.getDrawable(mTargetId);

		// The icon sprite is fetched from IdToSprite by mEffectId, given the icon path; hideIcon
		// looks it up by the same id to remove it.
		Sprite effect = IdToSprite.getSpriteWithId(mEffectId, "graphics/effects/icon/" + mEffectName + "_icon.png", engine);

		mEffectTarget.applyEffect(effect);
		// Calling finished directly completes the event in its first frame, and it also removes
		// the target's drawing event if the event is registered.
		finished(null);

		return mFinished;
	}

	/**
	 * Hides effect from card
	 */
	public boolean hideIcon(Engine engine) {
		mEngine = engine;
		mEffectTarget = (SelectableCardSprite) engine.getDrawable(mTargetId);

		Sprite effect = IdToSprite.getSprite(mEffectId);

		mEffectTarget.removeEffect(effect);
		finished(null);

		return mFinished;
	}

	//////////////////////////
	//							//
	//	Common Handler Methods	//
	//							//
	//////////////////////////

	@Override
	public void finished(EngineDrawable drawable) {
		mFinished = true;
		// mRegistered is set only by getCardId, and mEffectTarget is assigned by each builder
		// before any callback can arrive.
		if (mRegistered) {
			mEffectTarget.removeDrawingEvent(mEngine);
		}
	}

	@Override
	public int getCardId() {
		// Querying the card id marks the event as registered as a side effect.
		mRegistered = true;
		return mTargetId;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void resetEvent() {
		mStarted = false;
		mFinished = false;
		// Clearing mRegistered means getCardId must be called again after a replay before finished
		// removes the target's drawing event.
		mRegistered = false;
	}
}
