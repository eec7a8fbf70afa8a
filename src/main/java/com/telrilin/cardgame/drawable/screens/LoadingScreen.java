package com.telrilin.cardgame.drawable.screens;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.EngineLoader;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.tutorial.TutorialManager;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.drawable.helpers.ProgressExpandableItem;

public class LoadingScreen extends BattleCardAbstractScreen {
	
	private ProgressExpandableItem mProgress;
	
	@Override
	public boolean isAddsEnabled() {		
		return false;
	}
	
	public LoadingScreen(Engine e) {
		super(e);
		addBackground(); 
		addBadBloodTitle(mEngine.getHeight()/2 - 50, 1.0f);
		addCopyright(e.getWidth() / 2, e.getHeight() - 25).alignCenter();
		 
		final int loadingW = 526;
		final int loadingH = 60;
		final int y = e.getHeight() - 104;
		// Centres the 526-wide bar; on an 800-wide screen x = (800 - 526) / 2 = 137.
		final int x = (e.getWidth() - loadingW) / 2;
		
		addEmptyButton(x, y, loadingW, loadingH);

		final int progressOffsetX = 15;
		final int progressOffsetY = 15;
		mProgress = getProgressBar(e, x, y, loadingW, loadingH, progressOffsetX, progressOffsetY);
		
		mProgress.setMaxProgress(e.getEngineLoader().getLoadingTasksCount());		
		addItem(mProgress);
		
		addText("Loading", mEngine.getWidth() / 2, y + 30 - 5, 35).alignCenter();
	}

	@Override
	public void processTime(Engine e, long Time) {
		EngineLoader engineLoader = e.getEngineLoader();
		if (engineLoader != null) { 
			int progress = engineLoader.getCurrentLoadingTaskId();
			mProgress.setProgress(progress);
		}
		else { 
			mProgress.setProgress(mProgress.getMaxProgress());
		}
		
		if (mProgress.isMaxProgressReached())	{				
			CampaignData campaignData = PlayerInfo.getCampaignData(mEngine);
			// The tutorial counts as done only when campaign 1 is fully complete; until then a
			// TutorialManager is created instead of opening the main menu.
			if (!isTutorialCompleted(campaignData)) { 
				new TutorialManager(mEngine, campaignData);
			}
			else { 
				openScreen(ScreenFactory.MAIN_MENU_SCREEN);	
			}
		}	
		super.processTime(e, Time);
	}

	private boolean isTutorialCompleted(CampaignData campaignData) {
		return campaignData.isCampaignFullyComplete(campaignData.getCampaign(1));
	}
	
	@Override
	protected String getTestBackgroundName() {			
		return "title.png";
	}
	
}
