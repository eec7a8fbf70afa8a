package com.telrilin.cardgame.drawable.screens.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.drawable.screens.MainMenuScreen;
import com.telrilin.cardgame.drawing.atest.AMover;
import com.telrilin.cardgame.drawing.atest.DrawingMachine;
import com.telrilin.cardgame.drawing.card.DrawCardFirstEnter;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** A campaign battle's pause menu: menu and back keys, speed, help pages, replay, card taps, exit. */
@RunWith(RobolectricTestRunner.class)
public class BattlePauseMenuTest {

	@Test
	public void pauseMenuDuringACampaignBattle() throws Exception {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		// Play, Campaign, Start battle!, the talk's Continue, Start battle, the squad, Start battle!
		int[][] taps = {{140, 180}, {140, 180}, {680, 435}, {535, 375}, {250, 433}, {135, 160}, {675, 435}};
		for (int[] t : taps) {
			host.tap(t[0], t[1]);
		}
		Battleground battle = host.waitForScreen(Battleground.class);
		host.waitFor("Start", 10000, () -> battle.getStage() == Battleground.WAITING_STAGE);
		host.tap(400, 240);
		host.run(2000);

		host.key(KeyEvent.KEYCODE_MENU);
		assertTrue(paused(battle));
		host.key(KeyEvent.KEYCODE_BACK);
		assertFalse(paused(battle));
		// Paused again when the next event is a card's first entry not drawn yet; Replay rewinds it too.
		host.stopAt("a card's first entry", () -> pending() instanceof DrawCardFirstEnter
				&& field(pending(), AMover.class, "mEngine") == null);
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		host.go();
		for (int speed : new int[] {8, 6, 4, 2}) {
			host.tap(310, 440);
			assertEquals(speed, Settings.getInt("gameAnimationSpeed", 0));
		}
		host.tap(760, 40);
		assertFalse(DrawingMachine.getInstance().getVisibleCards().get(0).isVisible());
		host.tap(400, 240);
		host.tap(400, 240);
		assertTrue(DrawingMachine.getInstance().getVisibleCards().get(0).isVisible());

		// Replay: the cards enter again after the help pages and a tap on one opens the pause screen.
		host.tap(145, 440);
		assertFalse(paused(battle));
		for (int i = 0; i < 3 && !paused(battle); i++) {
			host.run(2000);
			host.key(KeyEvent.KEYCODE_MENU);
			EngineDrawable card = null;
			for (EngineDrawable c : DrawingMachine.getInstance().getVisibleCards()) {
				card = ((GameCardSprite) c).isBattleMode() ? c : card;
			}
			host.tap(485, 440);
			host.tap(card.getX() + card.getWidth() / 2, card.getY() + card.getHeight() / 2);
		}
		assertTrue(paused(battle));

		host.tap(655, 440); // Exit, then "Back to battle" on "Are you sure?"
		host.tap(330, 387);
		assertSame(battle, GameHost.screen());
		host.tap(655, 440); // Exit, then Exit
		host.tap(557, 387);
		host.waitForScreen(MainMenuScreen.class);
		host.finish();
	}

	private static boolean paused(Battleground battle) {
		return ((PauseControl) field(battle, Battleground.class, "mPauseControl")).isVisible();
	}

	/** The drawing event that runs next. */
	private static Object pending() {
		DrawingMachine m = DrawingMachine.getInstance();
		List<?> events = (List<?>) field(m, DrawingMachine.class, "mDrawingEvents");
		int pointer = (Integer) field(m, DrawingMachine.class, "mPointer");
		return pointer < events.size() ? events.get(pointer) : null;
	}

	private static Object field(Object o, Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
