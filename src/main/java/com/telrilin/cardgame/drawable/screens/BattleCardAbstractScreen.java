/*
 * Base screen that its subclasses build their layouts from. It provides helpers that create
 * sprites, text, buttons, card slots, dialogs, a player avatar with an experience bar, and a gold
 * counter. The add helpers create a drawable and register it with addItem. The get helpers only
 * create it. Every asset name is prefixed with ITEMS_PATH. Four fields (mMoneyInfo, mProgressBar,
 * mSkillsLevel, mPlayerAvatar) are set only by addCashControl or addPlayerSkilsControl. The
 * refresh steps in init check each field for null, so each refresh does nothing on screens that
 * never added the matching control.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.card.MoneyShadowText;
import com.telrilin.cardgame.drawable.screen.Screen;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.control.AddsFreeCardInfoControl;
import com.telrilin.cardgame.drawable.screens.control.Avatar;
import com.telrilin.cardgame.drawable.screens.control.CardEmptySlot;
import com.telrilin.cardgame.drawable.screens.control.CardInfoControl;
import com.telrilin.cardgame.drawable.screens.control.MoneyInfo;
import com.telrilin.cardgame.drawable.screens.control.TextDialogPrompt;
import com.telrilin.cardgame.drawable.screens.control.XpInfo;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.engine.action.Button;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.TwoStateButton;
import com.telrilin.engine.drawable.AnimatedSprite;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.ScalableTiledSprite;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.container.ControllableDrawContainer;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.helpers.ExpandableButtonProperties;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.IntControl;
import com.telrilin.engine.drawable.helpers.ProgressExpandableItem;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.utils.ArrayUtils;

/**
 * The static factories take the Engine as a parameter, so they can be called without a screen
 * instance, as the dialog factories at the end do.
 */
public class BattleCardAbstractScreen extends Screen {
	/**
	 * Font id used by every FontProperties created in this class.
	 */
	public static final int DEFAULT_FONT = 2;

	public static final float CARD_SCALE = .57f;

	/**
	 * Folder prefix for every image name. Callers of the helpers pass bare file names such as
	 * "blue-btn.png" and must not include this prefix themselves.
	 */
	public static final String ITEMS_PATH = "graphics/items/";

	private static final boolean TEST_SCREEN_BACKGROUND = false;
	private static final boolean SHOW_SKILLS = false;

	/**
	 * This is the same size, font and colour as fontProperties but a separate instance. Blue and
	 * other image text buttons use this one, while the circle counters use fontProperties.
	 */
	public static final FontProperties mFontPropertiesExpandableButton = new FontProperties(30, DEFAULT_FONT, Color.WHITE);

	public static final FontProperties fontProperties = new FontProperties(30, DEFAULT_FONT, Color.WHITE);

	/**
	 * Smaller 25-size font used for text on green buttons and empty.png buttons.
	 */
	public static final FontProperties smallButtonFontProperties = new FontProperties(25, DEFAULT_FONT, Color.WHITE);

	/**
	 * Shared by every ExpandableButton and ExpandableTextButton created here. The progress bar
	 * uses mProgressProperties instead.
	 */
	public static final ExpandableButtonProperties mButtonProperties = new ExpandableButtonProperties(26);
	private static final ExpandableButtonProperties mProgressProperties = new ExpandableButtonProperties(15);

	/**
	 * Set by the addBottomMenuButtons overloads. The one-button form sets only mMenuButton01, the
	 * two-button form sets 01 and 02, and only the three-button form sets 03.
	 */
	protected ExpandableTextButton mMenuButton01;
	protected ExpandableTextButton mMenuButton02;
	protected ExpandableTextButton mMenuButton03;

	/**
	 * Set only by addCashControl. refreshCash reads it and skips the update while it is null.
	 */
	protected MoneyInfo mMoneyInfo;

	public BattleCardAbstractScreen(Engine e) {
		super(e);
	}

	/**
	 * Device widths of 320 or less switch addPlayerSkilsControl and addCashControl to a layout
	 * shifted further down.
	 */
	protected final boolean isSmallDeviceScreen() {
		return (mEngine.getDeviceScreenWidth() <= 320);
	}

	/**
	 * x is half the engine width, and alignCenter centres the text on that point.
	 */
	protected final ShadowText addTopCapture(String capture, int y, int fontSize) {
		ShadowText addText = addText(capture, mEngine.getWidth() / 2, y, fontSize);
		addText.alignCenter();
		return addText;
	}

	protected final void addTopCapture(String capture) {
		int y = 110;
		addTopCapture(capture, y, 30);
	}


