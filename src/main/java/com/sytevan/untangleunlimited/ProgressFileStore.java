/*
 * Opens the progress file for the inherited DataStream streams, first as
 * progressUntangleUnlimited.dat in an Untangle folder on external storage, then, if that throws,
 * under the same name in app-private storage. Each method returns true once a stream is assigned
 * and false when both attempts throw.
 */
package com.sytevan.untangleunlimited;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProgressFileStore extends DataStream
{
	Context context;
	boolean openForWrite(Context context)
	{
		try
		{
			this.context=context;
    		String path=Environment.getExternalStorageDirectory().getPath()+"/Untangle";
    		// The folder is created first so opening the file for writing does not fail for lack
    		// of a directory.
    		new File(path).mkdirs();
     		out=new FileOutputStream(path+"/progressUntangleUnlimited.dat");
			if(out!=null)
				return true;
		}
		catch(IOException e)
		{
		}
		try
		{
			if(out==null)
			{
				out=context.openFileOutput("progressUntangleUnlimited.dat",Context.MODE_PRIVATE);
				if(out!=null)
					return true;
			}
		}
		catch(IOException e)
		{
		}
		return false;
	}
	boolean openForRead(Context context)
	{
		try
		{
			this.context=context;
			String path=Environment.getExternalStorageDirectory().getPath()+"/Untangle";
			in=new FileInputStream(path+"/progressUntangleUnlimited.dat");
			if(in!=null)
				return true;
		}
		catch(IOException e)
		{
		}
		try
		{
			if(in==null)
			{
				in=context.openFileInput("progressUntangleUnlimited.dat");
				if(in!=null)
					return true;
			}
		}
		catch(IOException e)
		{
		}
		return false;
	}
}
