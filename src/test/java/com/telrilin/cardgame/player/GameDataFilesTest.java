package com.telrilin.cardgame.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.CardPack;
import com.telrilin.cardgame.cards.CardPacks;
import com.telrilin.cardgame.drawable.screens.dungeon.DungeonCampaingGenerator;
import com.telrilin.data.Battle;
import com.telrilin.data.Campaign;
import com.telrilin.data.CardPool;

import org.junit.Test;

import java.io.FileInputStream;
import java.io.IOException;

/** The data files in assets/data hold what the tutorial, the campaigns, the shop and the generators ask for. */
public class GameDataFilesTest {

	@Test(timeout = 60000)
	public void dataFilesServeTutorialShopAndGenerators() throws IOException {
		CardPool pool = CardPool.getInstance();
		pool.init(new FileInputStream("assets/data/save.dat"));
		CampaignData data = new CampaignData();
		data.setData(data.loadCampaigns(new FileInputStream("assets/data/campaigns.bin")), "test");

		// Tutorial: campaign 1, battle 0 gives Christina's full squad, battle 1 gives the Junior
		// Cleric for squad slot 3; leaving the tutorial opens campaign 2.
		Campaign tutorial = data.getCampaign(1);
		assertEquals(3, tutorial.getBattlesCount().intValue());
		int[] squadIds = tutorial.getBattle(0).getRewardCardIdxs();
		assertEquals(62, squadIds[0]);
		assertEquals("Hero", pool.getCard(62).getUnitTypeDescription());
		Card[] cards = new Card[squadIds.length];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = pool.getCard(squadIds[i]);
		}
		Squad first = Squad.wrapCardsIntoSquad(cards);
		assertNotNull(first);
		assertArrayEquals(new int[] {6}, tutorial.getBattle(1).getRewardCardIdxs());
		Card cleric = pool.getCard(6);
		assertEquals("Junior Cleric", cleric.getCardName());
		assertEquals(cleric.getCardType(), first.getCards()[3].getCardType());
		assertTrue(data.isBattleUnlocked(tutorial.getBattle(0)));
		assertEquals(2, data.getOpenCampaign());
		for (int c = 1; c <= data.getCampaignCount(); c++) {
			Campaign campaign = data.getCampaign(c);
			for (int b = 0; b < campaign.getBattlesCount(); b++) {
				Battle battle = campaign.getBattle(b);
				assertNotNull(battle.mSquads[0].getHero());
				assertNotNull(pool.getCard(battle.getRewardCardIdxs()[0]));
			}
		}

		// Shop: predefined squads form full squads; random packs and every dungeon level draw
		// from non-empty buckets.
		for (CardPack pack : CardPacks.PREDEFINED_SQUADS) {
			assertNotNull(pack.getUtilityName(), Squad.wrapCardsIntoSquad(pack.getCards()));
		}
		for (CardPack[] packs : new CardPack[][] {CardPacks.CARD_PACKS, CardPacks.FACTIONS_PACKS}) {
			for (CardPack pack : packs) {
				assertEquals(6, pack.getCards().length);
			}
		}
		for (int level = 0; level < 20; level++) {
			DungeonCampaingGenerator.genereateCampaign(level);
		}
	}
}
