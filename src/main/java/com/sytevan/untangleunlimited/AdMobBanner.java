/*
 * Banner subclass that passes the activity, g.b and an ad unit id upward and keeps its owning
 * container.
 */
package com.sytevan.untangleunlimited;

import android.app.Activity;

public class AdMobBanner extends com.google.ads.h {
	public AdMobBanner(Activity context, AdContainer adContainer) {
		super(context, com.google.ads.g.b, "YOUR_AD_UNIT_ID");
		container = adContainer;
	}

	AdContainer container;
}
