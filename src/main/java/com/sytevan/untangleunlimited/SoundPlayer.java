/*
 * Plays the solved sound through a SoundPool on the music stream, as one lazily created instance
 * tied to the shared GameSettings. load must run before onSolved, which plays only while sound is
 * enabled; the glued sound fills slot 0 but is not played here.
 */
package com.sytevan.untangleunlimited;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer implements LevelListener
{
	static SoundPlayer instance=null;
	public static SoundPlayer getInstance(Context context)
	{
		if(instance==null)
			instance=new SoundPlayer(GameSettings.getInstance(context));
		return instance;
	}
	
	private SoundPlayer(GameSettings gameSettings)
	{
		settings=gameSettings;
	}

	SoundPool soundPool;
	int []soundIds=new int[2];
	GameSettings settings;
	
	public void load(Context context)
	{
		soundPool=new SoundPool(2,AudioManager.STREAM_MUSIC,0);
		soundIds[1]=soundPool.load(context,R.raw.solved,1);
		soundIds[0]=soundPool.load(context,R.raw.glued,1);
	}
	
	public void onLevelChanged(int levelNumber)
	{
	}
	
	public void onSolved()
	{
		if(settings.soundEnabled)
			soundPool.play(soundIds[1],1,1,2,0,1);
	}
}
