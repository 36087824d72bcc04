/*
 * Builds the ten fixed rows of the settings list, each a new view made on every call, so
 * convertView is never reused and each row reflects the shared GameSettings and music volume at
 * the moment it is drawn. Position 0 is an ad view, positions 1 to 6 show background, vibration,
 * sound, volume, pinch zoom and timer, and 7 to 9 are text rows, the last with a donate icon. Rows
 * 2, 3, 5 and 6 pick both their text and their icon from the same boolean.
 */
package com.sytevan.untangleunlimited;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

class SettingsListAdapter extends BaseAdapter
{
	final SettingsUI settingsUI;
	SettingsListAdapter(SettingsUI settingsUI)
	{
		this.settingsUI=settingsUI;
	}
	public int getCount()
	{
		// The count stays 10 even when row 9 has nothing to show; that row is then an empty
		// layout.
		return 10;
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
		LinearLayout linearLayout=new LinearLayout(parent.getContext());
		GameSettings gameSettings=GameSettings.getInstance(settingsUI.self);
		switch(position)
		{
		case 0:
			{
				// The ad view is created once and kept on settingsUI, so later calls for row 0
				// return the same view; if creation yields null, a plain empty View is returned
				// and creation is tried again on the next call.
				if(settingsUI.adView==null)
					settingsUI.adView=AdManager.getInstance().createAdView(settingsUI.self,false);
				if(settingsUI.adView!=null)
					return settingsUI.adView;
				else
					return new View(settingsUI.self);
			}
		case 1:
			{
				TextView text=new TextView(parent.getContext());
				// The stored background index is shown 1-based, so background 0 reads as 1.
				text.setText(settingsUI.getResources().getString(R.string.background)+" "+(gameSettings.background+1));
				text.setTextSize(20);
				text.setPadding(10, 10, 10, 10);
				// background previews are numbered from the first drawable resource id
				Drawable img=settingsUI.getResources().getDrawable(R.drawable.pattern0+gameSettings.background);
				// setCompoundDrawables draws each drawable at the bounds already set on it, so
				// every icon is sized explicitly before being attached.
				img.setBounds(0,0,150,150);
				text.setCompoundDrawables(img,null,null,null);
				text.setCompoundDrawablePadding(20);				
				linearLayout.addView(text);
			}
			break;
		case 2:
			{
				TextView text=new TextView(parent.getContext());
				text.setText(gameSettings.vibrationsEnabled?R.string.vibration_enabled:R.string.vibrations_disabled);
				text.setTextSize(25);
				text.setPadding(10, 10, 10, 10);
				Drawable img=settingsUI.getResources().getDrawable(gameSettings.vibrationsEnabled?R.drawable.icon_yes:R.drawable.icon_no);
				img.setBounds(0,0,50,50);
				text.setCompoundDrawables(img,null,null,null);
				text.setCompoundDrawablePadding(20);				
				linearLayout.addView(text);
			}
			break;
		case 3:
			{
				TextView text=new TextView(parent.getContext());
				text.setText(gameSettings.soundEnabled?R.string.sound_enabled:R.string.sound_disabled);
				text.setTextSize(25);
				text.setPadding(10, 10, 10, 10);
				Drawable img=settingsUI.getResources().getDrawable(gameSettings.soundEnabled?R.drawable.icon_yes:R.drawable.icon_no);
				img.setBounds(0,0,50,50);
				text.setCompoundDrawables(img,null,null,null);
				text.setCompoundDrawablePadding(20);
				linearLayout.addView(text);
			}
			break;
		case 4:
			{
				TextView textView=new TextView(parent.getContext());
				textView.setText(R.string.multimedia_volume);
				textView.setTextSize(20);
				textView.setPadding(10,10,10,10);
				linearLayout.addView(textView);
				SeekBar seekBar=new SeekBar(parent.getContext());
				seekBar.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				seekBar.setPadding(5,3,10,3);
				AudioManager audioManager=(AudioManager)settingsUI.self.getSystemService(Context.AUDIO_SERVICE);
				// The bar runs from 0 to the music stream's maximum index and starts at its
				// current index, so each step of the bar is one volume step.
				seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				// The listener is attached after setProgress, so filling in the current volume
				// does not write it back; it reaches settingsUI through this adapter.
				seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
				linearLayout.addView(seekBar);
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			}
			break;
		case 5:
			{
				TextView text=new TextView(parent.getContext());
				text.setText(gameSettings.pinchZoomEnabled?R.string.pinch_zoom_enabled:R.string.pinch_zoom_disabled);
				text.setTextSize(25);
				text.setPadding(10, 10, 10, 10);
				Drawable img=settingsUI.getResources().getDrawable(gameSettings.pinchZoomEnabled?R.drawable.icon_yes:R.drawable.icon_no);
				img.setBounds(0,0,50,50);
				text.setCompoundDrawables(img,null,null,null);
				text.setCompoundDrawablePadding(20);
				linearLayout.addView(text);
			}
			break;
		case 6:
			{
				TextView text=new TextView(parent.getContext());
				text.setText(gameSettings.timerEnabled?R.string.timer_enabled:R.string.timer_disabled);
				text.setTextSize(30);
				text.setPadding(10, 10, 10, 10);
				Drawable img=settingsUI.getResources().getDrawable(gameSettings.timerEnabled?R.drawable.icon_yes:R.drawable.icon_no);
				img.setBounds(0,0,50,50);
				text.setCompoundDrawables(img,null,null,null);
				text.setCompoundDrawablePadding(20);
				linearLayout.addView(text);
			}
			break;
		case 7:
			{
				TextView text=new TextView(parent.getContext());
				text.setText(R.string.visit_web_page);
				text.setTextSize(25);
				text.setPadding(10, 10, 10, 10);
				linearLayout.addView(text);
			}
			break;
		case 8:
			{
				TextView text=new TextView(parent.getContext());
				text.setText(R.string.more_games);
				text.setTextSize(25);
				text.setPadding(10, 10, 10, 10);
				linearLayout.addView(text);
			}
			break;
		case 9:
			// The donate row gets content only when Links.donateUrl differs from the empty string.
			if(!Links.donateUrl.equals(""))
			{
				TextView text=new TextView(parent.getContext());
				text.setText(R.string.with_paypal);
				text.setTextSize(25);
				text.setPadding(10, 10, 10, 10);
				Drawable img=settingsUI.getResources().getDrawable(R.drawable.donate);
				// Unlike the fixed 50 and 150 pixel icons above, this one keeps its intrinsic
				// size.
				img.setBounds(0,0,img.getIntrinsicWidth(),img.getIntrinsicHeight());
				text.setCompoundDrawables(img,null,null,null);
				text.setCompoundDrawablePadding(20);
				linearLayout.addView(text);
			}
			break;
		}
		return linearLayout;			
	}	
}
