/*
 * Checks world best times against the process from startScoreServer, which runs once for the whole
 * class, started before the first test and destroyed after the last. getRecord(1, difficulty,
 * level) holds the world best and getRecord(0, ...) the player's own time, as the sync test shows.
 * Results arrive asynchronously, so the tests poll instead of asserting at once.
 */
package com.sytevan.untangleunlimited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** World best times, against the score stand-in in stubs/scores. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class WorldBestTest extends AppTestBase {
	static Process scores;

	@BeforeClass
	public static void startScores() throws Exception {
		scores = startScoreServer();
	}

	@AfterClass
	public static void stopScores() {
		scores.destroy();
	}

	static void waitFor(GameSettings settings, int difficulty, int level, long time) throws Exception {
		// Stops once the record equals time, or after 100 tries of 100 ms (about ten seconds); the
		// assertion after the loop then reports the last value seen.
		for (int i = 0; i < 100 && settings.records.getRecord(1, difficulty, level) != time; i++)
			Thread.sleep(100);
		assertEquals(time, settings.records.getRecord(1, difficulty, level));
	}

	@Test
	public void aSolvedTimeBetterThanTheWorldBestIsPostedAndComesBack() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// times under a second never count as a world best
		Thread.sleep(1100);
		solve(game);
		// A new GameActivity plays difficulty 2, level 1, so that is where the elapsed time is
		// expected back.
		long time = GameState.getInstance(game).getElapsed();
		waitFor(GameSettings.getInstance(game), 2, 1, time);
	}

	@Test
	public void syncKeepsTheLowestTimeAndPostsABestTheServerLacks() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		GameSettings settings = GameSettings.getInstance(app);
		TimeSync sync = TimeSync.getInstance(app);
		// submitRecord is not accessible from the test, so reflection posts two times directly:
		// 5000 for difficulty 0 level 3 and 2500 for level 4.
		Method submit = RecordTimeTask.class.getDeclaredMethod("submitRecord");
		submit.setAccessible(true);
		submit.invoke(new RecordTimeTask(sync, 0, 3, 5000));
		submit.invoke(new RecordTimeTask(sync, 0, 4, 2500));
		settings.records.setRecord(1, 0, 3, 4200);
		settings.records.setRecord(0, 0, 3, 3900);
		settings.records.setRecord(1, 0, 4, 4200);
		settings.records.setRecord(0, 0, 4, 3900);
		settings.records.setRecord(0, 0, 5, 800);

		// After one fetch, level 3's world best is 3900, the own time below both local 4200 and
		// server 5000; level 4 takes the server's 2500 over local 4200; level 5 stays 0 although
		// the own best is 800.
		new TimeFetcher(sync).run();
		assertEquals(3900, settings.records.getRecord(1, 0, 3));
		assertEquals(2500, settings.records.getRecord(1, 0, 4));
		assertEquals(0, settings.records.getRecord(1, 0, 5));
		assertTrue(TimeSync.updated);

		// the own best of level 3 reached the server: a store that has only the server's times gets it
		settings.records = new RecordStore();
		// Fetches again every 100 ms, at most 50 times, because the post made by the earlier fetch
		// may still be in flight.
		for (int i = 0; i < 50 && settings.records.getRecord(1, 0, 3) != 3900; i++) {
			Thread.sleep(100);
			new TimeFetcher(sync).run();
		}
		assertEquals(3900, settings.records.getRecord(1, 0, 3));
	}

	@Test
	public void readNumberStopsAtTheFirstNonDigit() {
		// readNumber is used here with no TimeSync.
		TimeFetcher fetcher = new TimeFetcher(null);
		// Each call consumes digits and the one character after them: "12," gives 12, "0 " gives
		// 0, "345" gives 345 at end of input, and a call at end of input gives 0.
		ByteArrayInputStream reply = new ByteArrayInputStream("12,0 345".getBytes());
		assertEquals(12, fetcher.readNumber(reply));
		assertEquals(0, fetcher.readNumber(reply));
		assertEquals(345, fetcher.readNumber(reply));
		assertEquals(0, fetcher.readNumber(reply));
	}
}
