package com.telrilin.engine.drawable;

/**
 * A hit box that is never drawn.
 */
public class InvisibleButton {
	public float x;
	public float y;
	public float width;
	public float height;

	public InvisibleButton(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
