package com.telrilin.cardgame.drawable.screens.tutorial;

/**
 * Describes one tutorial step: the screen id to open and up to three data values read by position,
 * together with an optional analytics message and a save-point flag.
 */
public class TutorialManagedScreen {
	
	private final int mScreenId;
	private Object[] mScreenData;
	private String mReportMessage;
	private boolean mSaveRequired;

	public TutorialManagedScreen(int screenId, Object... screenData) {
		mScreenId = screenId;
		mScreenData = screenData;
	}
	
	public int getScreenId() {
		return mScreenId;
	}
	
	public Object getScreenData() {
		// Each getter reads a fixed position, so a step built with fewer values throws
		// ArrayIndexOutOfBoundsException when a missing one is read.
		return mScreenData[0];
	}

	public Object getScreenData2() {
		return mScreenData[1];
	}

	public Object getScreenData3() {
		return mScreenData[2];
	}
	
	public String getReportMessage() {
		return mReportMessage;
	}

	public void setReportMessage(String reportMessage) {
		mReportMessage = reportMessage;
	}
	
	// Marks this step as a point where tutorial progress is saved.
	public void setSaveRequired(boolean b) {
		mSaveRequired = b;
	}

	public boolean isSaveRequired() {
		return mSaveRequired;
	}
	
}
