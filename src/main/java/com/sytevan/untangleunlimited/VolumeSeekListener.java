/*
 * Applies every SeekBar progress change, from the user or from code, directly as the music stream
 * volume, reaching AudioManager through the adapter's settingsUI; flags 0 means no system volume
 * panel is shown.
 */
package com.sytevan.untangleunlimited;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final SettingsListAdapter adapter;
	VolumeSeekListener(SettingsListAdapter adapter)
	{
		this.adapter=adapter;
	}
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
	{
		AudioManager audioManager=(AudioManager)adapter.settingsUI.self.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
	}

	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
