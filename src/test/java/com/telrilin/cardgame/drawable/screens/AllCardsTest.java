/*
 * Walks from the main menu to the full card list and checks that, unfiltered, it offers one entry
 * per unique available card. It sets the type, race and rarity drop-downs and checks that every
 * card left matches all three. It then opens the first card with an effect at full size, checks
 * that its button reads "Ok" despite an earlier visit that labels it "Add", switches to help, and
 * closes the view back to the same screen.
 */
package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.drawable.EngineDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My squads → "View all cards": drop-down filters, a card's full view with help, "Ok". */
@RunWith(RobolectricTestRunner.class)
public class AllCardsTest {

	@Test
	public void allCardsAreFilteredAndShownFullSize() {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		host.tap(140, 261);                                   // "My squads"
		host.waitForScreen(MySquadsScreen.class);
		// A squad slot's card list first, which labels the full view's button "Add".
		host.tap(160, 240);
		host.waitForScreen(EditSquadScreen.class);
		host.tap(675, 150);
		host.waitForScreen(AllCardsScreen.class);
		// Two back presses leave the card list and the squad editor, returning to My squads.
		host.key(KeyEvent.KEYCODE_BACK);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(MySquadsScreen.class);

		host.tap(160, 428);                                   // "View all cards"
		AllCardsScreen all = host.waitForScreen(AllCardsScreen.class);
		// ScreenFields.offered reads the cards the screen offers; before any filter their count
		// equals the player's unique available cards.
		assertEquals(PlayerInfo.getPlayerAllCards().getAvailableUniqueCardsCount(), ScreenFields.offered(all).length);
		host.tap(132, 118);                                   // type: "Units"
		host.tap(165, 230);
		host.tap(394, 118);                                   // race: "Human"
		host.tap(425, 174);
		host.tap(656, 118);                                   // rarity: "Common"
		host.tap(688, 210);
		Card[] shown = ScreenFields.offered(all);
		for (Card c : shown) {
			// Each card left must have type 1, race 0 or 4, and rarity 1, the values the three
			// picked entries filter on.
			assertEquals(1, c.getCardType());
			assertTrue(c.getRace() == 0 || c.getRace() == 4);
			assertEquals(1, c.getCardRarity());
		}

		// i is the first shown card whose effect description 0 is not null; if no card has one,
		// the loop runs past the array and the test ends with an exception.
		int i = 0;
		while (shown[i].getEffectDescription(0) == null) i++;
		// Cards sit 160 pixels apart starting at x 160, so the card at index 2 is tapped at x 480.
		host.tap(160 + 160 * i, 265);                         // a card with an effect, full size
		assertTrue(all.mCardInfoControl.isVisible());
		assertSame(shown[i], all.mCardInfoControl.getCard());
		assertTrue(ScreenFields.<EngineDrawable>get(all.mCardInfoControl, "mTextLeft").isVisible());
		// The button's text is compared through its toString; it must read "Ok" here, not the
		// "Add" left by the squad-slot visit.
		assertEquals("ShadowText [mText=Ok]", ScreenFields.get(ScreenFields.get(all.mCardInfoControl, "mButton"), "mText").toString());
		host.tap(740, 60);                                    // help
		// Help replaces the card text: mHelpSet becomes visible and mTextLeft is hidden.
		assertTrue(ScreenFields.<EngineDrawable>get(all.mCardInfoControl, "mHelpSet").isVisible());
		assertFalse(ScreenFields.<EngineDrawable>get(all.mCardInfoControl, "mTextLeft").isVisible());
		host.tap(400, 442);                                   // "Ok"
		assertFalse(all.mCardInfoControl.isVisible());
		// Closing the view keeps the card list as the current screen instead of going back.
		assertSame(all, GameHost.screen());
		host.finish();
	}
}
