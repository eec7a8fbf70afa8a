/*
 * Builds a settings screen with a centred title and a two-row panel: a sound on/off toggle and a
 * button that opens the avatar screen. The sound toggle applies the choice to Sound at once and
 * saves it under SOUND_SETTINGS, which is read back as the toggle's starting state, defaulting to
 * on. Back navigation leads to the main menu.
 */
package com.telrilin.cardgame.drawable.screens;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.TwoStateButton;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.composite.TwoDrawawbleContainer;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.settings.Settings;
import com.telrilin.engine.sound.Sound;

public class SettingsScreen extends BattleCardAbstractScreen {
	/**
	 * Settings key for the sound flag, shared by the toggle actions and the initial state lookup.
	 */
	public static final String SOUND_SETTINGS = "SoundSettings";
	private ExpandableTextButton mPlayerName;
	private boolean mVibration;
	private boolean mSoundOn;
	private boolean mMultitouch;
	private final static int buttonH = 70;
	private static final FontProperties labelFontProperties = new FontProperties(37, 2, -1);
	/**
	 * Static actions, so they reach only the static Sound and Settings calls and no screen fields.
	 */
	private static final IAction soundOn = new IAction() {
		@Override
		public void process() {
			Sound.setEnabled(true);
			Settings.putAndSave(SOUND_SETTINGS, true);
		}
	};
	private static final IAction soundOff = new IAction() {
		@Override
		public void process() {
			Sound.setEnabled(false);
			Settings.putAndSave(SOUND_SETTINGS, false);
		}
	};
	private final IAction mVibrationOff = new IAction() {
		@Override
		public void process() {
			mVibration = false;
			System.out.println("mVibration OFF ");
		}
	};
	private final IAction mVibrationOn = new IAction() {
		@Override
		public void process() {
			mVibration = true;
			System.out.println("mVibration ON ");
		}
	};

	public SettingsScreen(Engine engine) {
		super(engine);
		addGrayBackground();
		addTopLeftBar();
		addTopRigthBar();
		addBottomBar();
		addOuterFrame();

		// Horizontally centred; alignCenterBottom anchors the text's bottom centre at y 145.
		ShadowText label = new ShadowText("Settings", engine.getWidth() / 2, 145, labelFontProperties);
		label.alignCenterBottom();
		addItem(label);

		// Each row pairs a label with its control; the sound toggle starts from the saved value,
		// or true if none is saved.
		EngineDrawable[] items = new EngineDrawable[] {
				new TwoDrawawbleContainer(getTextLabel("Sound"), getOnOffButton(soundOn, soundOff, Settings.getBoolean(SOUND_SETTINGS, true))),
				new TwoDrawawbleContainer(getTextLabel("Change Avatar"), getChangeAvatarButton()),
		};
		// Panel spans the full screen width from y 140.
		addItem(new DrawContainer(0, 140, engine.getWidth(), 200, items, new DrawContainerProperties(2, 1, 5, 0, true)));
	}
	
	private EngineDrawable getChangeAvatarButton(){
		int buttonW = 140;
		ExpandableTextButton greenButton = getGreenButton(mEngine, 0, 0, buttonW, buttonH, "Change");
		// The avatar screen is opened with this screen passed along with it.
		greenButton.setAction(new GotoScreenAndBack(mEngine, this, ScreenFactory.AVATAR_SCREEN));
		return greenButton;
	}
	private EngineDrawable getTextLabel(String text) {
		int buttonW = 220;
		return getEmptyButton(mEngine, 0, 0, buttonW, buttonH, text);
	}

	/**
	 * The on action is passed to TwoStateButton after the off action, the reverse of this method's
	 * parameter order. The starting state comes from isSelected.
	 */
	private EngineDrawable getOnOffButton(IAction onAction, IAction offAction, boolean isSelected) {
		int buttonW = 100;
		ExpandableTextButton one = getGreenButton(mEngine, 0, 0, buttonW, buttonH, "On");
		ExpandableTextButton two = getInactiveButton(0, 0, buttonW, buttonH, "Off");
		TwoStateButton twoStateButton = new TwoStateButton(true, one, two, offAction, onAction);
		twoStateButton.setSelectedState(isSelected);
		return twoStateButton;
	}

	@Override
	protected String getTestBackgroundName() {
		return "settings.png";
	}

	@Override
	protected int getBackScreenId() {
		// Back navigation from settings goes to the main menu.
		return ScreenFactory.MAIN_MENU_SCREEN;
	}
}
