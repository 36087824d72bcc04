// Stand-in for the ad SDK (not the real service): the size of an ad, in dp.
package com.google.ads;

public class g {
	/** The standard banner. */
	public static final g b = new g(320, 50);

	final int width;
	final int height;

	g(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
