/*
 * Builds a moving effect that launches an animated sprite from the caster card and slides it
 * toward the target sprite. drawEvent is called repeatedly; the first call creates, positions,
 * animates and registers the sprite with the engine. Every call returns mFinished. The object
 * registers itself as the sprite's slide handler, so the end of the slide is reported back to it.
 */
package com.telrilin.cardgame.drawing.effect;

import android.graphics.Bitmap;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.drawable.card.SelectableCardSprite;
import com.telrilin.cardgame.drawing.atest.EffectMover;
import com.telrilin.cardgame.drawing.atest.EffectToString;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;

public class DrawAbsMovingEffect extends EffectMover {

    public DrawAbsMovingEffect(int targetId, int casterId, BattleEffect effect) {
        // The +200000 offset keeps moving-effect ids apart from icon ids (+100000) and static or
        // fading ids (+300000) in the engine's drawable registry.
        mEffectId = effect.getEffectIndex() + 200000;
        mEffectName = EffectToString.getEffectMovingPath(effect);
        mTargetId = targetId;
        mAnimationRun = true;
        mCasterId = casterId;
    }

    @Override
    public boolean slideEffect(Engine engine, float scale, int tilesCount, int interval) {
        // Only the first call builds the sprite; later calls just report progress.
        if (!mStarted) {
            mEngine = engine;
            // The caster is looked up with getDrawable and the target with getSprite, so the two
            // ids refer to different registries or kinds of drawable.
            mEffectTarget = (SelectableCardSprite) engine.getDrawable(mCasterId);
            final EngineDrawable targetDrawable = engine.getSprite(mTargetId);
            final EngineDrawable selfDrawable = engine.getDrawable(mCasterId);
            final int selfX = (int) selfDrawable.getX();
            final int selfY = (int) selfDrawable.getY();
            // Places the sprite 40 px up and left of the caster's centre; a caster at (100, 200),
            // 120 wide and 160 high, gives (120, 240).
            int widthOffset = ((int) selfDrawable.getWidth() / 2) - 40;
            int heightOffset = ((int) selfDrawable.getHeight() / 2) - 40;
            Sprite sprite = new Sprite(engine.getTexture("graphics/effects/moving/" + mEffectName + "_moving.png",
                    Bitmap.Config.ARGB_4444,
                    0), 0, 0);
            sprite.setScaleIndex(1.4285714285714286f);
            engine.addDrawable(getEffectId(), sprite);
            sprite.setX(selfX + widthOffset);
            sprite.setY(selfY + heightOffset);
            sprite.setLayer(13);
            if (mAnimationRun) {
                sprite.setTiles(4, 1);
                // Four tiles in one row, with frames 0 to 3 played over 12 intervals.
                sprite.animate(0, 3, 12 * interval, false);
            }
            sprite.setSlideHandler(this);
            // Aims 50 px up and left of the target's centre, over 50 intervals.
            sprite.slide(targetDrawable.getX() + targetDrawable.getWidth() / 2 - 50,
                         targetDrawable.getY() + targetDrawable.getHeight() / 2 - 50,
                         50 * interval,
                         true);
            mStarted = true;
        }
        return mFinished;
    }

    @Override
    public boolean drawEvent(Engine engine, int interval) {
        return slideEffect(engine, 1f, 7, interval);
    }
}
