// Stand-in for the ad SDK (not the real service): an ad, as its listener sees it.
package com.google.ads;

public interface a_2 {
}
