/*
 * A text button on the blue expandable background, with a trident sprite drawn near its top-right
 * corner. The five-argument constructor uses a default size of 224x71. The press sound, the action
 * and the label text are set in the main constructor.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Canvas;
import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class MenuTridentButton extends ExpandableTextButton {
	private static final int buttonW = 224;
	private static final int buttonH = 71;
	public static final int MENU_TRIDENT_BUTTON_FONT_SIZE = 30;
	private static final FontProperties mFontProperties = new FontProperties(MENU_TRIDENT_BUTTON_FONT_SIZE, 2, Color.WHITE);
	
	private final Sprite mTrident;
	
	public MenuTridentButton(final Engine engine, final String buttonName, final IAction buttonAction, int x, int y, int width, int height) {
		super("graphics/items/blue-btn.png", engine, x, y, width, height, BattleCardAbstractScreen.mButtonProperties);
		setPressSoundId(ISoundIds.SOUND_PUSH_BUTTON);
		mTrident = new Sprite("graphics/items/trident.png", engine);
		mTrident.alignLeftCenter();
		setAction(buttonAction);
		setText(new ShadowText(buttonName, mFontProperties));
	}
	
	public MenuTridentButton(final Engine engine, final String buttonName, final IAction buttonAction, int x, int y) {
		this(engine, buttonName, buttonAction, x, y, buttonW, buttonH);
	}
	
	@Override
	public void drawSelf(Canvas canvas, float scaleX, float scaleY) {
		// The trident is drawn before the button, so the button paints over it where they overlap.
		// It is anchored 24 px left of the right edge and 3 px above the top; at x=100 with width
		// 224 that is x=300.
		mTrident.drawSpriteTexture(canvas, (int)(getX() + mWidth) - 26 + 2, (int)getY() - 3, scaleX, scaleY);
		super.drawSelf(canvas, scaleX, scaleY);
	}
}
