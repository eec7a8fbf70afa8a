/*
 * Abstract action that carries an untyped result slot, set with setResult and read with getResult.
 * It also offers one shared no-op action for callers that need an IAction that does nothing.
 */
package com.telrilin.engine.action;

public abstract class ResultAction implements IAction {
	private static final IAction emptyAction = new IAction() {

        @Override
        public void process() {

        }

    };

	protected Object mResult;

	public Object getResult() {
		return mResult;
	}

	public void setResult(Object result) {
		this.mResult = result;
	}

	public static IAction getEmptyIAction() {
		return emptyAction;
	}

}
