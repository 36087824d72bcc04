/*
 * Checks the level intro, the level list and the settings screen against GameSettings. It covers
 * what each shows for the chosen difficulty and records, how each closes, and what each writes to
 * the catspuzzle preferences or starts next. Settings go into the GameSettings singleton before an
 * activity is built, because each screen reads them while it is set up.
 */
package com.sytevan.untangleunlimited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The level intro, level selection and settings screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {
	/**
	 * Builds the intro with its level passed as the "level" extra.
	 */
	static StartLevelScreen intro(int level) {
		Context app = RuntimeEnvironment.getApplication();
		return Robolectric.buildActivity(StartLevelScreen.class, new Intent(app, StartLevelScreen.class).putExtra("level", level)).setup().get();
	}

	@Test
	public void levelIntroShowsTheLevelAndTimesAndClosesOnRelease() {
		GameSettings settings = GameSettings.getInstance(RuntimeEnvironment.getApplication());
		settings.difficulty = 3;
		settings.records.setRecord(0, 3, 4, 5000);
		settings.records.setRecord(1, 3, 4, 4200);
		StartLevelScreen intro = intro(4);
		// Difficulty 3 shows the difficulty4 string, so the labels count from 1.
		assertEquals(string(R.string.difficulty4), intro.difficultyText.getText().toString());
		assertEquals("Level 4", intro.levelText.getText().toString());
		// Table 0 gives "Your best" and table 1 "World best"; 5000 ms and 4200 ms show as 05.0 and
		// 04.2 s.
		assertEquals("Your best: 00:00:05.0", intro.yourBestText.getText().toString());
		assertEquals("World best: 00:00:04.2", intro.worldBestText.getText().toString());
		// Releasing a key, here A, closes the intro.
		intro.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertTrue(intro.isFinishing());

		// a level with no times leaves both lines out; only lifting the finger closes it
		StartLevelScreen next = intro(5);
		assertNull(next.yourBestText);
		assertNull(next.worldBestText);
		next.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(next.isFinishing());
		next.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(next.isFinishing());
	}

	@Test
	public void selectLevelListsUnlockedLevelsAndStartsThePickedOne() {
		Context app = RuntimeEnvironment.getApplication();
		GameSettings settings = GameSettings.getInstance(app);
		settings.difficulty = 1;
		// Three levels unlocked at difficulty 1 give three rows, and row 1 is level 2.
		settings.records.unlockedLevels[1] = 3;
		settings.records.setRecord(0, 1, 2, 61000);
		SelectLevel select = Robolectric.buildActivity(SelectLevel.class, new Intent(app, SelectLevel.class).putExtra("startGame", 1)).setup().get();
		ListView list = select.getListView();
		assertEquals(3, list.getAdapter().getCount());
		LinearLayout row = (LinearLayout) list.getAdapter().getView(1, null, list);
		// The level number is padded with two leading spaces, and 61000 ms shows as 00:01:01.0.
		assertEquals("  2", ((TextView) row.getChildAt(1)).getText().toString());
		assertEquals("00:01:01.0", ((TextView) ((LinearLayout) row.getChildAt(2)).getChildAt(0)).getText().toString());

		// Picking the row sets the game to level 2 at the current difficulty, saves it as
		// LastPlayedLevel1 and hands over to GameActivity.
		list.performItemClick(row, 1, 1);
		GameState state = GameState.getInstance(app);
		assertEquals(2, state.level);
		assertEquals(1, state.difficulty);
		assertEquals(2, app.getSharedPreferences("catspuzzle", Context.MODE_PRIVATE).getInt("LastPlayedLevel1", 0));
		assertTrue(select.isFinishing());
		assertEquals(GameActivity.class.getName(), nextStarted(select).getComponent().getClassName());
	}

	@Test
	public void settingsRowsToggleOpenLinksAndSave() {
		SettingsUI ui = Robolectric.buildActivity(SettingsUI.class).setup().get();
		ListView list = ui.getListView();
		SharedPreferences prefs = ui.getSharedPreferences("catspuzzle", Context.MODE_PRIVATE);
		// Row 1 steps the background by one, and its label shows the value plus one. Seven steps
		// in all bring it back to 0, so there are seven backgrounds.
		list.performItemClick(null, 1, 1);
		assertEquals(1, prefs.getInt("Background", -1));
		TextView background = (TextView) ((LinearLayout) list.getAdapter().getView(1, null, list)).getChildAt(0);
		assertEquals("Background 2", background.getText().toString());
		for (int i = 0; i < 6; i++)
			list.performItemClick(null, 1, 1);
		assertEquals(0, prefs.getInt("Background", -1));

		// Rows 2, 3, 5 and 6 each flip one flag; the defaults given to getBoolean are the opposite
		// of the expected values, so a key that was never written fails the check.
		list.performItemClick(null, 2, 2);
		list.performItemClick(null, 3, 3);
		list.performItemClick(null, 5, 5);
		list.performItemClick(null, 6, 6);
		assertFalse(prefs.getBoolean("Vibrations", true));
		assertTrue(prefs.getBoolean("Sound", false));
		assertFalse(prefs.getBoolean("PitchZoom", true));
		assertTrue(prefs.getBoolean("ShowTimer", false));
		TextView timer = (TextView) ((LinearLayout) list.getAdapter().getView(6, null, list)).getChildAt(0);
		assertEquals(string(R.string.timer_enabled), timer.getText().toString());

		// Row 4 holds a SeekBar whose progress is set straight into the music stream volume.
		SeekBar volume = (SeekBar) ((LinearLayout) list.getAdapter().getView(4, null, list)).getChildAt(1);
		volume.setProgress(3);
		assertEquals(3, ((AudioManager) ui.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

		String[] links = {"http://developer.example/untangleunlimited_en.html", "market://search?q=pub:SamplePublisher", Links.donateUrl};
		// Rows 7 to 9 each start an intent whose data is the matching link, in order.
		for (int i = 0; i < links.length; i++) {
			list.performItemClick(null, 7 + i, 7 + i);
			assertEquals(links[i], nextStarted(ui).getDataString());
		}
	}
}