	/**
	 * Same as the three-argument form, with the close action set to hide the control.
	 */
	protected final CardInfoControl getCardInfoControl(String okButtonTest, IAction cardSelectAction) {
		return getCardInfoControl(okButtonTest, cardSelectAction, true);
	}

	/**
	 * When closeAction is true, closing only hides the control with setVisible(false), so it can
	 * be shown again later. When false, no close action is set here.
	 */
	protected final CardInfoControl getCardInfoControl(String okButtonTest, IAction cardSelectAction, boolean closeAction) {
		final CardInfoControl cardInfoControl = new AddsFreeCardInfoControl(mEngine, okButtonTest, cardSelectAction);

		if (closeAction) {
			cardInfoControl.setCloseAction(new IAction() {
				@Override
				public void process() {
					cardInfoControl.setVisible(false);
				}
			});
		}
		return cardInfoControl;
	}

	/**
	 * Grid of three by two, starting from DrawContainer.EMPTY_CONTAINER content.
	 */
	protected final ControllableDrawContainer getCards3x2Container(int x, int y, int w, int h) {
		return new ControllableDrawContainer(x, y, w, h, DrawContainer.EMPTY_CONTAINER, new DrawContainerProperties(3, 2, 24, 10, false), mEngine);
	}

	/**
	 * Races 0 to 3 get their own icon. Any other value, including negative ones, gets the
	 * random-squad icon, so the result is never null.
	 */
	protected final Sprite getSquadIcon(int race) {
		Sprite sprite;
		switch (race) {
			case 0:
				sprite = new Sprite(ITEMS_PATH + "humans.png", mEngine);
				break;
			case 1:
				sprite = new Sprite(ITEMS_PATH + "demons.png", mEngine);
				break;
			case 2:
				sprite = new Sprite(ITEMS_PATH + "vampires.png", mEngine);
				break;
			case 3:
				sprite = new Sprite(ITEMS_PATH + "werewolves.png", mEngine);
				break;
			default:
				sprite = new Sprite(ITEMS_PATH + "random-squad.png", mEngine);
		}

		return sprite;
	}
	// Slot types: 0 hero, 1 unit, 2 spell, 3 artifact
	protected final Sprite getCardSlotByType(int type) {
		CardEmptySlot cardEmptySlot = null;
		switch (type) {
			case 0:
				cardEmptySlot = new CardEmptySlot("Empty Hero slot", mEngine);
				break;
			case 1:
				cardEmptySlot = new CardEmptySlot("Empty\nUnit slot", mEngine);
				break;
			case 2:
				cardEmptySlot = new CardEmptySlot("Empty Spell slot", mEngine);
				break;
			case 3:
				cardEmptySlot = new CardEmptySlot("Empty\nArtifact\nslot", mEngine);
				break;
		}

		return cardEmptySlot;
	}

	protected final Sprite getHeroSlot() {
		return getCardSlotByType(0);
	}

	@Override
	public void init(Engine e, Context context) {
		super.init(e, context);
		refreshCash();
		updateProgress();
		refreshAvatarImage();
	}

	/**
	 * The image data comes from a fresh PlayerInfo.getAvatar call, converted to bytes and loaded
	 * into the avatar already placed by addPlayerSkilsControl.
	 */
	private void refreshAvatarImage() {
		if (mPlayerAvatar != null) {
			mPlayerAvatar.setAvatarFromData(PlayerInfo.getAvatar(mEngine).toByteArray());
		}
	}

	/**
	 * Example: 4 items and desiredCount 6 give a new array of 6. Positions 4 and 5 get new
	 * empty-slot sprites scaled by scale. Only those new sprites are scaled. When items already
	 * has desiredCount or more entries, the same array is returned uncut.
	 */
	protected final EngineDrawable[] appendEmptySlots(EngineDrawable[] items, int desiredCount, float scale) {
		if (items.length < desiredCount) {
			EngineDrawable emptyCards[] = new EngineDrawable[desiredCount];
			// The loop below relies on this copy filling positions 0 to items.length - 1.
			ArrayUtils.copy(items, emptyCards);
			for (int i = items.length; i < desiredCount; i++) {
				// getEmptyCardSlotSprite is overridable, so subclasses can change the placeholder
				// image.
				emptyCards[i] = getEmptyCardSlotSprite();
				emptyCards[i].setScaleIndex(scale);
			}

			return emptyCards;
		}
		return items;
	}

