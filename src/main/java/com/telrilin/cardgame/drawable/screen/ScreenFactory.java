/*
 * Maps integer screen ids to Screen instances and caches one instance per id in a fixed array, so
 * most screens are built once and then reused with their state on later fetches. The ids are
 * public constants from 1 to 45. initScreen builds a fresh screen for each id it knows, and
 * getScreen stores that screen in the array slot indexed by the id. The battleground id is rebuilt
 * on every fetch, and each fetch resets the screen's close action unless the caller asks to keep
 * it. getScreenId works the other way, finding the slot that holds a given instance.
 */
package com.telrilin.cardgame.drawable.screen;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.drawable.screens.AddCashScreen;
import com.telrilin.cardgame.drawable.screens.AltarScreen;
import com.telrilin.cardgame.drawable.screens.AvatarScreen;
import com.telrilin.cardgame.drawable.screens.BattlePreparationScreen;
import com.telrilin.cardgame.drawable.screens.BattlefieldScreen;
import com.telrilin.cardgame.drawable.screens.CampaignBattleEditorScreen;
import com.telrilin.cardgame.drawable.screens.CampaignEditorEditSquadScreen;
import com.telrilin.cardgame.drawable.screens.CampaignEditorMapScreen;
import com.telrilin.cardgame.drawable.screens.CampaignSelectMapScreen;
import com.telrilin.cardgame.drawable.screens.CardPackScreen;
import com.telrilin.cardgame.drawable.screens.EditSquadScreen;
import com.telrilin.cardgame.drawable.screens.FlurryOfferScreen;
import com.telrilin.cardgame.drawable.screens.FourCardsAllCardsScreen;
import com.telrilin.cardgame.drawable.screens.LoadingScreen;
import com.telrilin.cardgame.drawable.screens.MainMenuScreen;
import com.telrilin.cardgame.drawable.screens.MultipleCardsSelectionScreen;
import com.telrilin.cardgame.drawable.screens.MySquadsScreen;
import com.telrilin.cardgame.drawable.screens.NightWatchBattlePreparationScreen;
import com.telrilin.cardgame.drawable.screens.QuickFigthBattlePreparationScreen;
import com.telrilin.cardgame.drawable.screens.SettingsScreen;
import com.telrilin.cardgame.drawable.screens.ShopScreen;
import com.telrilin.cardgame.drawable.screens.SkillScreen;
import com.telrilin.cardgame.drawable.screens.TestSquadsBattlePrepeparationScreen;
import com.telrilin.cardgame.drawable.screens.TutorConverstationScreen;
import com.telrilin.cardgame.drawable.screens.battleend.CampaignAwardScreen;
import com.telrilin.cardgame.drawable.screens.battleend.CampaignBattleEndScreen;
import com.telrilin.cardgame.drawable.screens.battleend.CardsAwardScreen;
import com.telrilin.cardgame.drawable.screens.battleend.LevelAchievedScreen;
import com.telrilin.cardgame.drawable.screens.battleend.TutorialBattleEndScreen;
import com.telrilin.cardgame.drawable.screens.battleend.TutorialCardsAwardScreen;
import com.telrilin.cardgame.drawable.screens.campaign.CampaignSelectScreen;
import com.telrilin.cardgame.drawable.screens.campaign.NextCampaignBattle;
import com.telrilin.cardgame.drawable.screens.dungeon.DungeonAwarScreen;
import com.telrilin.cardgame.drawable.screens.dungeon.DungeonSelectMapScreen;
import com.telrilin.cardgame.drawable.screens.dungeon.GetPlayerSquadsBattlePreparationScreen;
import com.telrilin.cardgame.drawable.screens.tutorial.TutorialAllCardsScreen;
import com.telrilin.cardgame.drawable.screens.tutorial.TutorialBattle;
import com.telrilin.cardgame.drawable.screens.tutorial.TutorialEditSquadScreen;

