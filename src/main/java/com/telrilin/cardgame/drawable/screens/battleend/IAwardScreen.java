/*
 * Contract for screens that show the award from a given battle.
 */
package com.telrilin.cardgame.drawable.screens.battleend;

import com.telrilin.data.Battle;

public interface IAwardScreen {
	public void setAward(Battle battle);
}
