/*
 * Drives the tutorial as a fixed, ordered list of steps built once in the constructor. Progress
 * resumes from an index stored in Settings. Each setNextScreen call configures the factory screen
 * for the current step, shows it and advances the index. Most screens get mNextTutorialScreen as
 * their result action, so finishing one step calls setNextScreen again. Battle-end steps go
 * through a shared award sequence that continues the same way. After the last step the main menu
 * opens, and the final real battle end instead starts campaign 2 when the award sequence exits.
 */
package com.telrilin.cardgame.drawable.screens.tutorial;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.screen.Screen;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screen.ScreenManager;
import com.telrilin.cardgame.drawable.screens.CardPackScreen;
import com.telrilin.cardgame.drawable.screens.TutorConverstationScreen;
import com.telrilin.cardgame.drawable.screens.battleend.BattleAwardScreenSequence;
import com.telrilin.cardgame.drawable.screens.campaign.CampaignScreensSequence;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.data.Battle;
import com.telrilin.data.Campaign;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.settings.Settings;

import java.util.ArrayList;

public class TutorialManager {

	/**
	 * Saved progress is a position in this list, so inserting or reordering steps changes which
	 * step a stored index resumes at.
	 */
	private final ArrayList<TutorialManagedScreen> mScreenSequence = new ArrayList<TutorialManagedScreen>();
	/**
	 * Points at the next step to show, not the one currently on screen.
	 */
	private int mCurrentScreen = 0;
	private CampaignData mCampaignData;
	/**
	 * All battle and edit-squad steps hold this same Squad object, so a card replaced during squad
	 * editing is present in the later battle.
	 */
	private Squad mYourSquad;

	private Engine mEngine;

	private static final String TUTORIAL_SCREEN_ID = "TutorialScreenId";
	private static final String GAME_STARTED = "gameStartedTutorial"; 
	
	/**
	 * Serves as the result action of most steps and as the award sequence's continue action, which
	 * chains each step to the next.
	 */
	private final ResultAction mNextTutorialScreen = new ResultAction() {
		@Override
		public void process() {
			setNextScreen();
		}
	};
	
	/**
	 * A single award sequence serves every battle-end step; it is reset before each use.
	 */
	private final BattleAwardScreenSequence mAwardScreen;
	
	private ScreenManager mScreenManager = ScreenManager.getInstance();
	
	private ScreenFactory mScreenFactory = mScreenManager.getScreenFactory(); 
	
	public TutorialManager(Engine engine, CampaignData campaignData) {
		mEngine = engine;
		mCampaignData = campaignData;
		
		mAwardScreen = new BattleAwardScreenSequence(mEngine, mNextTutorialScreen, mCampaignData);
		mAwardScreen.setMode(BattleAwardScreenSequence.MODE_TUTORIAL);
		
		// The list is built before the saved index is read, and the saved step is shown at once. A
		// fresh install starts at index 0.
		initTutorialSequence();
		mCurrentScreen = Settings.getInt(TUTORIAL_SCREEN_ID, 0);
		
		setNextScreen();
	}

