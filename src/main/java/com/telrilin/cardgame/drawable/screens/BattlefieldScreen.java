/*
 * Shows a menu of battle modes and sends each pressed item either to a screen opened by id through
 * ScreenFactory or to a screen sequence that runs itself through execute(). Campaign play loads
 * the player's stored campaign data and starts the sequence for the campaign it marks as open. The
 * campaign-select route passes editCampaignAction, so the campaign picked there comes back as a
 * result and is loaded into the editor map screen.
 */
package com.telrilin.cardgame.drawable.screens;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.campaign.CampaignScreensSequence;
import com.telrilin.cardgame.drawable.screens.dungeon.DungeonScreenSequence;
import com.telrilin.cardgame.drawable.screens.test.GameTestSequence;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.data.Campaign;
import com.telrilin.engine.action.ResultAction;

import java.io.IOException;

public class BattlefieldScreen extends MenuScreen {
    public BattlefieldScreen(Engine engine) {
        super(engine, 135);
        setMenuItems(new String[]{"Campaign", "On-line Fight", "Night Watch", "Dungeon Raid"});
    }

    @Override
    protected void setupItems() {
        super.setupItems();

        addBadBloodTitle(200, 0.5f);
        addLeftBottomBar();

        int h = mEngine.getHeight() - 49*2 - 5;
    }

    @Override
    protected void menuItemPressed(int id) {
        // Cases 0 to 3 line up, in order, with the four labels set in the constructor.
        switch(id) {
            case 0:
                CampaignData campaignData = PlayerInfo.getCampaignData(mEngine);
                // The campaign is looked up by the index getOpenCampaign returns, and the same
                // CampaignData object is handed to the sequence along with the campaign it
                // produced.
                final Campaign campaign = campaignData.getCampaign(campaignData.getOpenCampaign());
                new CampaignScreensSequence(mEngine, campaign, campaignData).execute();
                break;
            case 1:
                openScreen(ScreenFactory.BATTLE_PREPARATION_QUICK_FIGHT_SCREEN);
                break;
            case 2:
                openScreen(ScreenFactory.NIGHT_WATCH_BATTLE_PREPARATION_SCREEN);
                break;
            case 3:
                // An IOException from building or running the dungeon sequence is only printed,
                // and this menu stays on screen.
                try {
                    new DungeonScreenSequence(mEngine).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                openScreen(ScreenFactory.TEST_SQUADS);
                break;
            case 5:
                openScreen(ScreenFactory.CAMPAING_SELECT_SCREEN, editCampaignAction);
                break;
            case 6:
                GameTestSequence next = new GameTestSequence(mEngine);
                // The test sequence is told to return to this battlefield screen when it is left.
                next.setBackScreen(ScreenFactory.BATTLEFIELD_SCREEN);
                openScreen(next);
                break;
        }
    }

    @Override
    protected int getBackScreenId() {
        return ScreenFactory.MAIN_MENU_SCREEN;
    }

    @Override
    protected String getTestBackgroundName() {
        return "battlefield-menu.png";
    }

    /**
     * Runs when the campaign-select screen returns its result. It casts that result to Campaign,
     * loads it with the player's campaign data into the editor map screen, and points that
     * screen's back target here. setCampaign runs before openScreen so the map's icons are built
     * before the screen shows.
     */
    private final ResultAction editCampaignAction = new ResultAction() {
        @Override
        public void process() {
            CampaignEditorMapScreen screen = (CampaignEditorMapScreen) getScreen(ScreenFactory.CAMPAIGN_EDITOR_MAP_SCREEN_SCREEN);
            screen.setCampaign((Campaign) getResult(), PlayerInfo.getCampaignData(mEngine));
            screen.setBackScreen(ScreenFactory.BATTLEFIELD_SCREEN);
            openScreen(screen);
        }
    };
}
