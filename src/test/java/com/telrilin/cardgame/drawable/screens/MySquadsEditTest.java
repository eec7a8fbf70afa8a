package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.cardgame.player.SquadManager;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My squads → edit a squad (replace, cancel, delete) and create a new one. */
@RunWith(RobolectricTestRunner.class)
public class MySquadsEditTest {
	/** Card slots of the edit screen: artifact, spell, then units (Christina's layout 1/1/4). */
	private static final int[][] SLOTS = {{407, 150}, {541, 150}, {675, 150}, {407, 330}, {541, 330}, {675, 330}};
	private GameHost host;

	@Test
	public void squadsAreEditedCancelledDeletedAndCreated() throws IOException {
		host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		host.tap(140, 261);                                   // "My squads"
		host.waitForScreen(MySquadsScreen.class);
		Squad squad = PlayerInfo.getPlayerSquads()[0];
		int kept = squad.getCards()[2].getCardPoolId();

		// Replace the unit in slot 2 with a card the picker offers, then Save.
		host.tap(160, 240);
		host.waitForScreen(EditSquadScreen.class);
		List<Integer> offered = openSlot(2);
		for (Card c : ScreenFields.offered((AllCardsScreen) GameHost.screen())) {
			assertEquals(1, c.getCardType());
			assertTrue(c.getRace() == squad.getHero().getRace() || c.getRace() == 4);
		}
		assertOffersNoneOf(offered, squad, 2);
		int spare = offered.get(offered.get(0) == kept ? 1 : 0);
		pick(offered.indexOf(spare));
		assertEquals(spare, squad.getCards()[2].getCardPoolId());
		host.tap(728, 442);                                   // Save
		host.waitForScreen(MySquadsScreen.class);
		assertEquals(spare, stored().get(0).getCards()[2].getCardPoolId());

		// Leaving a slot's picker through the gold screen keeps that slot's card out of the others.
		host.tap(160, 240);
		host.waitForScreen(EditSquadScreen.class);
		openSlot(3);
		host.tap(730, 38);                                    // "Add" gold
		host.waitForScreen(AddCashScreen.class);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(AllCardsScreen.class);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(EditSquadScreen.class);
		offered = openSlot(2);
		assertOffersNoneOf(offered, squad, 2);
		pick(offered.indexOf(kept));
		assertEquals(kept, squad.getCards()[2].getCardPoolId());
		host.key(KeyEvent.KEYCODE_BACK);                      // back = Cancel
		host.waitForScreen(MySquadsScreen.class);
		assertEquals(spare, squad.getCards()[2].getCardPoolId());

		// Delete asks first.
		host.tap(160, 240);
		EditSquadScreen edit = host.waitForScreen(EditSquadScreen.class);
		host.tap(730, 38);                                    // Delete
		assertTrue(ScreenFields.<EngineDrawable>get(edit, "mDeleteSquadPromt").isVisible());
		host.tap(462, 387);                                   // "Yes"
		host.waitForScreen(MySquadsScreen.class);
		assertEquals(0, PlayerInfo.getPlayerSquads().length);
		assertEquals(0, stored().size());

		// "Tap here to add new squad": a hero first, then each slot; Save shows once it is ready.
		host.tap(160, 240);
		host.waitForScreen(EditSquadScreen.class);
		assertFalse(edit.mSaveButton.isVisible());
		host.tap(190, 250);                                   // hero slot
		AllCardsScreen all = host.waitForScreen(AllCardsScreen.class);
		for (Card c : ScreenFields.offered(all)) {
			assertTrue(c.isHero());
		}
		pick(0);
		for (int i = 0; i < SLOTS.length; i++) {
			offered = openSlot(i);
			assertOffersNoneOf(offered, edit.mSquad, i);
			pick(0);
		}
		assertTrue(edit.mSaveButton.isVisible());
		host.tap(728, 442);                                   // Save
		host.waitForScreen(MySquadsScreen.class);
		Squad created = PlayerInfo.getPlayerSquads()[0];
		assertTrue(created.isReadySquad());
		assertEquals(created.toString(), stored().get(0).toString());
		host.finish();
	}

	/** Opens a slot's card list; returns the pool ids it offers. */
	private List<Integer> openSlot(int slot) {
		host.tap(SLOTS[slot][0], SLOTS[slot][1]);
		List<Integer> ids = new ArrayList<Integer>();
		for (Card c : ScreenFields.offered(host.waitForScreen(AllCardsScreen.class))) {
			ids.add(c.getCardPoolId());
		}
		return ids;
	}

	/** Taps the i-th offered card, then "Add" in its full view. */
	private void pick(int i) {
		assertNotEquals(-1, i);
		host.tap(160 + 160 * (i % 4), 265);
		host.tap(400, 442);
		host.waitForScreen(EditSquadScreen.class);
	}

	/** A card placed in the hero or another slot is not offered again (one copy each here). */
	private static void assertOffersNoneOf(List<Integer> offered, Squad squad, int slot) {
		assertFalse(offered.contains(squad.getHero().getCardPoolId()));
		Card[] cards = squad.getCards();
		for (int i = 0; i < cards.length; i++) {
			if (i != slot && cards[i] != null) {
				assertFalse(cards[i] + " offered for slot " + slot, offered.contains(cards[i].getCardPoolId()));
			}
		}
	}

	/** The ready squads as saved for the next run. */
	private static List<Squad> stored() throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(Settings.getByteArray("PlayerInfoSquadInfo")));
		Squad[] squads = new Squad[in.readInt()];
		int ready = 0;
		for (int i = 0; i < squads.length; i++) {
			Squad s = SquadManager.restoreSquad(in);
			if (s.isReadySquad()) squads[ready++] = s;
		}
		return Arrays.asList(Arrays.copyOf(squads, ready));
	}
}
