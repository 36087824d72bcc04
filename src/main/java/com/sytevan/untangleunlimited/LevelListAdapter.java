/*
 * Supplies the level selection list with one row per unlocked level at the current difficulty,
 * read from the shared GameSettings. Each row shows the ball image, the level number and two times
 * from the RecordStore, tables 0 and 1, for that difficulty and level. getView tries to reuse a
 * recycled row by finding its image and text views by type before building a new one.
 */
package com.sytevan.untangleunlimited;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class LevelListAdapter extends BaseAdapter
{
	final SelectLevel selectLevel;
	LevelListAdapter(SelectLevel selectLevel)
	{
		this.selectLevel=selectLevel;
	}
	public int getCount() 
	{
		// The unlocked level number doubles as the row count, so with level 4 unlocked, rows 0 to
		// 3 show levels 1 to 4.
		return GameSettings.getInstance(selectLevel.self).getUnlockedLevel();
	}

	public Object getItem(int position) 
	{
		return position;
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LinearLayout mainLayout=null;
		LinearLayout svLayout=null;
		ImageView ballImage=null;
		TextView numberText=null;
		TextView recordText=null;
		TextView worldRecordText=null;
		if(convertView instanceof LinearLayout)
		{
			mainLayout=(LinearLayout)convertView;
			// Children are matched by type, not position: the last LinearLayout and ImageView
			// found win, and the first three TextViews in svLayout are taken in order.
			for(int i=0;i<mainLayout.getChildCount();i++)
			{
				if(mainLayout.getChildAt(i) instanceof LinearLayout)
					svLayout=(LinearLayout)mainLayout.getChildAt(i);
				if(mainLayout.getChildAt(i) instanceof ImageView)
					ballImage=(ImageView)mainLayout.getChildAt(i);
			}
		
			if(svLayout!=null)
				for(int i=0;i<svLayout.getChildCount();i++)
				{
					if(svLayout.getChildAt(i) instanceof TextView)
					{
						if(numberText==null)
							numberText=(TextView)svLayout.getChildAt(i);
						else if(recordText==null)
							recordText=(TextView)svLayout.getChildAt(i);
						else if(worldRecordText==null)
							worldRecordText=(TextView)svLayout.getChildAt(i);
					}
				}
		}
		// If any expected child is missing, a fresh row is built with numberText beside the image
		// and recordText and worldRecordText stacked in svLayout.
		if(ballImage==null||numberText==null||recordText==null||worldRecordText==null||svLayout==null||mainLayout==null)
		{
			mainLayout=new LinearLayout(parent.getContext());
			svLayout=new LinearLayout(parent.getContext());
			ballImage=new ImageView(parent.getContext());
			numberText=new TextView(parent.getContext());
			recordText=new TextView(parent.getContext());
			worldRecordText=new TextView(parent.getContext());
			mainLayout.addView(ballImage);
			mainLayout.addView(numberText);
			mainLayout.addView(svLayout);
			svLayout.addView(recordText);
			svLayout.addView(worldRecordText);
		}
		ballImage.setImageDrawable(selectLevel.ballDrawable);
		numberText.setText(String.format("%3d",position+1));
		numberText.setTextSize(75);
		numberText.setPadding(5,5,5,5);
		GameSettings settings=GameSettings.getInstance(selectLevel.self);
		long record=settings.records.getRecord(0,settings.difficulty,position+1);
		// A stored time of 0 means no record, so the line is left blank instead of showing
		// 00:00:00.0.
		if(record!=0)
			recordText.setText(GameTimer.formatTime(record));
		else
			recordText.setText("");
		recordText.setTextSize(25);
		recordText.setTextColor(Color.LTGRAY);
		long worldRecord=settings.records.getRecord(1,settings.difficulty,position+1);
		if(worldRecord!=0)
			worldRecordText.setText(GameTimer.formatTime(worldRecord));
		else
			worldRecordText.setText("");
		worldRecordText.setTextSize(25);
		worldRecordText.setTextColor(0xff666666);
		// When both times exist and the table 1 time is not lower than the table 0 time, e.g.
		// 45000 and 45000, both lines switch to the same highlight color.
		if(record!=0&&worldRecord!=0&&worldRecord>=record)
		{
			recordText.setTextColor(0xffffffaa);
			worldRecordText.setTextColor(0xffffffaa);
		}
		ballImage.setPadding(5,5,5,5);
		// These layout settings are applied on every call so a reused row gets the same
		// arrangement as a new one.
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		svLayout.setOrientation(LinearLayout.VERTICAL);
		return mainLayout;
	}
}
