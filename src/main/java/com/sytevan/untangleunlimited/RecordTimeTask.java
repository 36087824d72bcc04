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
 * Background thread that posts one finished time to the server, then calls game.startSync().
 */
class RecordTimeTask extends Thread {
	final TimeSync game;
	private int moves;
	private int lines;
	private int level;
	private int time;
	private int checksum;
	
	RecordTimeTask(TimeSync game, int moves, int lines, int time) {
		this.game = game;
		this.moves = moves;
		// Sent values are encoded: lines is XORed with moves, and time with the seed.
		this.lines = moves ^ lines;
		this.level = game.settings.versionCode;
		this.time = this.level ^ time;
		// E.g. moves 10, lines 3, seed 5, time 1234: lines 9, time 1239, (50+37+63+36)%1000=186,
		// 186^5=191.
		checksum = ((moves*5+0x25+this.lines*7+(this.time/100)*3)%1000) ^ level;
	}
	
	private synchronized void submitRecord() {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(TimeSync.currentServer()+"/games/recordtime2.php");

	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("game","uu"));
	        // Parameter names are offset by the seed (d+0, l+1, t+2, c+4); v12 carries the seed
	        // itself.
	        nameValuePairs.add(new BasicNameValuePair("d"+(level),String.format("%d", moves)));
	        nameValuePairs.add(new BasicNameValuePair("l"+(1+level),String.format("%d", lines)));
	        nameValuePairs.add(new BasicNameValuePair("t"+(2+level),String.format("%d", time)));
	        nameValuePairs.add(new BasicNameValuePair("v12",String.format("%d", level)));
	        nameValuePairs.add(new BasicNameValuePair("c"+(4+level),String.format("%d",checksum)));
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        
	        HttpResponse response = httpclient.execute(httppost);
	        HttpEntity entity = response.getEntity();
	        String reply = EntityUtils.toString(entity);
	        // Any reply other than exactly "OK", and any exception, calls TimeSync.nextServer().
	        if (!reply.equals("OK")) 
	        	TimeSync.nextServer();
		} catch (Exception e) {
			TimeSync.nextServer();
		}
	}

	@Override
	public void run() {
		// startSync runs whether or not the submission succeeded.
		submitRecord();
		game.startSync();
	}
}
