package tools;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.drawable.screen.Screen;
import com.telrilin.cardgame.drawable.screens.BattlePreparationScreen;
import com.telrilin.cardgame.drawable.screens.CampaignSelectMapScreen;
import com.telrilin.cardgame.drawable.screens.MainMenuScreen;
import com.telrilin.cardgame.drawable.screens.TutorConverstationScreen;
import com.telrilin.cardgame.drawable.screens.battleend.CampaignBattleEndScreen;
import com.telrilin.cardgame.drawable.screens.battleend.CardsAwardScreen;
import com.telrilin.cardgame.drawable.screens.battleend.LevelAchievedScreen;
import com.telrilin.cardgame.drawable.screens.dungeon.DungeonAwarScreen;
import com.telrilin.cardgame.drawable.screens.dungeon.DungeonSelectMapScreen;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.data.Campaign;
import com.telrilin.engine.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Makes the dungeon saves by playing from the after-tutorial save, as a player would:
 * mvn -B -o test -Dtest=MakeDungeonSaves
 * Campaign battles until 300 gold, the Human squad bought in the shop, then dungeon level 1
 * (index 0) battles until only its last battle is left (saves/dungeon-last-battle). A lost battle
 * regenerates the level, so the loop plays on. With -Dmake.rank=true: from that save, the last
 * battle won gives the first rank (saves/dungeon-rank).
 */
@RunWith(RobolectricTestRunner.class)
public class MakeDungeonSaves {
	private GameHost host;

	@Test
	public void make() throws Exception {
		try {
			play();
		} catch (Throwable t) {
			host.shot(new File("target/make-dungeon-saves-failed.png"));
			throw t;
		}
	}

	private void play() throws Exception {
		if (Boolean.getBoolean("make.rank")) {
			host = GameHost.start("dungeon-last-battle");
			host.waitForScreen(MainMenuScreen.class);
			enterDungeon();
			battle();
			if (Settings.getInt("CAMPAING_DUNGEON_LEVEL", 0) != 1) {
				throw new AssertionError("the last battle was lost; run again");
			}
			save("dungeon-rank");
			host.finish();
			return;
		}
		host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		while (PlayerInfo.getCash() < 300) {
			host.tap(140, 180); // Play
			host.tap(140, 180); // Campaign
			host.waitForScreen(CampaignSelectMapScreen.class);
			host.tap(680, 434); // Start battle!
			host.tap(535, 375); // talk: Continue
			host.tap(252, 434); // battle info: Start battle
			host.tap(135, 160); // the first squad
			host.tap(680, 434); // Start battle!
			fight();
			awardsUntil(CampaignSelectMapScreen.class);
			host.key(android.view.KeyEvent.KEYCODE_BACK);
			host.waitForScreen(MainMenuScreen.class);
		}
		host.tap(140, 342); // Shop
		host.tap(463, 105); // Squads
		host.tap(165, 250); // Human squad
		host.tap(400, 441); // buy for 300
		host.key(android.view.KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MainMenuScreen.class);
		if (PlayerInfo.getPlayerSquads().length != 2) {
			throw new AssertionError("no second squad");
		}
		enterDungeon();
		DungeonSelectMapScreen map = (DungeonSelectMapScreen) GameHost.screen();
		while (true) {
			Campaign level = (Campaign) field(CampaignSelectMapScreen.class, map, "mCampaign");
			int count = level.getBattlesCount();
			if (PlayerInfo.getDungeonCamaignData().isBattleUnlocked(level.getBattle(count - 1))) {
				break;
			}
			battle();
		}
		save("dungeon-last-battle");
		host.finish();
	}

	private void enterDungeon() {
		host.tap(140, 180); // Play
		host.tap(140, 408); // down arrow
		host.tap(140, 342); // Dungeon Raid
		awardsUntil(DungeonSelectMapScreen.class);
	}

	/** From the dungeon map: Start battle!, the squads the enemy count asks for, the battle, the awards. */
	private void battle() throws Exception {
		host.tap(680, 434); // Start battle!
		BattlePreparationScreen prep = host.waitForScreen(BattlePreparationScreen.class);
		int enemies = (Integer) field(BattlePreparationScreen.class, prep, "mMaxSquadToSelect");
		host.tap(135, 335); // the Human squad
		if (enemies == 2) {
			host.tap(135, 160); // the first squad
		}
		host.tap(680, 434); // Start battle!
		fight();
		awardsUntil(DungeonSelectMapScreen.class);
	}

	private void fight() {
		Battleground b = host.waitForScreen(Battleground.class);
		host.waitFor("Start", 30000, () -> b.getStage() == Battleground.WAITING_STAGE);
		host.tap(400, 240); // Start
		host.waitFor("battle end", 300000, () -> b.getStage() == Battleground.PRE_RESULT_STAGE);
		host.tap(400, 240); // Tap on screen to continue.
	}

	private void awardsUntil(Class<? extends Screen> until) {
		long end = System.currentTimeMillis() + 60000;
		while (!until.isInstance(GameHost.screen())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("stuck on " + GameHost.screen());
			}
			Screen s = GameHost.screen();
			if (s instanceof CampaignBattleEndScreen) host.tap(513, 405);
			else if (s instanceof CardsAwardScreen) host.tap(513, 427);
			else if (s instanceof LevelAchievedScreen) host.tap(400, 415);
			else if (s instanceof DungeonAwarScreen) host.tap(400, 427);
			else if (s instanceof TutorConverstationScreen) host.tap(535, 375);
			else host.run(200);
		}
	}

	private void save(String name) throws Exception {
		File to = new File("src/test/resources/saves", name);
		to.mkdirs();
		for (File f : RuntimeEnvironment.getApplication().getFilesDir().listFiles()) {
			if (f.isFile()) {
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	private static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
