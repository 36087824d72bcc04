/*
 * Singleton created by obtain, with getInstance returning null until then, that gives short
 * vibration pulses when vibration is enabled in settings: 10 ms for a touch and 100 ms when a
 * level is solved. Nothing vibrates until initVibrator has supplied the system service.
 */
package com.sytevan.untangleunlimited;

import android.content.Context;
import android.os.Vibrator;

public class Haptics implements LevelListener {
	Vibrator vibrator;
	static Haptics instance;
	GameSettings settings;

	public Haptics(GameSettings gameSettings) {
		settings = gameSettings;
	}

	public static Haptics getInstance() {
		return instance;
	}

	public static Haptics obtain(Context context) {
		if (instance == null) {
			instance = new Haptics(GameSettings.getInstance(context));
		}

		return instance;
	}

	public void initVibrator(Context context) {
		if (vibrator != null) {
			vibrator.cancel();
		}

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void vibrateShort() {
		if (settings.vibrationsEnabled && vibrator != null) {
			// Cancelling first lets the new pulse replace one that is still running.
			vibrator.cancel();
			vibrator.vibrate(10);
		}
	}

	@Override
	public void onLevelChanged(int newLevelNumber) {
		// do nothing
	}

	@Override
	public void onSolved() {
		if (settings.vibrationsEnabled && vibrator != null) {
			vibrator.cancel();
			vibrator.vibrate(100);
		}
	}
}
