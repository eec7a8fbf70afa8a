/*
 * Lays out a skill's name, its current value and plus and minus buttons in one row and moves
 * points between this skill and a shared SkillPoints pool. Plus spends one pool point to raise the
 * value; minus returns one but never lowers the value below the start value given at construction.
 * The control registers as a listener on the pool, so whenever any control sharing it spends or
 * returns a point, each of them reruns updateButtonsState and resets its buttons' selected state.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Canvas;
import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TextureCollector;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.TwoStateButton;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.drawable.helpers.StringControl;

/* Control that consists from text, number of points for skill, and plus and minus buttons */

public class SkillsControl extends EngineDrawable implements IAction {
    private static final int BUTTON_WIDTH = 70;

    private static final int CONTROLS_HEIGHT = 70;
    private static final int SKILL_POINTS_WIDTH = 100;
    private static final int TEXT_CONTROL_WIDTH = 220;

    private static final int OFFSET_BETWEEN_COMPONENTS = 2;
    private static final int OFFSET_BEFORE_PLUS = 8;

    private TwoStateButton mPlusButton;
    private TwoStateButton mMinusButton;
    private StringControl mText;
    private final SkillPoints mPoints;
    private final int mStartValue;
    private StringControl mValue;
    private int mCurrentValue;
    private Engine mEngine;

    IAction plus = new IAction() {
        @Override
        public void process() {
            // Button state is not updated here directly: removePoint notifies the pool's
            // listeners, this control included, and process refreshes both buttons.
            if (mPoints.hasPoints()) {
                ++mCurrentValue;
                mPoints.removePoint();
                mValue.setText(String.valueOf(mCurrentValue));
            }
        }
    };

    IAction minus = new IAction() {
        @Override
        public void process() {
            // mStartValue is the floor, so only points added in this control can be taken back:
            // started at 3 and raised to 5, minus works twice and then stops at 3.
            if (mCurrentValue > mStartValue) {
                --mCurrentValue;
                mPoints.addPoint();
                mValue.setText(String.valueOf(mCurrentValue));

            }
        }
    };

    public SkillsControl(Engine e, String name, int startValue, SkillPoints points) {
        super(0, 0);
        mEngine = e;
        mPoints = points;
        mStartValue = startValue;
        mCurrentValue = startValue;

        mText = createTextControl(name, TEXT_CONTROL_WIDTH, CONTROLS_HEIGHT);
        mValue = createTextControl(String.valueOf(startValue), SKILL_POINTS_WIDTH, CONTROLS_HEIGHT);
        // Each button gets its active and inactive sprites and its plus or minus action.
        mPlusButton = new TwoStateButton(false,
                createEnableButton(true), createDisableButton(true), plus, null);
        mMinusButton = new TwoStateButton(false,
                createEnableButton(false), createDisableButton(false), minus, null);

        // The local setters move only the children to 10, 40; the control's own position stays at
        // 0, 0 from super. setLocalX needs all four children built, since it reads their widths.
        setLocalX(10);
        setLocalY(40);

        // Run before registering so the buttons start right: plus selected only if the pool has
        // points, minus unselected because the value equals the start.
        updateButtonsState();

        points.addListener(this);
    }

    @Override
    public void process() {
        updateButtonsState();
    }

    @Override
    public boolean touchedIn(TouchEvent event) {
        // Both buttons see every event whatever they do with it; the result reported is only the
        // base class's.
        mPlusButton.touchedIn(event);
        mMinusButton.touchedIn(event);

        return super.touchedIn(event);
    }

    private void updateButtonsState() {
        mPlusButton.setSelectedState(mPoints.hasPoints());
        mMinusButton.setSelectedState(mCurrentValue > mStartValue);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        setLocalX(x);
    }

    /**
     * Places the parts left to right with 2 px gaps and 8 px more before plus. Traced from x = 10
     * with a 220-wide name and a 100-wide value: value at 232, plus at 342, minus at 344 plus the
     * plus button's width.
     */
    private void setLocalX(float x) {
        mText.setX(x);
        x += mText.getWidth() + OFFSET_BETWEEN_COMPONENTS;
        mValue.setX(x);
        x += mValue.getWidth() + OFFSET_BETWEEN_COMPONENTS;
        x += OFFSET_BEFORE_PLUS;
        mPlusButton.setX(x);
        x += mPlusButton.getWidth() + OFFSET_BETWEEN_COMPONENTS;
        mMinusButton.setX(x);
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        setLocalY(y);
    }

    private void setLocalY(float y) {
        mText.setY(y);
        mValue.setY(y);
        mPlusButton.setY(y);
        mMinusButton.setY(y);
    }

    @Override
    public float getWidth() {
        // Matches setLocalX: three 2 px gaps, the extra 8 px and the widths of all four parts.
        return OFFSET_BETWEEN_COMPONENTS * 3 + OFFSET_BEFORE_PLUS
                + mText.getWidth() + mValue.getWidth() + mPlusButton.getWidth() + mMinusButton.getWidth();
    }

    @Override
    public float getHeight() {
        return CONTROLS_HEIGHT;
    }

    private StringControl createTextControl(String name, int w, int h) {
        final ShadowText text = new ShadowText(
                name,
                0, 0,
                new FontProperties(30, 2, Color.WHITE));
        // The text is framed by an empty button of the given size, which gives the StringControl
        // its box.
        return new StringControl(text, BattleCardAbstractScreen.getEmptyButton(0, 0, w, h, mEngine));
    }

    private Sprite createEnableButton(boolean plus) {
        return plus ? new Sprite("graphics/items/plus-active.png", mEngine) :
                new Sprite("graphics/items/minus-active.png", mEngine);
    }

    private Sprite createDisableButton(boolean plus) {
        return plus ? new Sprite("graphics/items/plus-inactive.png", mEngine) :
                new Sprite("graphics/items/minus-inactive.png", mEngine);
    }

    @Override
    public void drawSelf(Canvas c, float offsetX, float offsetY) {
        // Children are drawn at their own positions with the same offsets, name first and minus
        // last.
        mText.drawSelf(c, offsetX, offsetY);
        mValue.drawSelf(c, offsetX, offsetY);
        mPlusButton.drawSelf(c, offsetX, offsetY);
        mMinusButton.drawSelf(c, offsetX, offsetY);
    }

    @Override
    public void collectTexturesInUse(TextureCollector t) {
        mPlusButton.collectTexturesInUse(t);
        mMinusButton.collectTexturesInUse(t);
    }
}
