/*
 * Holds unlocked level numbers per difficulty and times indexed by game type, difficulty and
 * level, and stores both in the progress file through ProgressFileStore. A time of 0 means no
 * record: getRecord returns 0 for any index outside the table, and setRecord grows the arrays to
 * fit. saveRecords writes version 5 as counted int arrays, and loadRecords reads that layout and
 * older ones.
 */
package com.sytevan.untangleunlimited;

import android.content.Context;

import java.io.IOException;
import java.util.Random;

public class RecordStore
{
	int []unlockedLevels={1,1,1,1,1,1};
	/**
	 * Starts as 2 game types by 5 difficulties with one slot each, so any level above 0 reads as 0
	 * until setRecord grows its array.
	 */
	long [][][]times=new long[2][][];
	RecordStore()
	{
		for(int i=0;i<2;i++)
		{
			times[i]=new long[5][];
			for(int k=0;k<5;k++)
				times[i][k]=new long[1];
		}
	}
	
	int getMaxUnlocked()
	{
		int max=0;
		for(int i=0;i<unlockedLevels.length;i++)
			max=Math.max(max,unlockedLevels[i]);
		return max;
	}
	long getRecord(int gameType,int difficulty,int level)
	{
		if(times.length>gameType&&times[gameType]!=null&&times[gameType].length>difficulty&&times[gameType][difficulty]!=null&&times[gameType][difficulty].length>level)
			return times[gameType][difficulty][level];
		else
			return 0;
	}
	void setRecord(int gameType,int difficulty,int level,long record)
	{
		if(times.length>gameType&&times[gameType].length>difficulty&&times[gameType][difficulty].length>level)
			times[gameType][difficulty][level]=record;
		else
		{
			if(times.length<=gameType)
			{
				long [][][]oldTimes=times;
				times=new long[gameType+1][][];
				for(int i=0;i<oldTimes.length;i++)
					times[i]=oldTimes[i];
				for(int i=oldTimes.length;i<=gameType;i++)
				{
					times[i]=new long[5][];
					for(int k=0;k<5;k++)
						times[i][k]=new long[1];
				}
			}
			if(times[gameType].length<=difficulty)
			{
				long [][]oldTimes=times[gameType];
				times[gameType]=new long[difficulty+1][];
				for(int i=0;i<oldTimes.length;i++)
					times[gameType][i]=oldTimes[i];
				for(int i=oldTimes.length;i<=difficulty;i++)
					times[gameType][i]=new long[level+1];
			}
			// E.g. setRecord(0,2,7,t) on the starting table replaces the one-slot array with eight
			// slots, copies slot 0 and then stores t at 7.
			if(times[gameType][difficulty].length<=level)
			{
				long []oldTimes=times[gameType][difficulty];
				times[gameType][difficulty]=new long[level+1];
				for(int i=0;i<oldTimes.length;i++)
					times[gameType][difficulty][i]=oldTimes[i];
			}
			times[gameType][difficulty][level]=record;
		}	
	}
	
	void saveRecords(Context context)
	{
		try
		{
			ProgressFileStore dataStream=new ProgressFileStore();
			if(!dataStream.openForWrite(context))
			{
				return;
			}
			dataStream.writeInt(5);//version
			dataStream.writeInt(AboutHelper.getVersionCode(context));
			// times are XORed with a sequence seeded by the version code written above
			Random random=new Random(AboutHelper.getVersionCode(context));
			dataStream.writeInt(unlockedLevels.length);
			for(int i=0;i<unlockedLevels.length;i++)
				dataStream.writeInt(unlockedLevels[i]);
			dataStream.writeInt(times.length);
			for(int i=0;i<times.length;i++)
			{
				dataStream.writeInt(times[i].length);
				for(int k=0;k<times[i].length;k++)
				{
					dataStream.writeInt(times[i][k].length);
					for(int j=0;j<times[i][k].length;j++)
						dataStream.writeInt(((int)times[i][k][j])^random.nextInt());
				}
			}
		}
		catch(Throwable e)
		{
		}
	}
	boolean loadRecords(Context context)
	{
		try
		{
			ProgressFileStore dataStream=new ProgressFileStore();
			if(!dataStream.openForRead(context))
			{
				return false;
			}
			int version=dataStream.readInt();
			if(version>5)
			{
				return false;
			}
			int seed=0;
			if(version>=5)
				seed=dataStream.readInt();
			Random random=new Random(seed);
			int size=readCount(dataStream);
			// The array only grows; when the file holds fewer entries, the rest keep their current
			// values.
			if(size>unlockedLevels.length)
				unlockedLevels=new int[size];
			for(int i=0;i<size;i++)
				unlockedLevels[i]=dataStream.readInt();
			// Version 3 and older files end after the unlocked levels, so the current times stay.
			if(version<=3)
			{
				return true;
			}
			int tableCount=readCount(dataStream);
			long [][][]loadedTimes=new long[tableCount][][];
			for(int i=0;i<tableCount;i++)
			{
				int tableSize=readCount(dataStream);
				loadedTimes[i]=new long[tableSize][];
				for(int k=0;k<tableSize;k++)
				{
					int levelCount=readCount(dataStream);
					loadedTimes[i][k]=new long[levelCount];
					for(int j=0;j<levelCount;j++)
					{
						loadedTimes[i][k][j]=dataStream.readInt();
						// With a positive seed the XOR is undone; otherwise, as for files before
						// version 5 whose seed stays 0, the value is taken as read and anything
						// under 3000 is cleared, e.g. 2500 becomes 0 while 45000 stays.
						if(seed>0)
							loadedTimes[i][k][j]^=random.nextInt();
						else if(loadedTimes[i][k][j]<3000)
							loadedTimes[i][k][j]=0;
					}
				}
			}
			// times is replaced only after the whole table parses, so a failure midway keeps the
			// old times, though unlockedLevels may already be overwritten.
			times=loadedTimes;
			return true;
		}
		catch(Throwable e)
		{
			return false;
		}
	}
	// every counted entry takes at least one int in the remaining data
	private static int readCount(ProgressFileStore dataStream) throws Exception
	{
		int count=dataStream.readInt();
		// E.g. with 40 bytes left, counts above 10 are rejected before an array of that size is
		// allocated.
		if(count<0||count>dataStream.in.available()/4)
			throw new IOException("Invalid count in progress file");
		return count;
	}
}
