/*
 * Builds three drop-down menus for card type, race and rarity, adds them in a container to the
 * given screen, and holds the chosen filter value for each as an int. Each button's index selects
 * a value from the matching selection array, so name and value arrays must keep the same length
 * and order. The last entry of each array maps to -1 and is the initial choice. Pressing a button
 * stores its value and runs the update action only if the value differs and an action has been
 * set; callers then read the values through the getters.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screen.Screen;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.container.ControllableDrawContainer;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;

public class CardsFilterControl {
	private static final String CARD_TYPE_BUTTON_NAMES[] = new String[] {
		"Heroes", "Units", "Spells", "Artifacts",
		"All cards"
	};
	
	private static final int mTypeFiltersSelections[] = new int[] {
		2,
		4,
		8,
		16,
		-1
	};
	
	private static final String RACE_BUTTON_NAMES[] = new String[] {
		"Human", "Werewolf", "Vampire", "Demon", "Neutral", 
		"All races"		
	};
	
	/**
	 * The values follow the order of RACE_BUTTON_NAMES, which is not ascending.
	 */
	private static final int mRaceFilterSelection[] = new int[] {
		2,
		16,
		8,
		4,
		32,
		-1
	};
	
	private static final String RARITY_BUTTON_NAMES[] = new String[] {
		"Basic", "Common", "Uncommon", "Rare",
		"Epic", "Legendary", "Fabled", "All Rarities"
	};
	
	private static final int mRarityFilterSelection[] = new int[] {
		2,
		4,
		8,
		16,
		32,
		64,
		128,
		-1
	};
	
	private static final int BUTTON_W = 186;
	private static final int BUTTON_H = 54;
	
	private final DropDownMenu mCardTypeDropDown, mRaceFilterDropDown, mRarityFilterDropDown;
	private final DrawContainer mButtonContainer;
	private int mTypeFilter, mRaceFilter, mRarityFilter;
	private final Engine mEngine;
	private IAction mUpdateAction;
	
	public void setUpdateAction(IAction action) {
		mUpdateAction = action;
	}
	
	public CardsFilterControl(Engine engine, Screen screen, int y) {
		this(engine, screen, y, false, false, false);
	}
	
	/**
	 * Each small flag switches one menu to 44 px buttons; small3 also sets the line offset to -3
	 * on all three menus.
	 */
	public CardsFilterControl(Engine engine, Screen screen, int y, boolean small1, boolean small2, boolean small3) {
		mEngine = engine;
		
		mCardTypeDropDown = new DropDownMenu(engine, 260);
		initCardTypeFilter(small1 ? 44 : BUTTON_H);
		if (small3) {
			// setOffsetBetweenLines affects only items appended afterwards, and the type menu is
			// already filled here, so its layout keeps the default gap.
			mCardTypeDropDown.setOffsetBetweenLines(-3);
		}
		
		mRaceFilterDropDown = new DropDownMenu(engine, 260);
		initRaceFilter(small2 ? 44 : BUTTON_H);
		if (small3) {
			mRaceFilterDropDown.setOffsetBetweenLines(-3);
		}
		
		mRarityFilterDropDown = new DropDownMenu(engine, 260);
		// Unlike the two menus above, this offset is set before the items are appended, so the
		// rarity list is laid out with it.
		if (small3) {
			mRarityFilterDropDown.setOffsetBetweenLines(-3);
		}
		initRarityFilter(small3 ? 44 : BUTTON_H);
		
		mButtonContainer = new ControllableDrawContainer(10, y, engine.getWidth() - 10, 
				BUTTON_H + 1, DrawContainer.EMPTY_CONTAINER, new DrawContainerProperties(3, 1, 2, 10, false), engine);
		mButtonContainer.setContentHorisontalAlign((short) 2);
		mButtonContainer.setItems(new EngineDrawable[] {mCardTypeDropDown, mRaceFilterDropDown, mRarityFilterDropDown});
		screen.addItem(mButtonContainer);
	}
	
	public int getRarityFilter() {
		return mRarityFilter;
	}
	
	public int getRaceFilter() {
		return mRaceFilter;
	}
	
	public int getTypeFilter() {
		return mTypeFilter;
	}
	
	private ExpandableTextButton getEnabledButton(String text) {
		return getEnabledButton(text, BUTTON_H);
	}
	
	private ExpandableTextButton getEnabledButton(String text, int h) {
		// Heights below BUTTON_H get the small button style, and all buttons are BUTTON_W wide.
		return h < BUTTON_H ? 
				BattleCardAbstractScreen.getSmallBlueButton(mEngine, 200, 0, BUTTON_W, h, text) :
				BattleCardAbstractScreen.getBlueButton(mEngine, 200, 0, BUTTON_W, h, text);
	}
	
	private void initRarityFilter(int h) {
		for (int i = 0; i < RARITY_BUTTON_NAMES.length; i++) {
			ExpandableTextButton button = getEnabledButton(RARITY_BUTTON_NAMES[i], h);
			final int id = i;
			
			button.setAction(new IAction() {
				@Override
				public void process() {
					// With no update action set, the stored filter is left as it was, though the
					// menu caption still changes on touch.
					if (mRarityFilter != mRarityFilterSelection[id]) {
						if (mUpdateAction != null) {
							mRarityFilter = mRarityFilterSelection[id];
							mUpdateAction.process();
						}
					}			
				}
			});
			
			mRarityFilterDropDown.appendItem(button, RARITY_BUTTON_NAMES[i]);
		}
		
		// The last entry maps to -1 and is shown as selected, so the menu starts on its
		// all-rarities choice.
		int id = RARITY_BUTTON_NAMES.length - 1;
		mRarityFilterDropDown.setSelected(id);
		mRarityFilter = mRarityFilterSelection[id];
	}
	
	private void initRaceFilter(int h) {
		for (int i = 0; i < RACE_BUTTON_NAMES.length; i++) {
			ExpandableTextButton button = getEnabledButton(RACE_BUTTON_NAMES[i], h);
			final int id = i;
			
			button.setAction(new IAction() {
				@Override
				public void process() {
					if (mRaceFilter != mRaceFilterSelection[id]) {
						if (mUpdateAction != null) {
							mRaceFilter = mRaceFilterSelection[id];
							mUpdateAction.process();
						}
					}			
				}
			});
			
			mRaceFilterDropDown.appendItem(button, RACE_BUTTON_NAMES[i]);
		}
		
		int id = RACE_BUTTON_NAMES.length - 1;
		mRaceFilterDropDown.setSelected(id);
		mRaceFilter = mRaceFilterSelection[id];
	}
	
	private void initCardTypeFilter(int h) {
		for (int i = 0; i < CARD_TYPE_BUTTON_NAMES.length; i++) {
			ExpandableTextButton button = getEnabledButton(CARD_TYPE_BUTTON_NAMES[i], h);
			final int id = i;
			
			button.setAction(new IAction() {
				@Override
				public void process() {
					if (mTypeFilter != mTypeFiltersSelections[id]) {
						if (mUpdateAction != null) {
							mTypeFilter = mTypeFiltersSelections[id];
							mUpdateAction.process();
						}
					}			
				}
			});
			
			mCardTypeDropDown.appendItem(button, CARD_TYPE_BUTTON_NAMES[i]);
		}
		
		// When this check is true, the type menu is locked to its first entry; otherwise it starts
		// on the last entry and stays usable.
		if (isOnlyOneTypeEnabled()) {
			mCardTypeDropDown.setEnabled(false);
			mCardTypeDropDown.setSelected(0);
			mTypeFilter = mTypeFiltersSelections[0];
		} else {
			int id = CARD_TYPE_BUTTON_NAMES.length - 1;
			mCardTypeDropDown.setSelected(id);
			mTypeFilter = mTypeFiltersSelections[id];
			mCardTypeDropDown.setEnabled(true);
		}
	}
	
	private boolean isOnlyOneTypeEnabled() {
		return false;
	}
	
}
