/*
 * Drives GameActivity end to end on a 480 by 800 mdpi screen. It covers dragging and panning, the
 * timer, the Shift+K skip, and solving with its record, vibration, sound and overlay. It also
 * covers moving on to the next level and the zoom and navigation menu items. Tests change
 * GameSettings before opening the game, and solve from AppTestBase does the solving.
 */
package com.sytevan.untangleunlimited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameTest extends AppTestBase {
	static GameActivity openGame() {
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/**
	 * Recounts one edge's crossings by brute force over the board's edges, leaving out edges that
	 * share an end with it, so the board's stored counts can be checked against it.
	 */
	static int crossingsOf(Edge edge, PuzzleBoard board) throws Exception {
		int count = 0;
		for (Edge other : (Edge[]) get(board, "edges"))
			if (!edge.sharesEndpoint(other) && Geometry.segmentsCross(edge, other))
				count++;
		return count;
	}

	@Test
	public void playingDragsNodesPansTimesAndSkips() throws Exception {
		GameSettings.getInstance(RuntimeEnvironment.getApplication()).timerEnabled = true;
		GameActivity game = openGame();
		GameState state = GameState.getInstance(game);
		assertEquals(1, state.level);
		assertEquals(2, state.difficulty);
		Intent intro = nextStarted(game);
		assertEquals(StartLevelScreen.class.getName(), intro.getComponent().getClassName());
		assertEquals(1, intro.getIntExtra("level", 0));

		// dragging a node moves it, and its edges' colours follow their crossings
		Node node = nodes()[0];
		int x = node.posX, y = node.posY;
		// At zoom 1 with no pan, view and board coordinates match, so the node moves by exactly
		// the drag's (150, 90).
		drag(game.gameView, x, y, x + 150, y + 90);
		assertEquals(x + 150, node.posX);
		assertEquals(y + 90, node.posY);
		PuzzleBoard board = (PuzzleBoard) get(state, "board");
		for (Edge edge : node.edges)
			assertEquals(crossingsOf(edge, board), edge.crossings);

		// pressing where no node is pans the board
		float offsetX = (Float) get(game.gameView, "offsetX");
		// Moving the pointer from x -2000 to -1960 is a 40 px pan, and offsetX grows by the same
		// 40.
		touch(game.gameView, MotionEvent.ACTION_DOWN, -2000, -2000);
		touch(game.gameView, MotionEvent.ACTION_MOVE, -1960, -2000);
		assertEquals(offsetX + 40, (Float) get(game.gameView, "offsetX"), 0.01);

		frames(game, 200);
		assertTrue(state.getElapsed() >= 200);
		assertNotEquals("00:00:00.0", state.getTimerText());

		// Shift+K skips to level 2 and opens its intro
		game.onKeyUp(KeyEvent.KEYCODE_K, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_K, 0, KeyEvent.META_SHIFT_ON));
		assertEquals(2, state.level);
		assertEquals(2, nextStarted(game).getIntExtra("level", 0));
	}

	@Test
	public void solvingStoresTheBestTimeVibratesAndPlaysTheSound() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		GameSettings.getInstance(app).soundEnabled = true;
		GameActivity game = openGame();
		solve(game);
		GameState state = GameState.getInstance(game);
		assertTrue(state.checkCompletion());
		// Reading elapsed twice and getting the same value shows the clock stopped on solving.
		long time = state.getElapsed();
		assertTrue(time > 0);
		assertEquals(time, state.getElapsed());
		// The record sits under table 0, difficulty 2, level 1, and a separate RecordStore loaded
		// from the app's files holds it too, so it was written out.
		assertEquals(time, GameSettings.getInstance(app).records.getRecord(0, 2, 1));
		RecordStore saved = new RecordStore();
		saved.loadRecords(app);
		assertEquals(time, saved.getRecord(0, 2, 1));
		// A 100 ms vibration and the solved sound mark the solve; the sound plays because
		// soundEnabled was set before the game opened.
		assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(shadowOf(SoundPlayer.getInstance(app).soundPool).wasResourcePlayed(R.raw.solved));

		// Frames let the solved animation run until the overlay offering the next level is on
		// screen.
		frames(game, 700);
		assertTrue(game.gameView.solvedShown);
		assertTrue(game.gameView.overlay.isOnScreen());
		assertEquals(string(R.string.next_level), game.gameView.overlay.label);
	}

	@Test
	public void nextLevelNeedsASolvedBoard() throws Exception {
		GameActivity game = openGame();
		// Consumes the level 1 intro so the later nextStarted sees only the level 2 intro.
		nextStarted(game);
		shadowOf(game).clickMenuItem(7);
		assertEquals(string(R.string.please_solve_this_level_first), ShadowToast.getTextOfLatestToast());
		assertEquals(1, GameState.getInstance(game).level);

		solve(game);
		frames(game, 700);
		android.graphics.Rect button = game.gameView.overlay.homeBounds;
		// Taps the centre of the overlay's homeBounds once the solved overlay has had 700 ms to
		// appear, then gives the change of level time to run.
		tap(game.gameView, button.centerX(), button.centerY());
		frames(game, 1200);
		GameSettings settings = GameSettings.getInstance(game);
		assertEquals(2, GameState.getInstance(game).level);
		assertEquals(2, settings.getUnlockedLevel());
		assertEquals(2, settings.getLastPlayedLevel());
		assertEquals(2, game.getSharedPreferences("catspuzzle", Context.MODE_PRIVATE).getInt("LastPlayedLevel2", 0));
		assertEquals(2, nextStarted(game).getIntExtra("level", 0));
		assertFalse(GameState.getInstance(game).checkCompletion());
	}

	@Test
	public void zoomMenuShowsOnlyWhatApplies() throws Exception {
		GameActivity game = openGame();
		RoboMenu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		game.onPrepareOptionsMenu(menu);
		// At zoom 1 item 3, which returns to zoom 1, is hidden, and item 7 stays hidden while the
		// board is unsolved.
		assertFalse(menu.findItem(3).isVisible());
		assertFalse(menu.findItem(7).isVisible());
		assertTrue(menu.findItem(6).isVisible());

		shadowOf(game).clickMenuItem(1);
		frames(game, 600);
		// Item 1 zooms in to 4/3, item 3 returns to 1 and item 2 zooms out to 0.75, each after 600
		// ms of frames for the animation.
		assertEquals(1.3333f, game.gameView.getScale(), 0.001);
		game.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(3).isVisible());
		shadowOf(game).clickMenuItem(3);
		frames(game, 600);
		assertEquals(1f, game.gameView.getScale(), 0.001);
		shadowOf(game).clickMenuItem(2);
		frames(game, 600);
		assertEquals(0.75f, game.gameView.getScale(), 0.001);

		// a pinch: two fingers apart, then twice as far apart
		PinchGestureDetector pinch = (PinchGestureDetector) get(game.gameView, "gestureDetector");
		// The first finger goes to the detector directly and is not consumed; the second finger
		// and the move go through the view.
		assertFalse(pinch.onTouch(pointers(MotionEvent.ACTION_DOWN, 100), GameSettings.getInstance(game)));
		game.gameView.onTouchEvent(pointers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		game.gameView.onTouchEvent(pointers(MotionEvent.ACTION_MOVE, 200));
		frames(game, 100);
		// Spreading from 100 to 200 px doubles the scale: 0.75 times 2 is 1.5.
		assertEquals(1.5f, game.gameView.getScale(), 0.001);

		shadowOf(game).clickMenuItem(6);
		assertEquals(SelectLevel.class.getName(), nextStarted(game).getComponent().getClassName());
		shadowOf(game).clickMenuItem(5);
		assertEquals(SettingsUI.class.getName(), nextStarted(game).getComponent().getClassName());
	}

	/** Two pointers on a horizontal line, span apart. */
	static MotionEvent pointers(int action, float span) {
		// Pointer ids 0 and 1 match their indices, so the index shift in a POINTER_DOWN action
		// names pointer 1.
		MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		coords[0].x = 100;
		coords[0].y = 300;
		coords[1].x = 100 + span;
		coords[1].y = 300;
		int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