	/**
	 * Returns a new array one longer with heroCard last. For example, 3 items give 4 entries with
	 * the hero at index 3. A null heroCard returns the input array itself. Only heroCard is
	 * rescaled.
	 */
	protected final EngineDrawable[] appendSpecificSlot(EngineDrawable[] items, EngineDrawable heroCard, float scale) {
		if (heroCard != null) {
			EngineDrawable emptyCards[] = new EngineDrawable[items.length + 1];
			ArrayUtils.copy(items, emptyCards);
			heroCard.setScaleIndex(scale);

			emptyCards[items.length] = heroCard;
			return emptyCards;
		}
		return items;
	}

	protected Sprite getEmptyCardSlotSprite() {
		return new Sprite(ITEMS_PATH + "Empty-slot.png", mEngine);
	}

	protected final void addTapeOnCardTip(int x, int y) {
		addTip("Tap on slot to add a card", x, y);
	}

	protected final String getLeftArrowName() {
		return ITEMS_PATH + "left-blue-arrow.png";
	}

	protected final String getRigthArrowName() {
		return ITEMS_PATH + "right-blue-arrow.png";
	}

	protected final String getUpArrowName() {
		return ITEMS_PATH + "green-up-arrow.png";
	}

	protected final String getDownArrowName() {
		return ITEMS_PATH + "green-down-arrow.png";
	}

	/**
	 * Centres the tip horizontally at half the screen width. The alignment code 2 is passed to
	 * setAlignHorisontal unchanged.
	 */
	protected final ShadowText addTip(String tip, int y) {
		ShadowText addTip = addTip(tip, mEngine.getWidth() / 2, y);
		addTip.setAlignHorisontal((short) 2);
		return addTip;
	}

	protected final ShadowText addTip(String tip, int x, int y) {
		return addText(tip, x, y, 23);
	}

	/**
	 * Each call creates a new white FontProperties with DEFAULT_FONT at the given size.
	 */
	protected final ShadowText addText(String tip, int x, int y, int fontSize) {
		return addText(tip, x, y, new FontProperties(fontSize, DEFAULT_FONT, Color.WHITE));
	}

	protected final ShadowText addText(String tip, int x, int y, FontProperties fontProperties) {
		ShadowText shadowText = new ShadowText(tip, x, y, fontProperties);
		addItem(shadowText);
		return shadowText;
	}

	/**
	 * Unlike addText, the text is not registered with addItem, so the caller must place it.
	 */
	protected final ShadowText getText(String tip, int x, int y, int fontSize) {
		return new ShadowText(tip, x, y, new FontProperties(fontSize, DEFAULT_FONT, Color.WHITE));
	}

	/**
	 * Lays out the avatar, its frame, the experience bar and the level counter against the right
	 * edge. The base row y is 115, or 172 on small screens. The bar is 160 by 56 and sits 30
	 * pixels from the right edge, 42 pixels above y.
	 */
	protected final void addPlayerSkilsControl() {
		int y = 115;

		if (isSmallDeviceScreen()) {
			y += 57;
		}
		int progessButtonW = 160;
		int expaX = mEngine.getWidth() - progessButtonW - 30;
		int expaY = y - 42;
		int expaH = 56;

		// Must be assigned before refreshAvatarImage runs, or that refresh does nothing.
		mPlayerAvatar = PlayerInfo.getAvatar(mEngine);
		// x ends up 142 pixels from the right edge (width - 160 + 17, e.g. 658 on an 800-wide
		// screen), and y is the row plus 21.
		mPlayerAvatar.setX(mEngine.getWidth() - 160 + 15 + 1 + 1);
		mPlayerAvatar.setY(y + 15 + 5 + 1 + 1 - 1);
		// The avatar is wrapped so a tap runs a GotoScreenAndBack to AVATAR_SCREEN with this
		// screen.
		addItem(new EngineDrawableActionWrapper(mPlayerAvatar, new GotoScreenAndBack(mEngine, this, ScreenFactory.AVATAR_SCREEN)));

		Sprite addSprite = addSprite("main-avatar.png", mEngine.getWidth(), y);
		addSprite.setEnabled(false);
		addSprite.alignRightTop();

		int avatarBottomY = y + 150;

		// Empty button image drawn as the frame behind the bar, at the same rectangle.
		addItem(getEmptyButton(expaX, expaY, progessButtonW, expaH, mEngine));

		// With insets of 13 the bar is 134 by 30, placed at (expaX + 13, expaY + 13).
		mProgressBar = getProgressBar(mEngine, expaX, expaY, progessButtonW, expaH, 13, 13);
		addItem(mProgressBar);
		// mSkillsLevel is still null at this point, so this call updates only the bar. The level
		// counter starts from the value passed to addCircleControl.
		updateProgress();

		mSkillsLevel = addCircleControl(PlayerInfo.getPlayerLevel(), mEngine.getWidth() - 60, y - 40 - 2);
	}