public class ScreenFactory {
	/**
	 * Each id is used directly as an index into mScreens, so every id must stay below MAX_SCREENS;
	 * no constant uses slot 0.
	 */
	public static final int MY_SQUADS_SCREEN = 1;
	public static final int BATTLEGROUND_SCREEN = 2;
	public static final int MAIN_MENU_SCREEN = 3;
	public static final int SETTINGS_SCREEN = 4;
	/**
	 * initScreen has no case for 5, 9 or 10, so these ids fall to its default branch.
	 */
	public static final int ACHIEVMENTS_SCREEN = 5;
	public static final int SHOP_SCREEN = 6;
	public static final int EDIT_SQUAD_SCREEN = 7;
	public static final int ALL_CARDS_SCREEN = 8;
	public static final int CHANGE_NAME_SCREEN = 9;
	public static final int CHANGE_AVATAR_SCREEN = 10;
	@Deprecated
	public static final int BATTLE_PREPARATION_SCREEN = 11;
	public static final int BATTLEFIELD_SCREEN = 12;
	public static final int CARDS_AWARD_SCREEN = 13;
	public static final int LEVEL_ACHIEVED_SCREEN = 14;
	public static final int TEST_SQUADS = 15;
	public static final int CAMPAING_SELECT_BATTLE_MAP_SCREEN = 16;
	public static final int NEXT_COMPAING_BATTLE = 17;
	public static final int GAME_LOADING_SCREEN = 18;
	public static final int SKILLS_SCREEN = 19;
	/**
	 * Ids 20, 41 and 42 all build TutorConverstationScreen, but each has its own slot, so they are
	 * three independent instances with separate state.
	 */
	public static final int TUTORIAL_CONVERSTATION_SCREEN = 20;
	public static final int CARD_PACK_SCREEN = 21;
	public static final int TUTORIAL_BATTLE_END_SCREEN = 22;
	public static final int TUTORIAL_BATTLE_END_CARDS_AWARD_SCREEN = 23;
	public static final int TUTORIAL_EDIT_SQUAD_SCREEN = 24;
	public static final int TUTORIAL_ALL_CARDS_SCREEN = 25;
	public static final int TUTORIAL_BATTLE_SCREEN = 26;
	public static final int TUTORIAL_CARDS_AWARD_SCREEN = 27;
	public static final int CAMPAING_BATTLE_END_SCREEN = 28;
	public static final int CAMPAING_SELECT_SCREEN = 29;
	public static final int ADD_CASH_SCREEN = 30;
	public static final int AVATAR_SCREEN = 31;
	public static final int BATTLE_PREPARATION_QUICK_FIGHT_SCREEN = 32;
	public static final int CAMPAIGN_EDITOR_MAP_SCREEN_SCREEN = 33;
	public static final int CAMPAIGN_BATTLE_EDITOR_SCREEN = 34;
	public static final int CAMPAIGN_EDITOR_EDIT_SQUAD_SCREEN = 35;
	public static final int CAMPAING_COMPLETE_AWARD_SCREEN = 36;
	public static final int NIGHT_WATCH_BATTLE_PREPARATION_SCREEN = 37;
	public static final int CAMPAING_SELECT_DUNGEON_MAP_SCREEN = 38;
	public static final int GET_PLAYER_SQUADS_BATTLE_PREPARATION_SCREEN = 39;
	public static final int DUNGEON_AWARD_SCREEN = 40;
	public static final int TUTORIAL_CONVERSTATION_SCREEN2 = 41;
	public static final int TUTORIAL_CONVERSTATION_SCREEN3 = 42;
	public static final int OFFERS_SCREEN = 43;
	public static final int ALTAR_SCREEN = 44;
	public static final int MULTIPLE_CARDS_SELECTION_SCREEN = 45;
	
	/**
	 * Ids 0 to 49 fit in the cache. A larger or negative id passed to getScreen throws
	 * ArrayIndexOutOfBoundsException before initScreen is reached.
	 */
	private static final int MAX_SCREENS = 50;
	
