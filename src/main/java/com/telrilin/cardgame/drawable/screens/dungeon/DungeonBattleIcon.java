/*
 * A dungeon variant of the campaign battle icon that keeps the inherited behaviour and only swaps
 * in dungeon artwork: its own connector image and one sprite per icon type.
 */
package com.telrilin.cardgame.drawable.screens.dungeon;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.screens.campaign.CampaignBattleIcon;
import com.telrilin.cardgame.player.CampaignData;
import com.telrilin.data.Battle;
import com.telrilin.engine.drawable.Sprite;

public class DungeonBattleIcon extends CampaignBattleIcon {

	public DungeonBattleIcon(Engine engine, Battle battle, CampaignData campaignData) {
		super(engine, battle, campaignData);
	}

	public DungeonBattleIcon(Engine engine, int iconPos, int iconBacgroung, CampaignData campaignData) {
		super(engine, iconPos, iconBacgroung, campaignData);
	}

	@Override
	protected String getConnectorImageName() {
		return "d_connector.png";
	}

	@Override
	protected Sprite getIconSprite(int iconType) {
		Sprite iconSprite = null;

		switch (iconType) {
		case 0:
			iconSprite = new Sprite("graphics/items/d_stairs_up.png", mEngine);
			break;
		case 1:
			iconSprite = new Sprite("graphics/items/d_stairs_down.png", mEngine);
			break;
		case 2:
			iconSprite = new Sprite("graphics/items/d_tick.png", mEngine);
			break;
		case 3:
			iconSprite = new Sprite("graphics/items/d_lock.png", mEngine);
			break;
		case 4:
			iconSprite = new Sprite("graphics/items/d_scull.png", mEngine);
			break;
		default:
			break;
		}
		return iconSprite;
	}

}
