/*
 * Adds up to four arrow sprites around a scrollable container. Each arrow is drawn and answers
 * touches only while the container can scroll its way, and touching it scrolls the content in that
 * direction. Slots follow the varargs order: 0 left, 1 right, 2 up, 3 down. A null or empty path
 * leaves its slot empty. Every position or size setter, and setItems, recomputes arrow positions
 * through getArrowX and getArrowY so the sprites follow the container.
 */
package com.telrilin.engine.drawable.container;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TextureCollector;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;

/**
 * Container, which can be scrolled in left right up down directions.
 * container has up to 4 arrows pointing left, rigth, up, down.
 * an arrow is shown while the container can scroll in its direction
 */
public class ControllableDrawContainer extends ScrollableDrawContainer {
	/**
	 * These are indexes into mArrawSprites, not bit flags.
	 */
	private static final int ARROW_RIGTH = 0x1;
	private static final int ARROW_UP = 0x2;
	private static final int ARROW_DOWN = 0x3;
	private static final int ARROW_LEFT = 0x0;

	private Sprite[] mArrawSprites;

	private int mArrowYoffset;
	private int mArrowXoffset;

	/**
	 * With x 100, width 200 and this value 15, the left arrow sits at x 85 and the right arrow at
	 * 315.
	 */
	private float mArrowOffsetFromContainer = 15;

	public ControllableDrawContainer(float x, float y, float w, float h, EngineDrawable[] items,
			DrawContainerProperties drawProperties, Engine e, String... leftRigthUpDownArrowIndexes) {
		super(x, y, w, h, items, drawProperties);

		// The array length equals the number of paths. Sprites at index 4 or above are placed at
		// the centre, but needToShowArrow returns false for them, so they are never drawn or
		// touched.
		mArrawSprites = new Sprite[leftRigthUpDownArrowIndexes.length];

		for (int i = 0; i < leftRigthUpDownArrowIndexes.length; i++) {
			String index = leftRigthUpDownArrowIndexes[i];
			if (index != null && index.length() > 0) {
				mArrawSprites[i] = new Sprite(index, e, getArrowX(i), getArrowY(i));
				setArrowAlign(mArrawSprites[i], i);
			}
		}
	}

	public void setArrowYOffset(int offset) {
		mArrowYoffset = offset;
		updateArrowPosition();
	}

	@Override
	public void setX(float x) {
		super.setX(x);
		updateArrowPosition();
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		updateArrowPosition();
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		updateArrowPosition();
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		updateArrowPosition();
	}

	public void setArrowXOffset(int offset) {
		mArrowXoffset = offset;
		updateArrowPosition();
	}

	@Override
	public void setItems(EngineDrawable[] items) {
		super.setItems(items);
		updateArrowPosition();
	}

	private void updateArrowPosition() {
		for (int i = 0; i < mArrawSprites.length; i++) {
			Sprite sprite = mArrawSprites[i];
			if (sprite != null) {
				float x = getArrowX(i);
				float y = getArrowY(i);
				mArrawSprites[i].setX(x);
				mArrawSprites[i].setY(y);
			}
		}
	}

	/**
	 * sets how far should indicator go out of container area
	 */
	public void setArrowOffsetFromContainer(float arrowOffsetFromContainer) {
		this.mArrowOffsetFromContainer = arrowOffsetFromContainer;
		updateArrowPosition();
	}

	private boolean needToShowArrow(int index) {
		boolean hasOutOfArea = false;
		switch (index) {
			case ARROW_LEFT:
				hasOutOfArea = canScrollLeft();
				break;
			case ARROW_RIGTH:
				hasOutOfArea = canScrollRight();
				break;
			case ARROW_UP:
				hasOutOfArea = canScrollUp();
				break;
			case ARROW_DOWN:
				hasOutOfArea = canScrollDown();
				break;
		}
		return hasOutOfArea;
	}

	/**
	 * Left and right arrows sit outside the side edges. Up and down arrows, and any other index,
	 * are centred horizontally, so x 100 with width 200 gives 200 plus mArrowXoffset.
	 */
	public float getArrowX(int index) {
		float x;
		switch (index) {
			case ARROW_LEFT:
				x = getX() - mArrowOffsetFromContainer;
				break;
			case ARROW_RIGTH:
				x = getX() + getWidth() + mArrowOffsetFromContainer;
				break;
			default:
				x = getX() + getWidth() / 2 + mArrowXoffset;
				break;

		}

		return x;
	}

	/**
	 * Up and down arrows sit outside the top and bottom edges, while the others are centred
	 * vertically and shifted by mArrowYoffset.
	 */
	public float getArrowY(int index) {
		float y;
		switch (index) {
			case ARROW_UP:
				y = getY() - mArrowOffsetFromContainer;
				break;
			case ARROW_DOWN:
				y = getY() + getHeight() + mArrowOffsetFromContainer;
				break;
			default:
				y = getY() + getHeight() / 2 + mArrowYoffset;
				break;
		}

		return y;
	}

	/**
	 * Each direction gets its own pair of align codes; an index outside 0..3 leaves the sprite's
	 * align as it was.
	 */
	public void setArrowAlign(Sprite s, int index) {
		switch (index) {
			case ARROW_LEFT:
				s.setAlignHorisontal((short) 4);
				s.setAlignVertical((short) 16);
				break;
			case ARROW_RIGTH:
				s.setAlignHorisontal((short) 1);
				s.setAlignVertical((short) 16);
				break;
			case ARROW_UP:
				s.setAlignHorisontal((short) 2);
				s.setAlignVertical((short) 32);
				break;
			case ARROW_DOWN:
				s.setAlignHorisontal((short) 2);
				s.setAlignVertical((short) 8);
				break;
		}
	}

	@Override
	public void drawSelf(Canvas c, float scaleX, float scaleY) {
		super.drawSelf(c, scaleX, scaleY);
		// Arrows are drawn after the content, so they appear over it.
		drawArrows(c, scaleX, scaleY);
	}

	private void drawArrows(Canvas c, float scaleX, float scaleY) {
		for (int i = 0; i < mArrawSprites.length; i++) {
			Sprite sprite = mArrawSprites[i];
			if (sprite != null) {
				if (needToShowArrow(i)) {
					sprite.drawSelf(c, scaleX, scaleY);
				}
			}
		}
	}
	
	@Override
	public boolean touchedIn(TouchEvent event) {
		//manage arrows
		for (int i = 0; i < mArrawSprites.length; i++) {
			Sprite sprite = mArrawSprites[i];
			// Hidden arrows ignore touches. An arrow touch does not consume the event: the
			// superclass still gets it, and its result is returned.
			if (sprite != null && needToShowArrow(i) && sprite.touchedIn(event)) {
				processArrowTouch(i);
			}
		}
		return super.touchedIn(event);
	}

	private void processArrowTouch(int arrowIndex) {
		switch (arrowIndex) {
			case ARROW_LEFT:
				scrollContentLeft();
				break;
			case ARROW_RIGTH:
				scrollContentRigth();
				break;
			case ARROW_UP:
				scrollContentUp();
				break;
			case ARROW_DOWN:
				scrollContentDown();
				break;
		}
	}

	@Override
	public void collectTexturesInUse(TextureCollector t) {
		// Hidden arrows are collected too, because they can appear as soon as scrolling becomes
		// possible.
		for (int i = 0; i < mArrawSprites.length; i++) {
			Sprite sprite = mArrawSprites[i];
			if (sprite != null) {
				sprite.collectTexturesInUse(t);
			}
		}
		super.collectTexturesInUse(t);
	}
}
