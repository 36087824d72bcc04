/*
 * Lists the levels in a portrait, full-screen list and starts the tapped level through GameState,
 * saving it as the last played level; with a nonzero "startGame" extra it then opens GameActivity.
 */
package com.sytevan.untangleunlimited;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

public class SelectLevel extends ListActivity {
	private LevelListAdapter adapter;
	SelectLevel self = this;
	Drawable ballDrawable;
	boolean startGame;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ballDrawable = getResources().getDrawable(R.drawable.ball);
		// mutate gives this activity its own drawable state, so clearing the filter and setting
		// alpha do not alter other users of the ball resource.
		ballDrawable = ballDrawable.mutate();
		ballDrawable.setColorFilter(null);
		ballDrawable.setAlpha(255);
		
		startGame = getIntent().getIntExtra("startGame", 0) != 0;

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		adapter = new LevelListAdapter(this);
		setListAdapter(adapter);
		
		// Levels count from 1 and list positions from 0, so level 1 selects row 0.
		setSelection(GameState.getInstance(this).getLevel() - 1);
	}
	
	@Override 
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		GameSettings settings = GameSettings.getInstance(this);
		
		GameState.getInstance(this).start(this.getApplicationContext(), GameView.animator, position + 1);
		
		settings.setLastPlayedLevel(position + 1);
		settings.saveSettings(this.getApplicationContext());
		
		// This list closes in every case; GameActivity is started only when the screen was opened
		// to begin a game.
		finish();
		
		if (startGame) {
			startActivity(new Intent(self, GameActivity.class));
		}
	}

}
