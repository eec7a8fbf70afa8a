/*
 * Shows a card effect name and description, switching long descriptions to a second, smaller-font
 * text container. setText lets the parent lay out the normal text first, then checks its line
 * count. Above eight lines it hides that text, fills the small container instead, and recomputes
 * the border height and a vertically centred position. getContainerOffset adds a downward shift
 * for 6 to 11 lines.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.engine.drawable.ShadowTextContainer;
import com.telrilin.engine.drawable.TextContainer;
import com.telrilin.engine.drawable.helpers.FontProperties;

public class AdvancedCardEffectDescriptionContainer extends
		CardEffectDescriptionContainer {

	private final TextContainer mSmallTextContainer;

	private static final FontProperties smallEffectDescriptionFontProperties = new FontProperties(23,
            1, Color.WHITE);

	public AdvancedCardEffectDescriptionContainer(Engine engine, float x,
			float y, float width, float height) {
		super(engine, x, y, width, height);
		// The small container is inset by mTextOffset on every side, so it takes the same inner
		// area as the normal text. It starts hidden until a description needs it.
		mSmallTextContainer = new ShadowTextContainer(mTextOffset + x, mTextOffset + y,
									width - mTextOffset*2, height - mTextOffset*2, smallEffectDescriptionFontProperties); 
		mSmallTextContainer.setTextVerticalAlign((short) 16);
		mSmallTextContainer.setTextHorisontalAlign((short) 2);
		
		mSmallTextContainer.setVisible(false);
		appendItem(mSmallTextContainer); 
		
	}
	
	@Override
	protected int getContainerOffset(int textLines) {
		
		int offset = 0;
		switch( textLines )
		{
		case 6: 
			offset = 15;
			break;
		case 7: 
			offset = 15 + 12;
			break;
		case 8:
		case 9:
		case 10:
		case 11:
			offset = 15 + 25;
			break;
		default:
			offset = 0;
		}
		
		return offset;
	}
	
	@Override
	protected void setText(String effectName, String effectDescription) {
		
		super.setText(effectName, effectDescription);
        // The line count comes from the normal container after super.setText has filled it, so the
        // choice is based on the normal-size layout.
        if( mTextContainer.getTextLines() > 8 )
		{
			mTextContainer.setVisible(false);
			mSmallTextContainer.setVisible(true);
			
			 mSmallTextContainer.setText(effectDescription);

			 float mEffectDescriptionHeight = mEffectCapture.getHeight();
             float neededHeight = mEffectDescriptionHeight + mSmallTextContainer.getTextHeight();
             
			 // Total height is the caption height plus the small text height, plus both insets and
			 // 16 more. For example 40 + 200 + 2*10 + 16 gives 276.
			 float neddedTotalHeight = neededHeight + mTextOffset*2 + 16;
			 
			 // The box is centred on the screen and then shifted down. With screen height 480 and
			 // total 276, the margin is (480-276)/2 = 102, plus 40 for nine lines, so 142.
			 float yMargin = (mEngine.getHeight() - neddedTotalHeight)/2 + getContainerOffset(mSmallTextContainer.getTextLines());

             mBackGroundBorder.setY(yMargin);
             mEffectCapture.setY(yMargin + 10);
             mSmallTextContainer.setY(yMargin + mEffectDescriptionHeight);
             
             mBackGroundBorder.setHeight(neddedTotalHeight);
             mSmallTextContainer.setHeight(neddedTotalHeight - mEffectDescriptionHeight );
		}else 
		{
			mTextContainer.setVisible(true);
			mSmallTextContainer.setVisible(false);

		}
	}
		
}
