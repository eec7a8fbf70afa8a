/*
 * Draws a filled rectangle, blue unless a colour is given, labelled in red with its string value
 * or, when no string is set, its numeric id. Constructors without a position use a 35 by 47
 * rectangle at the origin.
 */
package com.telrilin.engine.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.telrilin.badblood.Rectangle;

public class TestRectangle extends Rectangle {
	
	private static final Paint mTextPaint = new Paint();
	private int mId;
	private String mValue;

	static {
		mTextPaint.setColor(Color.RED);
	}
	public TestRectangle(int id, Paint paint) {
		super(0, 0, 35, 47, paint);
		mId = id;
	}
	public TestRectangle(int id) {
		this(id, getDefaultPaint());
	}

	private static Paint getDefaultPaint() {
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}
	public TestRectangle(String value) {
		this(0, getDefaultPaint());
		mValue = value;
	}
	public TestRectangle(int color, float x, float y, float w, float h) {
		this(0, getColoredPaint(color));
		setX(x);
		setY(y);
		setWidth(w);
		setHeight(h);
	}

	private static Paint getColoredPaint(int color) {
		// Copies the default fill paint so that only the colour differs.
		Paint paint = new Paint(getDefaultPaint());
		paint.setColor(color);
		return paint;
	}
	public TestRectangle(String value, float x, float y, float w, float h) {
		this(0, getDefaultPaint());
		mValue = value;
		setX(x);
		setY(y);
		setWidth(w);
		setHeight(h);
	}

	@Override
	public void drawSelf(Canvas canvas, float scaleXFactor, float scaleYFactor) {
		super.drawSelf(canvas, scaleXFactor, scaleYFactor);
		// The label is drawn in unscaled coordinates, 5 and 10 pixels from mX and mY, under a
		// canvas scale, so it moves and grows with the rectangle; restore keeps that scale from
		// reaching later draws.
		canvas.save();
		canvas.scale(scaleXFactor, scaleYFactor);
		canvas.drawText(mValue != null ? mValue : String.valueOf(mId), mX + 5, mY + 10, mTextPaint);
		canvas.restore();
	}
}
