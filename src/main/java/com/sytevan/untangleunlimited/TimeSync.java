/*
 * Shared entry point for score syncing. getInstance creates the singleton that TimeFetcher reaches
 * through instance, and startSync and submitTime each start a new thread. The static server index
 * picks a random server on first use, then rotates after a failure.
 */
package com.sytevan.untangleunlimited;

import android.content.Context;

import java.util.Random;

public class TimeSync {
	public TimeSync(GameSettings gameSettings) {
		settings = gameSettings;
	}

	static TimeSync instance;
	GameSettings settings;
	private final static String[] servers = { "http://www.scores-one.example", "http://scores-two.example" };
	private static int serverIndex = -1;
	static boolean updated = false;

	public static TimeSync getInstance(Context context) {
		if (instance == null) {
			instance = new TimeSync(GameSettings.getInstance(context));
		}

		return instance;
	}

	static String currentServer() {
		if (serverIndex == -1) {
			serverIndex = new Random().nextInt(servers.length);
		}

		return servers[serverIndex];
	}

	static void nextServer() {
		if (serverIndex == -1) {
			serverIndex = new Random().nextInt(servers.length);
		}

		// With two servers the index alternates, 0 to 1 to 0.
		serverIndex = (serverIndex + 1) % servers.length;
	}

	void startSync() {
		new TimeFetcher(this).start();
	}

	void submitTime(int difficulty, int level, int time) {
		new RecordTimeTask(this, difficulty, level, time).start();
	}
}
