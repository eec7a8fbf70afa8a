// Stand-in for the Android Market in-app billing sample's Consts: the purchase states and response codes.
package com.telrilin.cardgame.billing;

public class Consts {
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED
	}
}
