/*
 * Callback that receives the drawable whose animation has finished.
 */
package com.telrilin.badblood;

import com.telrilin.engine.drawable.EngineDrawable;

public interface AnimationHandler {

    void finished(EngineDrawable drawable);

}
