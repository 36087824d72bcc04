/*
 * When an animation ends, starts GameActivity through the TitleActivity passed in, which supplies
 * both the intent's context and the launch.
 */
package com.sytevan.untangleunlimited;

import android.content.Intent;

class ContinueClickListener implements AnimationListener
{
	final TitleActivity titleActivity;
	ContinueClickListener(TitleActivity titleActivity)
	{
		this.titleActivity=titleActivity;
	}
	/**
	 * Always opens the game directly, whatever the unlocked levels.
	 */
	public void onAnimationEnd(AnimatedValue value)
	{
		Intent intent=new Intent(titleActivity.self,GameActivity.class);
		titleActivity.startActivity(intent);
	}
}
