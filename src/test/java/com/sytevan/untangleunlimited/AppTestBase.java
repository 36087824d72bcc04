/*
 * Helpers shared by the Robolectric tests: a per-test reset of the app's singletons, reflection
 * access to private fields, hand-driven frames, synthetic touches and a solver. solve reads the
 * board by reflection, replays the level generator to get a crossing-free layout and drags each
 * node there through GameView. It therefore needs a set-up GameActivity whose GameState already
 * holds the board.
 */
package com.sytevan.untangleunlimited;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric keeps statics between tests: each test starts with the app's singletons unset, as in
 * a new process. Frames are drawn by hand, since the app's animations advance only in onDraw.
 */
abstract class AppTestBase {
	@Before
	public void newProcess() throws Exception {
		// Nulling these makes the next getInstance build a new object, so PersistenceTest can call
		// this mid-test to reload from storage.
		GameSettings.instance = null;
		TimeSync.instance = null;
		TimeSync.updated = false;
		Haptics.instance = null;
		SoundPlayer.instance = null;
		setStatic(GameState.class, "instance", null);
		setStatic(AdManager.class, "instance", null);
		setStatic(AdContainer.class, "adsDisabled", false);
		// The animators are static, so listeners added by earlier tests' views would otherwise
		// keep receiving updates.
		MenuView.animator.listeners.clear();
		GameView.animator.listeners.clear();
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Looks the field up on the runtime class of owner only, so a field declared in a superclass
	 * is not found.
	 */
	static Object get(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Draws the activity's window for about the given real time, running posted work between frames. */
	static void frames(Activity activity, long millis) {
		View root = activity.getWindow().getDecorView();
		long end = System.currentTimeMillis() + millis;
		for (;;) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			// The bitmap is at least 1 by 1 because createBitmap rejects a zero size before
			// layout; the window is drawn at least once even for millis 0.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			if (System.currentTimeMillis() >= end)
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Starts the score stand-in (stubs/scores) on port 80, where the hosts file sends the app. */
	static Process startScoreServer() throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		Process server = new ProcessBuilder(java, "stubs/scores/ScoreServer.java").redirectErrorStream(true)
				.redirectOutput(new File("target/scores.log")).start();
		// Polls port 80 every 100 ms for up to 30 s; a failed connect ends the wait early only if
		// the process has already exited.
		long end = System.currentTimeMillis() + 30000;
		for (;;) {
			try (Socket socket = new Socket("127.0.0.1", 80)) {
				return server;
			} catch (IOException e) {
				if (!server.isAlive() || System.currentTimeMillis() > end)
					throw new IllegalStateException("score stand-in did not start", e);
				Thread.sleep(100);
			}
		}
	}

	static boolean touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and event times are the same instant and meta state is 0; the event goes straight
		// to onTouchEvent, bypassing dispatch.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		return view.onTouchEvent(event);
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	static void drag(View view, float fromX, float fromY, float toX, float toY) {
		touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		touch(view, MotionEvent.ACTION_UP, toX, toY);
	}

	static Node[] nodes() throws Exception {
		return (Node[]) get(get(GameState.getInstance(RuntimeEnvironment.getApplication()), "board"), "points");
	}

	/**
	 * Solves the board as a player would, by dragging each node through GameView (zoom 1, not
	 * panned, so view and board coordinates agree). The generator joins nodes only where no line
	 * crosses at their first random places, so those places, fitted to the view, are a solution.
	 */
	static void solve(GameActivity game) throws Exception {
		GameState state = GameState.getInstance(game);
		PuzzleBoard board = (PuzzleBoard) get(state, "board");
		Node[] nodes = nodes();
		// Builds a new generator for the current level and difficulty and draws x then y from
		// nextInt(500) for each node in board order, relying on these draws matching the ones made
		// when the board was built.
		LevelGenerator generator = new LevelGenerator(state.level, state.difficulty);
		generator.points = new Node[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			generator.points[i] = new Node();
			generator.points[i].posX = generator.random.nextInt(500);
			generator.points[i].posY = generator.random.nextInt(500);
		}
		Method separate = LevelGenerator.class.getDeclaredMethod("separateOverlaps");
		separate.setAccessible(true);
		separate.invoke(generator);
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (Node p : generator.points) {
			minX = Math.min(minX, p.posX);
			maxX = Math.max(maxX, p.posX);
			minY = Math.min(minY, p.posY);
			maxY = Math.max(maxY, p.posY);
		}
		View view = game.gameView;
		boolean[] placed = new boolean[nodes.length];
		// Visits nodes round-robin until all are placed; the cap of 20 steps per node turns an
		// endless shuffle into a failure.
		for (int step = 0, left = nodes.length, i = 0; left > 0; step++, i = (i + 1) % nodes.length) {
			if (step > 20 * nodes.length)
				throw new AssertionError("nodes could not be placed");
			if (placed[i])
				continue;
			// a node lying on another is picked in its place: that one moves aside first
			int picked = board.findNearestPoint(nodes[i].posX, nodes[i].posY, state.scale);
			if (picked != i) {
				// The covering node is nudged by (37, 23) and, if it had been placed, it is
				// counted as left again.
				drag(view, nodes[picked].posX, nodes[picked].posY, nodes[picked].posX + 37, nodes[picked].posY + 23);
				if (placed[picked]) {
					placed[picked] = false;
					left++;
				}
				continue;
			}
			// Maps the replayed bounding box onto the view with a 30 px margin: on a 480 px wide
			// view minX lands at 30 and maxX at 450; Math.max keeps the divisor nonzero when all
			// values are equal.
			int x = 30 + (generator.points[i].posX - minX) * (view.getWidth() - 60) / Math.max(1, maxX - minX);
			int y = 30 + (generator.points[i].posY - minY) * (view.getHeight() - 60) / Math.max(1, maxY - minY);
			drag(view, nodes[i].posX, nodes[i].posY, x, y);
			placed[i] = true;
			left--;
		}
	}

	/**
	 * Returns and removes the next intent the activity started, or null when none is left, so each
	 * call sees a later start.
	 */
	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