	private ProgressExpandableItem mProgressBar;
	private IntControl mSkillsLevel;
	protected Avatar mPlayerAvatar;

	/**
	 * Progress is measured within the current level. Example: level threshold 100, next threshold
	 * 250, experience 180 gives max 150 and progress 80. At level 0 setProgress is skipped, so the
	 * bar keeps its earlier value. The whole method does nothing until mProgressBar exists.
	 */
	private void updateProgress() {
		if (mProgressBar != null) {
			int playerLevel = PlayerInfo.getPlayerLevel();
			int expaMin = PlayerInfo.getLevelExpirience(playerLevel);
			int expaMax = PlayerInfo.getLevelExpirience(playerLevel + 1);

			mProgressBar.setMaxProgress(expaMax - expaMin);
			
			int playerExpirience = PlayerInfo.getPlayerExpirience();
			int progress = playerExpirience - expaMin;
			if (playerLevel > 0) {
				mProgressBar.setProgress(progress);
			}

			if (mSkillsLevel != null) {
				mSkillsLevel.setValue(playerLevel);
			}
		}
	}

	/**
	 * The tiled middle covers the rightmost width pixels along the bottom edge. The left cap is
	 * anchored one pixel right of where that strip starts and aligned with alignRightBottom
	 * against that point.
	 */
	protected final void addBottomLeftBar(int width) {
		ScalableTiledSprite middle = new ScalableTiledSprite(ITEMS_PATH + "bottom-bar-middle.png", mEngine);
		middle.setX(mEngine.getWidth() - width);
		middle.setY(mEngine.getHeight() - middle.getImageHeight());
		middle.setWidth(width);
		addItem(middle);

		Sprite left = new Sprite(ITEMS_PATH + "bottom-bar-left.png", mEngine);
		addItem(left);
		left.setX(mEngine.getWidth() - width + 1);
		left.setY(mEngine.getHeight());
		left.alignRightBottom();

	}

	/**
	 * The pieces are stacked down the left edge: the top cap at y, the middle starting below it
	 * with the given height, and the bottom cap after that. The middle is added before the caps.
	 */
	protected final void addLeftButtonBar(int y, int height) {
		Sprite up = new Sprite(ITEMS_PATH + "sidebar-top.png", mEngine);
		Sprite down = new Sprite(ITEMS_PATH + "sidebar-bottom.png", mEngine);
		ScalableTiledSprite middle = new ScalableTiledSprite(ITEMS_PATH + "sidebar-middle.png", mEngine);

		up.setX(0);
		down.setX(0);
		middle.setX(0);
		middle.setHeight(height);
		up.setY(y);
		middle.setY(y + up.getHeight());
		down.setY(y + up.getHeight() + height);

		addItem(middle);
		addItem(up);
		addItem(down);
	}


	protected final IntControl addCircleControl(int value, float x, float y) {
		IntControl item = getCircleControl(mEngine, value, x, y);
		addItem(item);
		return item;
	}

	/**
	 * Static so circle counters can be created without a screen instance. It uses the shared
	 * fontProperties.
	 */
	public static IntControl getCircleControl(Engine engine, int value, float x, float y) {
		return new IntControl(BattleCardAbstractScreen.ITEMS_PATH + "circle.png", engine, x, y, value, BattleCardAbstractScreen.fontProperties);
	}

	protected Sprite getSmallEmptyCardSlotSprite() {
		return new Sprite(ITEMS_PATH + "edit-squad-card-slot.png", mEngine);
	}

	protected Sprite getSmallEmptyCardSlotSprite2() {
		return new Sprite(ITEMS_PATH + "edit-squad-card-slot2.png", mEngine);
	}

	/**
	 * The fade image is tiled over the whole screen from the origin.
	 */
	protected final EngineDrawable addFade(String fade) {
		ScalableTiledSprite item = new ScalableTiledSprite(ITEMS_PATH + fade, mEngine);
		item.setWidth(mEngine.getWidth());
		item.setHeight(mEngine.getHeight());

		item.setX(0);
		item.setY(0);
		addItem(item);

		return item;
	}

	protected final void addBackground() {
		// RGB_565 stores the opaque background with no alpha channel, using half the memory of
		// ARGB_8888.
		addItem(new Sprite(ITEMS_PATH + "moon-city-bg.jpg", mEngine, Bitmap.Config.RGB_565, 0, 0));
	}

