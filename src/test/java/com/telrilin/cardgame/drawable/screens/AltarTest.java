/*
 * Plays the altar screen through both ways of sacrificing cards. With the multiple-cards picker it
 * filters on units and puts the unit back; then it takes a single card from the card list. After
 * each sacrifice it checks that the library loses one card and that sacrifice cash grows by that
 * card's cost. It reads the altar's progress bar, level and slot through ScreenFields. Cash is
 * then padded to level 1, where the spell pays 15 gold, and raised to level 6, where the slot is
 * closed and the spell awards a rarity-6 card and opens it again.
 */
package com.telrilin.cardgame.drawable.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.telrilin.badblood.GameHost;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.CollectableCard;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.drawable.screens.battleend.CardsAwardScreen;
import com.telrilin.cardgame.player.CardsCollection;
import com.telrilin.cardgame.player.CardsLibrary;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.helpers.IntControl;
import com.telrilin.engine.drawable.helpers.ProgressExpandableItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** My squads → "Card Sacrifice": sacrifice several cards, then one, then use the spell. */
@RunWith(RobolectricTestRunner.class)
public class AltarTest {

	@Test
	public void sacrificedCardsFeedTheAltarAndItsSpell() {
		GameHost host = GameHost.start("after-tutorial");
		host.waitForScreen(MainMenuScreen.class);
		host.tap(140, 261);                                   // "My squads"
		host.waitForScreen(MySquadsScreen.class);
		host.tap(640, 428);                                   // "Card Sacrifice"
		AltarScreen altar = host.waitForScreen(AltarScreen.class);
		// The slot wrapper is kept so that later steps can check which sprite, card, disabled or
		// empty, it holds.
		EngineDrawableActionWrapper slot = ScreenFields.get(altar, "mSelectedCardSlot");
		CardsLibrary library = CardsLibrary.getInstance();
		CardsCollection spare = PlayerInfo.getPlayerAvailableCards();
		// Sorting puts the collection in the order the screen shows; held keeps only entries
		// marked as in the collection, and the test relies on exactly two.
		spare.sort();
		assertEquals(2, spare.getCardsCount());               // shown as they sort, at x 320 and 480
		List<Card> held = new ArrayList<Card>();
		for (CollectableCard c : spare.getCollection()) {
			if (c.isCardInCollection()) held.add(c.getCard());
		}
		Card first = held.get(0), second = held.get(1);

		// "Multiple Cards": pick both, filter on units, put the unit back from the selected row, "Ok".
		Card unit = first.getCardType() == 1 ? first : second, other = unit == first ? second : first;
		host.tap(190, 245);
		host.tap(535, 387);
		MultipleCardsSelectionScreen picker = host.waitForScreen(MultipleCardsSelectionScreen.class);
		host.tap(320, 200);
		host.tap(400, 200);
		host.tap(132, 48);                                    // type: "Units"
		host.tap(175, 160);
		// Finds the unit's sprite among the selected cards and taps its centre, x + width / 2 and
		// y + height / 2, to put it back.
		for (EngineDrawable card : ScreenFields.<DrawContainer>get(picker, "mSelectedCardsContainer").getItems()) {
			if (cardOf(card) == unit.getCardPoolId()) host.tap(card.getX() + card.getWidth() / 2, card.getY() + card.getHeight() / 2);
		}
		// After the put-back, the selected row holds only the other card and the unit-filtered
		// list holds only the unit; List.equals checks order and count.
		assertEquals(List.of(other.getCardPoolId()), shown(picker, "mSelectedCardsContainer"));
		assertEquals(List.of(unit.getCardPoolId()), shown(picker, "mCardContainer"));
		host.tap(728, 450);
		host.waitForScreen(AltarScreen.class);
		// "Ok" returns to the altar with the remaining card in the selected slot.
		assertEquals(other.getCardPoolId(), ((GameCardSprite) slot.getItem()).getCard().getCardPoolId());
		int libraryCount = library.getCardsCount();
		host.tap(190, 435);                                   // "Sacrifice"
		assertEquals(libraryCount - 1, library.getCardsCount());
		// Sacrifice cash starts at zero here, so after one sacrifice it equals that card's cost.
		assertEquals(other.getCardCost(), PlayerInfo.getSacrificeCash());

		// "Single Card" from the card list.
		host.tap(190, 245);
		host.tap(240, 387);
		host.waitForScreen(AllCardsScreen.class);
		// The first card in the list is taken, and its full view's "Add" puts it in the slot.
		host.tap(160, 265);
		host.tap(400, 442);                                   // "Add"
		host.waitForScreen(AltarScreen.class);
		host.tap(190, 435);
		assertEquals(libraryCount - 2, library.getCardsCount());
		// Both held cards are now sacrificed, so the cash is the sum of their costs; for example,
		// costs 12 and 8 give 20.
		int cash = first.getCardCost() + second.getCardCost();
		assertEquals(cash, PlayerInfo.getSacrificeCash());
		ProgressExpandableItem bar = ScreenFields.get(altar, "mSacrificeProgressBar");
		// The bar's maximum, 50, is the level 1 threshold; its progress equals the sacrifice cash,
		// and the level stays 0 below it.
		assertEquals(50, bar.getMaxProgress());
		assertEquals(cash, (int) ScreenFields.<Integer>get(bar, "mProgress"));
		IntControl level = ScreenFields.get(altar, "mSacrificeLevel");
		assertEquals(0, level.getValue());

		// Level 1 (50) pays 15 gold for 50.
		PlayerInfo.addSacrificeCash(50 - cash);
		int gold = PlayerInfo.getCash();
		host.tap(550, 220);                                   // "Use spell"
		assertEquals(gold + 15, PlayerInfo.getCash());
		assertEquals(0, PlayerInfo.getSacrificeCash());

		// Level 6 (40000) closes the slot; its spell pays a rarity-6 card for 40000 and opens it again.
		PlayerInfo.addSacrificeCash(40020);
		host.tap(190, 435);
		assertEquals(6, level.getValue());
		assertSame(ScreenFields.get(altar, "mDisabledCard"), slot.getItem());
		int fabled = library.getCardsCountWithRarity(6);
		host.tap(550, 220);
		host.waitForScreen(CardsAwardScreen.class);
		// The spell spends 40000, adds one rarity-6 card to the library, and leaves the extra 20
		// as sacrifice cash.
		assertEquals(fabled + 1, library.getCardsCountWithRarity(6));
		assertEquals(20, PlayerInfo.getSacrificeCash());
		host.tap(513, 426);                                   // "Continue"
		host.waitForScreen(AltarScreen.class);
		assertEquals(0, level.getValue());
		// After "Continue" the level is 0 again and the slot shows the empty card, so it is open.
		assertSame(ScreenFields.get(altar, "mEmptyCard"), slot.getItem());
		host.finish();
	}

	/**
	 * Unwraps a container item to the pool id of its card; an item that is not a wrapper around a
	 * GameCardSprite fails with ClassCastException.
	 */
	private static int cardOf(EngineDrawable item) {
		return ((GameCardSprite) ((EngineDrawableActionWrapper) item).getItem()).getCard().getCardPoolId();
	}

	/** The pool ids of the cards a container of the picker shows. */
	private static List<Integer> shown(MultipleCardsSelectionScreen picker, String container) {
		// Ids are kept in container order, so the List.of comparisons also check the order.
		List<Integer> ids = new ArrayList<Integer>();
		for (EngineDrawable item : ScreenFields.<DrawContainer>get(picker, container).getItems()) {
			ids.add(cardOf(item));
		}
		return ids;
	}
}
