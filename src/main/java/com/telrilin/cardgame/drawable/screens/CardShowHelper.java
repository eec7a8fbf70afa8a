/*
 * Serves as a base screen with one helper that turns squads into selectable hero sprites. Each
 * sprite shows squad i's hero at a shared scale and is stored at index i.
 */
package com.telrilin.cardgame.drawable.screens;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.drawable.card.SelectableCardSprite;

public class CardShowHelper extends BattleCardAbstractScreen {
    public CardShowHelper(Engine gameEngine) {
        super(gameEngine);
    }

    /**
     * The result has the same length and order as playerSquads, and every squad must be non-null.
     */
    final protected SelectableCardSprite[] collectHeroItems(final Squad[] playerSquads, float scaleIndex) {
        SelectableCardSprite[] heroItems = new SelectableCardSprite[playerSquads.length];
        for (int i = 0; i < playerSquads.length; i++) {
            SelectableCardSprite sprite = new SelectableCardSprite(playerSquads[i].getHero(), mEngine);
            sprite.setScaleIndex(scaleIndex);
            heroItems[i] = sprite;
        }
        return heroItems;
    }
}
