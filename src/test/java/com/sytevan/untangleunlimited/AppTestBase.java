package com.sytevan.untangleunlimited;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.lang.reflect.Field;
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
		GameSettings.instance = null;
		TimeSync.instance = null;
		TimeSync.updated = false;
		Haptics.instance = null;
		SoundPlayer.instance = null;
		setStatic(GameState.class, "instance", null);
		setStatic(AdManager.class, "instance", null);
		setStatic(AdContainer.class, "adsDisabled", false);
		MenuView.animator.listeners.clear();
		GameView.palette.listeners.clear();
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static Object get(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Draws the activity's window for about the given real time, running posted work between frames. */
	static void frames(Activity activity, long millis) {
		View root = activity.getWindow().getDecorView();
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			SystemClock.sleep(0);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Starts the score stand-in (stubs/scores) on port 80, where the hosts file sends the app. */
	static Process startScoreServer() throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		Process server = new ProcessBuilder(java, "stubs/scores/ScoreServer.java").inheritIO().start();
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
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		return view.onTouchEvent(event);
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
