/*
 * Groups drawing events into a batch that starts together and counts as finished only when all are
 * done. On the first drawEvent call it hands each child to the SelectableCardSprite for that
 * child's card id, and those sprites run them. Every call then polls each child's isFinished.
 * resetEvent resets the children and this container so that the batch can run again.
 */
package com.telrilin.cardgame.drawing.effect;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.card.SelectableCardSprite;
import com.telrilin.cardgame.drawing.atest.AMover;
import com.telrilin.cardgame.drawing.atest.DrawingEvent;

import java.util.ArrayList;

public class EffectContainer extends AMover implements DrawingEvent {


    /**
     * Effects are started and polled in insertion order.
     */
    private final ArrayList<DrawingEvent> mEffectBatch = new ArrayList<DrawingEvent>(5);

    public EffectContainer() {
        super();
    }

    public void addEffect(DrawingEvent effect) {
        mEffectBatch.add(effect);
    }

    public boolean isEmpty() {
        return mEffectBatch.isEmpty();
    }

    @Override
    public int getCardId() {
        // The container itself targets no card.
        return 0;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public boolean drawEvent(Engine engine, int interval) {
        if (!mStarted) {
            // Each child is registered on its own card's sprite rather than being drawn here.
            for (int i = 0; i < mEffectBatch.size(); i++) {
                final DrawingEvent effect = mEffectBatch.get(i);
                ((SelectableCardSprite) engine.getDrawable(effect.getCardId())).addDrawingEvent(effect, engine);
            }
            mStarted = true;
        }
        // Stays true only if every child is finished; an empty batch finishes on its first call.
        mFinished = true;
        for (int i = 0; i < mEffectBatch.size(); i++) {
            mFinished = mEffectBatch.get(i).isFinished() ? mFinished : false;
        }
        return mFinished;
    }

    @Override
    public void resetEvent() {
        final int size = mEffectBatch.size();
        for (int i = 0; i < size; i++) {
            final DrawingEvent effect = mEffectBatch.get(i);
            effect.resetEvent();
        }
        // Clearing mStarted makes the next drawEvent register the children with their sprites
        // again.
        mStarted = false;
        mFinished = false;
    }

    @Override
    public boolean equals(Object o) {
        // Identity comparison, so two containers holding the same effects are not equal.
        return this == o;
    }
}