	private void initTutorialSequence() {
		// getFirstSquad may return null, and getHero is called on the result, so the player must
		// end up with at least one squad.
		mYourSquad = getFirstSquad();
		Card hero = mYourSquad.getHero();
		
		addTutorial("Welcome on board, commander! We appreciate your desire to serve and protect the people of our land.", hero);
		addTutorial("Let me introduce myself, I’m Christina – I will lead your troops in battle. Let's me show you my squad.", hero);
		
		// Steps are numbered from 0 in the order added: 0 and 1 are conversations, 2 is the card
		// pack, 3 to 5 are the wolf conversation, battle and battle end, 6 and 7 are
		// conversations, 8 and 9 are the bandit battle, 10 is a conversation, 11 and 12 edit the
		// squad, 13 is a conversation, and 14 and 15 are the final battle.
		mScreenSequence.add( 
				new TutorialManagedScreen(
						ScreenFactory.CARD_PACK_SCREEN,
						mYourSquad,
						"These units will fight alongside me."
				)
		);
		
		// Campaign 1 supplies all three tutorial battles (0 wolves, 1 bandits, 2 the real battle),
		// and the first squad of each is the enemy.
		Campaign tutorialCampaign = mCampaignData.getCampaign(1);
		Battle wolvesBattle = tutorialCampaign.getBattle(0);
		Squad wolfEnemySquad = wolvesBattle.mSquads[0];
		
		addTutorial("Before we face the real enemy, let’s deal with this annoying wolf pack that’s been troubling us lately.", hero);
		
		addBattle( mYourSquad, wolvesBattle );
		addBattleEnd( wolfEnemySquad, wolvesBattle );

		Battle banditsBattle = tutorialCampaign.getBattle(1);
		Squad banditEnemySquad = banditsBattle.mSquads[0];
		
		addTutorial("Well done! You will earn gold after each battle, which you can use to purchase more cards and strengthen your squad.", hero);
		addTutorial("It’s time to take on a tougher opponent. Our friends are being attacked by a group of people. Let’s defeat them!", hero);
		// Flags step 7, so a restart after it resumes at the conversation that leads into the
		// bandit battle.
		addSave();
		
		addBattle( mYourSquad, banditsBattle );
		addBattleEnd( banditEnemySquad, banditsBattle );
		
		addTutorial("Congratulations, You earned a new card! Junior Cleric can heal other unit or hero cards in the battle. Let's add it to your squad!", hero);
		
		addSave();
		
		// The first edit step opens squad slot 3 and the first card in the all-cards list. The
		// second uses -1, which makes the edit screen show its Save button instead.
		mScreenSequence.add( 
				new TutorialManagedScreen(
						ScreenFactory.TUTORIAL_EDIT_SQUAD_SCREEN,
						mYourSquad,
						3,	// "enabled" index for the edit squad selection screen 
						0	// "enabled" index for the all cards available for selection
				) 
		);

		mScreenSequence.add( 
				new TutorialManagedScreen(
						ScreenFactory.TUTORIAL_EDIT_SQUAD_SCREEN,
						mYourSquad,
						-1,	// "enabled" index for the edit squad selection screen 
						-1	// "enabled" index for the all cards available for selection
				) 
		);

		
		addTutorial("Well done! Let’s see your improved squad in action!", hero);
		addSave();
		
		Battle realBattle = tutorialCampaign.getBattle(2);
		Squad realEnemy = realBattle.mSquads[0];

		addBattle( mYourSquad, realBattle );
		addRealBattleEnd(realEnemy, realBattle);

		addSave();
	}

	private void addSave() {
		// Flags the step added last; called on an empty list, get(-1) would throw.
		mScreenSequence.get(mScreenSequence.size() - 1).setSaveRequired(true);
	}
	
	/**
	 * The campaign battle-end id falls through to the shared award code in setupScreenData after
	 * the award mode and exit action are changed.
	 */
	private void addRealBattleEnd(Squad enemySquad, Battle rewardBattle) {
		mScreenSequence.add( 
				new TutorialManagedScreen(
						ScreenFactory.CAMPAING_BATTLE_END_SCREEN,
						enemySquad,
						rewardBattle
				) 
		);
	}

	private void addBattle(Squad yourSquad, Battle enemy) {
		mScreenSequence.add( 
				new TutorialManagedScreen(
						ScreenFactory.TUTORIAL_BATTLE_SCREEN,
						yourSquad,
						enemy
				) 
		);
	}
	
	private void addBattleEnd(Squad enemy, Battle rewardBattle) {
		mScreenSequence.add( 
				new TutorialManagedScreen(
						ScreenFactory.TUTORIAL_BATTLE_END_SCREEN,
						enemy,
						rewardBattle
				) 
		);
	}