	/**
	 * Cache indexed by screen id; a null slot means that screen has not been built yet.
	 */
	private final Screen[] mScreens = new Screen[MAX_SCREENS];
	
	public Screen getScreen(Engine engine, int screenType) {
		// The public overload always clears the close action of the screen it returns.
		return getScreen(engine, screenType, false);
	}

	/**
	 * A screen reached again by its id (going back to it, ScreenManager.setNextScreen(int)) keeps
	 * the close action its opener set.
	 */
	Screen getScreen(Engine engine, int screenType, boolean keepCloseAction) {
		// the battleground screen is always created anew
		if (mScreens[screenType] == null || screenType == BATTLEGROUND_SCREEN) {
			// Slots fill on first fetch. Example: the first fetch of MAIN_MENU_SCREEN (3) builds a
			// screen into mScreens[3], and later fetches return that same object. For
			// BATTLEGROUND_SCREEN (2), slot 2 is overwritten every time, so the earlier instance
			// drops out of the cache.
			mScreens[screenType] = initScreen(engine, screenType);
		}
		Screen screen = mScreens[screenType];
		// Otherwise the close action is cleared on every fetch, so one caller's close action never
		// fires for the next. Callers set it after getScreen.
		if (!keepCloseAction) screen.setCloseAction(null);
		
		return screen;
	}
	
	public int getScreenId(Screen screen) {
		// Linear scan over every slot, empty ones included, using equals. It returns the first
		// matching index, or -1 when the instance is not cached. An example is a battleground
		// instance that a later fetch has already replaced.
		for(int i = 0; i < mScreens.length; i++) {
			if (screen.equals(mScreens[i])) {
				return i;
			}
		}
		return -1;
	}
	
