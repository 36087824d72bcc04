/*
 * Click handler that opens Links.donateUrl with a view intent, then finishes the AdScreen so that
 * going back skips it.
 */
package com.sytevan.untangleunlimited;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class VisitSiteListener implements View.OnClickListener {
	final AdScreen screen;

	VisitSiteListener(AdScreen screen_) {
		screen = screen_;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(Links.donateUrl);
		screen.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		screen.finish();
		return;
	}
}
