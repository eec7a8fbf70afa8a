/*
 * Draws a resizable button as a nine-part frame cut from one texture. The four corners keep a
 * fixed size, the top and bottom edges stretch across the width, the left and right edges stretch
 * down the height, and the center fills both. The constructor clips each piece using the border
 * sizes from the properties and sizes the stretching pieces from the button size. Later position,
 * alignment and size changes go through the base class first, then reposition the pieces from its
 * resulting X and Y.
 */
package com.telrilin.engine.drawable;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TextureCollector;
import com.telrilin.engine.drawable.helpers.ExpandableButtonProperties;

public class ExpandableButton extends EngineDrawable {
	private final ClippedSprite mUpperLeft;
	private final ClippedSprite mUpperRigth;

	private final ClippedSprite mDownRigth;
	private final ClippedSprite mDownLeft;

	private final ScalableTiledSprite mMiddle;
	private final ScalableTiledSprite mUpMiddle;
	private final ScalableTiledSprite mDownMiddle;

	protected final ScalableTiledSprite mLeftMiddle;
	protected final ScalableTiledSprite mRigthMiddle;

	private final ExpandableButtonProperties mProperties;

	public ExpandableButton(String texturePath, Engine e, float x, float y,
			float buttonWidth, float buttonHeight,
			ExpandableButtonProperties properties) {

		super(x, y, buttonWidth, buttonHeight);
		mUpperLeft = new ClippedSprite(texturePath, e);
		mUpperRigth = new ClippedSprite(texturePath, e);
		mDownRigth = new ClippedSprite(texturePath, e);
		mDownLeft = new ClippedSprite(texturePath, e);

		mMiddle = new ScalableTiledSprite(texturePath, e);
		mUpMiddle = new ScalableTiledSprite(texturePath, e);
		mDownMiddle = new ScalableTiledSprite(texturePath, e);
		mLeftMiddle = new ScalableTiledSprite(texturePath, e);
		mRigthMiddle = new ScalableTiledSprite(texturePath, e);

		mProperties = properties;

		// cache
		final int spriteWidth = (int) mUpperLeft.getImageWidth();
		final int spriteHeight = (int) mUpperLeft.getImageHeight();

		// mBorderW1 and mBorderH1 are used as the left and top border sizes, and mBorderW2 and
		// mBorderH2 as the right and bottom ones, so w2 and h2 are where the right column and
		// bottom row start in the texture. Example: a 64x48 texture with borders 10, 12, 8, 6
		// gives w2 = 52 and h2 = 42.
		final int w2 = spriteWidth - mProperties.mBorderW2;
		final int h2 = spriteHeight - mProperties.mBorderH2;

		mUpperLeft.clipImageArea(0, 0, mProperties.mBorderW1,
				mProperties.mBorderH1);
		mUpperRigth.clipImageArea(w2, 0, mProperties.mBorderW2,
				mProperties.mBorderH1);

		mDownRigth.clipImageArea(w2, h2, mProperties.mBorderW2,
				mProperties.mBorderH2);
		mDownLeft.clipImageArea(0, h2, mProperties.mBorderW1,
				mProperties.mBorderH2);

		// Clip sizes describe the texture's inner area, while middleW and middleH describe the
		// on-screen inner area. Continuing the example with a 200x100 button: middleClipW = 42,
		// middleClipH = 34, middleW = 178 and middleH = 86.
		final int middleClipW = w2 - mProperties.mBorderW1;
		final int middleW = (int) (buttonWidth - mProperties.mBorderW1 - mProperties.mBorderW2);

		final int middleClipH = h2 - mProperties.mBorderH1;

		
		mMiddle.clipImageArea(mProperties.mBorderW1, mProperties.mBorderH1,
				middleClipW, middleClipH);

		final float middleH = buttonHeight - mProperties.mBorderH2
				- mProperties.mBorderH1;
		mMiddle.setHeight(middleH);
		mMiddle.setWidth(middleW);

		mUpMiddle.clipImageArea(mProperties.mBorderW1, 0, middleClipW,
				mProperties.mBorderH1);

		mUpMiddle.setWidth(middleW);
		mUpMiddle.setHeight(mProperties.mBorderH1);

		mDownMiddle.clipImageArea(mProperties.mBorderW1, h2, middleClipW,
				mProperties.mBorderH2);
			
		mDownMiddle.setWidth(middleW);
		mDownMiddle.setHeight(mProperties.mBorderH2);

		mLeftMiddle.clipImageArea(0, mProperties.mBorderH1,
				mProperties.mBorderW1, middleClipH);
		mLeftMiddle.setWidth(mProperties.mBorderW1);
		mLeftMiddle.setHeight(middleH);

		mRigthMiddle.clipImageArea(w2, mProperties.mBorderH1,
				mProperties.mBorderW2, middleClipH);
		mRigthMiddle.setWidth(mProperties.mBorderW2);
		mRigthMiddle.setHeight(middleH);

		// Positions are set only after every size, because both update methods read the button's
		// and the pieces' sizes.
		updateSubItemsX(x);
		updateSubItemsY(y);
	}
	
