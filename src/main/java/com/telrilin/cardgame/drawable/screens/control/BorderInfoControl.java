/*
 * A bordered info panel that stacks a fade screen, an expandable border and a close button in
 * fixed item slots, leaving slot 2 and the later slots empty for subclasses. The close button runs
 * a two-step action. It first plays the push-button sound, then runs whatever action
 * setCloseAction supplies. The button stays hidden until such an action is set.
 */
package com.telrilin.cardgame.drawable.screens.control;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.engine.action.DoubleAction;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.ExpandableButtonProperties;
import com.telrilin.engine.sound.Sound;

public class BorderInfoControl extends EngineDrawableSet {
	
	private static final ExpandableButtonProperties properties = new ExpandableButtonProperties(8);

    /**
     * Shared by every instance as the first step of its close action.
     */
    private final static IAction playSoundAction = new IAction(){

        @Override
        public void process() {
            Sound.playSound(ISoundIds.SOUND_PUSH_BUTTON);
        }
    };

    protected final EngineDrawableActionWrapper mCloseButton;
    protected final ExpandableButton mBackGroundBorder;
    protected final Engine mEngine;

    private final DoubleAction mCloseAction;
	
	protected final int CARD_SPRITE_ID = 4;
	
	public BorderInfoControl( Engine engine, float x, float y, 
							float width, float height ){
		super( x, y, width, height );
		
		mEngine = engine;
		mBackGroundBorder = new ExpandableButton("graphics/items/card_place.png", mEngine, x, y, width, height, properties );
		
        // The cross is placed 5 pixels right of the border's right edge, level with the border's
        // top.
        Sprite closeButton = new Sprite("graphics/items/cross.png", mEngine, x + width + 5, mBackGroundBorder.getY());
        mCloseButton = new EngineDrawableActionWrapper(closeButton, null );

        mCloseButton.setVisible(false);
        FadeScreen fadeScreen = new FadeScreen(engine);

        mCloseAction = new DoubleAction();
        mCloseAction.setActionOne(playSoundAction);
        mCloseButton.setAction(mCloseAction);

        // Slot 0 is the fade screen, slot 1 the border, slot 2 is empty and slot 3 the close
        // button. ButtonBorderInfoControl fills slot 2 with its button.
        setItems(fadeScreen, mBackGroundBorder, null, mCloseButton, null, null, null, null, null, null);
	}

    /**
     * Passing null hides the close button.
     */
    public void setCloseAction(IAction action){
        mCloseAction.setActionTwo(action);

        mCloseButton.setVisible(action == null ? false : true);
    }
}
