/*
 * Holds the game's options in one shared instance and persists them in the private preferences
 * file named catspuzzle. getInstance creates the instance on first use and fills it through
 * loadSettings, so later calls return that same object whatever context they pass. Values kept per
 * difficulty are arrays indexed by the difficulty field: lastPlayedLevels here and unlockedLevels
 * inside the owned RecordStore. saveSettings writes the keys loadSettings reads, then has the
 * RecordStore write its own progress file.
 */
package com.sytevan.untangleunlimited;

import android.content.Context;
import android.content.SharedPreferences;

public class GameSettings
{
	static GameSettings instance=null;
	public int lastPlayedLevels[]={1,1,1,1,1};
	public boolean soundEnabled=false;
	public boolean vibrationsEnabled=true;
	public boolean gameOpened=false;
	public boolean timerEnabled=false;
	public int difficulty=2;
	public int background=0;
	public boolean pinchZoomEnabled=true;
	public int adStyle=0;
	public RecordStore records=new RecordStore();
	public int versionCode;
	
	public static GameSettings getInstance(Context context)
	{
		if(instance==null)
		{
			instance=new GameSettings();
			instance.loadSettings(context);
		}
		return instance;
	}
	
	public int getLastPlayedLevel()
	{
		return lastPlayedLevels[difficulty];
	}
	
	public void setLastPlayedLevel(int lastPlayedLevel)
	{
		lastPlayedLevels[difficulty]=lastPlayedLevel;
	}
	
	public void loadSettings(Context context)
	{
		SharedPreferences prefs=context.getSharedPreferences("catspuzzle",Context.MODE_PRIVATE);
		// These key strings, spellings included, must match those in saveSettings, or saved values
		// are not found and the field defaults stay.
		difficulty=prefs.getInt("Dificulty",difficulty);
		background=prefs.getInt("Background",background);
		soundEnabled=prefs.getBoolean("Sound", soundEnabled);
		vibrationsEnabled=prefs.getBoolean("Vibrations",vibrationsEnabled);
		pinchZoomEnabled=prefs.getBoolean("PitchZoom",pinchZoomEnabled);
		timerEnabled=prefs.getBoolean("ShowTimer",timerEnabled);
		adStyle=prefs.getInt("AdStyle",adStyle);
		for(int i=0;i<records.unlockedLevels.length;i++)
			records.unlockedLevels[i]=prefs.getInt("UnlockedLevel"+i,records.unlockedLevels[i]);
		for(int i=0;i<lastPlayedLevels.length;i++)
			lastPlayedLevels[i]=prefs.getInt("LastPlayedLevel"+i,records.unlockedLevels[i]);
		records.loadRecords(context);
		versionCode=AboutHelper.getVersionCode(context);
	}
	
	public int getUnlockedLevel()
	{
		return records.unlockedLevels[difficulty];
	}
	
	public void saveSettings(Context context)
	{
		SharedPreferences.Editor editor=context.getSharedPreferences("catspuzzle",Context.MODE_PRIVATE).edit();
		editor.putInt("Dificulty",difficulty);
		editor.putInt("Background",background);
		editor.putBoolean("Sound",soundEnabled);
		editor.putBoolean("Vibrations",vibrationsEnabled);
		editor.putBoolean("PitchZoom",pinchZoomEnabled);
		editor.putBoolean("ShowTimer",timerEnabled);
		for(int i=0;i<records.unlockedLevels.length;i++)
			editor.putInt("UnlockedLevel"+i,records.unlockedLevels[i]);
		for(int i=0;i<lastPlayedLevels.length;i++)
			editor.putInt("LastPlayedLevel"+i,lastPlayedLevels[i]);
		editor.putInt("AdStyle",adStyle);
		editor.commit();
		records.saveRecords(context);
	}
	
	/**
	 * Raises the unlock mark for the current and every lower difficulty and never lowers one; e.g.
	 * difficulty 2 with marks 5,3,1 and levelNumber 4 gives 5,4,4 and returns true.
	 */
	public boolean unlockUpTo(int levelNumber)
	{
		boolean result=false;
		for(int i=0;i<=difficulty;i++)
		{
			if(records.unlockedLevels[i]<levelNumber)
			{
				records.unlockedLevels[i]=levelNumber;
				result=true;
			}
		}
		return result;
	}
}
