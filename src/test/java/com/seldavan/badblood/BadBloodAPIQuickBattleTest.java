/*
 * Each test runs against a local game server started before it and stopped after it, calling the
 * quick-battle send and receive of BadBloodAPI as a client would.
 */
package com.seldavan.badblood;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.seldavan.badblood.exceptions.RequestException;
import com.seldavan.badblood.exceptions.RequestExceptionTypes;
import com.seldavan.badblood.lib.QuickBattleTypes;
import com.seldavan.badblood.server.GameServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The calls NetworkRequest makes for an on-line quick fight: read an opponent, upload the own record. */
public class BadBloodAPIQuickBattleTest {

	private GameServerStandIn mServer;

	@Before
	public void startServer() throws Exception {
		mServer = new GameServerStandIn().start();
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	@Test
	public void readGetsTheRecordAnotherPlayerUploaded() throws Exception {
		byte[] record = { 1, 1, 0, 0, 0, 62, -1, -1 };
		// Player "1111" uploads the record; its bytes are only data to send there and back.
		BadBloodAPI.sendQuickBattleRecord(QuickBattleTypes.QUICK_BATTLE, "1111", 500, (byte) 0, record);

		// A second player id asks for an opponent and must get back exactly the uploaded bytes.
		assertArrayEquals(record, BadBloodAPI.receiveQuickBattleRecord(QuickBattleTypes.QUICK_BATTLE, "2222", 480, (byte) 0));
	}

	@Test
	public void readWithNoOpponentFailsWithAMessageToShow() {
		try {
			BadBloodAPI.receiveQuickBattleRecord(QuickBattleTypes.QUICK_BATTLE, "2222", 480, (byte) 0);
			// Reached only if the read returns with no record uploaded in this test.
			fail();
		} catch (RequestException e) {
			// The failure must be typed NOT_FOUND, not some other request error.
			assertEquals(RequestExceptionTypes.NOT_FOUND, e.getType());
			// the quick-fight screen shows its error dialog only for a non-null message
			assertNotNull(e.getMessage());
		}
	}
}
