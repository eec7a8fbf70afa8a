/*
 * Shows a tutorial conversation screen with the usual bars and frame around two parts. One is a
 * text panel with a Continue button, at 336,80 and 400x300 in a 30-point font. The other is a hero
 * card slot at 80,95. Callers change the slot's card with setCard, which loads the card's image or
 * empties the slot on null, and change the panel's text with setText. The screen also names its
 * own conversation background image.
 */
package com.telrilin.cardgame.drawable.screens;

import android.graphics.Bitmap;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.loader.CardLoader;
import com.telrilin.cardgame.drawable.card.CardSlot2;
import com.telrilin.cardgame.drawable.screens.control.TextConverstationAndButton;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.helpers.FontProperties;

public class TutorConverstationScreen extends BattleCardAbstractScreen {
	private static final FontProperties fontProperties = new FontProperties(30F, 1, -1);
	private TextConverstationAndButton mTextConverstation;
	private CardSlot2 mHeroSlot;
	
	public TutorConverstationScreen(Engine engine){
		super(engine);
		addGrayBackground();
		addBottomBar();
		addTopLeftBar();
		addTopRigthBar();
		addOuterFrame();
		// The Continue button is given the inherited nullResultDataAction as its action.
		mTextConverstation = new TextConverstationAndButton(mEngine, 336, 80, 400, 300, fontProperties, "Continue", nullResultDataAction);
		mTextConverstation.setText("There are important differences between plain text files created by a text editor, and document files created by word processors such as Microsoft Word, WordPerfect, or OpenOffice.org. Briefly: A plain text file is represented and edited by showing all the characters as they are present in the file. The only characters usable for 'mark-up' are the control characters of the used character set; in practice this is newline, tab and formfeed. The most commonly used character set is ASCII, especially recently, as plain text files are more often being used for programming and configuration, and less frequently for documentation (e.g. detailed instructions, user guides) than in the past. Documents created by a word processor generally contain application-specific control characters beyond what is defined in the character set. They enable functions like bold, italic, fonts, columns, tables, etc. These and other common page formatting symbols were once associated only with desktop publishing, but are now commonplace in the simplest word processor.");
		addItem(mTextConverstation);
		mHeroSlot= new CardSlot2(getHeroSlot(), null);
		mHeroSlot.setX(80);
		mHeroSlot.setY(95);
		addItem(mHeroSlot);
	}
	
	public void setCard(Card c){
		Sprite s;
		if(c!=null){
			// RGB_565 stores each pixel in 16 bits with no alpha channel, which suits an opaque
			// card picture.
			s= new Sprite(CardLoader.getCardImagePath(c), mEngine, Bitmap.Config.RGB_565, 0,0);
			mHeroSlot.setCardSprite(s);
		}else{
			mHeroSlot.setCardSprite(null);
		}
	}
	
	@Override
	protected String getTestBackgroundName() {
		return "conversation-800x480.png";
	}

	public void setText(String text){
		// Null text is turned into an empty string, so the panel always receives a non-null value.
		String s = text==null?"":text;
		mTextConverstation.setText(s);
	}

}
