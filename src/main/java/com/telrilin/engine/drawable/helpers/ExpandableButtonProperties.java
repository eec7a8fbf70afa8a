/*
 * Holds four fixed border sizes, two for width and two for height. The shorter constructors copy
 * one value into both width borders and one into both height borders, or a single value into all
 * four.
 */
package com.telrilin.engine.drawable.helpers;

public class ExpandableButtonProperties {
	
	public final int mBorderW1;
	public final int mBorderW2;
	public final int mBorderH1;
	public final int mBorderH2;

	public ExpandableButtonProperties(int borderW1, int borderW2, int borderH1, int borderH2) {
		mBorderW1= borderW1;
		mBorderW2= borderW2;
		mBorderH1= borderH1;
		mBorderH2= borderH2;
	}	
	public ExpandableButtonProperties(int borderW1, int borderH1) {
		this(borderW1,borderW1,borderH1,borderH1);
	}
	public ExpandableButtonProperties(int borderW) {
		this(borderW, borderW);
	}

}
