/*
 * Shows the settings list from SettingsListAdapter and acts on a tap by its row position: toggling
 * a flag, cycling the background, or opening an external page. Every tap, handled or not, ends by
 * saving GameSettings.
 */
package com.sytevan.untangleunlimited;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

public class SettingsUI extends ListActivity {
	private SettingsListAdapter adapter;
	SettingsUI self;
	View adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		self = this;

		adView = AdManager.getInstance().createAdView(this, false);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		adapter = new SettingsListAdapter(this);
		setListAdapter(adapter);
	}
	
	@Override 
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		GameSettings settings = GameSettings.getInstance(this);
		
		// Positions 0 and 4 have no case, so tapping them only saves unchanged settings.
		switch (position) {
		case 2:
			settings.vibrationsEnabled = !settings.vibrationsEnabled;
			// Redraws the rows so the toggled value shows at once.
			adapter.notifyDataSetChanged();
			break;
		case 3:
			settings.soundEnabled = !settings.soundEnabled;
			adapter.notifyDataSetChanged();
			break;
		case 1:
			// cycles through the 7 backgrounds
			settings.background += 1;
			// Keeps the index in 0 to 6: from 6 the step gives 7, which wraps to 0.
			settings.background = settings.background % 7;
			adapter.notifyDataSetChanged();
			break;
		case 5:
			settings.pinchZoomEnabled = !settings.pinchZoomEnabled;
			adapter.notifyDataSetChanged();
			break;
		case 6:
			settings.timerEnabled = !settings.timerEnabled;
			adapter.notifyDataSetChanged();
			break;
		case 7:
			Uri uri = Uri.parse("http://developer.example/untangleunlimited_en.html");

			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		case 8:
			Uri uri1 = Uri.parse("market://search?q=pub:SamplePublisher");
			
			startActivity(new Intent(Intent.ACTION_VIEW, uri1));
			break;
		case 9:
			// The donate row does nothing while Links.donateUrl is empty.
			if (!Links.donateUrl.equals("")) {
				Uri uri2 = Uri.parse(Links.donateUrl);
				
				startActivity(new Intent(Intent.ACTION_VIEW, uri2));
			}
			break;
		}
		settings.saveSettings(this.getApplicationContext());
	}
}
