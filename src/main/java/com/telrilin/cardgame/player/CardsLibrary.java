package com.telrilin.cardgame.player;

import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.CollectableCard;
import com.telrilin.engine.settings.Settings;
import com.telrilin.engine.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Player's card library as a single shared instance, saved in settings under a fixed key and
 * loaded on first access. storeCards writes a card count followed by each card, and restoreCards
 * clears the list and reads that same layout back. getAvailableCardsCollection derives a copy with
 * every squad's hero and cards taken out.
 */
public class CardsLibrary extends CardsCollection {

	private static final String CARD_LIBRARY_NAME = "plCrdsLIb";
	
	private static CardsLibrary mInstance;
	
	/**
	 * The first call creates the instance and loads the saved cards before returning it.
	 */
	public static CardsLibrary getInstance() {
		if (mInstance == null) {
			mInstance = new CardsLibrary();
			mInstance.restoreCards();
		}
		return mInstance;
	}

	/**
	 * Even after an I/O error, whatever bytes were written before it are still saved under the
	 * key.
	 */
	public void storeCards(){
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(os);
		try {
			int cardCount = mPlayerCards.size();
			dos.writeInt(cardCount);
			for (int i = 0; i < cardCount; i++) {
				CollectableCard collectableCard = mPlayerCards.get(i);
				collectableCard.serialize(dos);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Settings.putAndSave(CARD_LIBRARY_NAME, os.toByteArray());
		IOUtils.close(os);
	}
	
	/**
	 * Clears the list first, so missing saved data yields an empty library. A read error keeps the
	 * cards read before it.
	 */
	public void restoreCards(){
		mPlayerCards.clear();
		byte[] byteArray = Settings.getByteArray(CARD_LIBRARY_NAME);
		if (byteArray != null){
			ByteArrayInputStream is = new ByteArrayInputStream(byteArray);
			DataInputStream dis = new DataInputStream(is);
			try {
				int cardCount = dis.readInt();
				for (int i = 0; i < cardCount; i++) {
					mPlayerCards.add(new CollectableCard(dis));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			IOUtils.close(is);
		}
	}
	
	/**
	 * Starts from a copy of the owned cards and takes out each squad's hero and cards, leaving the
	 * copies not assigned to any squad.
	 */
	public CardsCollection getAvailableCardsCollection(){
		CardsCollection copy = copy();
		Squad[] squads = PlayerInfo.getPlayerSquads();
		for (int i = 0; i < squads.length; i++) {
			copy.takeCard(squads[i]);
		}
		return copy;
	}
	
	
}
