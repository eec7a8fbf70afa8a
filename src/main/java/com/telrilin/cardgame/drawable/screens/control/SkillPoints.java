/*
 * Holds a pool of skill points shared by several controls and runs every registered listener after
 * each single-point change.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.engine.action.IAction;

import java.util.ArrayList;

public class SkillPoints {
    private final ArrayList<IAction> mOnChange;
    private int mPoints;

    public SkillPoints(int points) {
        mOnChange = new ArrayList<IAction>();
        mPoints = points;
    }

    public void addListener(IAction onPointsChangeAction) {
        mOnChange.add(onPointsChangeAction);
    }

    private void notifyListeners() {
        // The size is read once, so a listener added during notification is skipped in that pass;
        // one added twice runs twice.
        for (int i = 0, size = mOnChange.size(); i < size; ++i) {
            mOnChange.get(i).process();
        }
    }

    public boolean hasPoints() {
        return mPoints > 0;
    }

    /**
     * Callers must check hasPoints first, as SkillsControl's plus action does; the count is
     * decremented as it stands.
     */
    public void removePoint() {
        --mPoints;
        notifyListeners();
    }

    public void addPoint() {
        ++mPoints;
        notifyListeners();
    }

    public int pointsCount() {
        return mPoints;
    }
}
