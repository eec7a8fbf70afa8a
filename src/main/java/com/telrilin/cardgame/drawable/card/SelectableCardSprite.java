/*
 * A game card sprite that can be toggled into a selected state, drawn with a highlight border
 * around it, and that hands itself to a ResultAction when a touch lands on it while it is enabled
 * and visible. It also keeps a first-in, first-out queue of drawing events. Adding an event starts
 * it only when the queue was empty, and removing the head starts the next one, so events play one
 * at a time in the order they were added.
 */
package com.telrilin.cardgame.drawable.card;

import android.graphics.Canvas;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawing.atest.DrawingEvent;
import com.telrilin.cardgame.drawing.atest.DrawingMachine;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.drawable.Sprite;

import java.util.ArrayList;

/**
 * Card that can be highlighted as selected and passes itself to an action when tapped.
 */
public class SelectableCardSprite extends GameCardSprite {
	private final Sprite mBorderSprite;
	private ResultAction mAction;
	private boolean mSelected;
	
	/**
	 * Queued drawing events; only the first one in the queue is drawn.
	 */
	private final ArrayList<DrawingEvent> mAppliedEffects;
	
	public SelectableCardSprite(Card card, Engine engine) {
		this(card, engine, 0, 0);
	}
	
	public SelectableCardSprite(Card card, Engine engine, float x, float y) {
		super(card, engine, x, y);
		mBorderSprite = new Sprite("graphics/items/highlight.png", engine);
		// Initial capacity of 5 only sizes the backing array; the queue grows past it as needed.
		mAppliedEffects = new ArrayList<DrawingEvent>(5);
	}

    public boolean isSelected() {
        return mSelected;
    }

    public void inverseSelected() {
        mSelected = !mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
    
    public void addDrawingEvent(DrawingEvent event, Engine engine) {
    	mAppliedEffects.add(event);
    	// Only an event that becomes the head is started here; later ones wait. Example: adding A
    	// then B starts A at once, and B starts only when removeDrawingEvent drops A.
    	if (mAppliedEffects.size() == 1) {
    		event.drawEvent(engine, DrawingMachine.getInstance().getAnimSpeed());
    	}
    }
    
    public void removeDrawingEvent(Engine engine) {
    	// Drops the head without checking for an empty queue, so an empty queue makes this throw
    	// IndexOutOfBoundsException; each call should pair with an earlier addDrawingEvent.
    	mAppliedEffects.remove(0);
    	if (!mAppliedEffects.isEmpty()) { 
    		mAppliedEffects.get(0).drawEvent(engine, DrawingMachine.getInstance().getAnimSpeed()); 
    	}
	}
    
    @Override
    public void setScaleIndex(float scaleIndex) {
    	// The border is scaled with the card so that its size relative to the card stays the same.
    	mBorderSprite.setScaleIndex(scaleIndex);
		super.setScaleIndex(scaleIndex);
	}
    
    @Override
    public void drawSelf(Canvas c, float scaleX, float scaleY) {
    	super.drawSelf(c, scaleX, scaleY);
    	
    	if (mSelected) {
    		// Centres the border on the card by half the size difference, then shifts it. Example:
    		// border 110 wide, card 100 wide, x 50 gives 50 - 5 = 45, then 44 after the -1; the y
    		// offset gets +1 instead.
    		mBorderSprite.drawSpriteTexture(c, (int) (getX() - (mBorderSprite.getWidth() - super.getWidth()) / 2.0F) - 1,
    				(int) (getY() - (mBorderSprite.getHeight() - super.getHeight()) / 2.0F) + 1, scaleX, scaleY);
    	}
    }
    
    @Override
    public boolean touchedIn(TouchEvent event) {
    	// A disabled or hidden card reports no touch and never fires its action.
    	if (mIsEnabled && mVisible) {
    		boolean hasTouched = super.touchedIn(event);
    		
			if (hasTouched && mAction != null) {
				// The result is set to this sprite before process runs, so the handler can tell
				// which card was tapped.
				mAction.setResult(this);
				mAction.process();
			}
    		return hasTouched;
    	}
    	return false;
    }
    
	public void setAction(ResultAction action) {
		mAction = action;
	}
    
    @Override
	public String toString() {
		return new StringBuilder(super.toString()).append(" mCard ").append(mCard.toString()).toString();
	}
}
