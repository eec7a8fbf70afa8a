/*
 * Lazily created singleton holding the raw card database bytes. init reads the whole stream into
 * memory and parses it once through CSharpInputStream, recording the byte offset of each ability
 * and each card under its own index. The getters later open a fresh stream over the same bytes,
 * skip to the stored offset and parse just that one entry. init must run before any getter,
 * because the offset tables and data stay null until then.
 */
package com.telrilin.data;

import com.telrilin.cardgame.Effect;
import com.telrilin.cardgame.cards.ArtifactCard;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.HeroCard;
import com.telrilin.cardgame.cards.SpellCard;
import com.telrilin.cardgame.cards.UnitCard;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CardPool {
	private static CardPool instance = null;

	private int[] abilityIndexes;
	private int[] cardIndexes;
	private byte[] data;

	private CardPool() {
		
	}
	
	public static CardPool getInstance() {
		if (instance == null) {
			instance = new CardPool();
		}
		return instance;
	}
	
	public void init(InputStream is) throws IOException {
		// Only as many bytes as available() reports are kept, so the whole input must be reported
		// by that call.
		data = new byte[is.available()];
		new DataInputStream(is).readFully(data);
		is.close();

		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		CSharpInputStream dis = new CSharpInputStream(bais);

		// The amount is the number of entries to parse; the size is the length of the offset
		// table. Every parsed index must be below the size. For example, amount 3 with size 10
		// fills three slots and leaves the other seven at offset 0.
		int abilityAmount = dis.readInt();
		int abilitySize = dis.readInt();
		abilityIndexes = new int[abilitySize];
		int i = 0;
		for (;i < abilityAmount; i++) {
			// remember the byte offset of each entry for later random access
			int skip = data.length - dis.available();
			Effect effect = new Effect(dis);
			abilityIndexes[effect.getEffectIndex()] = skip;
		}
		
		int cardsAmount = dis.readInt();
		int cardsSize = dis.readInt();
		cardIndexes = new int[cardsSize];
		for (i = 0; i < cardsAmount; i++) {
			// The bytes consumed so far equal the total minus the bytes remaining. For example,
			// with 1000 bytes in total and 880 still available, this card starts at offset 120.
			int skip = data.length - dis.available();
			Card card = readCard(dis);
			cardIndexes[card.getCardPoolId()] = skip;
		}
	}
	
	public int getCardCount() {
		// Returns the offset table size read from the data, which may exceed the number of cards
		// actually parsed.
		return cardIndexes.length;
	}
	
	public int getAbilityCount() {
		return abilityIndexes.length;
	}
	
	/**
	 * The type byte is consumed here, before Card reads the rest. All four known types build a
	 * plain Card, and any other value throws IOException.
	 */
	private Card readCard(DataInput dis) throws IOException {
		
		int type = dis.readByte();
		
		switch (type) {
		case ICardType.UNIT:
		case ICardType.HERO:
		case ICardType.ARTIFACT:
		case ICardType.SPELL:
			return new Card(dis);
		default: throw new IOException("Bad data format");
		}
		
	}
	
	@Deprecated
	public UnitCard getUnitCard(int idx) {
		return new UnitCard(getCard(idx));
	}

	@Deprecated
	public HeroCard getHeroCard(int idx) {
		return new HeroCard(getCard(idx));
	}

	@Deprecated
	public SpellCard getSpellCard(int idx) {
		return new SpellCard(getCard(idx));
	}

	@Deprecated
	public ArtifactCard getArtifactCard(int idx) {
		return new ArtifactCard(getCard(idx));
	}
	
	public Card getCard(int idx) {
		Card card = null;

		// Any IOException during the skip or the parse results in a null return.
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			CSharpInputStream dis = new CSharpInputStream(bais);
			dis.skip(cardIndexes[idx]);
			card = readCard(dis);
		} catch (IOException e) {
		}
		
		return card;
	}
	
	public Effect getEffect(int idx) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		CSharpInputStream dis = new CSharpInputStream(bais);
		Effect effect = null;
		try {
			dis.skip(abilityIndexes[idx]);
			effect = new Effect(dis);
		} catch(IOException e) {
		}
		
		return effect;
	}
	
	/**
	 * Returns a stream already positioned at the start of the ability entry, so the caller can
	 * parse it; the result is null if the skip fails.
	 */
	public CSharpInputStream getAbilityData(int index) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		CSharpInputStream dis = new CSharpInputStream(bais);
		try {
			dis.skip(abilityIndexes[index]);
		} catch(IOException e) {
			dis = null;
		}
		
		return dis;
	}
}