	private void addTutorial(String text, Card someHero) {
		mScreenSequence.add( 
			new TutorialManagedScreen(
					ScreenFactory.TUTORIAL_CONVERSTATION_SCREEN,
					text,
					someHero
			) 
		);
	}
	
	/**
	 * Both branches mark battle 0's reward as skipped. If the player has no squad yet, its reward
	 * cards are granted directly, and the squads are read again afterward. Null is returned if
	 * there is still none.
	 */
	private Squad getFirstSquad() {
		Battle tutorialBattle;
		Campaign campaign = mCampaignData.getCampaign(1);
		tutorialBattle = campaign.getBattle(0);
		
		Squad ySquad;
		Squad[] playerSquads = PlayerInfo.getPlayerSquads();
		if (playerSquads.length > 0) {
			// skip the reward as we already have the reward: 
			tutorialBattle.skipReward(true);
			ySquad = playerSquads[0];
		} else {
			// grant rewards as first squad is not there: 
			PlayerInfo.addCards(tutorialBattle.getRewardCardIdxs());
			// skip the reward as we already have the reward: 
			tutorialBattle.skipReward(true);
			
			playerSquads = PlayerInfo.getPlayerSquads();
			ySquad = playerSquads.length > 0 ? playerSquads[0] : null;
		}
		
		return ySquad;
	}
	
