/*
 * Shows a full-screen portrait card before a level: difficulty name, level number, and the
 * personal and world best times when they exist, below an optional ad. The level comes from the
 * "level" extra and the difficulty from the "difficulty" extra or the saved setting. Any key
 * release or finger lift closes it, returning to whatever opened it, such as
 * GameActivity.onLevelChanged.
 */
package com.sytevan.untangleunlimited;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StartLevelScreen extends Activity {
	LinearLayout rootLayout;
	LinearLayout levelLayout;
	TextView levelText;
	TextView difficultyText;
	TextView yourBestText;
	TextView worldBestText;
	TextView spacerText;
	View adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		GameSettings settings = GameSettings.getInstance(this);
		
		Intent intent = getIntent();
		// A missing level extra gives 0, which still builds the screen and looks up records for
		// level 0.
		int level = intent.getIntExtra("level", 0);
		// GameActivity passes no difficulty, so the saved GameSettings difficulty is used on that
		// path.
		int difficulty = intent.getIntExtra("difficulty", settings.difficulty);
		
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// rootLayout stacks the ad above levelLayout, which fills the rest and centres its texts.
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		levelLayout = new LinearLayout(this);
		levelLayout.setOrientation(LinearLayout.VERTICAL);
		levelLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT));
		levelLayout.setGravity(Gravity.CENTER);
		
		adView = AdManager.getInstance().createAdView(this, false);

		if (adView != null)
			rootLayout.addView(adView);
		
		rootLayout.addView(levelLayout);
		
		difficultyText = new TextView(this);
		// the difficulty names are consecutive string resources starting at this id
		difficultyText.setText(getResources().getString(R.string.difficulty1 + difficulty));
		difficultyText.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		difficultyText.setTextSize(20);
		difficultyText.setPadding(0, 0, 0, 10);
		difficultyText.setTextColor(0xFF555500);
		levelLayout.addView(difficultyText);
		
		levelText = new TextView(this);
		levelText.setText(getResources().getString(R.string.level) + " " + level);
		levelText.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		levelText.setTextSize(40);
		levelText.setPadding(0, 0, 0, 30);
		levelLayout.addView(levelText);
		
		// Table 0 is the personal best and table 1 the world best; 0 means no time, so each line
		// is built only for a positive record, e.g. a world best of 0 leaves just the personal
		// line.
		long yourBest = settings.records.getRecord(0, difficulty, level);
		long worldBest = settings.records.getRecord(1, difficulty, level);
		
		if (yourBest > 0) {
			yourBestText = new TextView(this);
			yourBestText.setText(getResources().getString(R.string.your_best) + " " + GameTimer.formatTime(yourBest));
			yourBestText.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));
			yourBestText.setTextSize(20);
			yourBestText.setPadding(0, 0, 0, 10);
			yourBestText.setTextColor(0xFF777777);
			levelLayout.addView(yourBestText);
		}
		
		if (worldBest > 0) {
			worldBestText = new TextView(this);
			worldBestText.setText(getResources().getString(R.string.world_best) + " " + GameTimer.formatTime(worldBest));
			worldBestText.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));
			worldBestText.setTextSize(20);
			worldBestText.setPadding(0, 0, 0, 10);
			worldBestText.setTextColor(0xFF777777);
			levelLayout.addView(worldBestText);
		}
		
		// The blank line's bottom padding adds 40 pixels of space under the texts.
		spacerText = new TextView(this);
		spacerText.setPadding(0, 0, 0, 40);
		spacerText.setText(" ");
		levelLayout.addView(spacerText);

		setContentView(rootLayout);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any released key closes the screen, and the default handling still runs afterwards.
		finish();
		
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Only a lifted finger closes it, so a tap ends the screen on release rather than on
		// touch-down.
		case MotionEvent.ACTION_UP:
			finish();
			break;
		}
		return super.onTouchEvent(event);
	}
}
