package com.seldavan.badblood.lib;

public final class Defines {

	// Controlers
	public static final byte TASK_NULL = -1;

	// User management constants
	public static final byte OS_ANDROID = 1; 	// Android device
	public static final byte OS_IPHONE = 2; 	// iPhone device
	public static final String OPERATSION_SYSTEMS[] = {"NA", "Android", "iPhone"};

	// Limits
	public static final short MAX_LENGHT_FOR_ONE_BATTLE = 240;			// How much data you can save to server for one request of saving information about deck (in bytes)
	public static final byte MAX_DECKS = 4;								// How much decks can user have
	public static final byte CARDS_IN_DESK = 7;

	// Constatnts related to cards costs (in coins)
	public static final int COST_CARD_EPIC = 1000;
	public static final int COST_CARD_LEGENDARY = 3000;
	public static final int COST_CARD_FABLED = 10000;
	public static final int COST_CARD_RARE = 250;
	public static final int COST_CARD_UNCOMMON = 75;
	public static final int COST_CARD_COMMON = 25;

	// Server command constants
	public static final byte TASK_REGISTER_USER = 0; 	// Register new user
	public static final byte TASK_QB_WRITE = 1; 		// Send Quick Battle record
	public static final byte TASK_QB_READ = 2; 			// Retrieve Quick Battle records
	public static final byte TASK_KOTH_WRITE = 3; 		// Send KOTH record
	public static final byte TASK_KOTH_READ = 4; 		// Retrieve KOTH records
	public static final byte TASK_GET_USER_ID = 5; 		// User id by password
	public static final byte TASK_GET_USER_ID_BY_NAME = 6;
	public static final byte TASK_SET_USER_NAME = 7; 	// Seting user name
	public static final byte TASK_GET_USER_NAME = 8;	// User name of this user id
	public static final byte TASK_USER_SAVE_PACK = 9; 	// Save user cards collection and decks
	public static final byte TASK_USER_LOAD_PACK = 10; 	// Load saved cards collection and deck
	public static final byte TASK_GET_TIME = 11;		// Current server time
	public static final byte TASK_TEST = 111;
}
