/*
 * Runs a quick-battle exchange with the BadBlood API on a new thread. It fetches a record for the
 * selected deck and posts it to the engine as a type 9 event, or posts a type 10 event with the
 * error message. It then sends the request's own record, whether or not the fetch succeeded.
 */
package com.telrilin.cardgame.net;

import com.telrilin.badblood.Engine;
import com.seldavan.badblood.BadBloodAPI;
import com.seldavan.badblood.exceptions.RequestException;
import com.seldavan.badblood.lib.QuickBattleTypes;

public class NetworkRequest implements Runnable {
	
	private final RequestEntity mRequest;

	private final Engine mEngine;
	
	public NetworkRequest(Engine engine, RequestEntity request){
		mEngine = engine;
		mRequest = request;
	}

	public void processRequest(){
		new Thread(this).start();
	}
	
	@Override
	public void run() {
		// The deck count becomes a zero-based index, so a count of 3 selects deck 2, and a count
		// of 0 gives -1 and skips both calls.
		byte selectedDeck = (byte) (mRequest.getDecks() - 1);
		if (selectedDeck >= 0) {
			String password = mRequest.getPassword();
			long points = mRequest.getPoints();
			try {
				byte[] data = BadBloodAPI.receiveQuickBattleRecord(QuickBattleTypes.QUICK_BATTLE, password, points, selectedDeck);
				
				NetworkEvent event = new NetworkEvent(9);
				event.setData(data);
				
				mEngine.addEventToPool(event);
			} catch (RequestException e) {
				NetworkEvent failEvent = new NetworkEvent(10);
				failEvent.setDescription(e.getMessage());

				mEngine.addEventToPool(failEvent);
			}
			
			try {
				BadBloodAPI.sendQuickBattleRecord(QuickBattleTypes.QUICK_BATTLE, password, points, selectedDeck, mRequest.getRecord());
			} catch (RequestException e) {
				e.printStackTrace();
			}
		}
	}
}
