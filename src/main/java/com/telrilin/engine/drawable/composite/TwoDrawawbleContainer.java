/*
 * Sets both drawables side by side at y 0 in the set's own origin, with the second starting
 * offsetX after the first's width; the set spans their combined width plus offsetX and the taller
 * height.
 */
package com.telrilin.engine.drawable.composite;

import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;

public class TwoDrawawbleContainer extends EngineDrawableSet {

	public TwoDrawawbleContainer(EngineDrawable one, EngineDrawable two) {
		this(one, two, 0);
	}

	public TwoDrawawbleContainer(EngineDrawable one, EngineDrawable two, int offsetX) {
		super(0, 0, one.getWidth() + two.getWidth() + offsetX, Math.max(one.getHeight(), two.getHeight()));

		//place items side by side
		one.setX(0);
		one.setY(0);

		two.setX(one.getWidth() + offsetX);
		two.setY(0);

		setItems(one, two);
	}

}
