/*
 * Builds the gold store screen: a heading, a container of five gold-pack buttons and two side
 * buttons, one opening the offers screen and one buying ad removal. Each pack button plays the buy
 * sound and passes its purchase key to mEngine.extra.buyItem, so the screen itself keeps no
 * purchase state. All the layout is done once in the constructor.
 */
package com.telrilin.cardgame.drawable.screens;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.card.MoneyShadowText;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.composite.ExpandableTextContainer;
import com.telrilin.engine.drawable.composite.TwoDrawawbleContainer;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.helpers.AnimExpandableWrapper;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.sound.Sound;

public class AddCashScreen extends BattleCardAbstractScreen {
    private static final int BUTTON_W = 130;
    private static final int BUTTON_H = 130;
    private static final FontProperties mediumButtonFontProperties = new FontProperties(30F, 1, -1);
    private static final FontProperties smallButtonFontProperties = new FontProperties(25F, 1, -1);

    @Override
    public boolean isAddsEnabled() {
        return false;
    }

    public AddCashScreen(Engine e) {
        super(e);
        addGrayBackground();
        addTopLeftBar();
        addTopRigthBar();
        addBottomBar();

        // The heading is horizontally centered on the screen width, and alignCenterBottom makes
        // the set point its bottom center, so the text ends 70 pixels from the top.
        ShadowText label = new MoneyShadowText(mEngine, "Earn gold!", getSprite("money_stack.png"), new FontProperties(45F, 2, -1), 20, true);
        label.setX(e.getWidth() / 2);
        label.setY(70);
        label.alignCenterBottom();
        addItem(label);

        // Each larger pack is paired with a sale badge sprite in a TwoDrawawbleContainer, while
        // the smallest pack is shown as the bare button. Each amount and its display text are
        // passed separately, so they must be kept in step by hand.
        EngineDrawable[] items = new EngineDrawable[] {
                getGreenButton(1000, "1 000", "cashpack_1"),
                new TwoDrawawbleContainer(getGreenButton(2500, "2 500", "cashpack_2"), getSprite("sale-20.png")),
                new TwoDrawawbleContainer(getGreenButton(8500, "8 500", "cashpack_3"), getSprite("sale-40.png")),
                new TwoDrawawbleContainer(getGreenButton(25000, "25 000", "cashpack_4"), getSprite("sale-60.png")),
                new TwoDrawawbleContainer(getGreenButton(100000, "100 000", "cashpack_5"), getSprite("sale-70.png")) 
        };
        
        DrawContainer item = new DrawContainer(90, 90, 450, 300, 
                items,
                new DrawContainerProperties(5, 1, 2, 2, true)); 
        item.setContentHorisontalAlign((short) 1);
        item.setContentVerticalAlign((short) 8);
        addItem(item);
        
        addOuterFrame();
        
        EngineDrawable enabledButton = getEnabledButton("Earn for Free!");
        enabledButton.setX(585);
        // The two side buttons straddle the vertical middle with a 10-pixel gap. On a
        // 480-pixel-high screen this top is 240 - 130 - 5 = 105, so the button ends at 235, and
        // the next button starts at 245.
        enabledButton.setY(e.getHeight()/2 - BUTTON_H - 5);
        addItem(new AnimExpandableWrapper(enabledButton, new IAction() {            
            @Override
            public void process() {
            	Sound.playSound(ISoundIds.SOUND_BUY_ACTION);
            	openScreen(ScreenFactory.OFFERS_SCREEN);
            }
        }));
        
        enabledButton = getEnabledButton("Remove ads");
        enabledButton.setX(585);
        enabledButton.setY(e.getHeight()/2 + 5);
        addItem(new AnimExpandableWrapper(enabledButton, new IAction() {            
            @Override
            public void process() {
            	Sound.playSound(ISoundIds.SOUND_PUSH_BUTTON);
            	mEngine.extra.buyItem("disable_ads");
            }
        }));
    }
    
    /**
     * Makes a tall green text button of BUTTON_W by BUTTON_H at the origin; callers position it
     * themselves afterwards.
     */
    private EngineDrawable getEnabledButton(String text) {
        ExpandableTextContainer button = new ExpandableTextContainer("graphics/items/green-btn.png", mEngine, 0, 0, BUTTON_W, BUTTON_H, 
                mButtonProperties, smallButtonFontProperties);
        button.setText(text);
        button.setTextOffsetY(-4);
        button.setOffsetBetweenLines(2);
        return button;
    }
    
    private EngineDrawable getTestButton(String text) {
        ExpandableTextContainer button = new ExpandableTextContainer("graphics/items/green-btn.png", mEngine, 0, 0, BUTTON_W, 60, 
                mButtonProperties, smallButtonFontProperties);
        button.setText(text);
        button.setTextOffsetY(-4);
        button.setOffsetBetweenLines(2);
        return button;
    }
    
    /**
     * Builds one gold-pack button of 320x69 whose label is a money text, wrapped so a tap runs the
     * purchase. purchaseKey is final because the anonymous action captures it and sends it to
     * buyItem when tapped.
     */
    private EngineDrawable getGreenButton(int money, String moneyText, final String purchaseKey) {
        int buttonW = 320;
        int buttonH = 69;
        ExpandableTextButton greenButton = getGreenButton(mEngine, 0, 0, buttonW, buttonH, null);
        greenButton.setPressSoundId(ISoundIds.SOUND_BUY_ACTION);

        greenButton.setText(new MoneyShadowText(mEngine, moneyText, mediumButtonFontProperties, 0, true));
        IAction action = new IAction() {          
            @Override
            public void process() {
                Sound.playSound(ISoundIds.SOUND_BUY_ACTION);
                mEngine.extra.buyItem(purchaseKey);
            }
        };
        return new AnimExpandableWrapper(greenButton, action);
    }
    
    @Override
    protected String getTestBackgroundName() {
        return "cash2.png";
    }
}
