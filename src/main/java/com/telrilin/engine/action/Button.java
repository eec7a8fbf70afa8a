/*
 * A sprite that runs an attached action when a touch lands on it. Hit testing is left to Sprite,
 * and the action runs only when Sprite reports the touch as consumed.
 */
package com.telrilin.engine.action;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.engine.drawable.Sprite;

/**
 * interact with image
 */
public class Button extends Sprite {

  private IAction mAction;

  @Override
  public boolean touchedIn(TouchEvent event) {
    boolean consumed = super.touchedIn(event);
    // The action is optional. With a null action the button still consumes touches but does
    // nothing.
    if (consumed && mAction != null) {
      mAction.process();
    }
    return consumed;
  }

  public Button(Sprite sprite, IAction iAciton) {
    super(sprite);
    mAction = iAciton;
  }

  public Button(String textureName, Engine engine, IAction iAciton, float x, float y) {
    super(textureName, engine, x, y);
    mAction = iAciton;
  }

  public void setAction(IAction iAction) {
    mAction = iAction;
  }

}