	private Screen initScreen(Engine engine, int screenType) {
		// Stays null when the id matches no case.
		Screen screen = null;
		// Every case builds a new object; caching and reuse happen only in getScreen.
		switch (screenType) {
		case MY_SQUADS_SCREEN: {
			screen = new MySquadsScreen(engine);
			break;
		}
		case BATTLEGROUND_SCREEN: {
			screen = new Battleground(engine);
			break;
		}
		case MAIN_MENU_SCREEN: {
			screen = new MainMenuScreen(engine);
			break;
		}
		case SETTINGS_SCREEN: {
			screen = new SettingsScreen(engine);
			break;
		}
		case SHOP_SCREEN: {
			screen = new ShopScreen(engine);
			break;
		}
		case ADD_CASH_SCREEN: {
			screen = new AddCashScreen(engine);
			break;
		}
		case EDIT_SQUAD_SCREEN: {
			screen = new EditSquadScreen(engine);
			break;
		}
		case ALL_CARDS_SCREEN: {
			screen = new FourCardsAllCardsScreen(engine);
			break;
		}
		case BATTLE_PREPARATION_SCREEN: {
			screen = new BattlePreparationScreen(engine);
			break;
		}
		case BATTLE_PREPARATION_QUICK_FIGHT_SCREEN: {
			screen = new QuickFigthBattlePreparationScreen(engine);
			break;
		}
		case CAMPAIGN_EDITOR_MAP_SCREEN_SCREEN: {
			screen = new CampaignEditorMapScreen(engine);
			break;
		}
		case CAMPAIGN_BATTLE_EDITOR_SCREEN: {
			screen = new CampaignBattleEditorScreen(engine);
			break;
		}
		case CAMPAIGN_EDITOR_EDIT_SQUAD_SCREEN: {
			screen = new CampaignEditorEditSquadScreen(engine);
			break;
		}
		case NIGHT_WATCH_BATTLE_PREPARATION_SCREEN: {
			screen = new NightWatchBattlePreparationScreen(engine);
			break;
		}
		case AVATAR_SCREEN: {
			screen = new AvatarScreen(engine);
			break;
		}
		case BATTLEFIELD_SCREEN: {
			screen = new BattlefieldScreen(engine);
			break;
		}
		case CARDS_AWARD_SCREEN: {
			screen = new CardsAwardScreen(engine);
			break;
		}
		case CARD_PACK_SCREEN: {
			screen = new CardPackScreen(engine);
			break;
		}
		case LEVEL_ACHIEVED_SCREEN: {
			screen = new LevelAchievedScreen(engine);
			break;
		}

		case TEST_SQUADS: {
			screen = new TestSquadsBattlePrepeparationScreen(engine);
			break;
		}
		case CAMPAING_SELECT_SCREEN: {
			screen = new CampaignSelectScreen(engine);
			break;
		}
			
		case CAMPAING_SELECT_BATTLE_MAP_SCREEN: {
			screen = new CampaignSelectMapScreen(engine);
			break;
		}
			
		case CAMPAING_SELECT_DUNGEON_MAP_SCREEN: {
			screen = new DungeonSelectMapScreen(engine);
			break;
		}
		case GET_PLAYER_SQUADS_BATTLE_PREPARATION_SCREEN: {
			screen = new GetPlayerSquadsBattlePreparationScreen(engine);
			break;
		}
		case NEXT_COMPAING_BATTLE:{
			screen = new NextCampaignBattle(engine);
			break;
		}
		case GAME_LOADING_SCREEN: {
			screen = new LoadingScreen(engine);
			break;
		}
		
		case SKILLS_SCREEN: {
			screen = new SkillScreen(engine);
			break;
		}
		case TUTORIAL_CONVERSTATION_SCREEN:{
			screen = new TutorConverstationScreen(engine);
			break;
		}
		
		case TUTORIAL_CONVERSTATION_SCREEN2:{
			screen = new TutorConverstationScreen(engine);
			break;
		}
			
		case TUTORIAL_CONVERSTATION_SCREEN3:{
			screen = new TutorConverstationScreen(engine);
			break;
		}
		// Ids 22 and 23 both build TutorialBattleEndScreen and are cached separately. Id 27 builds
		// TutorialCardsAwardScreen instead.
		case TUTORIAL_BATTLE_END_CARDS_AWARD_SCREEN:
		case TUTORIAL_BATTLE_END_SCREEN:{
			screen = new TutorialBattleEndScreen(engine);
			break;
		}
		case TUTORIAL_EDIT_SQUAD_SCREEN: {
			screen = new TutorialEditSquadScreen(engine);
			break;
		}
		case TUTORIAL_ALL_CARDS_SCREEN: {
			screen = new TutorialAllCardsScreen(engine);
			break;
		}
		
		case TUTORIAL_BATTLE_SCREEN: {
			screen = new TutorialBattle(engine);
			break;
		}
		case TUTORIAL_CARDS_AWARD_SCREEN:{
			screen = new TutorialCardsAwardScreen(engine);
			break;
		}
		case CAMPAING_BATTLE_END_SCREEN: {
			screen  = new CampaignBattleEndScreen(engine);
			break;
		}
		case CAMPAING_COMPLETE_AWARD_SCREEN: {
			screen = new CampaignAwardScreen(engine);
			break;
		}
		case DUNGEON_AWARD_SCREEN: {
			screen = new DungeonAwarScreen(engine);
			break;
		}
		case OFFERS_SCREEN: {
			screen = new FlurryOfferScreen(engine);
			break;
		}
		case ALTAR_SCREEN: {
			screen = new AltarScreen(engine);
			break;
		}
		case MULTIPLE_CARDS_SELECTION_SCREEN: {
			screen = new MultipleCardsSelectionScreen(engine);
			break;
		}
		// Ids without a case, such as 5, 9 and 10, or any id from 46 to 49, end here and leave the
		// screen null.
		default: {
			System.out.println("SCREEN IS NOT IMPLEMENTED " + screenType);
			System.out.println("SCREEN IS NOT IMPLEMENTED " + screenType);
			System.out.println("SCREEN IS NOT IMPLEMENTED " + screenType);
			break;
		}
		}
		
		return screen;
	}
}
