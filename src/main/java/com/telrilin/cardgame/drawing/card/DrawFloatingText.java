/*
 * Shows a short text over a card that drifts up in green or down in red. On its first drawEvent it
 * reads the target card's position, adds a ShadowText to the engine under this mover's effect ID
 * and starts the slide with itself as slide handler. Later calls only report mFinished.
 */
package com.telrilin.cardgame.drawing.card;

import android.graphics.Color;
import android.graphics.Paint;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.drawable.card.SelectableCardSprite;
import com.telrilin.cardgame.drawing.atest.EffectMover;
import com.telrilin.drawable.font.FontManager;
import com.telrilin.engine.drawable.Text;
import com.telrilin.engine.drawable.helpers.ShadowText;

public class DrawFloatingText extends EffectMover {
  /**
   * Serves as both the slide distance in pixels and the multiplier for slide time.
   */
  private static final int FLOATING_TIME = 50;
  private final String mText;
  private final boolean mUp;
  private static final Paint mGreenPaint = FontManager.getFontPaint(1, Color.GREEN, 30);
  private static final Paint mRedPaint = FontManager.getFontPaint(1, Color.RED, 30);

  public DrawFloatingText(int cardId, String text, int color, boolean up) {
    mText = text; 
    mTargetId = cardId;
    mUp = up;
    // Offset from the card's top-left corner where the text starts.
    mX = 40;
    mY = 70;
  }

  /**
   * Builds and starts the text only once, guarded by mStarted. For example, with a card at y 300
   * the text starts at 370; up slides it to 320, and speed 2 gives a slide time of 100.
   */
  private boolean showFloatingText(Engine engine, int speed) {
    if (!mStarted) {
      mEngine = engine;
      // The drawable under mTargetId must be a SelectableCardSprite or this cast throws.
      mEffectTarget = (SelectableCardSprite)engine.getDrawable(mTargetId);
      String text = mText;
      float x = mEffectTarget.getX() + mX; 
      float y = mEffectTarget.getY() + mY;
      Paint paint = mUp ? mGreenPaint : mRedPaint;
      Text text1 = new ShadowText(text, x, y, paint);
      // Layer 13 keeps the text above the cards.
      text1.setLayer(13);
      float targetY = mUp ? (text1.getY() - FLOATING_TIME) : (text1.getY() + FLOATING_TIME);
      engine.addDrawable(getEffectId(), text1);
      text1.setSlideHandler(this);
      text1.slide(text1.getX(), targetY, speed * FLOATING_TIME, true);
      mStarted = true;
    }
    return mFinished;
  }

  @Override
  public boolean drawEvent(Engine engine, int maxLevel) {
    return showFloatingText(engine, maxLevel);
  }
}