	protected final void addGrayBackground() {
		addItem(new Sprite(ITEMS_PATH + "wall-bg.jpg", mEngine, 0, 0));
	}

	protected String getTestBackgroundName() {
		return "main-menu.png";
	}

	protected final Sprite addCopyright(int x, int y) {
		return addSprite("copyright.png", x, y);
	}

	protected final void addBadBloodTitle(int y, float scale) {
		addBadBloodTitle(mEngine.getWidth() / 2, y, scale);
	}

	protected final void addBadBloodTitle(int x, int y, float scale) {
		Sprite addSprite = addSprite("title.png", x, y);
		addSprite.alignCenter();
		addSprite.setScaleIndex(scale);
	}

	protected final void addTopBar() {
		addSprite("top-bar.png", 0, 0);
	}

	protected final void addBottomBar() {
		addSpriteBottomRigth("inner-frame-bottom-right.png");
		addLeftBottomBar();
	}
	protected final void addTopLeftBar() {
		addSpriteTopLeft("inner-frame-top-left.png");
	}


	protected final void addTopRigthBar() {
		addSpriteTopRight("inner-frame-top-right.png");
	}


	protected final void addLeftBottomBar() {
		addSpriteBottomLeft("inner-frame-bottom-left.png");
	}

	/**
	 * Added disabled, with setEnabled(false), over whatever was added earlier.
	 */
	protected final void addOuterFrame() {
		Sprite item = new Sprite(ITEMS_PATH + "outer-frame.png", mEngine, 0, 0);
		item.setEnabled(false);
		addItem(item);
	}

	protected final void addSettingsBackground() {
		addItem(new Sprite(ITEMS_PATH + "settings-bg.png", mEngine, 0, 0));
	}

	/**
	 * Creates the button with getButton and also registers it.
	 */
	protected final Button addButton(String button, IAction a, float x, float y) {
		Button b = getButton(button, a, x, y);
		addItem(b);
		return b;
	}

	protected final Button getButton(String button, IAction a, float x, float y) {
		return new Button(ITEMS_PATH + button, mEngine, a, x, y);
	}

	/**
	 * The alignment codes are passed through unchanged.
	 */
	protected final void addSprite(String sprite, int x, int y, short wAlign, short hAlign) {
		Sprite s = new Sprite(ITEMS_PATH + sprite, mEngine, x, y);
		s.setAlignHorisontal(wAlign);
		s.setAlignVertical(hAlign);
		addItem(s);
	}

	protected final Sprite addSprite(String sprite, float x, float y) {
		Sprite item = new Sprite(ITEMS_PATH + sprite, mEngine, x, y);
		addItem(item);
		return item;
	}


	protected final void addSpriteTopLeft(String sprite) {
		addItem(new Sprite(ITEMS_PATH + sprite, mEngine, 0, 0));
	}

	/**
	 * Anchored at the bottom-right screen corner. Codes 4 and 32 are passed as is, and the same
	 * codes appear in the top-right and bottom-left helpers.
	 */
	protected final void addSpriteBottomRigth(String sprite) {
		Sprite item = new Sprite(ITEMS_PATH + sprite, mEngine, mEngine.getWidth(), mEngine.getHeight());
		item.setAlignHorisontal((short) 4);
		item.setAlignVertical((short) 32);
		addItem(item);
	}

	private void addSpriteBottomLeft(String sprite) {
		Sprite item = new Sprite(ITEMS_PATH + sprite, mEngine, 0, mEngine.getHeight());
		item.setAlignHorisontal((short) 1);
		item.setAlignVertical((short) 32);
		addItem(item);
	}

	protected final void addSpriteTopRight(String sprite) {
		Sprite item = new Sprite(ITEMS_PATH + sprite, mEngine, mEngine.getWidth(), 0);
		item.setAlignHorisontal((short) 4);
		addItem(item);
	}

	protected final ExpandableTextButton addBlueButton(int x, int y, int buttonW, int buttonH, String text, IAction action) {
		ExpandableTextButton blueButton = getBlueButton(x, y, buttonW, buttonH, text, action);
		addItem(blueButton);
		return blueButton;
	}


	/**
	 * Plain image button without text or press sound.
	 */
	public static ExpandableButton getExpandableButton(Engine engine, String buttonImage, int x, int y, int buttonW, int buttonH) {
		return new ExpandableButton(ITEMS_PATH + buttonImage, engine, x, y, buttonW, buttonH, mButtonProperties);
	}

