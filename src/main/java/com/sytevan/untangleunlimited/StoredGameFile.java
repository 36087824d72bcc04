/*
 * Opens the app-private storedgame file for the inherited DataStream streams and keeps the
 * context. Opening for read consumes the first int as the version reported by getVersion, so the
 * write side must begin with that int.
 */
package com.sytevan.untangleunlimited;

import android.content.Context;

import java.io.IOException;

public class StoredGameFile extends DataStream
{
	Context context;
	boolean openStoredGameForWrite(Context context)
	{
		try
		{
			this.context=context;
			out=context.openFileOutput("storedgame",Context.MODE_PRIVATE);
			if(out!=null)
				return true;
		}
		catch(IOException e)
		{
		}
		return false;
	}
	
   	private int version;
	boolean openStoredGameForRead(Context context)
	{
		try
		{
			this.context=context;
			in=context.openFileInput("storedgame");
			if(in!=null)
			{
				version=readInt();
				return true;
			}
		}
		catch(IOException e)
		{
		}
		return false;
	}
	Context getContext()
	{
		return context;
	}
	public int getVersion()
	{
		return version;
	}
}
