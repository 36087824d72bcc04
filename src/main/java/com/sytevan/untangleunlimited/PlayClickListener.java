/*
 * When the play animation ends, opens level selection with a startGame extra if more than one
 * level is unlocked at the current difficulty; otherwise goes straight to the game screen.
 */
package com.sytevan.untangleunlimited;

import android.content.Intent;

class PlayClickListener implements AnimationListener
{
	final TitleActivity titleActivity;
	PlayClickListener(TitleActivity titleActivity)
	{
		this.titleActivity=titleActivity;
	}
	public void onAnimationEnd(AnimatedValue value)
	{
		if(GameSettings.getInstance(titleActivity.self).getUnlockedLevel()>1)
		{
			Intent intent=new Intent(titleActivity.self,SelectLevel.class);
			intent.putExtra("startGame",1);
			titleActivity.startActivity(intent);
		}
		else
		{
			Intent intent=new Intent(titleActivity.self,GameActivity.class);
			titleActivity.startActivity(intent);
		}			
	}
}
