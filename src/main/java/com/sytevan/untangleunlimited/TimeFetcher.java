/*
 * Background thread that downloads best times from the current score server and merges them into
 * the stored records. It posts the game code, a difficulty cap, the highest unlocked level plus
 * ten and the version code. It then reads a plain run of numbers, one per difficulty 0 to 4 and
 * level 1 to maxLevel, in that order. Any exception moves TimeSync on to the next server.
 */
package com.sytevan.untangleunlimited;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class TimeFetcher extends Thread {
	final TimeSync owner;

	TimeFetcher(TimeSync owner_) {
		super();
		owner = owner_;
	}

	synchronized private void syncTimes() {
		try {
			HttpPost httppost = new HttpPost(TimeSync.currentServer() + "/games/gettime2.php");
			List<NameValuePair> namevaluepairs = new ArrayList<NameValuePair>();
			int maxLevel = owner.settings.records.getMaxUnlocked() + 10;

			namevaluepairs.add(new BasicNameValuePair("game", "uu"));
			namevaluepairs.add(new BasicNameValuePair("maxDifficulty", String.format("%d", 4)));
			namevaluepairs.add(new BasicNameValuePair("maxLevel", String.format("%d", maxLevel)));
			namevaluepairs.add(new BasicNameValuePair("version", String.format("%d", owner.settings.versionCode)));
			httppost.setEntity(new UrlEncodedFormEntity(namevaluepairs));

			HttpResponse response;

			HttpClient httpclient = new DefaultHttpClient();
			response = httpclient.execute(httppost);

			String resultText = EntityUtils.toString(response.getEntity());

			ByteArrayInputStream bais = new ByteArrayInputStream(resultText.getBytes("UTF-8"));

			for (int difficulty = 0; difficulty < 5; difficulty++) {
				for (int level = 1; level <= maxLevel; level++) {
					int time = readNumber(bais);
					long localTime = owner.settings.records.getRecord(1, difficulty, level);

					long localBest = owner.settings.records.getRecord(0, difficulty, level);

					// merge the server time with the stored time, then with the local best
					if (time != 0) {
						if (localTime > 0) {
							localTime = Math.min(time, localTime);
						}
						else {
							localTime = time;
						}
					}

					// Example: server 9000, slot 1 holding 12000 and slot 0 holding 10000 give
					// min(9000, 12000) = 9000, then min(9000, 10000) = 9000, which is stored.
					if (localTime == 0) {
						localTime = localBest;
					}
					else {
						if (localBest > 0) {
							localTime = Math.min(localTime, localBest);
						}
					}

					// Submits when the merged time is the local best and differs from the
					// server's, such as server 0 with best 5000; TimeSync.updated allows one
					// submission while it stays set.
					if (localTime > 0 && localTime == localBest) {
						if (localTime != time && !TimeSync.updated && localTime > 1000) {
							TimeSync.instance.submitTime(difficulty, level, (int) localTime);
							TimeSync.updated = true;
						}
					}

					// Times under 1000 are stored as 0, the value the checks above treat as no
					// time.
					if (localTime < 1000) {
						localTime = 0;
					}
					owner.settings.records.setRecord(1, difficulty, level, localTime);
				}
			}
		}
		catch (Exception ex) {
			TimeSync.nextServer();
		}
	}

	/**
	 * Reads consecutive digits and stops at the first non-digit, consuming it, so any separator
	 * works: "120,45" yields 120, then 45. End of stream or an IO error returns what was read so
	 * far, or 0 if nothing was.
	 */
	int readNumber(InputStream stream) {
		int result = 0;

		try {
			for (;;) {
				int ch = stream.read();

				if (ch >= '0' && ch <= '9') {
					ch -= '0';
					result *= 10;
					result += ch;
				}
				else {
					break;
				}
			}
		}
		catch (IOException e) {
		}

		return result;
	}

	@Override
	public void run() {
		syncTimes();
	}
}
