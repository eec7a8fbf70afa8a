/*
 * Builds asset paths under the card and item graphics folders. The card image path ignores its
 * card argument and alternates on a shared counter.
 */
package com.telrilin.cardgame.drawable;

import com.telrilin.cardgame.cards.Card;

@Deprecated
public class CreateScreenHelper {
	public static final String CARDS_PATH = "graphics/cards/";
	public static final String ITEMS_PATH = "graphics/items/";
	
	/**
	 * Shared by all callers and never reset, so the image returned depends on how many calls came
	 * before.
	 */
	private static int cnt = 0;
	
	/**
	 * @return path to the selected button image
	 */
	public static String getSelectedButtonName() {
		return ITEMS_PATH + "small-button-red-full.png";
	}
	public static String getBackroundName() {
		return ITEMS_PATH + "background.jpg";
	}	
	
	// alternates between two sample images on each call
	public static String getCardImageName(Card card) {
		cnt++;
		// Odd counts give the first image, even counts the second.
		if (cnt % 2 == 1)	
			return CARDS_PATH + "20 Lycan lieutenant.jpg";
		
		return CARDS_PATH + "1 Blackpaw Grizzly.jpg";
	}
	
	public static String getMenuRightButtonName() {
		return ITEMS_PATH + "corner-right-bottom.png"; 
	}
}
