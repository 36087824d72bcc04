/*
 * When the fade it listens to ends, moves GameState to the next level using the shared animator,
 * clears fadeAnim's listener so it does not fire again, and recenters the view.
 */
package com.sytevan.untangleunlimited;

class GameActivityListener implements AnimationListener {

	final GameActivity activity;

	GameActivityListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(AnimatedValue after) {
		GameState.getInstance(activity.self).nextLevel(activity.self, GameView.animator);
		activity.gameView.fadeAnim.setListener(null);
		activity.gameView.recenter();
	}
}
