/*
 * Fires on the Timer thread and only posts its code to the container's handler, so the retry logic
 * runs on the handler's thread.
 */
package com.sytevan.untangleunlimited;

import android.os.Message;

import java.util.TimerTask;

class AdRetryTask extends TimerTask {
	final AdContainer container;
	final int what;

	AdRetryTask(AdContainer container_, int what_) {
		super();
		container = container_;
		what = what_;
	}

	@Override
	public void run() {
		container.handler.sendMessage(Message.obtain(container.handler, what));
	}
}