	/**
	 * Each position and alignment override passes getX() or getY() after the base call rather than
	 * the raw argument, so the pieces follow whatever the base class stores.
	 */
	@Override
	public void setX(float x) {
		super.setX(x);
		updateSubItemsX(getX());
	}
	
	@Override
	public void moveX(float offset) {
		super.moveX(offset);
		updateSubItemsX(getX());
	}
	
	@Override
	public void moveY(float offset) {
		super.moveY(offset);
		updateSubItemsY(getY());
	}
	
	@Override
	public void setAlignVertical(short al) {
		super.setAlignVertical(al);
		updateSubItemsY(getY());
	}
	
	@Override
	public void setAlignHorisontal(short al) {
		super.setAlignHorisontal(al);
		updateSubItemsX(getX());
	}

	/**
	 * Puts the right column at the right edge minus the corner width, and the middle column just
	 * after the left border. Example: x = 30, width 200 and corner width 12 put the right pieces
	 * at 218 and the middle pieces at 40. If the button is narrower than both side columns
	 * together, only the upper-left corner moves.
	 */
	private void updateSubItemsX(float x) {
		mUpperLeft.setX(x);
		final float width = super.getWidth();

		if (width >= mRigthMiddle.getWidth() + mLeftMiddle.getWidth()) {
			final float w2 = width - mUpperRigth.getWidth();
			final float x2 = x + w2;
			mUpperRigth.setX(x2);
			mDownRigth.setX(x2);

			mRigthMiddle.setX(x2);

			mDownLeft.setX(x);
			mLeftMiddle.setX(x);

			final float middleX = x + mProperties.mBorderW1;
			mMiddle.setX(middleX);
			mUpMiddle.setX(middleX);
			mDownMiddle.setX(middleX);
		}
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		updateSubItemsY(getY());
	}

	/**
	 * There is no size check here. The bottom row starts one bottom-corner height above the bottom
	 * edge, so y = 20, height 100 and corner height 6 give y2 = 114.
	 */
	private void updateSubItemsY(float y) {
		mUpperLeft.setY(y);
		mUpperRigth.setY(y);

		final float h2 = super.getHeight() - mDownRigth.getHeight();
		final float y2 = y + h2;
		mDownRigth.setY(y2);
		mDownLeft.setY(y2);

		final float middleY = y + mProperties.mBorderH1;
		mLeftMiddle.setY(middleY);
		mRigthMiddle.setY(middleY);
		mMiddle.setY(middleY);
		mUpMiddle.setY(y);
		mDownMiddle.setY(y2);
	}

	/**
	 * Only the three width-stretching pieces are resized; corners and side columns keep their
	 * border widths.
	 */
	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		adjustLeftX(mX);
		final float w2 = super.getWidth() - (mProperties.mBorderW1);
		final float middleW = w2 - mProperties.mBorderW2;

		mMiddle.setWidth(middleW);
		mDownMiddle.setWidth(middleW);
		mUpMiddle.setWidth(middleW);
		updateSubItemsX(super.getX());
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);

		adjustTopY(mY);
		final float h2 = super.getHeight() - (mProperties.mBorderH1);
		final float middleH = h2 - mProperties.mBorderH2;

		mMiddle.setHeight(middleH);
		mLeftMiddle.setHeight(middleH);
		mRigthMiddle.setHeight(middleH);
		updateSubItemsY(super.getY());
	}

	@Override
	public void drawSelf(Canvas c, float scaleX, float scaleY) {
		// Nothing is drawn while the width is below both side columns together, the same case in
		// which updateSubItemsX leaves the pieces unplaced.
		if (mVisible) {
			final float width = super.getWidth();

			// check center area
			if (width >= mRigthMiddle.getWidth() + mLeftMiddle.getWidth()) {
				mUpperLeft.drawSelf(c, scaleX, scaleY);
				mUpperRigth.drawSelf(c, scaleX, scaleY);

				mDownRigth.drawSelf(c, scaleX, scaleY);
				mDownLeft.drawSelf(c, scaleX, scaleY);

				mMiddle.drawSelf(c, scaleX, scaleY);
				mDownMiddle.drawSelf(c, scaleX, scaleY);
				mUpMiddle.drawSelf(c, scaleX, scaleY);

				mLeftMiddle.drawSelf(c, scaleX, scaleY);

				mRigthMiddle.drawSelf(c, scaleX, scaleY);
			}
		}
	}

	@Override
	public String toString() {
		return "ExpandableButton [toString()=" + super.toString() + ", getX()="
				+ getX() + ", getY()=" + getY() + ", getWidth()=" + getWidth()
				+ ", getHeight()=" + getHeight() + "]";
	}
	
	/**
	 * Only the upper-left piece reports its texture; all nine share one texture path.
	 */
	@Override
	public void collectTexturesInUse(TextureCollector t) {
		mUpperLeft.collectTexturesInUse(t);
	}
}
