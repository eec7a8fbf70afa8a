/*
 * Shows a newly awarded card in the middle of the screen, with its name as a caption, an optional
 * "xN" count badge and explanation sprites that label parts of the card. The constructor builds
 * the frame, the buttons, the caption, the badge and every explanation sprite once. setCardsAvarad
 * then swaps in the card sprite and badge for each award and decides whether help starts open. The
 * help icon toggles the explanations through updateCardHelp, which places them around the current
 * card sprite, so a card must be set before help can be shown.
 */
package com.telrilin.cardgame.drawable.screens.battleend;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.cardgame.drawable.screens.GotoScreen;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.data.CardPool;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.drawable.helpers.StringSpriteControl;
import com.telrilin.engine.utils.CalcUtils;

/**
 * Show award card and help for her
 */
public class CardsAwardScreen extends BattleCardAbstractScreen {
	
	/**
	 * Explanation sprites start at the origin; updateCardHelp moves them next to the card each
	 * time help is shown.
	 */
	private Sprite mAbilities;
	private Sprite mArtifacts;
	private Sprite mSpells;
	private Sprite mUnits;
	private Sprite mHealth;
	private Sprite mAttack;
	private Sprite mReady;
	private Sprite mCardClassDescription;
	
	private GameCardSprite mGameCardSprite;
	private Card mCard;
	/**
	 * The badge is created once and reused, but it is only added to the screen when more than one
	 * copy is awarded.
	 */
	private final StringSpriteControl mCardsCount;
	private final ShadowText mCaptureText;
	/**
	 * Scale applied to the card sprite after it has been centred.
	 */
	private static final float scale = 0.8f;
	private static final FontProperties fontProperties = new FontProperties(30, 2, 0xffffffff);
	/**
	 * The help icon flips this flag; setCardsAvarad sets it again from the player level.
	 */
	private boolean mHelpVisible;
	
	public CardsAwardScreen(Engine e) {
		super(e);
		addGrayBackground();
		addTopLeftBar();
		addTopRigthBar();
		addBottomBar();
		addOuterFrame();
		setupButtons();
		mCaptureText = addText("", e.getWidth() / 2, 100, 33);
		mCaptureText.alignCenter();
		mCardsCount = new StringSpriteControl("graphics/items/circle.png", e, 0, 0, fontProperties);
		
		mAbilities = addSprite("explanation_abilities.png", 0, 0);
		mArtifacts = addSprite("explanation_artifacts.png", 0, 0);
		mSpells = addSprite("explanation_spells.png", 0, 0);
		mUnits = addSprite("explanation_units.png", 0, 0);
		
		mHealth = addSprite("explanation_health.png", 0, 0);
		mAttack = addSprite("explanation_attack.png", 0, 0);
		mReady = addSprite("explanation_ready.png", 0, 0);
		mCardClassDescription = addSprite("explanation_card_class.png", 0, 0);
		
		// The help icon sits five sixths of the way across the screen, level with the caption, and
		// the wrapper runs mHelp when it is touched.
		Sprite orderHelpSprite = new Sprite("graphics/items/help.png", mEngine, e.getWidth() / 6 * 5, mCaptureText.getY() - 4);
		orderHelpSprite.alignCenter();
		addItem(new EngineDrawableActionWrapper(orderHelpSprite, mHelp));
	}
	
	/**
	 * This is called from the superclass constructor, so an override runs before the subclass's
	 * own fields are initialised.
	 */
	protected void setupButtons() {
		addBottomMenuButtons("My Squads", "Continue", new GotoScreen(ScreenFactory.MY_SQUADS_SCREEN), nullResultDataAction, 18);
	}
	
	private final IAction testAction = new IAction() {
		@Override
		public void process() {
			CardPool cardPool = CardPool.getInstance();
			setCardsAvarad(cardPool.getCard(CalcUtils.random().nextInt(cardPool.getCardCount() - 1)), 1);
		}
	};
	
	/**
	 * With no card set yet, the toggle only flips the flag and hides everything.
	 */
	private final IAction mHelp = new IAction() {
		@Override
		public void process() {
			updateCardHelp(mCard, !mHelpVisible);
		}
	};
	
