/*
 * Lets the player recolour and restyle their avatar, then save it or leave without saving. Five
 * tab buttons set selectedSprite, which picks the part (face, hair, body, clothes or background)
 * that every colour read and write applies to. The colour is held as HSV in mHue, mSat and mVal.
 * setupColorCursors loads the selected part's colour into these fields and moves both cursors.
 * Touches on the hue strip or the saturation/value square go through setColor, which writes the
 * fields back. updateColorPicker then rebuilds the square's gradient and, when mNeedUpdateColor is
 * set, pushes the RGB result into the avatar.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.os.SystemClock;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.Rectangle;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.TwoStateButton;
import com.telrilin.engine.drawable.ExpandableButton;
import com.telrilin.engine.drawable.ShadowTextContainer;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.helpers.ExpandableButtonProperties;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.utils.CalcUtils;

public class AvatarScreen extends BattleCardAbstractScreen {

	/**
	 * Tab ids: they index mButtons for TwoStateButton.setSelected and are compared with the id
	 * read back from the button container, so their order must match mButtonName in the
	 * constructor.
	 */
	private static final int SELECTED_FACE = 0;
	private static final int SELECTED_HAIR = 1;
	private static final int SELECTED_BODY = 2;
	private static final int SELECTED_CLOTHER = 3;
	private static final int SELECTED_BACKGROUND = 4;

	/**
	 * Geometry of the saturation/value square in screen pixels, used both to draw its gradients
	 * and to turn touch points into saturation and value.
	 */
	private static final int mColorPickerSizeX = 290;
	private static final int mColorPickerSizeY = 290;
	private static final int mColorPickerX = 480;
	private static final int mColorPickerY = 96;

	private static final ExpandableButtonProperties colorPickerBorderProperties = new ExpandableButtonProperties(8);

	/**
	 * mShaderOut is the fixed vertical white-to-black gradient, created once; mShaderIn is the
	 * horizontal white-to-hue gradient and is rebuilt whenever the hue changes.
	 */
	private Shader mShaderIn;
	private Shader mShaderOut;

	private float[] mTempHSV = new float[3];

	private int selectedSprite = SELECTED_FACE;
	/**
	 * Set in init; setColor ignores touches until 1000 ms after this time.
	 */
	private long mInitTime;

	public AvatarScreen(Engine engine) {
		super(engine);
		addGrayBackground();
		addTopLeftBar();
		addTopRigthBar();
		addBottomBar();
		addOuterFrame();

		mColorPicker = new Rectangle(mColorPickerX, mColorPickerY, mColorPickerSizeX, mColorPickerSizeY);
		// The larger touch area and move tracking let a drag that runs past the edge keep
		// updating; setColor clamps the point back into the square.
		mColorPicker.setTouchAreaExpandSize(30);

		// Must run before setCustomPaint because it creates mGradientPaint on first use.
		// mNeedUpdateColor is still false here, so it does not touch mPlayerAvatar, which is only
		// assigned further down.
		updateColorPicker();
		mColorPicker.setCustomPaint(mGradientPaint);
		mColorPicker.setEnableMoveTouch(true);
		addItem(mColorPicker);
		addItem(new ExpandableButton("graphics/items/color_picker_frame.png", engine, mColorPickerX, mColorPickerY, mColorPickerSizeX
				+ 4, mColorPickerSizeY + 4, colorPickerBorderProperties));

		mHueSprite = addSprite("hue.png", 480, 410);
		// Parked off screen until setupColorCursors gives it a real position.
		mColorPickerSprite = addSprite("color_picker_slider_rounded.png", -140, -140);
		mColorPickerSprite.alignCenter();

		mHueSprite.setTouchAreaExpandSize(10);
		mHueSprite.setEnableMoveTouch(true);
		addItem(new ExpandableButton("graphics/items/color_picker_frame.png", engine, mHueSprite.getX() - 2, mHueSprite.getY() - 2, mHueSprite
				.getWidth() + 4, mHueSprite.getHeight() + 6, colorPickerBorderProperties));

		// The hue cursor sits 8 px above the strip; only its x changes afterwards.
		mHuePickerSprite = addSprite("color_picker_slider.png", 480, mHueSprite.getY() - 8);
		mHuePickerSprite.alignCenterTop();

		// text hint
		int w = 270;
		ShadowTextContainer text = new ShadowTextContainer(engine.getWidth() - w - 40, 30,
				w, 60, new FontProperties(24, 2, Color.WHITE));
		text.setText("Use arrows to switch\nbetween different styles");
		text.setTextHorisontalAlign((short) 2);
		addItem(text);

		mPlayerAvatar = PlayerInfo.getAvatar(engine);
		mPlayerAvatar.setX(mAvatarX);
		mPlayerAvatar.setY(mAvatarY);
		mPlayerAvatar.setAvatarFrame(0, engine);
		addItem(mPlayerAvatar);

		final int offsetArrows = 73;
		mPrevSprite = addSprite("left-blue-arrow.png", mAvatarX - offsetArrows, mAvatarY + 10);
		// The same left-arrow image, rotated 180 degrees, serves as the right arrow. Its x is 253
		// + 73 + 95 - 16 = 405.
		mNextSprite = addSprite("left-blue-arrow.png", mAvatarX + offsetArrows + 95 - 16, mAvatarY + 10);
		mNextSprite.setRotationDegree(180);

		String[] mButtonName = { "Face", "Hair", "Skin", "Clothes", "BGcolor" };
		mButtons = new TwoStateButton[mButtonName.length];
		for (int i = 0; i < mButtonName.length; i++) {
			mButtons[i] = getButton(mButtonName[i]);
		}
		TwoStateButton.setSelected(mButtons, selectedSprite);
		mButtonsContainer = new DrawContainer(15, 60, 160, 400, mButtons, new DrawContainerProperties(1,
				mButtons.length, 0, 16, true));
		addItem(mButtonsContainer);

		// The same action runs from either button state. After toggling, the button is reset from
		// isMale() so it always shows the avatar's actual sex.
		final IAction changeSexAction = new IAction() {

			@Override
			public void process() {
				mPlayerAvatar.changeSex(mEngine);
				mAvatarChangeSecButton.setSelectedState(mPlayerAvatar.isMale());
			}
		};
		mAvatarChangeSecButton = new TwoStateButton(false, new Sprite("graphics/items/male-button.png", engine), new Sprite(
				"graphics/items/female-button.png", engine), changeSexAction, changeSexAction, 315, 295);
		addItem(mAvatarChangeSecButton);
		mAvatarChangeSecButton.setSelectedState(mPlayerAvatar.isMale());

		Sprite diceSprite = new Sprite("graphics/items/dice-button.png", engine, 215, 295);
		addItem(new EngineDrawableActionWrapper(diceSprite, new IAction() {

			@Override
			public void process() {
				mPlayerAvatar.applyRandomColor();
				// The randomised colours replace the current ones, so the cursors are reloaded
				// from the selected part.
				setupColorCursors(getItemColor());
			}
		}));

		final int buttonW = 125;
		final int buttonH = 55;
		final int offsetRigthX = 80;

		int y = engine.getHeight() - buttonH - 20;

		// Save stores the avatar in PlayerInfo before going back; Cancel only runs backKeyAction.
		// With width W, Save spans W/2-205 to W/2-80 and Cancel starts at W/2-80, so the two
		// buttons sit side by side.
		addGreenButton(engine.getWidth() / 2 - buttonW - offsetRigthX, y, buttonW, buttonH, "Save", new IAction() {
			@Override
			public void process() {
				PlayerInfo.setAvatar(mPlayerAvatar);
				processGotoBack();
			}

		});

		addGreenButton(engine.getWidth() / 2 - offsetRigthX, y, buttonW, buttonH, "Cancel", backKeyAction);
	}

	/**
	 * Returns the stored colour of the part chosen by selectedSprite, or 0 for an unknown id.
	 */
	private int getItemColor() {
		final int res;
		switch (selectedSprite) {
		case SELECTED_FACE:
			res = mPlayerAvatar.getFaceColor();
			break;
		case SELECTED_HAIR:
			res = mPlayerAvatar.getHairColor();
			break;
		case SELECTED_BODY:
			res = mPlayerAvatar.getBodyColor();
			break;
		case SELECTED_CLOTHER:
			res = mPlayerAvatar.getClotherColor();
			break;
		case SELECTED_BACKGROUND:
			res = mPlayerAvatar.getBackColor();
			break;
		default:
			res = 0;
			break;
		}
		return res;
	}

	/**
	 * Restarts the 1 s touch guard and resyncs the cursors and sex button, because the avatar may
	 * have changed since the screen was built.
	 */
	@Override
	public void init(Engine engine, Context context) {
		super.init(engine, context);
		mInitTime = SystemClock.elapsedRealtime();
		setupColorCursors(getItemColor());
		mAvatarChangeSecButton.setSelectedState(mPlayerAvatar.isMale());
	}

	/**
	 * Tab click handler. Body and background have no style cycling in touchedIn, so the arrows are
	 * hidden for those two tabs.
	 */
	private final IAction mButtonSelectAction = new IAction() {

		@Override
		public void process() {
			selectedSprite = mButtonsContainer.getLastProcessedItemId();
			boolean vis = selectedSprite != SELECTED_BODY && selectedSprite != SELECTED_BACKGROUND;
			setupColorCursors(getItemColor());

			mPrevSprite.setVisible(vis);
			mNextSprite.setVisible(vis);
			TwoStateButton.setSelected(mButtons, selectedSprite);
		}
	};

	private TwoStateButton mAvatarChangeSecButton;
	private TwoStateButton[] mButtons;
	private DrawContainer mButtonsContainer;

	/**
	 * Both states share one action, so a click selects the tab whatever state it is currently in.
	 */
	private TwoStateButton getButton(String text) {

		ExpandableTextButton deselected = getExpandableTextButton(mEngine, "blue-btn.png", 0, 0, 140, 60, text);
		ExpandableTextButton selected = getExpandableTextButton(mEngine, "blue-btn-active.png", 0, 0, 140, 60, text);
		return new TwoStateButton(selected, deselected, mButtonSelectAction, mButtonSelectAction);
	}

	private float mHue;
	private float mSat;
	private float mVal;

	/**
	 * The square's shading comes from multiplying white-to-hue (left to right) with white-to-black
	 * (top to bottom). The result gives pure hue at the top-right, white at the top-left and black
	 * along the bottom. For hue 0 the top-right corner is red.
	 */
	private void updateColorPicker() {
		if (mGradientPaint == null) {
			mGradientPaint = new Paint();
			mGradientPaint.setStyle(Paint.Style.FILL);
			mShaderOut = new LinearGradient(mColorPickerX, mColorPickerY, mColorPickerX, mColorPickerY + mColorPickerSizeY, 0xffffffff, 0xff000000,
					Shader.TileMode.CLAMP);
		}
		mTempHSV[0] = mHue;
		mTempHSV[1] = 1;
		mTempHSV[2] = 1;
		int rgb = Color.HSVToColor(mTempHSV);
		mShaderIn = new LinearGradient(mColorPickerX, mColorPickerY, mColorPickerX + mColorPickerSizeX, mColorPickerY, 0xffffffff, rgb,
				Shader.TileMode.CLAMP);
		ComposeShader composite = new ComposeShader(mShaderOut, mShaderIn, PorterDuff.Mode.MULTIPLY);

		mGradientPaint.setShader(composite);
		mTempHSV[1] = mSat;
		mTempHSV[2] = mVal;
		rgb = Color.HSVToColor(mTempHSV);
		// The colour is split into 0..1 channels for the avatar setters. For example, 0xFF8000
		// gives r = 1, g ≈ 0.502, b = 0. The flag is cleared so that later redraws do not write
		// the colour again.
		if (mNeedUpdateColor) {
			float r = ((rgb >> 16) & 0xFF) / 255f;
			float g = ((rgb >> 8) & 0xFF) / 255f;
			float b = (rgb & 0xFF) / 255f;

			switch (selectedSprite) {
			case SELECTED_FACE:
				mPlayerAvatar.setFaceColor(r, g, b);
				break;

			case SELECTED_HAIR:
				mPlayerAvatar.setHairColor(r, g, b);
				break;

			case SELECTED_BODY:
				mPlayerAvatar.setBodyColor(r, g, b);
				break;

			case SELECTED_CLOTHER:
				mPlayerAvatar.setClotherColor(r, g, b);
				break;
			case SELECTED_BACKGROUND:
				mPlayerAvatar.setBackColor(r, g, b);
				break;
			default:
				break;
			}

			mNeedUpdateColor = false;
		}
	}

	/**
	 * This is the inverse of setColor's mapping. Saturation 0.5 and value 0.25 place the cursor at
	 * x = 480 + 145 = 625 and y = 96 + 0.75 * 290 = 313.5. Clearing mNeedUpdateColor keeps the
	 * resync from writing the same colour back into the avatar.
	 */
	private void setupColorCursors(int color) {
		Color.colorToHSV(color, mTempHSV);
		mHue = mTempHSV[0];
		mSat = mTempHSV[1];
		mVal = mTempHSV[2];
		mHuePickerSprite.setX(mHueSprite.getX() + mHue * mHueSprite.getWidth() / 360);
		float x = mColorPickerX + mSat * mColorPickerSizeX;
		float y = mColorPickerY + (1 - mVal) * mColorPickerSizeY;
		x = CalcUtils.limit(x, mColorPickerX, mColorPickerX + mColorPickerSizeX);
		y = CalcUtils.limit(y, mColorPickerY, mColorPickerY + mColorPickerSizeY);
		mColorPickerSprite.setX(x);
		mColorPickerSprite.setY(y);

		mNeedUpdateColor = false;
		updateColorPicker();
	}

	/**
	 * The hue strip is checked before the square. The cursors and gradient always follow the
	 * touch, but the avatar is only written when forceUpdate is true or the time is past
	 * mNextColorUpdate.
	 */
	private void setColor(Engine engine, TouchEvent event, boolean forceUpdate) {
		float x = event.x;
		float y = event.y;
		long time = SystemClock.elapsedRealtime();
		if (mInitTime + 1000 <= time) {
			if (mHueSprite.touchedIn(event)) {
				x -= mHueSprite.getX();
				x = CalcUtils.limit(x, 0, mHueSprite.getWidth());
				mHuePickerSprite.setX(mHueSprite.getX() + x);
				// Maps the strip's width to 0..360 degrees. On a 360 px wide strip, a touch 90 px
				// in gives hue 90.
				mHue = 360 * x / mHueSprite.getWidth();
				if (forceUpdate || time > mNextColorUpdate) {
					mNeedUpdateColor = true;
					mNextColorUpdate = mColorUpdatePeriod + time;
				}
				updateColorPicker();
			} else if (mColorPicker.touchedIn(event)) {
				x = CalcUtils.limit(x, mColorPickerX, mColorPickerX + mColorPickerSizeX);
				y = CalcUtils.limit(y, mColorPickerY, mColorPickerY + mColorPickerSizeY);
				mColorPickerSprite.setX(x);
				mColorPickerSprite.setY(y);
				// A touch at (625, 241) gives saturation (625 - 480) / 290 = 0.5 and value 1 -
				// (241 - 96) / 290 = 0.5.
				mSat = (x - mColorPickerX) / mColorPickerSizeX;
				mVal = 1 - (y - mColorPickerY) / mColorPickerSizeY;
				if (forceUpdate || time > mNextColorUpdate) {
					mNeedUpdateColor = true;
					mNextColorUpdate = mColorUpdatePeriod + time;
				}
				updateColorPicker();
			}
		}
	}

	Rectangle mColorPicker;
	private Sprite mHueSprite;
	private Sprite mColorPickerSprite;
	private Paint mGradientPaint;
	private Sprite mHuePickerSprite;

	/**
	 * Every touch is first offered to the colour controls, then to the arrows, then to the base
	 * screen. The prev arrow calls the setNext method and the next arrow calls the setPrev method;
	 * the body and background tabs fall through to default.
	 */
	@Override
	public boolean touchedIn(TouchEvent event) {
		setColor(mEngine, event, true);
		boolean touchIn = mPrevSprite.touchedIn(event);
		if (touchIn || mNextSprite.touchedIn(event)) {
			switch (selectedSprite) {

			case SELECTED_FACE:
				if (touchIn) {
					mPlayerAvatar.setNextFace(mEngine);
				} else {
					mPlayerAvatar.setPrevFace(mEngine);
				}
				break;

			case SELECTED_HAIR:
				if (touchIn) {
					mPlayerAvatar.setNextHair(mEngine);
				} else {
					mPlayerAvatar.setPrevHair(mEngine);
				}
				break;

			case SELECTED_CLOTHER:
				if (touchIn) {
					mPlayerAvatar.setNextClother(mEngine);
				} else {
					mPlayerAvatar.setPrevClother(mEngine);
				}
				break;
			default:
				break;
			}
		}
		return super.touchedIn(event);
	}

	private long mColorUpdatePeriod;
	private boolean mNeedUpdateColor;
	/**
	 * Earliest time at which a non-forced touch may write the colour into the avatar again.
	 */
	private long mNextColorUpdate;
	private Sprite mPrevSprite;
	private Sprite mNextSprite;
	/**
	 * Avatar position, shared with the arrow sprites placed beside it.
	 */
	private int mAvatarX = 253;
	private int mAvatarY = 120;

	@Override
	protected String getTestBackgroundName() {
		return "avatar-change.png";
	}
}
