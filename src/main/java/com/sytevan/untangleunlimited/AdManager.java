/*
 * Lazily created singleton that hands out ad views; if building an AdContainer throws anything,
 * the caller still gets a plain empty View to add to its layout.
 */
package com.sytevan.untangleunlimited;

import android.app.Activity;
import android.view.View;

public class AdManager {
	private static AdManager instance;
	boolean initialized;

	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}

		return instance;
	}

	public View createAdView(Activity activity, boolean canDismiss) {
		View adContainer = null;
		try {
			if (!initialized) {
				initialize(activity);
			}
			adContainer = new AdContainer(activity, canDismiss);
		}
		catch (Throwable e) {
			adContainer = new View(activity);
		}
		return adContainer;
	}

	public void initialize(Activity activity) {
		try {
			if (!initialized) {
				initialized = true;
			}
		}
		catch (Throwable e) {
		}
	}
}
