/*
 * Writes a small card pool from the CARDS table into a byte stream that CardPool.init reads. It
 * then makes an 800x480 engine on a Robolectric activity and a Battleground for each test. Each
 * test runs one battle through fight with a fixed seed and two squads, watched by a Watch
 * subclass. Watch attaches an Eye listener to each unit when it first enters. The Eye routes turn,
 * attack, turn-end and damage callbacks to Watch's overridable methods, where the tests assert on
 * card stats. Most tests also tally what they saw and require the case to have happened at least
 * once, so a battle that never reaches the effect fails.
 */
package com.telrilin.cardgame.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.IAppControl;
import com.telrilin.cardgame.BattleEffect;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.billing.BuyItem;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.effect.EffectContainer;
import com.telrilin.cardgame.events.OnAttack;
import com.telrilin.cardgame.events.OnCardDeath;
import com.telrilin.cardgame.events.OnCardEnter;
import com.telrilin.cardgame.events.OnCardTurn;
import com.telrilin.cardgame.events.OnCardTurnEnd;
import com.telrilin.cardgame.events.OnDamaged;
import com.telrilin.data.CSharpOutputStream;
import com.telrilin.data.CardPool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Battles set up as the game does (seed, one squad a side, getBattleResult), watched through the
 * battleground's and the cards' own listener hooks.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleEffectsTest {
	/** Cards of the test pool: id, type (0 hero, 1 unit, 2 spell), race, attack, health, ready, then (ability, level) pairs. */
	private static final int[][] CARDS = {
		{0, 0, 4, 1, 30, 0},          // plain hero
		{1, 1, 4, 2, 20, 0},          // plain unit
		{2, 1, 4, 2, 20, 0, 8, 2},    // Boost 2
		{3, 1, 4, 2, 20, 0, 14, 1},   // Curse
		{4, 1, 4, 3, 3, 0, 3, 0},     // Animated
		{5, 1, 4, 3, 3, 0, 51, 0},    // Resurrection
		{6, 1, 4, 2, 20, 0, 12, 0},   // Charm
		{7, 1, 4, 2, 20, 0, 16, 3},   // Dark Prayer 3
		{8, 1, 4, 1, 30, 0, 85, 0},   // Human Slayer
		{9, 1, 0, 0, 20, 0},          // harmless human
		{10, 1, 4, 0, 60, 0},         // harmless neutral
		{11, 1, 4, 1, 15, 0, 27, 5},  // Fireball 5
		{12, 0, 4, 0, 30, 0},         // harmless hero
		{13, 1, 4, 1, 4, 0},          // frail unit
		{14, 0, 4, 1, 30, 0},         // hero with three unit and three spell slots (the others: six units)
		{15, 2, 4, 0, 0, 2, 57, 0},   // Sabotage spell
		{16, 1, 4, 1, 20, 3, 42, 0, 5, 2}, // attacks all, Backstab 2, enters late
	};

	/**
	 * Made anew in setUp before each test, so listeners and squads from one test never reach
	 * another.
	 */
	private Battleground mBattleground;

	@Before
	public void setUp() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CSharpOutputStream out = new CSharpOutputStream(bytes);
		// The ability section: the count 100 twice, then for each of the 100 abilities its index
		// as a short, the name "Ability i" and an empty string.
		out.writeInt(100);
		out.writeInt(100);
		for (int i = 0; i < 100; i++) {
			out.writeShort(i);
			out.writeUTF("Ability " + i);
			out.writeUTF("");
		}
		// The card section: the table's length twice, then each card's type byte, id, name and
		// empty string.
		out.writeInt(CARDS.length);
		out.writeInt(CARDS.length);
		for (int[] c : CARDS) {
			out.writeByte(c[1]);
			out.writeShort(c[0]);
			out.writeUTF("Card " + c[0]);
			out.writeUTF("");
			// The fifth byte is the number of (ability, level) pairs. Worked: card 16's row has 10
			// entries, so (10 - 6) / 2 = 2 pairs follow as shorts.
			out.write(new byte[] {0, (byte) c[1], (byte) c[5], (byte) c[2], (byte) ((c.length - 6) / 2)});
			for (int i = 6; i < c.length; i++) {
				out.writeShort(c[i]);
			}
			// Only heroes and units (type 0 or 1) get attack, health and a third byte; spells
			// (type 2) get none.
			if (c[1] < 2) {
				out.write(new byte[] {(byte) c[3], (byte) c[4], (byte) (c[1] == 0 ? 7 : 0)});
			}
			if (c[1] == 0) {
				// Hero slot bytes: card 14 gets 3, 3, 0, matching its table note of three unit and
				// three spell slots. Every other hero gets 6, 0, 0.
				out.write(c[0] == 14 ? new byte[] {3, 3, 0} : new byte[] {6, 0, 0});
			}
		}
		// an asset stream may hand out fewer bytes than asked for
		CardPool.getInstance().init(new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Caps each read at 512 bytes. The 100 ability entries alone take more than that,
				// so init must keep reading after a short read.
				return super.read(b, off, Math.min(len, 512));
			}
		});

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Every call on this holder returns the same Rect(0, 0, 800, 480), which matches the
		// 800x480 size passed to Engine.init.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> new Rect(0, 0, 800, 480));
		// Both callbacks do nothing, so a terminate or toast request during a test has no effect.
		IAppControl app = new IAppControl() {
			@Override
			public void terminateApplication() {}

			@Override
			public void showToastMessage(String info) {}
		};
		// the engine is made once per test run; every later init returns it
		mBattleground = new Battleground(Engine.init(activity, holder, 800, 480, activity, new BuyItem[0], "test", null, app));
	}

	/** Fights hero + six units against hero + six units; returns whether the first side won. */
	private boolean fight(Watch watch, int seed, int[] player, int[] opponent) {
		// Both hooks and the seed are set before getBattleResult runs the whole fight
		// synchronously and returns whether the player side won.
		mBattleground.registerCardEnterEffect(watch);
		mBattleground.registerCardDeathEffect(watch);
		mBattleground.setSeed(seed);
		mBattleground.addPlayerSquad(squad(player));
		mBattleground.addOpponentSquad(squad(opponent));
		return mBattleground.getBattleResult();
	}

	/**
	 * ids[0] becomes the hero and every later id is added as a card in order. Card objects come
	 * from the shared pool built in setUp.
	 */
	private static Squad squad(int[] ids) {
		Squad squad = new Squad(CardPool.getInstance().getCard(ids[0]), "");
		for (int i = 1; i < ids.length; i++) {
			squad.addCard(CardPool.getInstance().getCard(ids[i]));
		}
		return squad;
	}

	/**
	 * Counts every transmitted effect with this index, including repeats. The tests rely on that
	 * to catch a stacked effect.
	 */
	private static int count(BattleCard card, int ability) {
		int n = 0;
		for (BattleEffect e : card.getTransmittedEffects()) {
			if (e.getEffectIndex() == ability) n++;
		}
		return n;
	}

	/**
	 * Looks only at the card's own abilities, not ones passed to it by other cards.
	 */
	private static boolean owns(BattleCard card, int ability) {
		for (BattleEffect e : card.getOwnEffects()) {
			if (e.getEffectIndex() == ability) return true;
		}
		return false;
	}

	@Test
	public void statChangeIsAppliedAndTakenBackExactly() {
		final int[] seen = new int[2];
		fight(new Watch() {
			@Override
			void turn(UnitCard c) {
				// one Boost user (+2 damage until the target's turn end), one Curse user (-1/-1, kept, not stacked)
				int boosts = count(c, 8), curses = count(c, 14);
				assertTrue(boosts <= 1 && curses <= 1);
				// Worked: a plain unit (2 attack, 20 health) carrying one Boost and one Curse must
				// show 2 + 2*1 - 1 = 3 attack and 19 max health.
				assertEquals(c.getDefaultAttackDamage() + 2 * boosts - curses, c.getCurrentAttackDamage());
				assertEquals(c.getDefaultHealth() - curses, c.getCurrentMaxHealth());
				seen[0] += boosts;
				seen[1] += curses;
			}
		}, 7, new int[] {0, 2, 3, 1, 1, 1, 1}, new int[] {0, 1, 1, 1, 1, 1, 1});
		// Fails if the seed never brought a Boost or a Curse onto a unit during a turn.
		assertTrue(seen[0] > 0 && seen[1] > 0);
	}

	@Test
	public void deadUnitsAreMovedBackIntoBattle() {
		final int[] back = new int[2];
		fight(new Watch() {
			@Override
			void reentered(UnitCard c) {
				// Animated (player side) goes grave -> table -> battle, Resurrection (opponent) grave -> battle
				assertFalse(c.getOwner().getGraveCards().contains(c));
				// A unit that comes back must also be back at full default health.
				assertEquals(c.getDefaultHealth(), c.getCurrentHealth());
				// The tally is split by the owner's isHero, and the final check needs a return on
				// each side.
				back[c.getOwner().isHero() ? 0 : 1]++;
			}
		}, 3, new int[] {0, 4, 4, 4, 4, 4, 4}, new int[] {0, 5, 5, 5, 5, 5, 5});
		assertTrue(back[0] > 0 && back[1] > 0);
	}

	@Test
	public void cardSabotagedWhileCardsAreReadiedStaysInTheGrave() {
		// a Sabotage spell cast among the ready cards may send the next ready unit to the grave
		final int[] sabotaged = new int[1];
		fight(new Watch() {
			@Override
			public boolean onCardEnter(BattleCard card, Battleground battleground, int index) {
				// A unit in its owner's grave that never entered was sent there before it could
				// enter. It is counted again on every later entry, so only a count above zero is
				// required.
				assertFalse(card.getOwner().getGraveCards().contains(card));
				for (BattleCard dead : card.getOwner().getGraveCards()) {
					if (dead.isUnit() && !mEntered.contains(dead)) sabotaged[0]++;
				}
				// The super call keeps the Eye attachment and death tracking working for this
				// subclass.
				return super.onCardEnter(card, battleground, index);
			}
		}, 3, new int[] {14, 15, 15, 15, 1, 1, 1}, new int[] {0, 1, 1, 1, 1, 1, 1});
		assertTrue(sabotaged[0] > 0);
	}

	@Test
	public void charmedUnitLosesItsTurn() {
		final Set<BattleCard> lost = new HashSet<BattleCard>();
		final int[] restored = new int[1];
		fight(new Watch() {
			@Override
			void turnEnd(UnitCard c, boolean attacked) {
				// A turn that ended without an attack must carry Charm (ability 12). A later turn
				// of the same card that did attack counts as its turn restored.
				if (!attacked) {
					assertTrue(count(c, 12) > 0);
					lost.add(c);
				} else if (lost.contains(c)) {
					restored[0]++;
				}
			}
		}, 5, new int[] {0, 6, 6, 6, 6, 6, 6}, new int[] {0, 1, 1, 1, 1, 1, 1});
		assertFalse(lost.isEmpty());
		assertTrue(restored[0] > 0);
	}

	@Test
	public void prayerBuffsOnlyTheNeighbours() {
		final int[] buffed = new int[1];
		fight(new Watch() {
			@Override
			void turn(UnitCard c) {
				List<BattleCard> line = c.getOwner().getBattleCards();
				int i = line.indexOf(c), holders = 0;
				// j takes only the values i - 1 and i + 1. Out-of-range and null places in the
				// battle line are skipped.
				for (int j = i - 1; j <= i + 1; j += 2) {
					if (j >= 0 && j < line.size() && line.get(j) != null && owns(line.get(j), 16)) holders++;
				}
				assertEquals(holders, count(c, 16));
				// Dark Prayer has level 3, so the attack rises by 3 per holder. Worked: frail card
				// 13 (1 attack) between two card 7s must show 1 + 3*2 = 7.
				assertEquals(c.getDefaultAttackDamage() + 3 * holders, c.getCurrentAttackDamage());
				buffed[0] += holders;
			}
		}, 0, new int[] {0, 7, 13, 7, 13, 13, 13}, new int[] {0, 1, 1, 1, 1, 1, 1});
		assertTrue(buffed[0] > 0);
	}

	@Test
	public void slayerKillsItsRaceAtOneBlow() {
		final int[] hits = new int[2];
		fight(new Watch() {
			@Override
			void damaged(UnitCard c, BattleCard attacker) {
				if (owns(attacker, 85)) {
					boolean human = c.getRace() == 0;
					// A Human Slayer (ability 85) hit must leave a human (race 0) at exactly 0
					// health and any other race above 0. The final check needs hits of both kinds.
					assertEquals(human, c.getCurrentHealth() == 0);
					hits[human ? 0 : 1]++;
				}
			}
		}, 2, new int[] {0, 8, 8, 8, 8, 8, 8}, new int[] {12, 9, 10, 9, 10, 9, 10});
		assertTrue(hits[0] > 0 && hits[1] > 0);
	}

	@Test
	public void backstabBonusEndsWithItsFirstTurn() {
		// Backstab adds to every target of an attack on all and takes it all back at turn end
		final Set<BattleCard> ended = new HashSet<BattleCard>();
		fight(new Watch() {
			@Override
			void turn(UnitCard c) {
				// Once a Backstab unit has attacked, at its next turn its attack must be back to
				// its default.
				if (ended.contains(c)) assertEquals(c.getDefaultAttackDamage(), c.getCurrentAttackDamage());
			}

			@Override
			void turnEnd(UnitCard c, boolean attacked) {
				// Only units owning Backstab (ability 5) that attacked this turn are recorded.
				if (attacked && owns(c, 5)) ended.add(c);
			}
		}, 1, new int[] {0, 16, 16, 16, 16, 16, 16}, new int[] {0, 10, 10, 10, 10, 10, 10});
		assertFalse(ended.isEmpty());
	}

	@Test
	public void oneSeedGivesOneBattle() {
		List<String> first = new ArrayList<String>(), second = new ArrayList<String>();
		// The argument is evaluated before add, so the list holds the trace lines first and "won
		// true" or "won false" last.
		first.add("won " + fight(new Trace(first), 42, new int[] {0, 11, 11, 11, 11, 11, 11}, new int[] {12, 10, 10, 10, 10, 10, 10}));
		second.add("won " + fight(new Trace(second), 42, new int[] {0, 11, 11, 11, 11, 11, 11}, new int[] {12, 10, 10, 10, 10, 10, 10}));
		// More than 30 lines shows a real battle was traced, not an empty one that would trivially
		// match.
		assertTrue(first.size() > 30);
		assertEquals(first, second);
	}

	private static class Trace extends Watch {
		private final List<String> mLines;

		Trace(List<String> lines) {
			mLines = lines;
		}

		@Override
		void turn(UnitCard c) {
			// One line per unit turn in the form "id health/attack". Equal lists mean the same
			// units took the same turns with the same stats.
			mLines.add(c.getCardPoolId() + " " + c.getCurrentHealth() + "/" + c.getCurrentAttackDamage());
		}
	}

	/** Puts its own turn, attack, turn-end and damaged listeners on every unit or hero that enters. */
	private abstract static class Watch implements OnCardEnter, OnCardDeath {
		/**
		 * A unit's death puts it in mDead. Its next entry removes it again and reports the return
		 * through reentered.
		 */
		final Set<BattleCard> mEntered = new HashSet<BattleCard>(), mDead = new HashSet<BattleCard>();

		void turn(UnitCard c) {}

		void turnEnd(UnitCard c, boolean attacked) {}

		void damaged(UnitCard c, BattleCard attacker) {}

		void reentered(UnitCard c) {}

		@Override
		public void onCardDeath(BattleCard card, Player player, Battleground battleground) {
			mDead.add(card);
		}

		@Override
		public boolean onCardEnter(BattleCard card, Battleground battleground, int index) {
			if (!(card instanceof UnitCard)) return false;
			final UnitCard unit = (UnitCard) card;
			if (mDead.remove(unit)) reentered(unit);
			// add is true only on a unit's first entry, so a unit that re-enters never gets a
			// second Eye and its callbacks are not doubled.
			if (mEntered.add(unit)) {
				Eye eye = new Eye(unit);
				unit.addOnCardTurnEffect(eye);
				unit.addOnAttackEffect(eye);
				unit.addOnCardTurnEndEffect(eye);
				unit.addOnDamagedEffect(eye);
			}
			return false;
		}

		private class Eye implements OnCardTurn, OnAttack, OnCardTurnEnd, OnDamaged {
			private final UnitCard mCard;
			private boolean mAttacked;

			Eye(UnitCard card) {
				mCard = card;
			}

			@Override
			public void onCardTurn(BattleCard opponent, int index) {
				// Reset at each turn start and set when the unit attacks, so turnEnd learns
				// whether this turn had an attack.
				mAttacked = false;
				turn(mCard);
			}

			@Override
			public boolean onAttackTransmitEffect(UnitCard opponent, Battleground battleground, Player player, int index) {
				mAttacked = true;
				return false;
			}

			@Override
			public int modifyTypeOfDamage(int damageType, BattleCard opponent, EffectContainer container) {
				return damageType;
			}

			@Override
			public int modifyDamage(int damage, int damageType, BattleCard opponent, EffectContainer container) {
				return damage;
			}

			@Override
			public boolean onCardTurnEndTransmitEffect(BattleCard card, Battleground battleground, Player player, int index) {
				return false;
			}

			@Override
			public void onCardTurnEndTrigger() {
				turnEnd(mCard, mAttacked);
			}

			@Override
			public void onDamagedTriggerEffect(BattleCard attacker, Battleground battleground, Player player, int index) {
				damaged(mCard, attacker);
			}
		}
	}
}
