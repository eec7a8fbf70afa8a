/*
 * Wraps another drawable and forwards geometry, layer, visibility, drawing and texture calls to
 * it, so the wrapper acts as that item plus an action. Touches go through the item's
 * tounchedWithAction together with the stored action, and the item decides whether the action
 * runs. The item can be swapped at runtime. replaceItem keeps the old position and scale, while
 * setItem takes the new item as it is.
 */
package com.telrilin.engine.action;

import android.graphics.Canvas;

import com.telrilin.badblood.TextureCollector;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.drawable.EngineDrawable;

/**
 * Delegates to the wrapped drawable and attaches an action to its touches.
 */
public class EngineDrawableActionWrapper extends EngineDrawable {

    private EngineDrawable mItem;
    protected IAction mAction;

    public EngineDrawableActionWrapper(EngineDrawable item, IAction action) {
        // The superclass gets a snapshot of the item's bounds. The overridden getters read the
        // live item instead, so later position queries follow the item.
        super(item.getX(), item.getY(), item.getWidth(), item.getHeight());
        mAction = action;
        mItem = item;
    }

    public void replaceItem(EngineDrawable item) {
        // With no current item there is nothing to copy, so the new item keeps its own position.
        if (mItem != null) {
            // copy position sizes;
            item.setX(mItem.getX());
            item.setY(mItem.getY());
            item.setScaleIndex(mItem.getScaleIndex());
        }
        mItem = item;
    }

    /**
     * Unlike replaceItem, this copies nothing, so the new item keeps its own position and scale.
     */
    public void setItem(EngineDrawable item) {
        mItem = item;
    }

    public EngineDrawable getItem() {
        return mItem;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Like every forwarding method here, this dereferences mItem without a check, so it throws
        // while the item is null.
        mItem.setEnabled(enabled);
    }

    @Override
    public boolean touchedIn(TouchEvent event) {
        // The wrapper does no hit testing of its own. The item both tests the touch and runs
        // mAction.
        return mItem.tounchedWithAction(event, mAction);
    }

    public void setAction(IAction action) {
        // The action is read on each touch, so a replacement takes effect from the next touch.
        mAction = action;
    }

    @Override
    public void moveX(float change) {
        mItem.moveX(change);
    }

    @Override
    public void moveY(float change) {
        mItem.moveY(change);
    }

    @Override
    public void setX(float x) {
        mItem.setX(x);
    }

    @Override
    public void setWidth(float width) {
        mItem.setWidth(width);
    }

    @Override
    public void setHeight(float height) {
        mItem.setHeight(height);
    }

    @Override
    public void setY(float y) {
        mItem.setY(y);
    }

    @Override
    public float getX() {
        return mItem.getX();
    }

    @Override
    public float getY() {
        return mItem.getY();
    }

    @Override
    public float getWidth() {
        return mItem.getWidth();
    }

    @Override
    public float getHeight() {
        return mItem.getHeight();
    }

    @Override
    public boolean isLayerUpdated() {
        return mItem.isLayerUpdated();
    }

    @Override
    public void updateLayer() {
        mItem.updateLayer();
    }

    @Override
    public void setLayer(int newLayer) {
        mItem.setLayer(newLayer);
    }

    @Override
    public int getLayer() {
        return mItem.getLayer();
    }

    @Override
    public int getAlignVertical() {
        return mItem.getAlignVertical();
    }

    @Override
    public int getAlignHorisontal() {
        return mItem.getAlignHorisontal();
    }

    @Override
    public boolean isVisible() {
        return mItem.isVisible();
    }

    @Override
    public void setScaleIndex(float scaleIndex) {
        mItem.setScaleIndex(scaleIndex);
    }

    @Override
    public void setVisible(boolean visible) {
        mItem.setVisible(visible);
    }

    @Override
    public void setAlignVertical(short alignVertical) {
        mItem.setAlignVertical(alignVertical);
    }

    @Override
    public void setAlignHorisontal(short alignHorisontal) {
        mItem.setAlignHorisontal(alignHorisontal);
    }

    @Override
    public void drawSelf(Canvas canvas, float scaleX, float scaleY) {
        mItem.drawSelf(canvas, scaleX, scaleY);
    }

    @Override
    public String toString() {
        return "EngineDrawableActionWrapper [toString()=" + mItem.toString() + "]";
    }

    @Override
    public void collectTexturesInUse(TextureCollector collector) {
        mItem.collectTexturesInUse(collector);
    }

}
