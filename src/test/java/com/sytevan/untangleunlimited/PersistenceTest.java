/*
 * Covers what outlives a process: the stored game, the settings with their record tables and the
 * progress file, plus RecordStore's table growth, unlockUpTo and DataStream's byte order. A
 * restart is simulated by newProcess, which clears the singletons so the next getInstance reads
 * back from storage. Helpers write hand-made files to test what the loaders refuse.
 */
package com.sytevan.untangleunlimited;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The stored game, the settings and the progress file. */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest extends AppTestBase {
	final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void leavingTheGameKeepsItForTheNextProcess() throws Exception {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameState.getInstance(app).nextLevel(app, GameView.animator);
		Node node = nodes()[0];
		drag(controller.get().gameView, node.posX, node.posY, node.posX + 60, node.posY + 40);
		int x = node.posX, y = node.posY;
		// The short sleep lets the clock run, so elapsed is above zero and its restore is a real
		// check.
		Thread.sleep(50);
		// Pausing the activity is what stores the game; elapsed is read after it, once the clock
		// no longer moves.
		controller.pause();
		long elapsed = GameState.getInstance(app).getElapsed();

		newProcess();
		GameState restored = GameState.getInstance(app);
		assertTrue(restored.isStarted());
		assertEquals(2, restored.level);
		assertEquals(2, restored.difficulty);
		assertEquals(elapsed, restored.getElapsed());
		assertEquals(x, nodes()[0].posX);
		assertEquals(y, nodes()[0].posY);
	}

	/**
	 * Writes a stored-game header: the given version, then 5, 1, true and 0, then the node count,
	 * with no node data after it.
	 */
	void storeGame(int version, int nodeCount) throws Exception {
		StoredGameFile file = new StoredGameFile();
		file.openStoredGameForWrite(app);
		file.writeInt(version);
		file.writeInt(5);
		file.writeInt(1);
		file.writeBoolean(true);
		file.writeInt(0);
		file.writeInt(nodeCount);
	}

	@Test
	public void aNewerStoredGameOrAnotherNodeCountIsRefused() throws Exception {
		// Version 3 is refused outright, so the state stays at a fresh, unstarted level 1.
		storeGame(3, 10);
		GameState state = GameState.getInstance(app);
		assertFalse(state.isStarted());
		assertEquals(1, state.level);

		storeGame(2, 999);
		// Version 2 passes the version check, but loadState returns false on a count of 999 nodes,
		// while the level 5 read before it stays.
		assertFalse(state.loadState());
		assertEquals(5, state.level);
		// the board is level 5's own, 2 * 1 + 6 + 5 / 4 nodes
		assertEquals(9, nodes().length);
	}

	@Test
	public void settingsAndProgressSurviveARestart() throws Exception {
		GameSettings settings = GameSettings.getInstance(app);
		settings.background = 4;
		settings.soundEnabled = true;
		settings.timerEnabled = true;
		settings.adStyle = 1;
		settings.difficulty = 3;
		settings.lastPlayedLevels[3] = 6;
		settings.records.unlockedLevels[3] = 7;
		settings.records.setRecord(0, 3, 6, 12345);
		settings.records.setRecord(1, 3, 6, 11111);
		settings.saveSettings(app);

		newProcess();
		GameSettings loaded = GameSettings.getInstance(app);
		assertEquals(4, loaded.background);
		assertTrue(loaded.soundEnabled && loaded.timerEnabled);
		assertEquals(1, loaded.adStyle);
		assertEquals(3, loaded.difficulty);
		// getLastPlayedLevel and getUnlockedLevel read the entries for the current difficulty, 3,
		// which were set to 6 and 7.
		assertEquals(6, loaded.getLastPlayedLevel());
		assertEquals(7, loaded.getUnlockedLevel());
		assertEquals(12345, loaded.records.getRecord(0, 3, 6));
		assertEquals(11111, loaded.records.getRecord(1, 3, 6));

		// the file holds the times XORed, not plain
		ProgressFileStore file = new ProgressFileStore();
		assertTrue(file.openForRead(app));
		String bytes = new String(file.in.readAllBytes(), "ISO-8859-1");
		assertFalse(bytes.contains(new String(new byte[] {0x39, 0x30, 0, 0}, "ISO-8859-1")));
	}

	void writeProgress(int... ints) throws Exception {
		ProgressFileStore file = new ProgressFileStore();
		file.openForWrite(app);
		for (int value : ints)
			file.writeInt(value);
	}

	@Test
	public void aNewerOrMalformedProgressFileIsRefusedAndTheTablesKept() throws Exception {
		RecordStore records = new RecordStore();
		records.setRecord(0, 2, 3, 4000);
		writeProgress(6, 1, 1, 9);
		assertFalse(records.loadRecords(app));
		writeProgress(5, 1, 1000, 9);
		assertFalse(records.loadRecords(app));
		// unlocked levels read, then a table count beyond the data
		writeProgress(5, 1, 1, 9, 50);
		assertFalse(records.loadRecords(app));
		// None of the failed loads touched the tables: the record set before them is still there.
		assertEquals(4000, records.getRecord(0, 2, 3));
		// an old file without a seed: plain times, under 3 s taken as none
		writeProgress(4, 1, 4, 1, 1, 3, 0, 2999, 3000);
		assertTrue(records.loadRecords(app));
		assertEquals(4, records.unlockedLevels[0]);
		assertEquals(1, records.unlockedLevels[1]);
		assertEquals(0, records.getRecord(0, 0, 1));
		assertEquals(3000, records.getRecord(0, 0, 2));
		// The successful load replaced the tables, so the record set at the top is gone.
		assertEquals(0, records.getRecord(0, 2, 3));
	}

	@Test
	public void recordTablesGrowOnDemand() {
		RecordStore records = new RecordStore();
		// Setting level 9 of difficulty 1, or table 3 of difficulty 7, grows the tables to fit;
		// reads past any stored entry give 0 instead of failing.
		records.setRecord(0, 1, 0, 7);
		records.setRecord(0, 1, 9, 900);
		records.setRecord(3, 7, 2, 300);
		assertEquals(7, records.getRecord(0, 1, 0));
		assertEquals(900, records.getRecord(0, 1, 9));
		assertEquals(300, records.getRecord(3, 7, 2));
		assertEquals(0, records.getRecord(3, 7, 1));
		assertEquals(0, records.getRecord(2, 4, 0));
		assertEquals(0, records.getRecord(9, 0, 0));
		assertEquals(0, records.getRecord(0, 1, 10));
	}

	@Test
	public void unlockingRaisesEasierDifficultiesOnly() {
		GameSettings settings = new GameSettings();
		settings.difficulty = 2;
		settings.records.unlockedLevels = new int[] {5, 3, 1, 1, 1, 1};
		// At difficulty 2, unlocking up to 4 raises difficulties 2 and 1 from 1 and 3 to 4. It
		// leaves difficulty 0 at 5, since that is already higher, and leaves harder ones alone.
		assertTrue(settings.unlockUpTo(4));
		assertArrayEquals(new int[] {5, 4, 4, 1, 1, 1}, settings.records.unlockedLevels);
		// Nothing changes the second time, so it returns false; getMaxUnlocked is the largest
		// entry, 5.
		assertFalse(settings.unlockUpTo(4));
		assertEquals(5, settings.records.getMaxUnlocked());
	}

	@Test
	public void dataStreamIntsAreLittleEndian() throws Exception {
		File file = File.createTempFile("stream", ".dat");
		DataStream stream = new DataStream();
		stream.out = new FileOutputStream(file);
		stream.writeInt(0x01020304);
		stream.writeInt(-1);
		stream.writeBoolean(true);
		// 0x01020304 is written low byte first, -1 as four 0xFF bytes, and the boolean as one
		// byte.
		assertArrayEquals(new byte[] {4, 3, 2, 1, -1, -1, -1, -1, 1}, Files.readAllBytes(file.toPath()));
		stream.in = new FileInputStream(file);
		assertEquals(0x01020304, stream.readInt());
		assertEquals(-1, stream.readInt());
		assertTrue(stream.readBoolean());
	}
}
