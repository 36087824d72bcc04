// Stand-in for the ad SDK (not the real service): the listener of an ad view.
package com.google.ads;

public interface c_2 {
	/** Not sent by this stand-in. */
	void a(a_2 ad);

	/** The ad failed to load. */
	void a(a_2 ad, e_2 error);

	/** The ad was opened (clicked). */
	void b(a_2 ad);

	/** Not sent by this stand-in. */
	void c(a_2 ad);

	/** An ad arrived. */
	void d(a_2 ad);
}
