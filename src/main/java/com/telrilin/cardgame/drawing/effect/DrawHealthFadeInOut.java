/*
 * Plays a large fading static image at a fixed screen spot, either on the hero's side or rotated
 * on the opponent's side. It overrides fadeInFadeOut so that the first draw call builds a
 * FadingSprite, starts the fade and adds it to the engine. Later calls return mFinished, which the
 * fade callback finished sets.
 */
package com.telrilin.cardgame.drawing.effect;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.drawing.atest.EffectMover;
import com.telrilin.cardgame.drawing.atest.EffectToString;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.FadingSprite;

public class DrawHealthFadeInOut extends EffectMover {

    public DrawHealthFadeInOut(int targetId, BattleEffect effect, boolean hero) {
        mEffectId = effect.getEffectIndex() + 300000;
        mEffectName = EffectToString.getEffectStaticPath(effect);
        mTargetId = targetId;
        computeCoords(hero);
    }

    public DrawHealthFadeInOut(String staticName, boolean hero) {
        mEffectName = staticName;
        // With a name-only constructor mEffectId is not assigned here.
        mTargetId = hero ? 20 : 3;
        computeCoords(hero);
    }

    /**
     * Positions are absolute: the hero gets (149, 426), and the opponent gets (140, -3) with the
     * image turned 180 degrees.
     */
    private void computeCoords(boolean hero) {
        if (hero) {
            mX = 149;
            mY = 426;
        } else {
            mDegrees = 180;
            mX = 140;
            mY = -3;
        }
    }

    @Override
    public boolean fadeInFadeOut(Engine engine, int interval) {
        if (!mStarted) {
            mEngine = engine;
            FadingSprite sprite = new FadingSprite("graphics/effects/static/" + mEffectName + "_static.png",
                                                   engine,
                                                   Bitmap.Config.ARGB_4444,
                                                   mX,
                                                   mY);
            sprite.setScaleIndex(2f);
            sprite.setLayer(13);
            // A new Paint built from the sprite's current paint, so the alpha change does not
            // touch the sprite's own Paint object.
            final Paint paint = new Paint(sprite.getCurrentPaint());
            paint.setAlpha(40);
            sprite.setCustomPaint(paint);
            sprite.setFadeHandler(this);
            sprite.setRotationDegree(mDegrees);
            // Fades from 60 to 255 over 30 intervals.
            sprite.fade(60, 255, 30 * interval, 0, true);
            // The sprite is added only after it is fully configured, under this effect's id.
            engine.addDrawable(getEffectId(), sprite);
            mStarted = true;
        }
        return mFinished;
    }

    @Override
    public void finished(EngineDrawable vpEngineDrawable) {
        mFinished = true;
        if (mRegistered) {
            mEffectTarget.removeDrawingEvent(mEngine);
        }
    }

    @Override
    public boolean drawEvent(Engine engine, int interval) {
        return fadeInFadeOut(engine, interval);
    }
}
