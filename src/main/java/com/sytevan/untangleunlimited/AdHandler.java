/*
 * Runs on the thread whose looper the handler was created with and turns AdRetryTask's message
 * codes into retries on the container: 1 rebuilds the container, 2 repeats the banner request, and
 * 3 repeats it only while nothing has loaded.
 */
package com.sytevan.untangleunlimited;

import android.os.Handler;
import android.os.Message;

import com.google.ads.d_2;

class AdHandler extends Handler {
	final AdContainer container;

	AdHandler(AdContainer container_) {
		super();
		container = container_;
	}

	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case 1:
			// retry creating the ad view
			container.loadAd();
			super.handleMessage(m);
			break;
		case 2:
			if (container.adView != null) {
				container.adView.a(new d_2());
			}
			else {
				container.loadAd();
			}
			super.handleMessage(m);
			break;
		case 3:
			if (!container.adLoaded) {
				if (container.adView != null) {
					container.adView.a(new d_2());
				}
				else {
					container.loadAd();
				}
			}
			super.handleMessage(m);
			break;
		default:
			super.handleMessage(m);
		}
	}
}
