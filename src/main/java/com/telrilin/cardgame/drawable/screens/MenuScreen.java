/*
 * Lays out a vertical column of same-size buttons in a scrollable container, over a sub-button bar
 * whose height follows the number of visible buttons. Subclasses pass labels to setMenuItems.
 * Every button shares one action, which reads the container's last processed item id and hands it
 * to menuItemPressed; by default that passes the index on as screen result data.
 */
package com.telrilin.cardgame.drawable.screens;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screens.control.MenuSubButtonBar;
import com.telrilin.cardgame.drawable.screens.control.MenuTridentButton;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.container.ControllableDrawContainer;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;

public class MenuScreen extends BattleCardAbstractScreen {
	private static final DrawContainerProperties drawProperties = new DrawContainerProperties(1,3,0, 10, true);
	private final ControllableDrawContainer mContainer;
	private String[] mMenuItems;	
	private MenuSubButtonBar mMenuSubButtonBar;
	protected int mButtonH = 71;
	protected int mButtonW = 224;
	/**
	 * Indexes match positions in mMenuItems, because setMenuItems builds the buttons in that
	 * order.
	 */
	private final IAction mDefaultAction = new IAction() {
		@Override
		public void process() {
			menuItemPressed(mContainer.getLastProcessedItemId());		
		}
	};
	
	public MenuScreen(Engine e, int y) {
		super(e);
		// Runs inside the constructor, so an override runs before the subclass's own field
		// initializers and can rely only on state set by the base constructors.
		setupItems();
		mMenuSubButtonBar = new MenuSubButtonBar(mEngine, y - 12, getMenuContentHeight(3) + 38);
		addItem(mMenuSubButtonBar);		
		mContainer = new ControllableDrawContainer(28, y, 240, 250, DrawContainer.EMPTY_CONTAINER, drawProperties, e, "",  "", "graphics/items/green-up-arrow.png", "graphics/items/green-down-arrow.png");
		mContainer.setContentHorisontalAlign((short) 1);
		addItem(mContainer);
		// Stays hidden until setMenuItems gets a non-empty array.
		mMenuSubButtonBar.setVisible(false);
		addOuterFrame();
		addPlayerSkilsControl();
		addCashControl();
		
	}
	
	public MenuScreen(Engine e) {
		this(e, 150);
	}
	
	protected void setupItems() {
		addBackground();
		addTopBar();
	}
	
	/**
	 * Stacks buttons with the properties' Y offset between them: n buttons take n * 71 plus n - 1
	 * gaps, so 3 buttons take 213 plus two gaps.
	 */
	private int getMenuContentHeight(int menuItemsCount) {			
		return mButtonH * menuItemsCount + (menuItemsCount - 1) * drawProperties.getOffsetY();
	}
	
	public void setMenuItems(String[] menuItems) {
		mMenuItems = menuItems;
		if (mMenuItems != null && mMenuItems.length != 0) { 
			mMenuSubButtonBar.setVisible(true);
			// Counts at most one column of buttons, so items beyond getCountPerColumn do not make
			// the bar taller.
			mMenuSubButtonBar.setHeight(getMenuContentHeight(Math.min(mMenuItems.length, drawProperties.getCountPerColumn() )) + 38);
			
			EngineDrawable[] items = new EngineDrawable[mMenuItems.length];
			for (int i = 0; i < items.length; i++) {				
				items[i] = new MenuTridentButton(mEngine, mMenuItems[i], mDefaultAction, 0, 0, mButtonW, mButtonH);				
			}
			
			mContainer.setItems(items);
		}
		else { 
			mContainer.setItems(DrawContainer.EMPTY_CONTAINER);
			mMenuSubButtonBar.setVisible(false);
		}
	}
	
	protected void menuItemPressed(int id) {		
		passScreenResultData(id);
	}
	
	
	
	@Override
	protected String getTestBackgroundName() {			
		return "missions-screen-800x480.png";
	}		
}
