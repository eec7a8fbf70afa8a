package com.telrilin.badblood;

import com.telrilin.engine.action.IAction;

import java.util.ArrayList;

/**
 * Runs queued loading actions once, in order, on a new background thread, and reports progress as
 * a step index.
 */
public class EngineLoader implements Runnable{

	private final ArrayList<IAction> mLoadingTasks = new ArrayList<IAction>();
	/**
	 * -1 means not started; tasks can be added and loading started only while it is -1. Volatile
	 * so progress written by the loading thread is visible to readers.
	 */
	private volatile int mCurrentLoadingStep = -1;

	public void addLoading(IAction runTask) 
	{
		if (mCurrentLoadingStep == -1){
			mLoadingTasks.add(runTask);
		}
	}

	public void startLoading() 
	{
		if (mCurrentLoadingStep == -1)
		{
			mCurrentLoadingStep = 0;
			new Thread(this).start();
		}
	}
	
	/**
	 * After task i finishes the step becomes i, and the final increment moves it one past; e.g.
	 * with 3 tasks it ends at 3.
	 */
	public void run() {
		int size = mLoadingTasks.size();
		for (int i = 0; i < size; i++) {
			IAction t = mLoadingTasks.get(i);
			t.process();
			mCurrentLoadingStep = i;
		}
		mCurrentLoadingStep++;
	}

	public int getLoadingTasksCount() {
		return mLoadingTasks.size();
	}

	public int getCurrentLoadingTaskId() {
		return mCurrentLoadingStep;
	}
}
