/*
 * Tutorial form of the battle end screen: it adds one Continue button and gives -1 as its back
 * screen id.
 */
package com.telrilin.cardgame.drawable.screens.battleend;

import com.telrilin.badblood.Engine;

public class TutorialBattleEndScreen extends BattleEndScreen2 {

    public TutorialBattleEndScreen(Engine e) {
        super(e);
        addBottomMenuButtons("Continue", nullResultDataAction, 30);
    }

    @Override
    protected int getBackScreenId() {
        return -1;
    }
}
