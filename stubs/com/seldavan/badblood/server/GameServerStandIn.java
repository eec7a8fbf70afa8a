/*
 * Stand-in for the game server behind com.seldavan.badblood.BadBloodAPI (http://api.game.example/Api,
 * gid 1002). A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers every
 * task the client sends, as BadBloodAPI reads it: HTTP 200 with a Content-Length, numbers as 8 bytes
 * big-endian, errors as the 6xx status codes of RequestExceptionTypes. Inputs are checked with the
 * client's own InputChecker rules. Users, names, save packs and battle records are kept in memory.
 * start() points the client at it through the system property BadBloodAPI reads; stop() undoes that.
 */
package com.seldavan.badblood.server;

import com.seldavan.badblood.exceptions.RequestException;
import com.seldavan.badblood.exceptions.RequestExceptionTypes;
import com.seldavan.badblood.lib.Defines;
import com.seldavan.badblood.lib.InputChecker;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameServerStandIn implements HttpHandler {

	/** The system property BadBloodAPI reads for its base URL. */
	public static final String URL_PROPERTY = "badblood.api.url";

	private static final byte[] EMPTY = new byte[0];

	private static final class User {
		final long id;
		String name;
		byte[] pack;

		User(long id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	private static final class Record {
		final long points;
		final byte[] data;

		Record(long points, byte[] data) {
			this.points = points;
			this.data = data;
		}
	}

	private HttpServer mServer;
	private long mClockOffset;
	private long mLastUserId;
	// users by password
	private final Map<String, User> mUsers = new HashMap<String, User>();
	// "write task/decks" -> password -> that player's latest record
	private final Map<String, Map<String, Record>> mRecords = new HashMap<String, Map<String, Record>>();

	/** Starts on a free loopback port and points BadBloodAPI at this server. */
	public GameServerStandIn start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/Api", this);
		mServer.start();
		System.setProperty(URL_PROPERTY, getUrl());
		return this;
	}

	public void stop() {
		System.clearProperty(URL_PROPERTY);
		mServer.stop(0);
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/Api";
	}

	/** Moves the server clock (task 11) by this many milliseconds. */
	public void setClockOffset(long millis) {
		mClockOffset = millis;
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		int code = 200;
		try {
			Map<String, String> keys = new HashMap<String, String>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					keys.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
			reply = answer(keys, exchange.getRequestBody().readAllBytes());
		} catch (RequestException e) {
			code = e.getType().getValue();
			reply = EMPTY;
		}
		// A length of 0 would make the reply chunked, which the client cannot read; -1 sends none.
		exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	private byte[] answer(Map<String, String> keys, byte[] body) throws RequestException {
		if (!"1002".equals(keys.get("gid")))
			throw new RequestException(RequestExceptionTypes.UNDEFINED_TASK);
		int task = (int) number(keys, "task", RequestExceptionTypes.UNDEFINED_TASK);
		switch (task) {
		case Defines.TASK_GET_TIME:
			return longBytes(System.currentTimeMillis() + mClockOffset);
		case Defines.TASK_QB_WRITE:
		case Defines.TASK_KOTH_WRITE: {
			String pass = password(keys);
			long points = points(keys);
			String list = task + "/" + deckNumber(keys);
			InputChecker.checkDataLenght(body, Defines.MAX_LENGHT_FOR_ONE_BATTLE);
			if (!mRecords.containsKey(list))
				mRecords.put(list, new LinkedHashMap<String, Record>());
			mRecords.get(list).put(pass, new Record(points, body));
			return EMPTY;
		}
		case Defines.TASK_QB_READ:
		case Defines.TASK_KOTH_READ: {
			// an opponent: another player's record with the same deck number, closest in points
			String pass = password(keys);
			long points = points(keys);
			// each read task number is one above its write task
			Map<String, Record> records = mRecords.get((task - 1) + "/" + deckNumber(keys));
			Record best = null;
			if (records != null) {
				for (Map.Entry<String, Record> e : records.entrySet()) {
					Record r = e.getValue();
					if (!e.getKey().equals(pass) && (best == null || Math.abs(r.points - points) < Math.abs(best.points - points)))
						best = r;
				}
			}
			if (best == null)
				throw new RequestException(RequestExceptionTypes.NOT_FOUND);
			return best.data;
		}
		case Defines.TASK_REGISTER_USER: {
			String name = name(keys);
			String pass = password(keys);
			if (!InputChecker.checkOS((int) number(keys, "os", RequestExceptionTypes.WRONG_DATA)))
				throw new RequestException(RequestExceptionTypes.WRONG_DATA);
			if (mUsers.containsKey(pass))
				throw new RequestException(RequestExceptionTypes.PASSWORD_EXISTS);
			if (userByName(name) != null)
				throw new RequestException(RequestExceptionTypes.NAME_EXISTS);
			User user = new User(++mLastUserId, name);
			mUsers.put(pass, user);
			return longBytes(user.id);
		}
		case Defines.TASK_GET_USER_ID:
			return longBytes(user(password(keys)).id);
		case Defines.TASK_GET_USER_ID_BY_NAME: {
			User user = userByName(name(keys));
			if (user == null)
				throw new RequestException(RequestExceptionTypes.NOT_FOUND);
			return longBytes(user.id);
		}
		case Defines.TASK_SET_USER_NAME: {
			String name = name(keys);
			User user = user(password(keys));
			User owner = userByName(name);
			if (owner != null && owner != user)
				throw new RequestException(RequestExceptionTypes.NAME_EXISTS);
			user.name = name;
			return EMPTY;
		}
		case Defines.TASK_GET_USER_NAME:
			return userById(keys).name.getBytes(StandardCharsets.UTF_8);
		case Defines.TASK_USER_SAVE_PACK: {
			User user = user(password(keys));
			InputChecker.checkDataLenght(body, Defines.MAX_LENGHT_FOR_ONE_BATTLE * Defines.MAX_DECKS);
			user.pack = body;
			return EMPTY;
		}
		case Defines.TASK_USER_LOAD_PACK: {
			User user = userById(keys);
			if (user.pack == null)
				throw new RequestException(RequestExceptionTypes.NOT_FOUND);
			return user.pack;
		}
		default:
			throw new RequestException(RequestExceptionTypes.UNDEFINED_TASK);
		}
	}

	private User user(String pass) throws RequestException {
		User user = mUsers.get(pass);
		if (user == null)
			throw new RequestException(RequestExceptionTypes.NOT_FOUND);
		return user;
	}

	private User userByName(String name) {
		for (User user : mUsers.values())
			if (user.name.equals(name))
				return user;
		return null;
	}

	private User userById(Map<String, String> keys) throws RequestException {
		long id = number(keys, "uid", RequestExceptionTypes.UID_INCORRECT);
		InputChecker.checkUID(id);
		for (User user : mUsers.values())
			if (user.id == id)
				return user;
		throw new RequestException(RequestExceptionTypes.NOT_FOUND);
	}

	private static String key(Map<String, String> keys, String key) throws RequestException {
		String value = keys.get(key);
		if (value == null)
			throw new RequestException(RequestExceptionTypes.MISSING_DATA);
		return value;
	}

	private static long number(Map<String, String> keys, String key, RequestExceptionTypes wrong) throws RequestException {
		try {
			return Long.parseLong(key(keys, key));
		} catch (NumberFormatException e) {
			throw new RequestException(wrong);
		}
	}

	private static String password(Map<String, String> keys) throws RequestException {
		String pass = key(keys, "password");
		InputChecker.checkPassword(pass);
		return pass;
	}

	private static String name(Map<String, String> keys) throws RequestException {
		String name = key(keys, "name");
		InputChecker.checkName(name);
		return name;
	}

	private static long points(Map<String, String> keys) throws RequestException {
		long points = number(keys, "points", RequestExceptionTypes.POINTS_INCORRECT);
		InputChecker.checkPoints(points);
		return points;
	}

	private static byte deckNumber(Map<String, String> keys) throws RequestException {
		long decks = number(keys, "decks", RequestExceptionTypes.DECK_NUMBER_INCORRECT);
		if (decks != (byte) decks)
			throw new RequestException(RequestExceptionTypes.DECK_NUMBER_INCORRECT);
		InputChecker.checkDeckNumber((byte) decks);
		return (byte) decks;
	}

	private static byte[] longBytes(long value) {
		return ByteBuffer.allocate(8).putLong(value).array();
	}
}
