/*
 * Holds one banner view and keeps retrying it: loadAd builds the banner and registers this as its
 * listener, and delayed numbered messages travel through AdRetryTask to AdHandler, which reads
 * adView and adLoaded and calls loadAd or the banner again. A static flag set by dismiss stops
 * every later dismissible container from loading.
 */
package com.sytevan.untangleunlimited;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.google.ads.a_2;
import com.google.ads.c_2;
import com.google.ads.d_2;
import com.google.ads.e_2;

import java.util.Timer;

public class AdContainer extends RelativeLayout implements c_2 {
	AdMobBanner adView;
	boolean adLoaded;
	Handler handler = new AdHandler(this);
	private Timer retryTimer;
	boolean dismissible;
	private static boolean adsDisabled = false;
	Activity activity;

	private void scheduleMessage(int msg, int delay) {
		if (retryTimer == null) {
			retryTimer = new Timer();
		}
		retryTimer.schedule(new AdRetryTask(this, msg), delay);
	}

	final void loadAd() {
		if (adView != null) {
			removeAllViews();
		}

		// Non-dismissible containers load regardless of the static flag.
		if (!dismissible || !adsDisabled) {
			adView = new AdMobBanner(activity, this);
			if (adView != null) {
				adView.setAdListener(this);
				addView(adView);
				// Message 3 re-requests after 60 s, but only if d has not yet set adLoaded.
				scheduleMessage(3, 60000);
				adView.a(new d_2());
			}
			else {
				scheduleMessage(1, 10000);
			}
		}
	}

	public void dismiss() {
		if (dismissible) {
			adsDisabled = true;
			this.removeAllViews();
		}
	}

	@Override
	public void a(a_2 ad) {
		// do nothing
	}

	@Override
	public void a(a_2 ad, e_2 error) {
		// A failure schedules message 2, a fresh request after 30 s.
		scheduleMessage(2, 30000);
	}

	@Override
	public void b(a_2 ad) {
		dismiss();
	}

	@Override
	public void c(a_2 ad) {
		// do nothing
	}

	@Override
	public void d(a_2 ad) {
		adLoaded = true;
	}

	public AdContainer(Activity activity_, boolean canDismiss) {
		super(activity_);
		activity = activity_;
		dismissible = canDismiss;
		loadAd();
		setVerticalGravity(Gravity.CENTER);
		setHorizontalGravity(Gravity.CENTER);
	}
}
