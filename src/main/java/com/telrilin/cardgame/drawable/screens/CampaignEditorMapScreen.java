/*
 * Builds the campaign editor's map: one icon per battle of the given campaign, at most 21, each
 * opening the battle editor for its own battle with back leading to this map. setCampaign replaces
 * the icons of any earlier campaign, so it has to run before the screen is shown.
 */
package com.telrilin.cardgame.drawable.screens;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.campaign.CampaignBattleIcon;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.data.Battle;
import com.telrilin.data.Campaign;
import com.telrilin.engine.action.IAction;

public class CampaignEditorMapScreen extends CampaignSelectMapScreen {

    public CampaignEditorMapScreen(Engine engine) {
        super(engine);
    }

    @Override
    public void setCampaign(Campaign data, CampaignData campaignData) {
        mCampaign = data;
        // A campaign with 30 battles shows its first 21 battles; one with 5 shows all 5.
        final int min = Math.min(21, data.getBattlesCount().intValue());

        mCampaignData = campaignData;
        // Clears the items of the previously loaded campaign before the new icons are added.
        removeItems();
        mDatas = new CampaignBattleIcon[min];
        for (int i = 0; i < min; i++) {
            final Battle battle = data.getBattle(i);
            CampaignBattleIcon item = new CampaignBattleIcon(mEngine, battle.getMapIndex() - 1, 4, campaignData);
            item.makeLink(campaignData, battle);
            item.setId(battle.getBattleId()+1, battle.getOpenIndex());

            mDatas[i] = item;
            IAction action = new IAction() {

                @Override
                public void process() {
                    // The action captures its own final battle, so each icon opens the battle
                    // editor on the battle it stands for.
                    final CampaignBattleEditorScreen screen = (CampaignBattleEditorScreen) getScreen(ScreenFactory.CAMPAIGN_BATTLE_EDITOR_SCREEN);
                    screen.setBattle(battle);
                    screen.setBackScreen(ScreenFactory.CAMPAIGN_EDITOR_MAP_SCREEN_SCREEN);
                    openScreen(screen);
                }
            };
            item.setAction(action);
            addItem(item);
        }

        setupPrevCampaignArrow(null);
        setupNextCampaignArrow(null);
    }
}
