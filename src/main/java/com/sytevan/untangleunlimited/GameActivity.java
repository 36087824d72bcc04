/*
 * Hosts the puzzle as a full-screen layout with an optional ad banner above a GameView, tied to
 * the shared GameState and GameSettings singletons. GameState calls back through LevelListener to
 * open StartLevelScreen on a level change or to record best times on a solve. Menu items and
 * GameView menu actions drive zoom, navigation and the move to the next level. The activity
 * registers as a state listener in onCreate and onResume, unregisters in onPause and onStop, and
 * pauses and saves the state whenever it leaves the foreground.
 */
package com.sytevan.untangleunlimited;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Random;

public class GameActivity extends Activity implements MenuButtonListener, LevelListener {
	LinearLayout layout;
	GameView gameView;
	MenuItem nextLevelItem;
	MenuItem settingsItem;
	MenuItem selectLevelItem;
	MenuItem resetZoomItem;
	MenuItem zoomInItem;
	MenuItem zoomOutItem;
	
	GameActivity self = this;
	
	Random random = new Random();
	
	/**
	 * The level is not changed here: a solved level starts the fade towards 255 over 1000 with a
	 * GameActivityListener attached and animates the overlay out.
	 */
	void nextLevel() {
		GameState state = GameState.getInstance(this);
		if (state.checkCompletion()) {
			gameView.fadeAnim.animateTo(255, 1000);
			gameView.fadeAnim.setListener(new GameActivityListener(this));
			gameView.overlay.animateOut();
			gameView.invalidate();
		} else {
			Toast.makeText(this, R.string.please_solve_this_level_first, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Action 7 uses the same code as the next-level menu item, so both paths share nextLevel;
	 * other codes are ignored.
	 */
	@Override
	public void onMenuAction(int action) {
		switch (action){
		case 7:
			nextLevel();
			break;
		}
		
	}
	
	/**
	 * Locks the screen to portrait orientation.
	 */
	public void setPortrait() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onLevelChanged(int newLevel) {
		setPortrait();
		
		// Only the level is passed, so StartLevelScreen takes the difficulty from GameSettings.
		Intent intent = new Intent(this, StartLevelScreen.class);
		intent.putExtra("level", newLevel);
		startActivity(intent);
	}

	@Override
	public void onSolved() {
		GameSettings settings = GameSettings.getInstance(this);
		
		GameState state = GameState.getInstance(this);
		// Pausing first makes getElapsed return the final solve time.
		state.pauseTimer();
		long time = state.getElapsed();
		
		// Table 1 holds world bests and table 0 personal bests, with 0 meaning no record: time
		// 4500 against worldBest 5000 or 0 is submitted, while a slower time only starts a sync.
		long worldBest = settings.records.getRecord(1, state.difficulty, state.level);
		
		if (time < worldBest || worldBest == 0) {
			TimeSync.getInstance(this).submitTime(state.difficulty, state.level, (int)time);
		} else {
			TimeSync.getInstance(this).startSync();
		}
		
		long yourBest = settings.records.getRecord(0, state.difficulty, state.level);
		
		if (time < yourBest || yourBest == 0) {
			settings.records.setRecord(0, state.difficulty, state.level, time);
			settings.saveSettings(this);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GameSettings settings = GameSettings.getInstance(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		gameView = new GameView(this, this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		gameView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		
		// ad style 0: banner above the game view
		if (settings.adStyle == 0) {
			final View adView = AdManager.getInstance().createAdView(this, true);
			
			if (adView != null) {
				layout.addView(adView);
			}
		}
		
		layout.addView(gameView);
		setContentView(layout);
		
		Haptics.obtain(this).initVibrator(this);
		SoundPlayer.getInstance(this).load(this);
		
		GameState state = GameState.getInstance(this);
		state.addListener(Haptics.obtain(this));
		state.addListener(SoundPlayer.getInstance(this));
		state.addListener(this);
		
		// A state already started, for example by SelectLevel, is kept; only a stopped state is
		// started at the last played level.
		if (!state.isStarted()) {
			state.start(this, GameView.animator, settings.getLastPlayedLevel());
		}

		// TitleActivity.onResume reads and clears this flag to decide whether to show AdScreen.
		settings.gameOpened = true;
		
		gameView.invalidate();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// These ids are the cases switched on in onOptionsItemSelected, and onPrepareOptionsMenu
		// needs these fields set before it runs.
		zoomInItem = menu.add(0, 1, 0, R.string.zoom_in).setIcon(R.drawable.ic_menu_zoom_in);
		zoomOutItem = menu.add(0, 2, 0, R.string.zoom_out).setIcon(R.drawable.ic_menu_zoom_out);
		resetZoomItem = menu.add(0, 3, 0, R.string.zoom_reset).setIcon(R.drawable.ic_menu_zoom_reset);
		
		nextLevelItem = menu.add(0, 7, 0, R.string.next_level).setIcon(R.drawable.ic_menu_next);
		settingsItem = menu.add(0, 5, 0, R.string.settings).setIcon(R.drawable.ic_menu_preferences); 
		selectLevelItem = menu.add(0, 6, 0, R.string.select_level).setIcon(R.drawable.ic_menu_gallery); 

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_K:
			// Shift+K moves on without the solved check that nextLevel applies; releasing K in any
			// case redraws.
			if (event.isShiftPressed()) {
				GameState state = GameState.getInstance(this);
				state.nextLevel(this, GameView.animator);
			}
			gameView.invalidate();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// The limit is checked before multiplying, so the scale can pass it once: 2.9 becomes
			// about 3.87, after which zooming in stops.
			if (gameView.getScale() < 3.0F) {
				gameView.setScale(gameView.getScale() * 1.3333f);
				gameView.invalidate();
			}
			// Zoom cases return true at once, while ids 5 to 7 break out and still reach the
			// superclass handler.
			return true;
		case 2:
			if (gameView.getScale() > 0.3F) {
				gameView.setScale(gameView.getScale() * 0.75f);
				gameView.invalidate();
			}
			return true;
		case 3:
			gameView.setScale(1);
			gameView.invalidate();
			return true;
			
		case 5:
			startActivity(new Intent(self, SettingsUI.class));
			break;
		case 6:
			startActivity(new Intent(self, SelectLevel.class));
			break;
			
		case 7:
			nextLevel();
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		// Pausing and saving here keeps the timer from running while another screen is in front,
		// and unregistering stops level events from reaching this activity meanwhile.
		GameState state = GameState.getInstance(this);
		
		state.pauseTimer();
		state.removeListener(this);
		
		state.saveState();
		
		super.onPause();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// A solved level swaps Select level for Next level; Settings stays visible in both cases.
		if (GameState.getInstance(this).checkCompletion()) {
			selectLevelItem.setVisible(false); selectLevelItem.setEnabled(false);
			settingsItem.setVisible(true); settingsItem.setEnabled(true);
			nextLevelItem.setVisible(true); nextLevelItem.setEnabled(true);
		} else {
			selectLevelItem.setVisible(true); selectLevelItem.setEnabled(true);
			settingsItem.setVisible(true); settingsItem.setEnabled(true);
			nextLevelItem.setVisible(false); nextLevelItem.setEnabled(false);
		}
		
		zoomOutItem.setVisible(gameView.getScale() > 0.3F);
		zoomInItem.setVisible(gameView.getScale() < 3.0F);
		// The tolerance absorbs float drift: zooming in then out gives 1.3333 × 0.75 ≈ 0.99998,
		// which still hides Reset zoom.
		resetZoomItem.setVisible(Math.abs(gameView.getScale() - 1) > 0.01);
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onResume() {
		GameState state = GameState.getInstance(this);
		// Resumes ticking only for an unsolved level, and re-registers the listener removed in
		// onPause.
		state.tickIfNotSolved();
		state.addListener(this);

		setPortrait();
		
		// Animates the fade value back to 0 over 1000, reversing the climb to 255 started in
		// nextLevel.
		gameView.fadeAnim.animateTo(0, 1000);

		super.onResume();
	}
	
	@Override
	protected void onStop() {
		GameState state = GameState.getInstance(this);
		
		state.removeListener(this);

		super.onStop();
	}
}
