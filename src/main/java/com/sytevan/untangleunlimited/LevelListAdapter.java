package com.sytevan.untangleunlimited;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows one row per unlocked level of the current difficulty.
 */
class LevelListAdapter extends BaseAdapter
{
	final SelectLevel level;
	LevelListAdapter(SelectLevel level)
	{
		this.level=level;
	}
	public int getCount() 
	{
		// Follows the current difficulty, so changing the difficulty changes the row count.
		return GameSettings.getInstance(level.self).getUnlockedLevel();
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
		TextView level1=null;
		TextView level2=null;
		TextView level3=null;
		if(convertView instanceof LinearLayout)
		{
			mainLayout=(LinearLayout)convertView;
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
						if(level1==null)
							level1=(TextView)svLayout.getChildAt(i);
						else if(level2==null)
							level2=(TextView)svLayout.getChildAt(i);
						else if(level3==null)
							level3=(TextView)svLayout.getChildAt(i);
					}
				}
		}
		// If any expected child is missing, a fresh row is built with level1 beside the image and
		// level2 and level3 stacked in svLayout.
		if(ballImage==null||level1==null||level2==null||level3==null||svLayout==null||mainLayout==null)
		{
			mainLayout=new LinearLayout(parent.getContext());
			svLayout=new LinearLayout(parent.getContext());
			ballImage=new ImageView(parent.getContext());
			level1=new TextView(parent.getContext());
			level2=new TextView(parent.getContext());
			level3=new TextView(parent.getContext());
			mainLayout.addView(ballImage);
			mainLayout.addView(level1);
			mainLayout.addView(svLayout);
			svLayout.addView(level2);
			svLayout.addView(level3);
		}
		ballImage.setImageDrawable(level.ballDrawable);
		// Pads to width 3, so position 4 shows "  5".
		level1.setText(String.format("%3d",position+1));
		level1.setTextSize(75);
		level1.setPadding(5,5,5,5);
		GameSettings settings=GameSettings.getInstance(level.self);
		// Positions are 0-based and records are keyed by level number, so position+1 is used. Game
		// type 0 fills the first line and game type 1 the second.
		long record=settings.records.getRecord(0,settings.difficulty,position+1);
		if(record!=0)
			level2.setText(GameTimer.formatTime(record));
		else
			level2.setText("");
		level2.setTextSize(25);
		level2.setTextColor(Color.LTGRAY);
		long recordSteps=settings.records.getRecord(1,settings.difficulty,position+1);
		if(recordSteps!=0)
			level3.setText(GameTimer.formatTime(recordSteps));
		else
			level3.setText("");
		level3.setTextSize(25);
		level3.setTextColor(0xff666666);
		// Both lines are highlighted only when both records exist and the second is not less than
		// the first.
		if(record!=0&&recordSteps!=0&&recordSteps>=record)
		{
			level2.setTextColor(0xffffffaa);
			level3.setTextColor(0xffffffaa);
		}
		ballImage.setPadding(5,5,5,5);
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		svLayout.setOrientation(LinearLayout.VERTICAL);
		return mainLayout;
	}
}
