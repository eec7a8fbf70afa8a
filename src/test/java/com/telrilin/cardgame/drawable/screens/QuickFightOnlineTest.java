/*
 * Covers the on-line quick fight. With no other player's record uploaded, Start battle shows the
 * preparation screen's error dialog. Once a record built by otherPlayersRecord is sent through
 * BadBloodAPI, Start battle opens a Battleground whose opponent carries that record's level,
 * avatar bytes and card ids, read from private fields by field. The test ends when tapping Start
 * moves the battle to its drawing stage.
 */
package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.seldavan.badblood.BadBloodAPI;
import com.seldavan.badblood.lib.QuickBattleTypes;
import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.screens.control.Avatar;
import com.telrilin.cardgame.drawable.screens.control.TextDialogPrompt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickFightOnlineTest {

	/** Sex, then colour bytes after each index: body, face 2, clothes 3, hair 4, background. */
	private static final byte[] AVATAR = {1, 40, 80, 120, 2, (byte) 230, (byte) 220, (byte) 210, 3, 10, 20, 30, 4,
			(byte) 200, 50, 50, 90, 90, 90};
	/** Blood Baron with five vampires and Curse of Ages. */
	private static final int[] SQUAD = {15, 16, 16, 17, 46, 311, 2};
	private static final int LEVEL = 9;

	/** Another player's upload, laid out as RequestEntity writes it. */
	private static byte[] otherPlayersRecord() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeByte(1);
		// Seven ints in SQUAD order; the check at the end expects exactly these ids.
		for (int id : SQUAD) {
			out.writeInt(id);
		}
		out.writeUTF("Rival");
		// One length byte: AVATAR holds 19 bytes, well within a signed byte.
		out.writeByte(AVATAR.length);
		out.write(AVATAR);
		out.writeInt(LEVEL);
		return bytes.toByteArray();
	}

	/**
	 * Looks only in the object's own class, not its superclasses as ScreenFields.get does; a
	 * missing name throws NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void fightsTheRecordAnotherPlayerUploadedAndShowsServerErrors() throws Exception {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		host.tap(140, 181); // Play
		host.tap(140, 262); // On-line Fight
		QuickFigthBattlePreparationScreen prep = host.waitForScreen(QuickFigthBattlePreparationScreen.class);
		host.tap(135, 160); // the player's squad
		host.tap(680, 435); // Start battle!: nobody else has uploaded a record
		TextDialogPrompt error = (TextDialogPrompt) field(prep, "mTextDialog");
		host.waitFor("error dialog", 5000, error::isVisible);
		host.tap(577, 163); // close it

		// The next Start battle now finds an opponent; the checks below compare it with the
		// constants this record was built from.
		BadBloodAPI.sendQuickBattleRecord(QuickBattleTypes.QUICK_BATTLE, "4242", 150, (byte) 0, otherPlayersRecord());
		host.tap(680, 435);
		final Battleground battle = host.waitForScreen(Battleground.class);
		host.waitFor("the fight computed", 10000, () -> battle.getStage() == Battleground.WAITING_STAGE);
		// LEVEL is boxed to an Integer, so this passes only if the field holds an Integer equal to
		// 9.
		assertEquals(LEVEL, field(battle, "mOpponentLevel"));
		assertArrayEquals(AVATAR, ((Avatar) field(battle, "mOpponentAvatar")).toByteArray());
		// every card of the opponent's squad is on its side, wherever the fight left it
		List<Integer> ids = new ArrayList<Integer>();
		Player opponent = (Player) field(battle, "mPlayerB");
		for (List<? extends Card> cards : Arrays.asList(opponent.getInitialDeck(), opponent.getTableCards(),
				opponent.getBattleCards(), opponent.getGraveCards(), opponent.getArtifactCards())) {
			for (Card card : cards) {
				ids.add(card.getCardPoolId());
			}
		}
		// Sorted because the cards are spread over five lists in no set order; SQUAD sorted gives
		// 2, 15, 16, 16, 17, 46, 311, keeping the duplicate.
		Collections.sort(ids);
		assertEquals(Arrays.asList(2, 15, 16, 16, 17, 46, 311), ids);

		host.tap(400, 240); // Start: the fight is played out
		host.waitFor("the replay", 5000, () -> battle.getStage() == Battleground.DRAWING_STAGE);
		host.finish();
	}
}
