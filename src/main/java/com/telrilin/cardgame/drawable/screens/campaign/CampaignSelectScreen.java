/*
 * Menu screen that lists the player's campaigns by name and passes the chosen Campaign on as its
 * screen result; campaigns are numbered from 1 while menu items count from 0.
 */
package com.telrilin.cardgame.drawable.screens.campaign;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.MenuScreen;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.cardgame.player.PlayerInfo;

public class CampaignSelectScreen extends MenuScreen {

    private CampaignData mCampaignData;

    public CampaignSelectScreen(Engine e) {
        super(e);
        mButtonW = 260;
    }

    @Override
    public void init(Engine e, Context context) {
        super.init(e, context);

        // Campaign data is loaded on init, before the menu items are built from it.
        mCampaignData = PlayerInfo.getCampaignData(mEngine);
        setMenuItems(getCampaignNames(mCampaignData));
    }

    @Override
    protected void menuItemPressed(int id) {
        // Menu item 0 maps to campaign 1.
        passScreenResultData(mCampaignData.getCampaign(id + 1));
    }

    private String[] getCampaignNames(CampaignData campainges) {
        String[] items = new String[campainges.getCampaignCount()];
        for (int i = 0; i < items.length; i++) {
            // Item i shows campaign i + 1, matching the offset in menuItemPressed.
            items[i] = campainges.getCampaign(i + 1).getName();
        }
        return items;
    }

    @Override
    protected int getBackScreenId() {
        return ScreenFactory.BATTLEFIELD_SCREEN;
    }

}