	public void setNextScreen() {
		// Once past the end the index stops advancing, so every later call opens the main menu.
		if (mCurrentScreen >= mScreenSequence.size()) {
			mScreenManager.setNextScreen(ScreenFactory.MAIN_MENU_SCREEN);
		} else {
			TutorialManagedScreen screenData = mScreenSequence.get(mCurrentScreen);
			Screen screen = mScreenFactory.getScreen(mEngine, screenData.getScreenId());
			// no ads to be shown at any point of a Tutorial: 
			screen.setAddsEnabled(false);
			setupScreenData(screen, screenData);
			// save current progress at save points:
			if (screenData.isSaveRequired()) {
				// The index is stored before it is incremented, so resuming shows this same step
				// again.
				Settings.putAndSave(TUTORIAL_SCREEN_ID, mCurrentScreen);
			}
			String reportMessage = screenData.getReportMessage();
			if (reportMessage != null && reportMessage.length() > 0) {
				// A message is sent only when it is non-null and non-empty.
				mEngine.extra.reportEvent(reportMessage);
			}
			mCurrentScreen++;
		}
	}

	
	/**
	 * Each case casts the factory screen to the class its step id expects and reads the step data
	 * in the order the add methods stored it.
	 */
	private void setupScreenData(Screen screen, TutorialManagedScreen screenData) {
		
		switch (screenData.getScreenId()) {
			
			case ScreenFactory.TUTORIAL_CONVERSTATION_SCREEN: {
				
				// The stored flag makes "StartGame" report once across runs, on the first
				// conversation screen ever shown.
				if (!Settings.getBoolean(GAME_STARTED, false)) {
					Settings.putAndSave(GAME_STARTED, true);
					mEngine.extra.reportEvent("StartGame", PlayerInfo.getPlayerStatistics());
				}
				
				TutorConverstationScreen conversation = (TutorConverstationScreen) screen;
				conversation.setText((String) screenData.getScreenData());
				conversation.setCard((Card)screenData.getScreenData2());
				
				screen.setResultAction(mNextTutorialScreen);
				break;
			}

			case ScreenFactory.CARD_PACK_SCREEN:{

				CardPackScreen cardPack = (CardPackScreen) screen;
				
				Object data = screenData.getScreenData();
				cardPack.setCards((Squad)data);
				cardPack.setHint((String)screenData.getScreenData2());
				
				screen.setResultAction(mNextTutorialScreen);
				break;
			}
				
			case ScreenFactory.TUTORIAL_EDIT_SQUAD_SCREEN:{
				
				TutorialEditSquadScreen editSquadScreen = (TutorialEditSquadScreen) screen;
				editSquadScreen.setSquad((Squad)screenData.getScreenData());
				
				// The unboxing cast requires the second value to be an Integer, which the
				// edit-squad steps always store.
				final int selectedId = (Integer)screenData.getScreenData2();
				if (selectedId >= 0) {
					// new result action
					screen.setResultAction(new ResultAction() {
						@Override
						public void process() {
							Card c = (Card) this.getResult();
							mYourSquad.replaceCard(selectedId, c);
							mNextTutorialScreen.process();
							// make sure changes are saved after each item: 
							PlayerInfo.saveSquads();
						}
					});
				} else {
					screen.setResultAction(mNextTutorialScreen);
				}
				
				editSquadScreen.setEnabledSlotId(selectedId);
				final int allCardsEnabledSlot = (Integer)screenData.getScreenData3();
				editSquadScreen.setAllCardsEnabledScreenId(allCardsEnabledSlot);
				
				break;
			}
			
			case ScreenFactory.CAMPAING_BATTLE_END_SCREEN: {
				// Falling through here: setResultAction should be skipped.
				mAwardScreen.setMode(BattleAwardScreenSequence.MODE_REGULAR_BATTLE);
				mAwardScreen.setExitResultAction(new ResultAction() {
					@Override
					public void process() {
						new CampaignScreensSequence(mEngine, mCampaignData.getCampaign(2), mCampaignData).execute();
					}
				});
			}
			case ScreenFactory.TUTORIAL_BATTLE_END_SCREEN: {
				Battle b = (Battle) screenData.getScreenData2();
				mAwardScreen.reset();
				// The tutorial always records a player win, with the enemy squad's hero and the
				// battle.
				mAwardScreen.setPlayerWin(true, ((Squad) screenData.getScreenData()).getHero(), b);
				if (!mCampaignData.isBattleCompleted(b)) {
					// If getCampaignIndex() returned 1 and getBattleId() 0, the event would be
					// "Tutorial1Mission0End " with its trailing space. It is sent only while the
					// battle is not yet completed.
					String event = "Tutorial" + b.getCampaignIndex() + "Mission" + b.getBattleId() + "End ";
					mEngine.extra.reportEvent(event, PlayerInfo.getPlayerStatistics());
				}
				mCampaignData.setCompleted(b);
				mAwardScreen.execute();
				// Returning skips the setNextScreen below, so the factory screen for this step is
				// never shown and the award sequence handles display instead.
				return;
			}
			
			case ScreenFactory.TUTORIAL_BATTLE_SCREEN: {
				Battleground bg = (Battleground) screen;
				// A fresh seed is drawn for each battle from the battleground's own generator.
				bg.setSeed(bg.getNewSeed());
				
				Squad playerSquad = (Squad) screenData.getScreenData();
				bg.addPlayerSquad(playerSquad);
				
				Battle b = (Battle) screenData.getScreenData2(); 
				Squad enemySquad = b.mSquads[0];
				bg.addOpponentSquad(enemySquad);
				
				bg.setPlayerInitiative(PlayerInfo.getPlayerInitiative());
				bg.setOpponentInitiative(PlayerInfo.getPlayerInitiative());

				screen.setResultAction(mNextTutorialScreen);
				
				// The start event fires only the first time a battle is played, because setPlayed
				// marks it right after.
				if (!mCampaignData.isBattlePlayed(b)) {
					String event = "Tutorial" + b.getCampaignIndex() + "Mission" + b.getBattleId() + "Start";
					mEngine.extra.reportEvent(event, PlayerInfo.getPlayerStatistics());
				}
				mCampaignData.setPlayed(b);
				
				break;
			}
		}
		// Reached by every step except the battle-end ones.
		mScreenManager.setNextScreen(screen);
	}
}
