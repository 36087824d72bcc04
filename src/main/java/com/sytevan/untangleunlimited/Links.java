/*
 * Static external URL strings: a donation page and an app store details link.
 */
package com.sytevan.untangleunlimited;

public class Links {
	public static String donateUrl = "https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=PAYPAL_BUSINESS_ID&lc=US&item_name=Donate%3a%20Untangle%20Unlimited&currency_code=USD&bn=PP%2dDonationsBF%3abtn_donate_LG%2egif%3aNonHosted";
	public static String marketUrl = "market://details?id=com.example.untangleunlimitedpro";
}