	/**
	 * Wraps the inactive-style image so it still runs action a.
	 */
	protected final EngineDrawable getInactioveButton(int x, int y, int buttonW, int buttonH, String text, IAction a) {
		EngineDrawable button = getInactiveButton(x, y, buttonW, buttonH, text);
		return new EngineDrawableActionWrapper(button, a);
	}

	protected final ExpandableTextButton getInactiveButton(int x, int y, int buttonW, int buttonH, String text) {
		return getExpandableTextButton(mEngine, "blue-btn-inactive.png", x, y, buttonW, buttonH, text);
	}

	/**
	 * The instance form sets the action. The static form returns the button with no action.
	 */
	protected final ExpandableTextButton getBlueButton(int x, int y, int buttonW, int buttonH, String text, IAction a) {
		ExpandableTextButton button = getBlueButton(mEngine, x, y, buttonW, buttonH, text);
		button.setAction(a);
		return button;
	}

	public static final ExpandableTextButton getBlueButton(Engine e, int x, int y, int buttonW, int buttonH, String text) {
		return getExpandableTextButton(e, "blue-btn.png", x, y, buttonW, buttonH, text);
	}

	public static final ExpandableTextButton getSmallBlueButton(Engine e, int x, int y, int buttonW, int buttonH, String text) {
		return getExpandableTextButton(e, "small-blue-btn.png", x, y, buttonW, buttonH, text);
	}

	/**
	 * Every button built here gets the push sound. The text goes through setExpandableButtonText,
	 * so a null text leaves it without a label.
	 */
	public static ExpandableTextButton getExpandableTextButton(Engine e, String imgName, int x, int y, int buttonW, int buttonH, String text) {
		ExpandableTextButton expandableTextButton = new ExpandableTextButton(BattleCardAbstractScreen.ITEMS_PATH + imgName, e, x, y, buttonW, buttonH, mButtonProperties);
		expandableTextButton.setPressSoundId(ISoundIds.SOUND_PUSH_BUTTON);
		setExpandableButtonText(expandableTextButton, text);
		return expandableTextButton;
	}

	/**
	 * Uses the 30-size button font. A null text leaves any existing text as it is.
	 */
	public static void setExpandableButtonText(ExpandableTextButton expandableTextButton, String text) {
		if (text != null) {
			expandableTextButton.setText(new ShadowText(text, mFontPropertiesExpandableButton));
		}
	}

	/**
	 * Creates, sets the action on and registers an empty.png text button.
	 */
	protected final ExpandableTextButton addEmptyButton(int x, int y, int w, int h, String text, IAction a) {
		ExpandableTextButton item = getEmptyButton(mEngine, x, y, w, h, text);
		item.setAction(a);
		addItem(item);
		return item;
	}

	protected final void addEmptyButton(int x, int y, int w, int h) {
		addItem(getEmptyButton(x, y, w, h, mEngine));
	}

	/**
	 * Text here uses the smaller 25-size font, unlike the blue buttons.
	 */
	public static ExpandableTextButton getEmptyButton(Engine engine, int x, int y, int w, int h, String text) {
		ExpandableTextButton expandableTextButton = new ExpandableTextButton(BattleCardAbstractScreen.ITEMS_PATH + "empty.png", engine, x, y, w, h, mButtonProperties);
		expandableTextButton.setPressSoundId(ISoundIds.SOUND_PUSH_BUTTON);

		if (text != null) {
			expandableTextButton.setText(new ShadowText(text, smallButtonFontProperties));
		}
		return expandableTextButton;
	}

	/**
	 * The engine comes last in this overload. It returns a plain ExpandableButton with no sound
	 * and no text.
	 */
	public static ExpandableButton getEmptyButton(int x, int y, int w, int h, Engine engine) {
		return new ExpandableButton(BattleCardAbstractScreen.ITEMS_PATH + "empty.png", engine, x, y, w, h, mButtonProperties);
	}

	/**
	 * Passes a null text, so the green button has no label.
	 */
	protected final EngineDrawable addGreenButton(int x, int y, int w, int h, IAction a) {
		return addGreenButton(x, y, w, h, null, a);
	}

	public static ExpandableTextButton getGreenButton(Engine e, int x, int y, int w, int h, String text) {
		ExpandableTextButton greenButton = getGreenButton(e, x, y, w, h);
		if (text != null) {
			greenButton.setText(new ShadowText(text, smallButtonFontProperties));
		}
		return greenButton;
	}

