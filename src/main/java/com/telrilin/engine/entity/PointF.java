/*
 * Mutable float x/y pair with public fields; the no-argument constructor places it at the origin.
 */
package com.telrilin.engine.entity;

/**
 * Point coordinates
 * 
 */
public class PointF {
    
    public float mX;
    public float mY;

    public PointF(float x, float y) {
	mX = x;
	mY = y;
    }

    public PointF() {
	mX = 0.0f;
	mY = 0.0f;
    }

}
