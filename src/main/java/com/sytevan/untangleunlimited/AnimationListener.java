/*
 * Callback run when an AnimatedValue finishes its animation.
 */
package com.sytevan.untangleunlimited;

public interface AnimationListener {
	public abstract void onAnimationEnd(AnimatedValue value);
}