	/**
	 * Image name first and no text parameter, unlike the other getExpandableTextButton overload.
	 */
	public static ExpandableTextButton getExpandableTextButton(String imageName, Engine e, int x, int y, int w, int h) {
		ExpandableTextButton expandableTextButton = new ExpandableTextButton(BattleCardAbstractScreen.ITEMS_PATH + imageName, e, x, y, w, h, mButtonProperties);
		expandableTextButton.setPressSoundId(ISoundIds.SOUND_PUSH_BUTTON);
		return expandableTextButton;
	}

	public static ExpandableTextButton getGreenButton(Engine engine, int x, int y, int w, int h) {
		return getExpandableTextButton("green-btn.png", engine, x, y, w, h);
	}

	/**
	 * Builds the same button as getGreenButton directly, then also sets the action and registers
	 * it.
	 */
	protected final ExpandableTextButton addGreenButton(int x, int y, int w, int h, String text, IAction a) {
		ExpandableTextButton expandableTextButton = new ExpandableTextButton(ITEMS_PATH + "green-btn.png", mEngine, x, y, w, h, mButtonProperties);
		if (text != null) {
			expandableTextButton.setText(new ShadowText(text, smallButtonFontProperties));
		}
		expandableTextButton.setPressSoundId(ISoundIds.SOUND_PUSH_BUTTON);
		expandableTextButton.setAction(a);
		addItem(expandableTextButton);
		return expandableTextButton;
	}

	/**
	 * Two 227-wide buttons meet at the horizontal centre. The bottom of both is bottomOffsetY
	 * above the screen bottom: height 480 with offset 10 gives y 399.
	 */
	protected final void addBottomMenuButtons(String text1, String text2, IAction action1, IAction action2, int bottomOffsetY) {
		final int buttonW = 227;
		final int buttonH = 71;
		final int y = mEngine.getHeight() - bottomOffsetY - buttonH;
		mMenuButton01 = addBlueButton(mEngine.getWidth() / 2 - buttonW, y, buttonW, buttonH, text1, action1);
		mMenuButton02 = addBlueButton(mEngine.getWidth() / 2, y, buttonW, buttonH, text2, action2);
	}

	/**
	 * x is the centre minus 118, about half of 237, so the single button is centred to within one
	 * pixel.
	 */
	protected final void addBottomMenuButtons(String text, IAction action, int bottomOffsetY) {
		final int buttonW = 237;
		final int buttonH = 71;
		final int y = mEngine.getHeight() - bottomOffsetY - buttonH;
		int x = mEngine.getWidth() / 2 - 118;
		mMenuButton01 = addBlueButton(x, y, buttonW, buttonH, text, action);
	}

	/**
	 * The middle button is centred as in the one-button form, and the others sit directly beside
	 * it. On an 800-wide screen the middle x is 282, the left is 45 and the right is 519.
	 */
	protected final void addBottomMenuButtons(String text1, String text2, String text3, IAction action1, IAction action2, IAction action3, int bottomOffsetY) {
		final int buttonW = 237;
		final int buttonH = 71;
		final int y = mEngine.getHeight() - bottomOffsetY - buttonH;
		int x = mEngine.getWidth() / 2 - 118;
		mMenuButton01 = addBlueButton(x - buttonW, y, buttonW, buttonH, text1, action1);
		mMenuButton02 = addBlueButton(x, y, buttonW, buttonH, text2, action2);
		mMenuButton03 = addBlueButton(x + buttonW, y, buttonW, buttonH, text3, action3);
	}

	/**
	 * Small screens put the gold label on a second row at y 69 and right-align the add button 3
	 * pixels from the edge. Other screens place the 185-wide label and 130-wide button side by
	 * side on row y 10. On an 800-wide screen the label is at 482 and the button at 667, ending 3
	 * pixels from the edge.
	 */
	protected final void addCashControl() {
		int cashLabelWidth = 185;
		int addCashButtonWidth = 130;
		int buttonsH = 57;
		int y = 10;

		ExpandableTextButton addGreenButton;
		// Tapping the add button runs a GotoScreenAndBack to ADD_CASH_SCREEN with this screen.
		IAction a = new GotoScreenAndBack(mEngine, this, ScreenFactory.ADD_CASH_SCREEN);
		if (isSmallDeviceScreen()) {
			int x2 = mEngine.getWidth() - 3;
			mMoneyInfo = getMoneyInfo(x2 - cashLabelWidth, 69, cashLabelWidth, buttonsH, PlayerInfo.getCash());
			addGreenButton = addGreenButton(x2, y, addCashButtonWidth, buttonsH, null, a);
			addGreenButton.alignRightTop();
		} else {
			int x = mEngine.getWidth() - cashLabelWidth - addCashButtonWidth - 3;
			mMoneyInfo = getMoneyInfo(x, y, cashLabelWidth, buttonsH, PlayerInfo.getCash());
			addGreenButton = addGreenButton(x + cashLabelWidth, y, addCashButtonWidth, buttonsH, null, a);
		}

		// Replaces the null text given above with a MoneyShadowText label.
		addGreenButton.setText(new MoneyShadowText(mEngine, "Add ", smallButtonFontProperties, 3, false));
		addItem(mMoneyInfo);
	}

