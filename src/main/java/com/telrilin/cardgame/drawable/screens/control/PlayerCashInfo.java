/*
 * Draws the player's cash as text, reading PlayerInfo on every draw but resetting the text only
 * when the amount changed; mCurrentValue starts at -1, so the first draw fills in the initially
 * empty text unless the cash is exactly -1.
 */
package com.telrilin.cardgame.drawable.screens.control;

import android.graphics.Canvas;

import com.telrilin.badblood.TextureCollector;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Text;

/** Component which shows player current cash. */
public class PlayerCashInfo extends  EngineDrawable {
    private Text mCashText;
    private int mCurrentValue;

    public PlayerCashInfo(float x, float y) {
        super(x,y);
        mCashText = new Text("", x, y);
        mCurrentValue = -1;
    }

    private void updateCash() {
        int cash = PlayerInfo.getCash();
        if (mCurrentValue != cash) {
            mCurrentValue = cash;
            mCashText.setText(String.valueOf(cash));
        }
    }

    @Override
    public void drawSelf(Canvas c, float offsetX, float offsetY) {
        updateCash();
        mCashText.drawSelf(c, offsetX, offsetY);
    }

    @Override
    public void collectTexturesInUse(TextureCollector t) {
    }
}
