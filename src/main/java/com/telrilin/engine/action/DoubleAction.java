package com.telrilin.engine.action;

/**
 * This sets two actions with same scope
 */
public class DoubleAction implements IAction {
    private IAction mSubActionOne;
    private IAction mSubActionTwo;

    /**
     * IMPORTANT: do not set link to this as it will create infinite cycle
     */
    public void setActionOne(IAction action) {
        mSubActionOne = action;
    }

    /**
     * IMPORTANT: do not set link to this as it will create infinite cycle
     */
    public void setActionTwo(IAction action) {
        mSubActionTwo = action;
    }

    @Override
    public void process() {
        if (mSubActionOne != null) {
            mSubActionOne.process();
        }
        if (mSubActionTwo != null) {
            mSubActionTwo.process();
        }
    }
}
