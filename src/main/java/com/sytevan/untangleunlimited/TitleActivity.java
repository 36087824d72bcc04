/*
 * Runs the title menu: MenuView reports button presses as numbered actions, and onMenuAction maps
 * them to the difficulty submenu, the about dialog, a difficulty choice, exit or delayed
 * navigation. For navigation the buttons are hidden and the next step is handed to a listener on
 * an AnimatedValue running from 0 to 1 over 1000 rather than started at once. onResume shows
 * AdScreen once after the game screen has been opened when the ad style is 1.
 */
package com.sytevan.untangleunlimited;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class TitleActivity extends Activity implements MenuButtonListener {
	MenuView menuView;
	LinearLayout rootLayout;
	TitleActivity self = this;
	
	@Override 
    public void onMenuAction(int action) {
		switch (action) {
		case 0:
			menuView.showDifficultyButtons();
			break;
		case 1:
			menuView.hideAllButtons();
			
			AnimatedValue fade = new AnimatedValue(MenuView.animator, 0, 0);
			// The listener is set before animateTo so it is in place when the animation runs.
			fade.setListener(new ContinueClickListener(this));
			fade.animateTo(1, 1000);
			break;
		case 2:
			menuView.hideAllButtons();

			AnimatedValue fade1 = new AnimatedValue(MenuView.animator, 0, 0);
			fade1.setListener(new SettingsClickListener(this));
			fade1.animateTo(1, 1000);
			break;
		case 3:
			AboutHelper.showAboutDialog(this);
			
			break;
		// Actions 4 to 8 choose difficulties 0 to 4, that is the action minus 4.
		case 4:
			chooseDifficulty(0);
			break;
		case 5:
			chooseDifficulty(1);
			break;
		case 6:
			chooseDifficulty(2);
			break;
		case 7:
			chooseDifficulty(3);
			break;
		case 8:
			chooseDifficulty(4);
			break;
		case 9:
			finish();
			// Killing its own process after finish ends the app outright, dropping the singletons
			// held in memory.
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		case 10:
			Uri uri = Uri.parse("market://search?q=pub:SamplePublisher");
			
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		}
	}
	
	public void chooseDifficulty(int difficulty) {
		GameSettings settings = GameSettings.getInstance(this);
		settings.difficulty = difficulty;
		settings.saveSettings(this);
		
		GameState.getInstance(this).stop();
		
		menuView.hideAllButtons();

		AnimatedValue fade = new AnimatedValue(MenuView.animator, 0, 0);
		fade.setListener(new PlayClickListener(this));
		fade.animateTo(1, 1000);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // The time sync and AdManager are set up here, on the menu screen, before the other
        // screens call createAdView.
        TimeSync.getInstance(this).startSync();
        AdManager.getInstance().initialize(this);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		rootLayout = new LinearLayout(this);
		menuView = new MenuView(this, this);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		rootLayout.addView(menuView);

		setContentView(rootLayout);
		
		Haptics.obtain(this).initVibrator(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While a submenu is shown (menuState other than 1), Back returns to the main buttons
			// and skips the default handling, so the activity stays open.
			if (menuView.menuState != 1) {
				menuView.showMainButtons();
				menuView.invalidate();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// The centre pad key opens the game directly, skipping the difficulty choice.
			startActivity(new Intent(self, GameActivity.class));
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		menuView.showMainButtons();
		
		GameSettings settings = GameSettings.getInstance(this);
		// GameActivity.onCreate sets gameOpened; clearing it here limits the ad screen to once per
		// visit to the game.
		if (settings.gameOpened) {
			settings.gameOpened = false;
			
			// ad style 1: full-screen ad screen
			if (settings.adStyle == 1) {
				// AdScreen.start always returns true, so with ad style 1 this branch returns after
				// super.onResume.
				if (AdScreen.start(this)) {
					super.onResume();
					return;
				}
			}
		}
		
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
