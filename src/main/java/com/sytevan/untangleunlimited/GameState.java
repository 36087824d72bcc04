/*
 * Holds the one game session: level, difficulty, view size, timer and the current PuzzleBoard, and
 * forwards touch and draw calls to the board. getInstance creates it once, setting the context and
 * settings before loadState restores a saved game. startLevel builds a fresh board, copies the
 * registered level listeners onto it and restarts the timer. nextLevel and checkCompletion save
 * unlock progress through GameSettings. saveState and loadState share one binary record order.
 */
package com.sytevan.untangleunlimited;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class GameState{	
	
	/**
	 * Process-wide singleton; after the first getInstance call, later calls ignore their context
	 * argument.
	 */
	private static GameState instance;
	boolean started;
	Context context;
	GameSettings settings;
	private PuzzleBoard board;

	int level = 1, difficulty = 0;
	int width=320, height=320;
	float scale = 1;
	private GameTimer timer = new GameTimer();
	/**
	 * Kept here because each level gets a new board, and startLevel copies these onto it.
	 */
	List<LevelListener> listeners = new LinkedList<LevelListener>();
	
	public static GameState getInstance(Context context) {
		if (instance == null) {
			instance = new GameState();
			// init must run first: loadState needs the context, and start reads settings.
			instance.init(context);
			instance.loadState();
		}
		return instance;
	}

	public int getLevel() {
		return level;
	}

	void notifyListeners(int level) {
		for (LevelListener listener : listeners)
			listener.onLevelChanged(level);
	}

	public void setSize(int x, int y) {
		width = x;
		height = y;
		// Board coordinates assume a 320-unit square; a 480x800 view gives min 480 / 320 = 1.5.
		scale = Math.min(width, height) / 320.0f;
	}

	void init(Context context) {
		this.context = context;
		settings = GameSettings.getInstance(context);
	}

	public void start(Context context, TransitionListener animList) {
		startLevel(context, animList, level, difficulty);
	}

	public void start(Context context, TransitionListener animList, int level) {
		this.level = level;
		// Choosing a level explicitly resets the difficulty to the current setting.
		this.difficulty = settings.difficulty;
		start(context, animList);
	}
	
	public void startLevel(final Context context, TransitionListener animList, int level, int difficulty) {
		this.context = context;
		// The new board starts with no listeners, so the stored ones are attached before
		// initialize.
		board = new PuzzleBoard();
		for (LevelListener listener : listeners) board.addListener(listener);
		board.initialize(context, animList, level, difficulty, width, height);
		started = true;
		notifyListeners(this.level);
		// Reset before start so each level's time counts from zero.
		timer.reset();
		timer.start();
	}

	public void draw(Canvas canvas, Rect drawBounds) {
		if (board != null) 
			board.draw(canvas, drawBounds, scale);
	}
	
	public void addListener(LevelListener listener) {
		// Duplicates are ignored, so a listener is called once per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
			if (board != null) board.addListener(listener);
		}
	}

	public boolean pressAt(float x, float y) {
		if (board != null)
			return board.startDrag(x, y, scale);
		else
			return false;
	}

	public String formatBest(int gameType) {
		return GameTimer.formatTime(settings.records.getRecord(gameType, difficulty, level));
	}

	public void nextLevel(final Context activity, TransitionListener animList) {
		// The level is advanced before saving, so the stored last-played level is the new one and
		// it is unlocked.
		level++;
		settings.setLastPlayedLevel(level);
		settings.unlockUpTo(level);
		settings.saveSettings(context);
		start(context, animList);
	}

	public void removeListener(LevelListener lis) {
		listeners.remove(lis);
		if (board != null) board.removeListener(lis);
	}
	
	public boolean checkCompletion() {
		// Unlike the other board calls, this has no null check, so a level must have been started.
		boolean complete = board.isSolved();
		if (complete) {
			timer.pause();
			// Solving unlocks the following level; settings are written only when unlockUpTo
			// returns true.
			if (settings.unlockUpTo(level+1)) 
				settings.saveSettings(context);
		}
		return complete;
	}

	public boolean dragAt(float x, float y) {
		if (board != null) 
			return board.dragTo(x, y); 
		else
			return false;
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
	}

	public void pauseTimer() {
		timer.pause();
	}

	public void tickIfNotSolved() {
		// Resumes the timer only while the board is unsolved, so a solved level keeps its final
		// time.
		if (!checkCompletion()) timer.start();
	}
	
	public String getTimerText() {
		return timer.getFormattedTime();
	}
	public long getElapsed() {
		return timer.getElapsed();
	}

	
	
	/**
	 * Record order: version 2, level, difficulty, started, elapsed narrowed to int, then board data;
	 * loadState reads the same order.
	 */
	public boolean saveState() {
		boolean result = false;
		try {
			if (context == null) {
				Log.v("Untangle", "No context given, store state not possible.");
			} else {
				StoredGameFile out = new StoredGameFile();
				if (out.openStoredGameForWrite(context)) {
					final int version = 2;
					out.writeInt(version);
					out.writeInt(level);
					out.writeInt(difficulty);
					out.writeBoolean(started);
					out.writeInt((int) timer.getElapsed());
					board.writeState(out);
					result = true;
				}
			}
		} catch (Throwable e) {
			
		}
		// False when there is no context, the file cannot be opened for writing, or anything
		// throws.
		return result;
	}
	
	
	public boolean loadState() {
		boolean result = false;
		try {
			if (context == null) {
				Log.v("Untangle", "No context given, store state not possible.");
			} else {
				StoredGameFile in = new StoredGameFile();
				if (in.openStoredGameForRead(context)) {
					final int version = in.getVersion();
					// A record newer than version 2 is rejected before any field is read.
					if (version > 2) return result;
					level = in.readInt();
					difficulty = in.readInt();
					// start builds the board that restoreState needs and resets the timer, so the
					// started flag and elapsed time read next overwrite what start set.
					start(in.getContext(), GameView.animator);
					started = in.readBoolean();
					int elapsed = in.readInt();
					// Paused before restoring so the loaded time does not run until
					// tickIfNotSolved resumes it.
					timer.pause();
					timer.restore(elapsed);
					if (!board.restoreState(in, level, difficulty)) return result;
				}
				// Also reached when no stored game could be opened, so a missing file still counts
				// as success.
				result = true;
			}
		} catch (Throwable e) {
			
		}
		return result;
	}

	public boolean endDrag() {
		if (board != null) 
			return board.endDrag(); 
		else
			return false;
	}



}
