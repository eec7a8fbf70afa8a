/*
 * Shows a scrollable list of six skill controls that share one SkillPoints pool, with a top
 * caption giving the points left. Each init builds a new pool from PlayerInfo and new controls on
 * it, and the screen registers itself as a listener of that pool. Whenever the pool notifies,
 * process rewrites the caption from its count.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screens.control.SkillPoints;
import com.telrilin.cardgame.drawable.screens.control.SkillsControl;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.container.ControllableDrawContainer;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class SkillScreen extends BattleCardAbstractScreen implements IAction {
    private static final DrawContainerProperties drawProperties = new DrawContainerProperties(1, 4, 0, 6, true);
    private final ShadowText mTopCapture;
    private ControllableDrawContainer mControl;
    private SkillPoints mSkillPoints;

    public SkillScreen(Engine e) {
        super(e);

        addGrayBackground();
        addBottomBar();
        addTopLeftBar();
        addTopRigthBar();
        addOuterFrame();


        // Caption text starts empty; updateSkilsControl fills it through process.
        mTopCapture = addTopCapture("", 100, 40);

        final int y = 120;
        final int h = 320;
        mControl = new ControllableDrawContainer(0, y, mEngine.getWidth(), h, DrawContainer.EMPTY_CONTAINER, drawProperties,
                mEngine, getLeftArrowName(), getRigthArrowName(), getUpArrowName(), getDownArrowName());
        addItem(mControl);
        mControl.setArrowOffsetFromContainer(-4);
    }

    /**
     * A new SkillPoints pool is made on every call, so controls from an earlier init are dropped
     * with their old pool. The listener goes onto the new pool, and process runs once so the
     * caption is correct before any point is spent.
     */
    private SkillsControl[] updateSkilsControl() {
        SkillsControl[] items = new SkillsControl[6];
        mSkillPoints = new SkillPoints(PlayerInfo.getPlayerSkillsPoints());
        items[0] = new SkillsControl(mEngine, "Morlae", 5, mSkillPoints);
        items[1] = new SkillsControl(mEngine, "Initiative", 0, mSkillPoints);
        items[2] = new SkillsControl(mEngine, "Income", 10, mSkillPoints);
        items[3] = new SkillsControl(mEngine, "Some skill 1", 25, mSkillPoints);
        items[4] = new SkillsControl(mEngine, "Some skill 2", 15, mSkillPoints);
        items[5] = new SkillsControl(mEngine, "Some skill 3", 5, mSkillPoints);
        mSkillPoints.addListener(this);
        process();
        return items;
    }

    @Override
    public void init(Engine e, Context context) {
        super.init(e, context);
        // Rebuilt on each entry, so the list reflects the current points from PlayerInfo.
        SkillsControl[] items = updateSkilsControl();
        mControl.setItems(items);
    }

    @Override
    protected String getTestBackgroundName() {
        return "skills.png";
    }

    @Override
    public void process() {
        // For example, a count of 3 gives "You have 3 points to spend"; any count other than 0 or
        // 1 uses the numeric form.
        int pointsCount = mSkillPoints.pointsCount();
        String text;
        switch (pointsCount) {
        case 0:
            text = "You have no points to spend";
            break;
        case 1:
            text = "You have one point to spend";
            break;
        default:
            text = "You have " + pointsCount + " points to spend";
        }
        mTopCapture.setText(text);
    }
}
