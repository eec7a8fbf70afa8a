/*
 * Sets up a quick-fight battle against an opponent supplied by the server. process copies the
 * selected squads into mSelectedSquads and sends them in a NetworkRequest. Event 9 then
 * deserializes the reply into opponent data and fills the battleground from those saved squads and
 * that data. Event 10 clears the pending request and shows the server's error text in a dialog.
 * The pending request and the visible dialog both block further process calls until they are
 * cleared.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.EngineEvent;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.battleend.BattleAwardScreenSequence;
import com.telrilin.cardgame.drawable.screens.control.Avatar;
import com.telrilin.cardgame.drawable.screens.control.TextDialogPrompt;
import com.telrilin.cardgame.net.NetworkEvent;
import com.telrilin.cardgame.net.NetworkRequest;
import com.telrilin.cardgame.net.OponentData;
import com.telrilin.cardgame.net.RequestEntity;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.utils.ArrayUtils;

import java.io.IOException;
import java.util.ArrayList;

public class QuickFigthBattlePreparationScreen extends BattlePreparationScreen {

	private final TextDialogPrompt mTextDialog;
	private final BattleAwardScreenSequence battleAwardScreenSequence;

	/**
	 * Reopens this same instance after the award sequence, not a fresh one from the factory.
	 */
	private final ResultAction returnToThis = new ResultAction() {
		@Override
		public void process() {
			openScreen(QuickFigthBattlePreparationScreen.this);
		}
	};

	public QuickFigthBattlePreparationScreen(Engine engine) {
		super(engine);
		battleAwardScreenSequence = new BattleAwardScreenSequence(mEngine, returnToThis, PlayerInfo.getCampaignData(engine));
		// Error dialog; its close action only hides it, which lets process start a new request.
		mTextDialog = new TextDialogPrompt(mEngine, "Error", "", 300, 200);
		mTextDialog.setCloseAction(new IAction() {
			@Override
			public void process() {
				mTextDialog.setVisible(false);
			}
		});
		mTextDialog.setVisible(false);
		addItem(mTextDialog);
		
	}

	@Override
	public void init(Engine engine, Context context) {
		super.init(engine, context);
		setEnemyCount(1);
		mTextDialog.setVisible(false);
		// Clearing the pending request here lets a new request start each time the screen is
		// initialised.
		mNetworkRequest = null;
	}

	@Override
	protected String getNotEnoughSquadText() {
		return "In order to start the battle you should select at least one squad.";
	}

	@Override
	protected void addPlayerSquadIcon(int race) {
		super.addPlayerSquadIcon(race);
		setEnemyCount(Math.max(1, ArrayUtils.getItemsCount(mPlayerIcons)));
	}

	@Override
	protected void removePlayerSquadIcon(int race) {
		super.removePlayerSquadIcon(race);
		setEnemyCount(Math.max(1, ArrayUtils.getItemsCount(mPlayerIcons)));
	}

	/**
	 * Clears the enemy icon array and fills its first count slots with placeholder icons from
	 * getSquadIcon(-1). A count larger than mEnemyIcons.length would throw an index exception.
	 */
	public void setEnemyCount(int count) {
		ArrayUtils.clearArray(mEnemyIcons);
		for (int i = 0; i < count; i++) {
			mEnemyIcons[i] = getSquadIcon(-1);
		}
		mEnemyIconsContainer.setItems(mEnemyIcons);
	}

	/**
	 * Non-null while a request is pending. Both the success event and the failure event set it
	 * back to null, and so does init: a reply that comes while another screen is shown or the
	 * engine is paused is lost.
	 */
	private NetworkRequest mNetworkRequest;
	private final ArrayList<Squad> mSelectedSquads = new ArrayList<Squad>();

	@Override
	public void process() {
		if (mNetworkRequest != null) {
			return;
		}
		if (mTextDialog.isVisible()) {
			return;
		}
		int selectedCount = getSelectedSquadsCount();
		if (selectedCount > 0) {
			mLoading.setVisible(true);
			// The list is reused across attempts, so it is emptied before the current selection is
			// copied in.
			mSelectedSquads.clear();
			for (int i = 0; i < mCardItems.length; i++) {
				if (mCardItems[i].isSelected()) {
					Squad playerSquad = new Squad(mPlayerSquads[i]);
					mSelectedSquads.add(playerSquad);
				}
			}
			// If building or sending the request throws, the loading indicator is hidden and no
			// dialog is shown.
			try {
				mNetworkRequest = new NetworkRequest(mEngine, RequestEntity.getFromSquads(mSelectedSquads));
				mNetworkRequest.processRequest();
			} catch (IOException e) {
				e.printStackTrace();
				mLoading.setVisible(false);
			}
		} else {
			mNotEnoughSquadsInfoPrompt.setVisible(true);
		}
	}

	@Override
	public void processEvent(Engine engine, final EngineEvent event) {

		switch (event.getEventType()) {
		// network request succeeded
		case 9: {
			// Cleared before parsing, so a parse failure below does not leave the screen blocked.
			mNetworkRequest = null;
			NetworkEvent netEvent = (NetworkEvent) event;
			try {
				final OponentData opponentData = RequestEntity.deserializeData(netEvent.getData());
				final Battleground battleground = (Battleground) getScreen(ScreenFactory.BATTLEGROUND_SCREEN);
				battleground.setSeed(getNewSeed());
				for (int i = 0; i < mSelectedSquads.size(); i++) {
					battleground.addPlayerSquad(mSelectedSquads.get(i));
				}
				battleground.setPlayerInitiative(PlayerInfo.getPlayerInitiative());
				battleground.setOpponentInitiative(PlayerInfo.getPlayerInitiative());
				Avatar oppnentAvatar = new Avatar(mEngine, opponentData.getAvatarData(), 1);

				battleground.setOpponentData(oppnentAvatar, opponentData.getLevel());
				final Squad[] squads = opponentData.getSquads();
				// Snapshot of the player squads for the award sequence, taken from the same list
				// that fills the battleground.
				final Squad[] playerSquad = mSelectedSquads.toArray(new Squad[mSelectedSquads.size()]);
				for (int i = 0; i < squads.length; i++) {
					battleground.addOpponentSquad(squads[i]);
				}

				// A result action already held by the base screen takes precedence; otherwise the
				// award sequence handles the outcome.
				if (mResultAction != null) {
					battleground.setResultAction(mResultAction);
				} else {
					battleground.setResultAction(new ResultAction() {
						@Override
						public void process() {
							battleAwardScreenSequence.reset();
							// A separate Avatar is built for the award screen, distinct from the
							// one given to the battleground.
							Avatar enemyAvatar = new Avatar(mEngine, opponentData.getAvatarData(), 1);
							// Only Boolean.TRUE counts as a win; the opponent's level from the
							// reply is passed along.
							battleAwardScreenSequence.setPlayerWin(Boolean.TRUE.equals(getResult()), enemyAvatar,playerSquad,squads,opponentData.getLevel());
							battleAwardScreenSequence.execute();
						}
					});
				}
				openScreen(battleground);
			} catch (IOException e) {
				// A reply that cannot be deserialized only hides the loading indicator; no dialog
				// appears.
				e.printStackTrace();
				mLoading.setVisible(false);
			}
		}
			break;
		// network request failed
		case 10: {
			requestFailed(event);
		}
			break;
		// Events other than the two network events go to the base screen.
		default:
			super.processEvent(engine, event);
		}
	}

	private void requestFailed(EngineEvent event) {
		mNetworkRequest = null;
		mLoading.setVisible(false);
		NetworkEvent failEvent = (NetworkEvent) event;
		String description = failEvent.getDescription();
		// A failure with no description hides the loading indicator but shows no dialog.
		if (description != null) {
			mTextDialog.setText(description);
			mTextDialog.setVisible(true);
		}
	}
}
