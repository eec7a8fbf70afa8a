/*
 * Runs a campaign as a loop of screens: battle map, an optional tutor conversation, a preview of
 * the next battle, squad preparation, the battle itself and the battle-end awards. Each queued
 * screen gets mCampaignResultAction, which moves mCurretnSequecenId to the next entry of
 * mScreenSequence and passes that screen's result into setupScreen. The map's result becomes the
 * chosen Battle, the preparation result becomes the player's squads and the battle result becomes
 * the win flag. mCurrentBattle is set at the conversation step and read by every later step, and
 * backToMap rewinds the loop to the map.
 */
package com.telrilin.cardgame.drawable.screens.campaign;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.drawable.screen.Screen;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.BattlePreparationScreen;
import com.telrilin.cardgame.drawable.screens.CampaignSelectMapScreen;
import com.telrilin.cardgame.drawable.screens.TutorConverstationScreen;
import com.telrilin.cardgame.drawable.screens.battleend.BattleAwardScreenSequence;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.data.Battle;
import com.telrilin.data.Campaign;
import com.telrilin.data.CardPool;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.drawable.screens.sequence.AbstractScreenSequence;
import com.telrilin.engine.utils.ArrayUtils;

public class CampaignScreensSequence extends AbstractScreenSequence {
    /**
     * Order of the steps; execute and backToMap start at the map entry, and the index wraps back
     * to it after the last entry.
     */
    private static final int[] mScreenSequence = { ScreenFactory.CAMPAING_SELECT_BATTLE_MAP_SCREEN, ScreenFactory.TUTORIAL_CONVERSTATION_SCREEN, ScreenFactory.NEXT_COMPAING_BATTLE, ScreenFactory.GET_PLAYER_SQUADS_BATTLE_PREPARATION_SCREEN, ScreenFactory.BATTLEGROUND_SCREEN, ScreenFactory.CAMPAING_BATTLE_END_SCREEN };
    private final CampaignData mCampaignData;
    private final BattleAwardScreenSequence mAwardScreen;
    private final ResultAction mCampaignResultAction = new ResultAction() {
        @Override
        public void process() {
            // Advance with wrap-around: from the battle end at index 5, 6 % 6 gives 0, so the map
            // comes next. BattleAwardScreenSequence is handed this same action in the constructor.
            mCurretnSequecenId++;
            mCurretnSequecenId = mCurretnSequecenId % mScreenSequence.length;
            setupScreen(mScreenSequence[mCurretnSequecenId], getResult());
        }
    };
    private int mCurretnSequecenId;
    private Battle mCurrentBattle;
    private Campaign mCurrentCampaign; // current campaign
    private final IAction backToMap = new IAction() {
        @Override
        public void process() {
            // The index is taken from the array so that later advances continue from the map's
            // position in mScreenSequence.
            mCurretnSequecenId = ArrayUtils.indexOf(ScreenFactory.CAMPAING_SELECT_BATTLE_MAP_SCREEN, mScreenSequence);
            setupScreen(ScreenFactory.CAMPAING_SELECT_BATTLE_MAP_SCREEN, mCurrentCampaign);
        }
    };

    public CampaignScreensSequence(Engine e, Campaign c, CampaignData campaignData) {
        super(e);
        mCurrentCampaign = c;
        mCampaignData = campaignData;
        // One award sequence is reused for every battle and reset at each battle end.
        mAwardScreen = new BattleAwardScreenSequence(mEngine, mCampaignResultAction, campaignData);
    }

    @Override
    public final void execute() {
        setupScreen(mScreenSequence[0], null);
    }

