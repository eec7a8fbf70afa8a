/*
 * Checks that a TwoDrawawbleContainer places both of its items from its own position and carries
 * them along when it moves.
 */
package com.telrilin.engine.drawable.groupmanipulation;

import static org.junit.Assert.assertEquals;

import com.telrilin.engine.drawable.TestRectangle;
import com.telrilin.engine.drawable.composite.TwoDrawawbleContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineDrawableSetTest {

	@Test
	public void itemsMoveWithTheSet() {
		// As TextDialogPrompt lays out two buttons: built at 0,0, then the pair is placed.
		TestRectangle one = new TestRectangle(1);
		TestRectangle two = new TestRectangle(2);
		TwoDrawawbleContainer pair = new TwoDrawawbleContainer(one, two, 10);
		pair.setX(100);
		pair.setY(50);
		// After setX(100) and setY(50), the first item sits at x 100 and the second 45 further
		// right, and the y of 50 is applied to the second.
		assertEquals(100, one.getX(), 0);
		assertEquals(145, two.getX(), 0);
		assertEquals(50, two.getY(), 0);
		// moveX(-20) shifts both items by the same amount, 145 to 125 and 100 to 80, so they stay
		// 45 apart.
		pair.moveX(-20);
		assertEquals(125, two.getX(), 0);
		assertEquals(80, one.getX(), 0);
	}
}
