/*
 * Animates one float from its current value to a target after an optional delay. animateTo
 * registers it with the listener given at construction, and update must then be called repeatedly.
 * Reaching the end time snaps to the target, unregisters and notifies the AnimationListener. owner
 * pairs register with unregister, so repeat calls do not notify twice.
 */
package com.sytevan.untangleunlimited;

public class AnimatedValue {
	AnimatedValue(TransitionListener transitionLoop, float valueNow, int type) {
		loop = transitionLoop;
		setValueImmediately(valueNow);
		easingType = type;
	}

	public void update() {
		now = System.currentTimeMillis();

		// A zero animationTime is safe: once the delay has passed, now is also at or past endTime,
		// so the division below never sees a zero duration.
		if (now < delayEnd) {
			// do nothing - wait
		}
		else if (now >= endTime) {
			now = endTime;
			value = targetValue;

			unregister();

			if (listener != null) {
				listener.onAnimationEnd(this);
			}
		}
		else {
			long timeSinceStart = now - delayEnd;
			long animationDuration = endTime - delayEnd;
			switch (easingType) {
			case 1:
				// Easing 1 moves fast, then slows: a quarter of a 500 ms run gives sqrt(0.25),
				// half the distance.
				value = startValue + (targetValue - startValue) * (float) Math.sqrt((1.0f * timeSinceStart) / animationDuration);
				break;

			default:
				value = startValue + (targetValue - startValue) * (1.0f * timeSinceStart) / animationDuration;
			}
		}
	}

	public void setValueImmediately(float valueNow) {
		value = startValue = targetValue = valueNow;
		now = endTime = startTime = 0;

		unregister();
	}

	public void animateTo(float newTargetValue, long animationTime) {
		animateTo(newTargetValue, 0, animationTime);
	}

	public void animateTo(float newTargetValue, long delay, long animationTime) {
		startValue = value;
		targetValue = newTargetValue;
		now = startTime = System.currentTimeMillis();
		endTime = now + delay + animationTime;
		delayEnd = now + delay;

		register();
	}

	private float value;
	private float startValue;
	private float targetValue;
	private long startTime;
	private long endTime;
	private long now;
	private long delayEnd;
	private TransitionListener loop;
	private TransitionListener owner;
	private AnimationListener listener;
	private int easingType;

	public void setListener(AnimationListener animationListener) {
		listener = animationListener;
	}

	public float getValue() {
		return value;
	}

	public void register() {
		if (owner == null) {
			owner = loop;
			owner.onTransitionStart(this);
		}
	}

	public void unregister() {
		if (owner != null) {
			owner.onTransitionEnd(this);
			owner = null;
		}
	}
}
