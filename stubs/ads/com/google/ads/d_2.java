// Stand-in for the ad SDK (not the real service): a request for an ad.
package com.google.ads;

public class d_2 {
}
