package com.sytevan.untangleunlimited;

/**
 * GameView.animator is the instance passed to PuzzleBoard.initialize.
 */
public interface TransitionListener {
	public abstract void onTransitionStart(AnimatedValue value);
	public abstract void onTransitionEnd(AnimatedValue value);
}
