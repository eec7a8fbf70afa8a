/*
 * Shows one campaign's battles as selectable map icons, with arrows that step to the previous or
 * next campaign. setCampaign is the entry point: it clears the old icons, builds up to 21 new
 * ones, selects one and then adds the arrows. A single field holds the campaign being shown, and
 * the arrow actions read it to find their neighbour. The screen is itself the action of its "Start
 * battle!" button, so pressing it passes on whichever battle icon is selected, or null if none is.
 */
package com.telrilin.cardgame.drawable.screens;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screens.campaign.CampaignBattleIcon;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.data.Battle;
import com.telrilin.data.Campaign;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class CampaignSelectMapScreen extends BattleCardAbstractScreen implements IAction {
    protected CampaignBattleIcon[] mDatas;
    private ShadowText mCampaignDificultyName;
    // Name of the map that matches current selection
    private ShadowText mMapName;
    protected ShadowText mBottomHint;
    protected CampaignBattleIcon mNextCampaignArrow;
    protected CampaignBattleIcon mPrevCampaignArrow;
    protected CampaignData mCampaignData;
    protected Campaign mCampaign;

    /**
     * Asks the campaign data for the campaign whose index is one higher. A null result leaves the
     * screen unchanged; otherwise setCampaign rebuilds the whole screen, arrows included.
     */
    private final IAction nextCampaing = new IAction() {
        @Override
        public void process() {
            Campaign c = mCampaignData.getCampaign(mCampaign.getCampaignIndex() + 1);
            if (c != null) {
                setCampaign(c, mCampaignData);
            }
        }
    };

    /**
     * Mirrors the next-campaign action with index minus one. It is attached only when
     * setupPrevCampaignArrow gets past its early returns.
     */
    private final IAction prevCampaign = new IAction() {
        @Override
        public void process() {
            Campaign c = mCampaignData.getCampaign(mCampaign.getCampaignIndex() - 1);
            if (c != null) {
                setCampaign(c, mCampaignData);
            }
        }
    };

    public CampaignSelectMapScreen(Engine gameEngine) {
        super(gameEngine);
        // Add base view
        addGrayBackground();
        addBottomBar();
        addTopLeftBar();
        addTopRigthBar();
        addOuterFrame();
        addSprite(getMapSpriteName(), 80, 80);
        // Add Campaign name
        mCampaignDificultyName = addText("", (gameEngine.getWidth() - 480) / 2 + 480, 45, fontProperties);
        mCampaignDificultyName.alignCenter();
        // Add Map name
        mMapName = addText("", gameEngine.getWidth() / 2, 112, fontProperties);
        mMapName.alignCenter();
        // Add bottom hint
        mBottomHint = addText("Select a location to proceed!", gameEngine.getWidth() / 2 - 100 / 20 * 9, gameEngine.getHeight() - 50, 25);
        mBottomHint.alignCenter();
        // Passing this makes process() the click handler. The button is 220x72 with a 10-pixel
        // margin, at (width - 230, height - 82).
        addBlueButton(mEngine.getWidth() - 220 - 10, mEngine.getHeight() - 72 - 10, 220, 72, "Start battle!", this);
    }

    protected String getMapSpriteName() {
        return "map_sprite.png";
    }

    public void setCampaign(Campaign campaign, CampaignData campaignData) {
        mCampaign = campaign;
        // Battles past the 21st get no icon and cannot be selected.
        int bCount = Math.min(21, campaign.getBattlesCount());
        mCampaignData = campaignData;
        // Must run before mDatas is replaced, because removeItems reads the old array and the old
        // arrows; otherwise the previous campaign's icons would stay on screen.
        removeItems();
        mDatas = new CampaignBattleIcon[bCount];
        for (int i = 0; i < bCount; i++) {
            Battle battle = campaign.getBattle(i);
            CampaignBattleIcon item = getBattleIcon(campaignData, battle);
            mDatas[i] = item;
            // The anonymous action needs a final copy of the loop index, so each icon selects its
            // own position.
            final int id = i;
            IAction action = new IAction() {
                @Override
                public void process() {
                    selectBattle(id);
                }
            };
            item.setAction(action);
            addItem(item);
        }
        // Selection runs once every icon exists, because selectBattle indexes into mDatas.
        selectFirstUnlockedMission();
        setupPrevCampaignArrow(prevCampaign);
        setupNextCampaignArrow(nextCampaing);
    }

    protected CampaignBattleIcon getBattleIcon(CampaignData campaignData, Battle battle) {
        return new CampaignBattleIcon(mEngine, battle, campaignData);
    }

    final protected void removeItems() {
        if (mDatas != null) removeItems(mDatas);
        if (mPrevCampaignArrow != null) removeItem(mPrevCampaignArrow);
        if (mNextCampaignArrow != null) removeItem(mNextCampaignArrow);
    }

    protected void selectBattle(int id) {
        // Update the currently selected item
        if (CampaignBattleIcon.setMode(mDatas, id)) {
            CampaignBattleIcon selected = mDatas[id];
            // Bring selected one to front
            moveItemUp(selected);
            Battle battle = selected.getBattle();
            // Update title with the difficulty of current battle
            mCampaignDificultyName.setText(battle.getDifficultyType());
            // Update title with the name of current map
            mMapName.setText(battle.getName());
        }
    }

    /**
     * Selects the first battle whose icon is in mode 4, or the last battle if there is none
     */
    final protected void selectFirstUnlockedMission() {
        for (int i = 0; i < mDatas.length; i++) {
            if (mDatas[i].getMode() == 4) {
                selectBattle(i);
                return;
            }
        }
        // With no match, the last built icon is selected, for example index 20 when the campaign
        // has 21 or more battles.
        selectBattle(mDatas.length - 1);
    }

    protected void setupNextCampaignArrow(IAction action) {
        // Don't add arrow for last campaing
        if (mCampaign.getCampaignIndex() != mCampaignData.getCampaignCount()) {
            // The arrow starts from the last battle of this campaign
            Battle firstBattleOfNextCampaign = mCampaign.getBattle(mCampaign.getBattlesCount() - 1);
            int parentTileIndex = firstBattleOfNextCampaign.getMapIndex();
            // Locked arrow while the last battle is not completed
            int mode;
            // Mode 3 only when an action exists and the anchoring battle is not completed. A null
            // action yields mode 1 but a null listener.
            if (action != null && !mCampaignData.isBattleCompleted(firstBattleOfNextCampaign)) {
                mode = 3;
            } else {
                mode = 1;
            }
            mNextCampaignArrow = new CampaignBattleIcon(mEngine, parentTileIndex, mode, mCampaignData);
            // Draws a line to the tile one before the anchor's map index, e.g. tile 6 for map
            // index 7.
            mNextCampaignArrow.linedWith(firstBattleOfNextCampaign.getMapIndex() - 1);
            // If arrow is enabled add listener
            if (mode == 1) {
                mNextCampaignArrow.setAction(action);
            }
            addItem(mNextCampaignArrow);
        }
    }

    protected void setupPrevCampaignArrow(IAction action) {
        // No previous arrow for campaign index 2 or lower
        if (mCampaign.getCampaignIndex() <= 2) return;

        Battle parentBattle = mCampaign.getBattle(0);
        // The arrow sits two tiles before the first battle and links to the tile one before it. A
        // first battle on map index 5 puts the arrow on tile 3 with a line to tile 4.
        int tileIndex = parentBattle.getMapIndex() - 2;
        if (tileIndex < 0) return; // No map tile for this index

        mPrevCampaignArrow = new CampaignBattleIcon(mEngine, tileIndex, 0, mCampaignData);
        addItem(mPrevCampaignArrow);
        // Unlike the next arrow, this one is always built with mode 0 and always gets the action.
        mPrevCampaignArrow.setAction(action);
        // Line with parent tile
        mPrevCampaignArrow.linedWith(parentBattle.getMapIndex() - 1);
    }

    @Override
    public void process() {
        passScreenResultData(getSelectedBattle());
    }

    /**
     * A linear scan that returns the battle of the first selected icon. It returns null if no icon
     * reports selected.
     */
    private Battle getSelectedBattle() {
        for (int i = 0; i < mDatas.length; i++) {
            CampaignBattleIcon bs = mDatas[i];
            if (bs.isSelected()) {
                return bs.getBattle();
            }
        }
        return null;
    }

    @Override
    protected String getTestBackgroundName() {
        return "map2.png";
    }
}
