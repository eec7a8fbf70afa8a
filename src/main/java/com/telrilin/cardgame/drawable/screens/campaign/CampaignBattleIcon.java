/*
 * Draws one campaign battle on the map as a group: an icon whose picture depends on the mode, four
 * connector sprites and a selection highlight, all but the icon hidden at first. A position id
 * places the group through a grid layout. linedWith treats position ids as a grid seven wide,
 * using differences of ±1 and ±7 to decide which connector joins this icon to the battle that
 * opens it. The battle constructor takes the mode from the campaign data and makes that link, and
 * touches on the icon run the action given to setAction.
 */
package com.telrilin.cardgame.drawable.screens.campaign;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.data.Battle;
import com.telrilin.data.Campaign;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.groupmanipulation.EngineDrawableSet;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class CampaignBattleIcon extends EngineDrawableSet {

	/**
	 * Mode values pick the icon picture in getIconSprite.
	 */
	public static final int MODE_ARROW_LEFT = 0;
	public static final int MODE_ARROW_RIGHT = 1;
	public static final int MODE_MAP_COMPLETE = 2;
	public static final int MODE_MAP_LOCKED = 3;
	public static final int MODE_MAP_UNLOCKED = 4;

	protected final Engine mEngine;
	private final CampaignData mCampaignData;
	/**
	 * setupPosition uses this grid layout to turn a position id into coordinates.
	 */
	private static final DrawContainerProperties drawProperties = new DrawContainerProperties(7, 3, 85, 85, false);

	private Sprite mIconSprite;
	private final Sprite mSelection;
	private Sprite mUpConnector;
	private Sprite mLeftConnector;
	private Sprite mRightConnector;
	private Sprite mDownConnector;
	private Battle mBattle;
	private int mPositionId;
	private int mMode;
	private IAction mAction;
	private ShadowText mShadowText;

	public CampaignBattleIcon(Engine engine, Battle b, CampaignData camp) {
		// The position id is the battle's map index minus one.
		this(engine, b.getMapIndex() - 1, getMode(camp, b), camp);
		mBattle = b;
		makeLink(camp, b);
	}

	public void setBattle(Battle b) {
		mBattle = b;
	}

	public void makeLink(CampaignData campaignData, Battle b) {
		final Campaign campaign = campaignData.getCampaign(b.getCampaignIndex());
		makeLink(b, campaign);
	}

	public void makeLink(Battle b, Campaign campaign) {
		// An open index of 0 links nothing. Otherwise the battle at openIndex - 1 in the campaign
		// is linked, unless that index is past the battle count.
		if (b.getOpenIndex() > 0) {
			final int prevBbattleIndex = b.getOpenIndex() - 1;
			if (prevBbattleIndex < campaign.getBattlesCount()) {
				final Battle battle = campaign.getBattle(prevBbattleIndex);
				linedWith(battle.getMapIndex() - 1);
			}
		}
	}

	public Battle getBattle() {
		return mBattle;
	}

	public void setAction(IAction mAction) {
		this.mAction = mAction;
	}

	public CampaignBattleIcon(Engine engine, final int positionId_, final int mode_, CampaignData camp) {
		super(0, 0);
		mEngine = engine;
		mPositionId = positionId_;
		mMode = mode_;
		mIconSprite = getIconSprite(mode_);
		String connectorImageName = "graphics/items/" + getConnectorImageName();
		// One connector sits on each edge of the icon; the up and down ones are turned 90 degrees.
		mUpConnector = new Sprite(connectorImageName, mEngine, (mIconSprite.getWidth() / 2f), -7);
		mUpConnector.setRotationDegree(90);
		mUpConnector.alignCenterBottom();
		mLeftConnector = new Sprite(connectorImageName, mEngine, 4f, mIconSprite.getHeight() / 2f);
		mLeftConnector.alignRightCenter();
		mRightConnector = new Sprite(connectorImageName, mEngine, mIconSprite.getWidth() - 4f, mIconSprite.getHeight() / 2f);
		mRightConnector.alignLeftCenter();
		mDownConnector = new Sprite(connectorImageName, mEngine, mIconSprite.getWidth() / 2f, mIconSprite.getHeight() + 10f - 3);
		mDownConnector.setRotationDegree(90);
		mDownConnector.alignCenterTop();

		mUpConnector.setVisible(false);
		mLeftConnector.setVisible(false);
		mRightConnector.setVisible(false);
		mDownConnector.setVisible(false);

		mSelection = new Sprite("graphics/items/map_icon_highlight.png", engine, 0, 0);
		mSelection.setVisible(false);

		// Order matters: setMode replaces the item at index 4, which is the icon here.
		setItems(mUpConnector, mLeftConnector, mRightConnector, mDownConnector, mIconSprite, mSelection);

		setupPosition(this, positionId_);

		mCampaignData = camp;
	}

	protected String getConnectorImageName() {
		return "map_connector.png";
	}

	private void setupPosition(EngineDrawable item, final int positionId) {
		item.setX(drawProperties.getItemXPos(positionId, 0) + 121 - 2);
		item.setY(drawProperties.getItemYPos(positionId, 0) + 140);
	}

	@Override
	public boolean touchedIn(final TouchEvent event) {
		return mIconSprite.tounchedWithAction(event, mAction);
	}

	protected Sprite getIconSprite(final int mode_) {
		Sprite sprite;
		switch (mode_) {
		case MODE_ARROW_LEFT:
			sprite = new Sprite("graphics/items/icon_map_arrow.png", mEngine);
			break;
		case MODE_ARROW_RIGHT:
			sprite = new Sprite("graphics/items/icon_map_arrow_flipped.png", mEngine);
			break;
		case MODE_MAP_COMPLETE:
			sprite = new Sprite("graphics/items/icon_map_check.png", mEngine);
			break;
		case MODE_MAP_LOCKED:
			sprite = new Sprite("graphics/items/icon_map_lock.png", mEngine);
			break;
		case MODE_MAP_UNLOCKED:
			sprite = new Sprite("graphics/items/icon_map_scull.png", mEngine);
			break;
		default:
			sprite = null;
			break;
		}
		return sprite;
	}

	public void setSelected(final boolean value) {
		mSelection.setVisible(value);
	}

	/**
	 * Selects the icon at startId only if its battle is unlocked, and clears the selection on
	 * every other icon that has a battle. It returns true when it made the change. Icons without a
	 * battle keep their selection as it was.
	 */
	public static boolean setMode(final CampaignBattleIcon[] c, final int startId) {
		boolean result = false;
		if (c[startId].isBattleUnlocked()) {
			result = true;

			for (int i = 0; i < c.length; i++) {
				final CampaignBattleIcon icon = c[i];
				if (icon.mBattle != null) {
					icon.setSelected((i == startId));
				}
			}
		}
		return result;
	}

	private boolean isBattleUnlocked() {
		return mCampaignData.isBattleUnlocked(mBattle);
	}

	private boolean isBattleCompleted() {
		return mCampaignData.isBattleCompleted(mBattle);
	}

	private static int getMode(CampaignData mapData, Battle b) {
		final boolean battleCompleted = mapData.isBattleCompleted(b);
		final boolean isUnlocked = mapData.isBattleUnlocked(b);
		// Completed wins over unlocked, so a battle that is both gets MODE_MAP_COMPLETE, and one
		// that is neither gets MODE_MAP_LOCKED.
		return battleCompleted ? MODE_MAP_COMPLETE : isUnlocked ? MODE_MAP_UNLOCKED : MODE_MAP_LOCKED;
	}

	/**
	 * The icon is only rebuilt when the mode changes. The new sprite is placed by its grid
	 * position and put into slot 4, where it replaces the old icon.
	 */
	public void setMode(int mode) {
		if (mMode != mode) {
			mMode = mode;
			mIconSprite = getIconSprite(mode);
			setupPosition(mIconSprite, mPositionId);
			setItem(mIconSprite, 4);
		}
	}

	public int getMode() {
		return mMode;
	}

	/**
	 * Adds a text label with the id, open index and position id separated by spaces; for example
	 * 3, 2 and 9 give "3 2 9". Each call adds another label.
	 */
	public void setId(int id, int openIndex) {
		mShadowText = new ShadowText(new StringBuffer().append(id).append(" ").append(openIndex).append(" ")
				.append(mPositionId).toString(), new FontProperties(25, 1, 0xffffffff));
		setupPosition(mShadowText, mPositionId);
		appendItem(mShadowText);
	}

	/**
	 * Shows the connector facing the linked position: a difference of 1 means the link is on the
	 * left, -1 on the right, 7 above and -7 below. For example, position 10 linked to 3 shows the
	 * up connector, and any other difference shows nothing.
	 */
	public void linedWith(int linkPosition) {
		int result = mPositionId - linkPosition;
		switch (result) {
		case 1:
			mLeftConnector.setVisible(true);
			break;
		case -7:
			mDownConnector.setVisible(true);
			break;
		case 7:
			mUpConnector.setVisible(true);
			break;
		case -1:
			mRightConnector.setVisible(true);
			break;

		}
	}

	/**
	 * Selection is read straight from whether the highlight is visible.
	 */
	public boolean isSelected() {
		return mSelection.isVisible();
	}
}