	/**
	 * Reads PlayerInfo.getCash on each call, so call it after anything that changes gold.
	 */
	protected final void refreshCash() {
		if (mMoneyInfo != null) {
			mMoneyInfo.setValue(PlayerInfo.getCash());
		}
	}

	protected final XpInfo getXpInfo(int x, int y, int w, int h, int xpValue) {
		return new XpInfo(x, y, w, h, xpValue, mEngine);
	}

	protected final MoneyInfo getMoneyInfo(int x, int y, int w, int h, int money) {
		return new MoneyInfo(x, y, w, h, money, mEngine);
	}

	/**
	 * The button at index gets visible and every other one gets the opposite. An index outside the
	 * array gives every button !visible.
	 */
	protected final void setOneButtonSelectedUnselectOthers(TwoStateButton[] buttons, int index, boolean visible) {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setSelectedState(i == index ? visible : !visible);
		}
	}

	/**
	 * The bar is inset by the offsets on every side. Width 160 with offset 13 gives a width of
	 * 134. The bar is built with mEngine.
	 */
	protected final ProgressExpandableItem getProgressBar(Engine e, int x, int y, int loadingW, int loadingH, int progressOffsetX, int progressOffsetY) {
		return new ProgressExpandableItem(ITEMS_PATH + "progress-bar.png", mEngine, x + progressOffsetX, y + progressOffsetY, loadingW
				- progressOffsetX * 2, loadingH - progressOffsetY * 2, mProgressProperties);
	}

	/**
	 * The sheet is split into 4 horizontal tiles and animates frames 0 to 3 with a step of 100.
	 * AnimatedSprite.restartAnimationHandler is set as its handler.
	 */
	protected final Sprite getHandSpritePointer() {
		Sprite s = new Sprite(ITEMS_PATH + "hand-pointer.png", mEngine);
		s.setTiles(4, 1);
		s.animate(0, 3, 100, false);
		s.setAnimationHandler(AnimatedSprite.restartAnimationHandler);
		return s;
	}

	/**
	 * The dialog is returned hidden and not added to any screen, so the caller must add it and
	 * make it visible. Closing hides it again. The first button goes to ADD_CASH_SCREEN with
	 * backScreenId as the screen to return to.
	 */
	public static TextDialogPrompt getOutOfMoneyDialog(Engine e, int backScreenId) {
		IAction actionOne = new GotoScreenAndBack(e, backScreenId, ScreenFactory.ADD_CASH_SCREEN);
		final TextDialogPrompt textDialogPrompt = new TextDialogPrompt(e, "Out of Gold?", "Not enough gold. Would you like to get some more?", "Add more now",
				actionOne, null, null, 300, 200);
		textDialogPrompt.setVisible(false);
		textDialogPrompt.setCloseAction(new IAction() {
			@Override
			public void process() {
				textDialogPrompt.setVisible(false);
			}
		});
		return textDialogPrompt;
	}
	
	/**
	 * Added to s at once. Continue and close share one action that removes it from s, so each
	 * dialog is shown only once.
	 */
	public static TextDialogPrompt showBonusDialog(final Engine e, final Screen s, int moneyCount) {
		final TextDialogPrompt textDialogPrompt = new TextDialogPrompt(e, "Dungeon Imcome!", moneyCount + " Gold", "Continue",
				null, null, null, 340, 200);
		s.addItem(textDialogPrompt);
		
		IAction a=new IAction() {
			@Override
			public void process() {
				s.removeItem(textDialogPrompt);
			}
		};
		textDialogPrompt.setActionOne(a);
		textDialogPrompt.setCloseAction(a);
		return textDialogPrompt;
	}

	/**
	 * Creates the sprite from ITEMS_PATH without registering it.
	 */
	protected final Sprite getSprite(String name) {
		return new Sprite(ITEMS_PATH + name, mEngine);
	}
}
