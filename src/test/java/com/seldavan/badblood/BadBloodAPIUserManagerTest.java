/*
 * Starts a local game server around each test and checks that registering a user and looking up
 * its name agree.
 */
package com.seldavan.badblood;

import static org.junit.Assert.assertEquals;

import com.seldavan.badblood.lib.Defines;
import com.seldavan.badblood.server.GameServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BadBloodAPIUserManagerTest {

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
	public void registeredUserIsFoundByName() throws Exception {
		long id = BadBloodAPI.UserManager.registration("pass_anna", "Anna", Defines.OS_ANDROID);

		// The id returned by registration must equal the one found by name.
		assertEquals(id, BadBloodAPI.UserManager.getIdByName("Anna"));
	}
}
