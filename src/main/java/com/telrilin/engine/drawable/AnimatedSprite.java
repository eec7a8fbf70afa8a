package com.telrilin.engine.drawable;

import com.telrilin.badblood.AnimationHandler;

/**
 * Holds a handler that restarts a sprite's animation from the first tile when it finishes.
 */
public class AnimatedSprite {

	/**
	 * Rewinds to tile 0 and replays to the same end tile with the same tick time and hide flag, so
	 * the animation loops.
	 */
	public static final AnimationHandler restartAnimationHandler = new AnimationHandler() {
		@Override
		public void finished(EngineDrawable aDrawable) {
			Sprite sprite = (Sprite) aDrawable;
			sprite.setTileId(0);
			sprite.animate(sprite.mTileId, sprite.mAnimationEndTile, sprite.mAnimationTickTime, sprite.mAnimationHide);
		}
	};
}