    /**
     * Configures the screen for step id from result, then, unless a case returns early, attaches
     * the advance action and queues the screen.
     */
    private void setupScreen(int id, Object result) {
        Screen someScreen = getScreen(id);
        switch (id) {
        case ScreenFactory.CAMPAING_SELECT_BATTLE_MAP_SCREEN: { // select battle map
            CampaignSelectMapScreen campaignSelectMapScreen = (CampaignSelectMapScreen) someScreen;
            campaignSelectMapScreen.setCampaign(mCurrentCampaign, mCampaignData);
            someScreen.setBackScreen(ScreenFactory.MAIN_MENU_SCREEN);
        }
            break;
        case ScreenFactory.NEXT_COMPAING_BATTLE: {
            NextCampaignBattle campaignBattle = (NextCampaignBattle) someScreen;
            campaignBattle.setReward(mCurrentBattle.getRewardCash(), mCurrentBattle.getRewardExp());
            campaignBattle.setNextEnemy(mCurrentBattle.mSquads);
            campaignBattle.setUpTip(mCurrentBattle.getName());
            campaignBattle.setDownTip(mCurrentBattle.getTip());
            campaignBattle.setBackScreen(ScreenFactory.MAIN_MENU_SCREEN);
            // Closing the preview goes back to the map, not the main menu.
            campaignBattle.setCloseAction(backToMap);
        }
            break;
        case ScreenFactory.BATTLEGROUND_SCREEN: {
            // mark battle as played
            if (!mCampaignData.isBattlePlayed(mCurrentBattle)) {
                // The check runs before setPlayed below, so the start event is sent only the first
                // time a battle is played, e.g. "Campaign1Mission3Start".
                String event = "Campaign" + mCurrentBattle.getCampaignIndex() + "Mission" + mCurrentBattle.getBattleId() + "Start";
                mEngine.extra.reportEvent(event, PlayerInfo.getPlayerStatistics());
            }
            mCampaignData.setPlayed(mCurrentBattle);

            // Result of the preparation step, which comes just before this one.
            Squad[] playerSquads = (Squad[]) result;
            Battleground battleScreen = (Battleground) someScreen;
            battleScreen.setSeed(someScreen.getNewSeed());
            battleScreen.addPlayerSquad(playerSquads);
            battleScreen.addOpponentSquad(mCurrentBattle.mSquads);
            battleScreen.setPlayerInitiative(PlayerInfo.getPlayerInitiative());
            battleScreen.setOpponentInitiative(PlayerInfo.getPlayerInitiative());
        }
            break;
        case ScreenFactory.TUTORIAL_CONVERSTATION_SCREEN: {
            // Result of the map step: the Battle chosen there, or null.
            mCurrentBattle = (Battle) result;
            if (mCurrentBattle == null) {// no battle left: leave the campaign
                mCurrentCampaign = null;

                // Returns before a result action is attached, so the loop ends here.
                mScreenManager.setNextScreen(ScreenFactory.MAIN_MENU_SCREEN);
                return;
            }
            CampaignData campaignData = mCampaignData;
            // The chosen battle may belong to another campaign; switching keeps backToMap showing
            // the battle's own campaign.
            if (mCurrentCampaign.getCampaignIndex() != mCurrentBattle.getCampaignIndex()) {
                mCurrentCampaign = campaignData.getCampaign(mCurrentBattle.getCampaignIndex());
            }
            String text = mCurrentBattle.getText();
            if (text != null && text.length() > 0) {
                TutorConverstationScreen tutor = (TutorConverstationScreen) someScreen;
                tutor.setText(text);
                tutor.setCard(CardPool.getInstance().getCard(62));

                tutor.setCloseAction(backToMap);
            } else {
                // With no conversation text this step is skipped by advancing straight to the
                // preview, and returning keeps the unused tutor screen from being queued.
                mCampaignResultAction.process();
                return;
            }
        }
            break;
        case ScreenFactory.GET_PLAYER_SQUADS_BATTLE_PREPARATION_SCREEN: {
            BattlePreparationScreen preparationScreen = (BattlePreparationScreen) someScreen;
            preparationScreen.setCloseAction(backToMap);
            preparationScreen.setEnemySquads(mCurrentBattle.mSquads);
        }
            break;
        case ScreenFactory.CAMPAING_BATTLE_END_SCREEN: { // battle result
            // A null or non-Boolean result counts as a loss.
            boolean isWin = Boolean.TRUE.equals(result);
            mAwardScreen.reset();
            // Checked before setCompleted, so the end event is sent only on the first win of a
            // battle.
            if (isWin && !mCampaignData.isBattleCompleted(mCurrentBattle)) {
                String event = "Campaign" + mCurrentBattle.getCampaignIndex() + "Mission" + mCurrentBattle.getBattleId() + "End ";
                mEngine.extra.reportEvent(event, PlayerInfo.getPlayerStatistics());
            }
            // The enemy hero for the award screen comes from the first enemy squad.
            mAwardScreen.setPlayerWin(isWin, mCurrentBattle.mSquads[0].getHero(), mCurrentBattle);
            if (isWin) {
                mCampaignData.setCompleted(mCurrentBattle);
            }
            mAwardScreen.execute();
        }
            return;// next screen action in BattleAwardScreenSequence
        default:
            break;
        }

        someScreen.setResultAction(mCampaignResultAction);
        mScreenManager.setNextScreen(someScreen);
    }

}
