/*
 * Sends one level time to the current score server. The constructor encodes the values using the
 * owner's version code as seed; submitRecord posts them as form fields, and on any reply other
 * than "OK" or any exception moves TimeSync on to its next server. run then hands control back to
 * the owner whatever the result.
 */
package com.sytevan.untangleunlimited;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Background thread that posts one finished time to the server, then calls owner.startSync().
 */
class RecordTimeTask extends Thread {
	final TimeSync owner;
	private int difficulty;
	private int level;
	private int seed;
	private int time;
	private int checksum;
	
	RecordTimeTask(TimeSync owner, int difficulty, int level, int time) {
		this.owner = owner;
		this.difficulty = difficulty;
		// Sent values are encoded: level is XORed with difficulty, and time with the seed.
		this.level = difficulty ^ level;
		this.seed = owner.settings.versionCode;
		this.time = this.seed ^ time;
		// E.g. difficulty 2, level 3, seed 5, time 1234: level 1, time 1239, (10+37+7+36)%1000=90,
		// 90^5=95.
		checksum = ((difficulty*5+0x25+this.level*7+(this.time/100)*3)%1000) ^ seed;
	}
	
	private synchronized void submitRecord() {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(TimeSync.currentServer()+"/games/recordtime2.php");

	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("game","uu"));
	        // Field names carry the seed; seed 5 gives d5, l6, t7 and c9, and the seed itself goes
	        // in v12.
	        nameValuePairs.add(new BasicNameValuePair("d"+(seed),String.format("%d", difficulty)));
	        nameValuePairs.add(new BasicNameValuePair("l"+(1+seed),String.format("%d", level)));
	        nameValuePairs.add(new BasicNameValuePair("t"+(2+seed),String.format("%d", time)));
	        nameValuePairs.add(new BasicNameValuePair("v12",String.format("%d", seed)));
	        nameValuePairs.add(new BasicNameValuePair("c"+(4+seed),String.format("%d",checksum)));
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        
	        HttpResponse response = httpclient.execute(httppost);
	        HttpEntity entity = response.getEntity();
	        String reply = EntityUtils.toString(entity);
	        // Nothing retries here; a failed post only switches the server for later requests.
	        if (!reply.equals("OK")) 
	        	TimeSync.nextServer();
		} catch (Exception e) {
			TimeSync.nextServer();
		}
	}

	@Override
	public void run() {
		submitRecord();
		// Called after failures too, so syncing continues either way.
		owner.startSync();
	}
}
