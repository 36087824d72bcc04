// Stand-in for the ad SDK (not the real service): why an ad failed to load.
package com.google.ads;

public enum e_2 {
	NETWORK_ERROR
}
