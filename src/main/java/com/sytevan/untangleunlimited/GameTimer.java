/*
 * Measures play time as a stored elapsed amount plus, while running, the time since startTime;
 * pause folds the running span into elapsed.
 */
package com.sytevan.untangleunlimited;

public class GameTimer
{
	long startTime;
	boolean stopped=true;
	long elapsed=0;
	static String formatTime(long timeInMilis)
	{
		// E.g. 3723456 ms splits into 1 hour, 2 minutes, 3 seconds and 4 tenths, giving
		// 01:02:03.4.
		return String.format("%02d:%02d:%02d.%01d",(int)(timeInMilis/3600000),(int)((timeInMilis%3600000)/60000),(int)((timeInMilis%60000)/1000),(int)((timeInMilis%1000)/100));		
	}
	public void start()
	{
		if(stopped)
		{
			this.startTime=System.currentTimeMillis();
			stopped=false;
		}
	}
	public void restore(long interval)
	{
		this.startTime=System.currentTimeMillis();
		elapsed=interval;
	}
	public void pause()
	{
		elapsed=getElapsed();
		stopped=true;
	}
	public void reset()
	{
		elapsed=0;
		stopped=true;
	}
	public long getElapsed()
	{
		return stopped?elapsed:elapsed+(System.currentTimeMillis()-startTime);
	}
	public String getFormattedTime()
	{
		return formatTime(getElapsed());
	}
}
