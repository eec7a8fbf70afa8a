/*
 * Extends the bordered info panel with one text button that goes in slot 2, left free by the
 * parent. The button sits just below the border and runs the action given at construction or
 * through setButtonAction. Its label can be replaced later.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class ButtonBorderInfoControl extends BorderInfoControl {

	protected final ExpandableTextButton mButton;

	public ButtonBorderInfoControl(Engine engine, String buttonText,
			IAction buttonDeclineAction, float x, float y, float width,
			float height) {
		super(engine, x, y, width, height);
		
		// The button is 200 by 70.
		int btnW = 200,
			btnH = 70;
		
		 // The x is the screen's horizontal middle and the y is 2 pixels below the border's bottom
		 // edge. alignCenterTop is then applied to the button.
		 mButton = getButton(engine, buttonText, engine.getWidth()/2 , (int)(y + height) + 2, btnW, btnH);
         mButton.setAction(buttonDeclineAction);
         
         mButton.alignCenterTop();	
         setItem(mButton, 2);
	}
	
	/**
	 * Subclasses can override this to supply a different button. By default it returns the shared
	 * green button style.
	 */
	protected ExpandableTextButton getButton( Engine engine, String buttonText, int x, int y, int btnW, int btnH){
		return BattleCardAbstractScreen.getGreenButton(engine, x , y, btnW, btnH, buttonText);							
	}

	/**
     * Обновляет текст на кнопке
     * @param buttonText
     */
    public void setButtonText(String buttonText){
     // Builds the label with the small button font, so it matches the default styling.
     mButton.setText( new ShadowText(buttonText, BattleCardAbstractScreen.smallButtonFontProperties ) );
    }
    
    /**
     * Обновляет текст на кнопке
     * @param buttonText
     */
    public void setButtonText( ShadowText buttonText ){
    	mButton.setText( buttonText );
    }
    
    /**
     * Обновляет действие текса на кнопке
     * @param buttonDeclineAction
     */
    public final void setButtonAction( IAction buttonDeclineAction ){
        // Replaces the button's action.
        mButton.setAction(buttonDeclineAction);
    }
}
