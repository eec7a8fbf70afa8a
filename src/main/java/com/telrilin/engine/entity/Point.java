/*
 * Mutable integer x/y pair with public fields; the no-argument form starts at the origin.
 */
package com.telrilin.engine.entity;

public class Point {

    public int mX;
    public int mY;
    
    public Point(int x, int y) {
	mX = x;
	mY = y;
    }
    
    public Point() {
	mX = 0;
	mY = 0;
    }
    
}
