/*
 * When the settings animation ends, starts the SettingsUI activity from the title screen, with no
 * extras.
 */
package com.sytevan.untangleunlimited;

import android.content.Intent;

class SettingsClickListener implements AnimationListener
{
	final TitleActivity titleActivity;
	SettingsClickListener(TitleActivity titleActivity)
	{
		this.titleActivity=titleActivity;
	}
	public void onAnimationEnd(AnimatedValue value)
	{
		Intent intent=new Intent(titleActivity.self,SettingsUI.class);
		titleActivity.startActivity(intent);
	}
}
