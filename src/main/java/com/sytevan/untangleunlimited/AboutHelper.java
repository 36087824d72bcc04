package com.sytevan.untangleunlimited;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

/**
 * Static helpers for the application's version info and the about dialog.
 */
public class AboutHelper {
	/**
	 * Get the version name of the application.
	 * @param context 
	 * @return String, or null if the package is not found
	 */
	public static String getVersionName(Context context) {
		String version = null;
		try {
			// The package name is taken from GameActivity's component, so this is the app's own
			// package.
			ComponentName comp = new ComponentName(context, GameActivity.class);
   	    	PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
   	    	version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
	/**
	 * Get the version code of the application.
	 * @param context
	 * @return int, or 0 if the package is not found
	 */
	public static int getVersionCode(Context context) {
		int version = 0;
		try {
			// A missing package leaves the version code at 0.
			ComponentName comp = new ComponentName(context, GameActivity.class);
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			version = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
	/**
	 * Show the dialog.
	 * @param context
	 */
	public static void showAboutDialog(Context context) {
		final Dialog dialog = new Dialog(context);
		// setContentView must come before findViewById, and the about layout must contain a
		// TextView with id version_number.
		dialog.setContentView(R.layout.about);
		// Touching outside the dialog dismisses it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setTitle(R.string.about);
		((TextView)dialog.findViewById(R.id.version_number)).setText(AboutHelper.getVersionName(context));
		dialog.show();
	}
}
