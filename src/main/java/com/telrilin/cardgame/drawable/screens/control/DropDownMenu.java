/*
 * A drop-down menu: a caption button that toggles a list of appended items, shown below it over a
 * fade and a bordered background. The first mStartItemsCount entries of mItems are fixed
 * decorations. Appended items follow them, and mTexts holds their labels, so label i belongs to
 * mItems[mStartItemsCount + i]. The fade's visibility serves as the open flag. Choosing an item
 * sets the caption text, moves the check mark next to it and closes the list.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.ExpandableButtonProperties;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.sound.Sound;
import com.telrilin.engine.utils.ArrayUtils;

import java.util.ArrayList;

public class DropDownMenu extends EngineDrawableSet {

	private static final FontProperties FONT_PROPERTIES = new FontProperties(30, 2, 0xFFFFFFFF);
	private static final ExpandableButtonProperties properties = new ExpandableButtonProperties(8);
	private final ArrayList<String> mTexts;
	private ExpandableButton mBackGroundBorder;
	private FadeScreen mFade;
	private ExpandableTextButton mCaptureButton;
	private Sprite mDropDownArrow, mDropDownLock, mSelectionMark;
	private ShadowText mCaptureText;
	/**
	 * mHalfHeight1 is half the 54 px control height; the fade and border start at that y and grow
	 * as items are appended.
	 */
	private int mHalfHeight1 = 54 / 2, mStartItemsCount, mOffsetBetweenLines = 2;
	
	public DropDownMenu(Engine engine, int width) {
		super(0, 0, width, 54);
		
		mFade = new FadeScreen(engine, 0, mHalfHeight1, width, mHalfHeight1 + 3);
		mBackGroundBorder = new ExpandableButton("graphics/items/card_place.png", engine, 0, 
				mHalfHeight1, width, mHalfHeight1 + 3, properties);
		mCaptureButton = BattleCardAbstractScreen.getBlueButton(engine, 0, 0, width, mHalfHeight1 * 2, null);
		mDropDownArrow = new Sprite("graphics/items/dropdown_arrow.png", engine, 
				25, mHalfHeight1);
		mDropDownArrow.alignLeftCenter();
		mDropDownArrow.setEnabled(false);
		mDropDownLock = new Sprite("graphics/items/lock_icon.png", engine, 
				25, mHalfHeight1);
		mDropDownLock.alignLeftCenter();
		mDropDownLock.setVisible(false);
		mDropDownLock.setEnabled(false);
		mSelectionMark = new Sprite("graphics/items/dropdown_check.png", engine);
		mSelectionMark.alignCenter();
		
		mCaptureText = new ShadowText("", FONT_PROPERTIES);
		mCaptureText.setEnabled(false);
		mCaptureButton.setText(mCaptureText);
		
		mCaptureButton.setAction(new IAction() {
			@Override
			public void process() {
				Sound.playSound(ISoundIds.SOUND_PUSH_BUTTON);
				// Fade visibility is the open state, so each press toggles the list.
				expandMenu(!mFade.isVisible());
			}
		});
		
		setItems(mFade, 
				mBackGroundBorder,
				mCaptureButton,
				mDropDownArrow,
				mDropDownLock,
				mSelectionMark);
		
		// Recorded after setItems, so every later entry in mItems counts as a list item.
		mStartItemsCount = mItems.length;
		mTexts = new ArrayList<String>();
		
		expandMenu(false);
	}
	
	public void setOffsetBetweenLines(int value) {
		mOffsetBetweenLines = value;
	}
	
	private void expandBorder(int h) {
		mFade.setHeight(mFade.getHeight() + h);
		mBackGroundBorder.setHeight(mBackGroundBorder.getHeight() + h);
	}
	
	private void expandMenu(boolean state) {
		mFade.setVisible(state);
		mBackGroundBorder.setVisible(state);
		
		// Null slots are skipped; each appended item is shown or hidden with the list.
		for (int i = mStartItemsCount; i < mItems.length; i++) {
			if (mItems[i] != null) {
				mItems[i].setVisible(state);
			}
		}
		
		mSelectionMark.setVisible(state);
	}
	
	public void clearItems() {
		// The item array is replaced by one with only mStartItemsCount slots, filled by
		// ArrayUtils.copy, and both backgrounds return to their initial height.
		EngineDrawable[] copy = new EngineDrawable[mStartItemsCount];
		
		ArrayUtils.copy(mItems, copy);
		mItems = copy;
		mTexts.clear();
		mFade.setHeight(mHalfHeight1 + 3);
		mBackGroundBorder.setHeight(mHalfHeight1 + 3);
	}
	
	public void setSelected(String text) {
		// An unknown text gives -1 from indexOf, which setSelected(int) ignores.
		setSelected(mTexts.indexOf(text));
	}
	
	public void setSelected(int id) {
		// Ids out of range are ignored, including the negative ones touchedIn passes for the fixed
		// items such as the caption button.
		if (id >= 0 && id < mTexts.size()) {
			mCaptureText.setText(mTexts.get(id));
			EngineDrawable item = mItems[mStartItemsCount + id];
			
			// The check mark sits halfway between the menu's left edge and the item's left edge,
			// at the item's vertical center.
			mSelectionMark.setX(super.getX() + (item.getX() - super.getX()) / 2.0f);
			mSelectionMark.setY(item.getY() + item.getHeight() / 2.0f);
			expandMenu(false);
		}
	}
	
	@Override
	public boolean touchedIn(TouchEvent event) {
		if (mIsEnabled && mVisible) {
			// Items are tested from last to first, and the first one that reports the touch ends
			// the loop.
			for (int i = mItems.length - 1; i >= 0; i--) {
				if (mItems[i] != null) {
					if (mItems[i].touchedIn(event)) {
						setSelected(i - mStartItemsCount);
						Sound.playSound(ISoundIds.SOUND_PUSH_BUTTON);
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// While disabled, touchedIn ignores all input and a lock icon replaces the arrow.
		mIsEnabled = enabled;
		mDropDownArrow.setVisible(enabled);
		mDropDownLock.setVisible(!enabled);
	}

	public void appendItem(EngineDrawable item, String text) {
		int count = mTexts.size();
		int h = getItemHeight(count);
		
		// Items are right-aligned 5 px inside the menu and stacked 55 px below its top. E.g. after
		// two 54 px items with offset 2, h is 112, so the next item goes at top + 167.
		item.setX(super.getX() + super.getWidth() - 5 - item.getWidth());
		item.setY(super.getY() + h + 55);
		
		expandBorder((int) item.getHeight() + mOffsetBetweenLines);
		appendItem(item);
		// A new item is visible only when the list is currently open.
		item.setVisible(mFade.isVisible());
		
		mTexts.add(text);
	}
	
	private int getItemHeight(int count) {
		int h = 0;
		
		if (count > 0) {
			// Sums the heights of the first count appended items, adding the current line offset
			// to each one.
			for (int i = mStartItemsCount; i < mStartItemsCount + count; i++) {
				h += mItems[i] != null ? mItems[i].getHeight() + mOffsetBetweenLines : 0;
			}
		}
		
		return h;
	}
	
}
