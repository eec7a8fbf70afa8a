/*
 * Keeps the player's squad list in a singleton that is restored from one Settings byte array on
 * first access and written back whole by store. The stored format is an int count followed, per
 * squad, by its UTF name, its hero and six cards written through CardLoader, so storeSquad and
 * restoreSquad must stay in step. The list can also hold the pending squad handed out by
 * getEmptySquad; every entry counts toward the limit of 16, while getPlayerSquads returns only
 * ready squads.
 */
package com.telrilin.cardgame.player;

import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.loader.CardLoader;
import com.telrilin.engine.io.UnsyncByteArrayOutputStream;
import com.telrilin.engine.settings.Settings;
import com.telrilin.engine.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SquadManager {
	private static final String STORAGE_KEY_NAME = "PlayerInfoSquadInfo";
	private static SquadManager mInstance;

	private static final int MAX_SQUAD_COUNT = 16;
	private final ArrayList<Squad> mPlayerSquads = new ArrayList<Squad>();
	private Squad mEmptySquad;

	private SquadManager() {
	}
	
	public static SquadManager getInstance() {
		// The first call also loads the saved squads.
		if (mInstance == null) {
			mInstance = new SquadManager();
			mInstance.restore();
		}
		return mInstance;
	}

	private void restore() {
		byte[] data = Settings.getByteArray(STORAGE_KEY_NAME);
		if (data != null) {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInput dis = new DataInputStream(bis);
			try {
				int size = dis.readInt();
				// The list is cleared before reading; on IOException the squads read before the
				// failure stay in it.
				mPlayerSquads.clear();
				for (int i = 0; i < size; i++) {
					restoreSquad(mPlayerSquads, dis);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			IOUtils.close(bis);
		}
	}

	public Squad getEmptySquad() {
		// A new pending squad is created when none exists or the current one has become ready; a
		// finished one stays in the list as an ordinary squad.
		if (mEmptySquad == null || mEmptySquad.isReadySquad()) {
			Squad s = new Squad();
			mEmptySquad = s;
			mPlayerSquads.add(s);
		}
		return mEmptySquad;
	}

	public void store() {
		UnsyncByteArrayOutputStream buffer = new UnsyncByteArrayOutputStream();
		DataOutput dos = new DataOutputStream(buffer);
		try {
			int size = mPlayerSquads.size();
			dos.writeInt(size);
			for (int i = 0; i < size; i++) {
				storeSquad(mPlayerSquads.get(i), dos);
			}
			Settings.putAndSave(STORAGE_KEY_NAME, buffer.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		IOUtils.close(buffer);
	}

	public static void storeSquad(Squad squad, DataOutput dos) throws IOException {
		dos.writeUTF(squad.getSquadName());
		CardLoader.storeCard(squad.getHero(), dos);
		Card[] cards = squad.getCards();
		// Always six cards after the hero, the same count restoreSquad reads back.
		int size = 6;
		for (int i = 0; i < size; i++) {
			CardLoader.storeCard(cards[i], dos);
		}
	}

	public void deleteSquad(Squad s) {
		// Ready squads are removed and saved. The pending squad is removed from the list and its
		// reference cleared.
		if (s != null && s.isReadySquad()) {
			if (mPlayerSquads.remove(s)) {
				store();
			}
		}
		if (s == mEmptySquad) {
			mPlayerSquads.remove(s);
			mEmptySquad = null;
		}
	}

	private void restoreSquad(ArrayList<Squad> playerSquads, DataInput dis) throws IOException {
		Squad s = restoreSquad(dis);
		// A squad that is not ready when loaded is dropped and only logged.
		if (s.isReadySquad()) {
			playerSquads.add(s);
		} else {
			System.out.println("STORED NON READY SQUAD!");
		}
	}

	public static Squad restoreSquad(DataInput dis) throws IOException {
		String name = dis.readUTF();
		Card hero = CardLoader.restoreCard(dis);
		Squad s = new Squad(hero, name);
		int size = 6;
		for (int i = 0; i < size; i++) {
			s.addCard(CardLoader.restoreCard(dis));
		}
		return s;
	}

	public boolean canCreateNewSquad() {
		return mPlayerSquads.size() < MAX_SQUAD_COUNT;
	}

	public Squad[] getPlayerSquads() {
		// A first pass counts ready squads to size the array; the second fills it in list order.
		Squad[] squads = new Squad[getReadySquadsCount()];
		for (int i = 0, pos = 0; i < mPlayerSquads.size(); i++) {
			Squad squad = mPlayerSquads.get(i);
			if (squad.isReadySquad()) {
				squads[pos++] = squad;
			}
		}
		return squads;
	}

	private int getReadySquadsCount() {
		int sum = 0;
		for (int i = 0; i < mPlayerSquads.size(); i++) {
			if (mPlayerSquads.get(i).isReadySquad()) {
				sum++;
			}
		}
		return sum;
	}

	public void addSquad(Squad s) {
		mPlayerSquads.add(s);
	}
}
