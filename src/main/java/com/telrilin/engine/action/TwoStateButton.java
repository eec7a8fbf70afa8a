/*
 * Shows one of two drawables at a time and forwards drawing, size queries and touches to the
 * current one. Each drawable is wrapped with its own action, so a touch runs the action of
 * whichever state is showing. With buttonSwitchOnPressed, each action is also wrapped so that a
 * touch flips to the other drawable before the original action runs. Otherwise the state changes
 * only through setSelectedState or the static helpers that act on an array of buttons. mSprite1
 * counts as the selected state.
 */
package com.telrilin.engine.action;

import android.graphics.Canvas;

import com.telrilin.badblood.TextureCollector;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.drawable.EngineDrawable;

public class TwoStateButton extends EngineDrawable {
    private final EngineDrawable mSprite1;
    private final EngineDrawable mSprite2;

    /**
     * Always refers to mSprite1 or mSprite2. It starts at mSprite1, i.e. selected.
     */
    private EngineDrawable mCurrentItem;

    public TwoStateButton(EngineDrawable mSprite1, EngineDrawable mSprite2,
                          IAction selectItem, IAction deselectItem) {
        this(mSprite1, mSprite2, selectItem, deselectItem, 0.0f, 0.0f);
    }

    public TwoStateButton(EngineDrawable mSprite1, EngineDrawable mSprite2,
                          IAction selectItem, IAction deselectItem, float x, float y) {
        // The shorter constructors pass false, so those buttons never toggle on touch.
        this(false, mSprite1, mSprite2, selectItem, deselectItem, x, y);
    }

    public TwoStateButton(boolean buttonSwitchOnPressed, EngineDrawable mSprite1,
                          EngineDrawable mSprite2, IAction actionOne, IAction actionTwo) {
        this(buttonSwitchOnPressed, mSprite1, mSprite2, actionOne, actionTwo, 0.0f, 0.0f);
    }

    public TwoStateButton(boolean buttonSwitchOnPressed, EngineDrawable mSprite1,
                          EngineDrawable mSprite2,
                          IAction actionOne, IAction actionTwo,
                          float x, float y) {
        super(x, y);
        if (buttonSwitchOnPressed) { // wrap action
            this.mSprite1 = new EngineDrawableActionWrapper(mSprite1, getWrappedAction(actionOne));
            this.mSprite2 = new EngineDrawableActionWrapper(mSprite2, getWrappedAction(actionTwo));
        } else {
            this.mSprite1 = new EngineDrawableActionWrapper(mSprite1, actionOne);
            this.mSprite2 = new EngineDrawableActionWrapper(mSprite2, actionTwo);
        }
        // Both states get the same position so that switching does not make the button jump.
        this.mSprite1.setX(x);
        this.mSprite2.setX(x);
        this.mSprite1.setY(y);
        this.mSprite2.setY(y);
        mCurrentItem = this.mSprite1;
    }


    private IAction getWrappedAction(final IAction action) {
        return new IAction() {

            @Override
            public void process() {
                // The switch comes before the action. Touching the selected state therefore runs
                // actionOne with isSelectedState already false.
                switchItem();
                if (action != null) {
                    action.process();
                }
            }
        };
    }

    public void setSelectedState(boolean isSelectedState) {
        mCurrentItem = isSelectedState ? mSprite1 : mSprite2;
    }

    public boolean isSelectedState() {
        return mCurrentItem == mSprite1;
    }

    @Override
    public void moveX(float change) {
        // Moves go to both states to keep them aligned, while getX and getY read only the current
        // one.
        mSprite1.moveX(change);
        mSprite2.moveX(change);
    }

    @Override
    public void moveY(float change) {
        mSprite1.moveY(change);
        mSprite2.moveY(change);
    }

    @Override
    public void setX(float x) {
        mSprite1.setX(x);
        mSprite2.setX(x);
    }

    @Override
    public float getX() {
        return mCurrentItem.getX();
    }

    @Override
    public float getY() {
        return mCurrentItem.getY();
    }

    @Override
    public void setY(float y) {
        mSprite1.setY(y);
        mSprite2.setY(y);
    }

    @Override
    public float getWidth() {
        // The two states may differ in size, so width and height reflect whichever is showing.
        return mCurrentItem.getWidth();
    }

    @Override
    public float getHeight() {
        return mCurrentItem.getHeight();
    }

    private void switchItem() {
        mCurrentItem = mCurrentItem == mSprite1 ? mSprite2 : mSprite1;
    }

    @Override
    public void drawSelf(Canvas canvas, float scaleX, float scaleY) {
        mCurrentItem.drawSelf(canvas, scaleX, scaleY);
    }

    @Override
    public boolean touchedIn(TouchEvent event) {
        // Only the showing state receives the touch, so only its action can run.
        return mCurrentItem.touchedIn(event);
    }

    public static final int getSelectedCount(TwoStateButton[] list) {
        int result = 0;
        // Each element must be non-null. For example, after setSelected(list, 2) on four buttons
        // this returns 1.
        for (int i = 0; i < list.length; i++) {
            if (list[i].isSelectedState()) {
                result++;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "TwoStateButton [toString()=" + super.toString() + "]";
    }

    public static void setSelected(TwoStateButton[] list, int index) {
        for (int i = 0; i < list.length; i++) {
            // An index outside the array deselects every button, so -1 clears the selection.
            list[i].setSelectedState(i == index);
        }
    }

    @Override
    public void collectTexturesInUse(TextureCollector collector) {
        // Textures of both states are reported, so the hidden state's texture counts as in use
        // too.
        mSprite1.collectTexturesInUse(collector);
        mSprite2.collectTexturesInUse(collector);
    }

}
