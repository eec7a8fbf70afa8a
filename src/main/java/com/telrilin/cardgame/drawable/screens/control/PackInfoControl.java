/*
 * A 460x330 dialog centred on the screen that describes a card pack and offers a buy button. The
 * left half holds the pack description. setPack places the pack image at the top of the right half
 * and shows the cost on the button. getPack returns the last pack passed to setPack, or null
 * before the first call.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.CardPack;
import com.telrilin.cardgame.drawable.card.MoneyShadowText;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.ShadowTextContainer;
import com.telrilin.engine.drawable.helpers.AnimExpandableTextButton;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.FontProperties;

public class PackInfoControl extends ButtonBorderInfoControl {
	
	private static final int borderW = 460;
	private static final int borderH = 330;
	
	private static final FontProperties fontProperties = new FontProperties(30, 1, Color.WHITE);
	
	private CardPack mPack;
	private ShadowTextContainer mTextControl;
	
	public PackInfoControl(final Engine engine, final IAction buyAction){
		// Centring example on an 800x480 screen: x=(800-460)/2=170 and y=(480-330)/2=75.
		super(engine, null, buyAction, (engine.getWidth() - borderW)/2, (engine.getHeight() - borderH)/2, borderW, borderH);
		// The description takes the left half less a 10 px margin on each side: 460/2-20=210 wide
		// and 330-20=310 tall.
		mTextControl = new ShadowTextContainer(getX()+10, getY()+10, getWidth()/2 - 20, getHeight() - 20, fontProperties);
		// The description text goes into slot 5; setPack later puts the pack image into slot 4.
		setItem(mTextControl, 5); 
		mTextControl.setTextVerticalAlign((short) 16);
		mTextControl.setTextHorisontalAlign((short) 2);
		mButton.setPressSoundId(ISoundIds.SOUND_BUY_ACTION);
	}
	
	@Override
	protected ExpandableTextButton getButton(Engine engine, String buttonName, int x, int y, int buttonW2, int buttonH2) {
		// The button is an animated green button whose label is set through the shared screen
		// helper.
		AnimExpandableTextButton button = new AnimExpandableTextButton("graphics/items/green-btn.png" , engine, x, y, buttonW2, buttonH2);
		BattleCardAbstractScreen.setExpandableButtonText(button, buttonName);
		return button;
	}
	
	public void setPack(final CardPack pack){
		mPack = pack;
		// pack must be non-null, because its description, image and cost are all read here.
		mTextControl.setText(pack.getDescription());
		EngineDrawable drawable = pack.getPackImage(mEngine); 
		// The image's left edge sits at the dialog's horizontal midpoint, 15 px below its top.
		drawable.setX(getX() + getWidth()/2);
		drawable.setY(getY() + 15);
		setItem(drawable, 4);
		setButtonText(new MoneyShadowText(mEngine, pack.getCost(), BattleCardAbstractScreen.mFontPropertiesExpandableButton));
	}

	public CardPack getPack() {
		return mPack;
	}

}
