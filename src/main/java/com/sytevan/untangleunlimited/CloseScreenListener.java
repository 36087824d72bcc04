/*
 * Click handler that closes the AdScreen it was created for by finishing that activity.
 */
package com.sytevan.untangleunlimited;

import android.view.View;

class CloseScreenListener implements View.OnClickListener {
	final AdScreen screen;

	CloseScreenListener(AdScreen screen_) {
		screen = screen_;
	}

	@Override
	public void onClick(View v) {
		screen.finish();
		return;
	}
}
