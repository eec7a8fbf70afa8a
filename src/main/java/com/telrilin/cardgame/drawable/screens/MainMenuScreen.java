package com.telrilin.cardgame.drawable.screens;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.dungeon.DungeonCampaignData;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.settings.Settings;
import com.seldavan.badblood.BadBloodAPI;
import com.seldavan.badblood.exceptions.RequestException;

public class MainMenuScreen extends MenuScreen {	
	
	private static final String DAILY_REWARD_NEXT_TIME = "DRewardNextATtmpT";
	private static final String SERVER_TIME = "mWorldAdSTime";
	
	public MainMenuScreen(Engine e) {
		super(e, 135);
		setMenuItems(new String[] { "Play", "My squads", "Shop" });
	}
	
	@Override
	protected void menuItemPressed(int id) {
		switch (id) {
			case 0: openScreen(ScreenFactory.BATTLEFIELD_SCREEN);break;			
			case 1: openScreen(ScreenFactory.MY_SQUADS_SCREEN);break;			
			case 2: new GotoScreenAndBack(mEngine, this, ScreenFactory.SHOP_SCREEN).process();break;
		}
	}	
	
	@Override
	public void init(Engine e, Context context) {
		super.init(e, context); 

		// check daily dungeon cash/silver reward
		int bonus = DungeonCampaignData.getDungeonDailyReward();
		if (bonus > 0) {
			long expectedNext = Settings.getLong(DAILY_REWARD_NEXT_TIME, 0);
			long nowLocal = System.currentTimeMillis();
			// The server is asked in three cases: no next time is stored, the stored next time has
			// come, or it is more than 25 hours (90,000,000 ms) ahead of the local clock (the clock
			// was set back). Before the stored time, the server is not asked.
			if (expectedNext == 0 || expectedNext <= nowLocal || expectedNext - nowLocal > 90000000 /*25 hour*/) {
				if (checkDaylyRewardServerTime()) {
					PlayerInfo.addCash(bonus);
					showBonusDialog(mEngine, this, bonus);
					refreshCash();
				}
			}
		}
	}
	
	/**
	 * Grants the reward only when at least one day (86,400,000 ms) of server time has passed since
	 * the stored server time, which is replaced only then. The next local check time is now plus
	 * one day after a reward, else now plus the rest of the day. For example, a 3,600,000 ms gap
	 * gives now plus 23 hours. With no stored server time, the gap is the whole server time, so
	 * the result is true.
	 */
	private boolean checkDaylyRewardServerTime() {
		boolean result = false;
		
		try {			
			long lastServerTime = Settings.getLong(SERVER_TIME, 0);
			long serverTime = BadBloodAPI.getServerTime();
			long nowLocal = System.currentTimeMillis();
			int dayInMillis = 86400000;
			
			final long diff = serverTime - lastServerTime;
			result = diff >= dayInMillis;
			final long next = nowLocal + (result ? dayInMillis : dayInMillis - diff);

			Settings.put(DAILY_REWARD_NEXT_TIME, next);
			Settings.putAndSave(SERVER_TIME, result ? serverTime : lastServerTime);
			
		} catch (RequestException e) {
			result = false;
		}
				
		return result;
	}
	
	@Override
	protected void setupItems() {
		super.setupItems();
		IAction facebook = new IAction() {			
			@Override
			public void process() {
				mEngine.extra.openFacebook();				
			}
		};
		addBadBloodTitle(200, 0.5f);
		Engine e = mEngine;
		final int y = e.getHeight() - 98 - 5;		
		final float startOffsetX = 283;
		final float offsetX = 90;
		
		addBottomLeftBar(200);
		GotoScreen gotoSettings = new GotoScreen(ScreenFactory.SETTINGS_SCREEN);
		gotoSettings.setPlaySoundId(ISoundIds.SOUND_PUSH_BUTTON);
		// Buttons are placed from the right edge: settings at width - 283 + 180 = width - 103,
		// facebook at width - 283 + 90 - 1 = width - 194.
		addButton("settings.png", gotoSettings,  e.getWidth() - startOffsetX + 2 * offsetX, y);
		addButton("facebook.png", facebook, e.getWidth() - startOffsetX + 1.0f * offsetX - 1,  y);								
		addCopyright(21, mEngine.getHeight() - 36);
	}	
	
	@Override
	public void processGotoBack() {
		// Back from the main menu ends the application instead of going to another screen.
		mEngine.appControl.terminateApplication();
	}
	
	@Override
	protected String getTestBackgroundName() {			
		return "main-menu.png";
	}		
}
