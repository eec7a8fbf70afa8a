/*
 * Declares one callback taking the current battleground and player.
 */
package com.telrilin.cardgame.events;

import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Player;

public interface OnRoundStart {
	public void onRoundStartTrigger(Battleground currentBattleground, Player currentPlayer);
}