	/**
	 * Places and shows the labels when visible is true and a card is given, and otherwise hides
	 * all of them. mHelpVisible records the requested state either way. Labels on the left end at
	 * the card's left edge, labels on the right start at its right edge, and their heights are
	 * offsets from the card's y.
	 */
	private void updateCardHelp(Card byId, boolean visible) {
		mHelpVisible = visible;
		if (visible && byId != null) {
			float posX = mGameCardSprite.getX();
			float posY = mGameCardSprite.getY();
			// This holds the x of the card's right edge, not a width.
			float width = posX + mGameCardSprite.getWidth();
			
			// Right-top alignment makes setX fix each label's right edge, so these labels end at
			// the card's left side.
			mHealth.alignRightTop();
			mAttack.alignRightTop();
			mReady.alignRightTop();
			mCardClassDescription.alignRightTop();
			
			mHealth.setX(posX);
			mAttack.setX(posX);
			mReady.setX(posX);
			mCardClassDescription.setX(posX);

			mReady.setY(posY - 4);
			mAttack.setY(posY + 60);
			mHealth.setY(posY + 120);

			mAbilities.setX(width);
			mArtifacts.setX(width);
			mSpells.setX(width);
			mUnits.setX(width);

			mUnits.setY(posY);
			mSpells.setY(posY + 55);
			mArtifacts.setY(posY + 110);
			mAbilities.setY(posY + 193);
			mCardClassDescription.setY(posY + 180);

			// The card-class label only appears for cards that have a unit type description.
			boolean visibleUnitTypeDescription = byId.getUnitTypeDescription() != null;
			String[] cardOwnEffectNames = byId.getCardOwnEffectNames();
			
			mCardClassDescription.setVisible(visibleUnitTypeDescription);
			// The abilities label moves up to make room: by 20 when the class label shows, and by
			// 15 more when there are exactly two own effects, so both together give posY + 193 -
			// 35 = posY + 158. setY resets it on every call, so the shifts don't add up across
			// calls.
			if (visibleUnitTypeDescription) mAbilities.moveY(-20);
			if (cardOwnEffectNames.length == 2) mAbilities.moveY(-15);
			
			// The abilities label is hidden when the card has no own effects.
			mAbilities.setVisible(cardOwnEffectNames.length > 0);
			
			// The unit, spell and artifact labels only appear for heroes.
			boolean isHero = byId.isHero();
			mUnits.setVisible(isHero);
			mSpells.setVisible(isHero);
			mArtifacts.setVisible(isHero);

			// Attack and health are hidden for spells and artifacts, while the ready label is
			// always shown.
			boolean isSpellOrArtifact = byId.isSpellOrArtifact();
			mAttack.setVisible(!isSpellOrArtifact);
			mHealth.setVisible(!isSpellOrArtifact);
			mReady.setVisible(true);
		} else {
			mAbilities.setVisible(false);
			mArtifacts.setVisible(false);
			mSpells.setVisible(false);
			mUnits.setVisible(false);
			mHealth.setVisible(false);
			mAttack.setVisible(false);
			mReady.setVisible(false);
			mCardClassDescription.setVisible(false);
		}
	}
	
	/**
	 * A null card leaves the screen unchanged. The previous card sprite and badge are removed
	 * before new ones are added, so repeated awards don't stack.
	 */
	public void setCardsAvarad(Card card, int count) {
		if(card != null){
			mCaptureText.setText("New card: "+card.getCardName()+"!");
			
			removeItem(mGameCardSprite);
			removeItem(mCardsCount);
			
			mGameCardSprite = new GameCardSprite(card,mEngine);
			mGameCardSprite.setX(mEngine.getWidth() / 2);
			mGameCardSprite.setY(mEngine.getHeight() / 2 + 10);
			mGameCardSprite.alignCenter();
			mGameCardSprite.setScaleIndex(scale);
			mCard = card; 
			// Help opens on its own for players below level 5. This call has to come after the new
			// sprite is placed, because it reads the sprite's position and size.
			updateCardHelp(card, PlayerInfo.getPlayerLevel() < 5);
			
			addItem(mGameCardSprite);
			
			// A count of 1 or less leaves the badge off the screen.
			if(count > 1){
				mCardsCount.setX(mGameCardSprite.getX() + mGameCardSprite.getWidth() - 5);
				mCardsCount.setY(mGameCardSprite.getY() + mGameCardSprite.getHeight() - 10);
				mCardsCount.alignCenter();
				
				mCardsCount.setValue(new StringBuffer().append("x").append(count).toString());
				addItem(mCardsCount);
			}
			
			
		}
		
	}
	@Override
	protected String getTestBackgroundName() {
		return "got-card.png";
	}
	
}
