/*
 * Builds a full-screen, title-less page in code with the app name, three text paragraphs, an
 * optional ad view from AdManager and a button row, and closes through its OK button.
 * TitleActivity opens it through start after the game screen has been opened when the ad style
 * setting is 1.
 */
package com.sytevan.untangleunlimited;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.a_2;
import com.google.ads.c_2;
import com.google.ads.e_2;
import com.google.ads.h;

import java.util.Random;

public class AdScreen extends Activity implements c_2 {
	
	
	static Random random = new Random();
	
	LinearLayout layout;
	TextView titleView;
	TextView text1View;
	TextView text2View;
	TextView text3View;
	Button okButton;
	Button donateButton;
	LinearLayout buttonRow;
	View adView;
	
	@Override
	public void a(a_2 ad) {
		
	}


	@Override
	public void a(a_2 ad, e_2 error) {
		
	}


	@Override
	public void b(a_2 ad) {
		
	}


	@Override
	public void c(a_2 ad) {
		
	}


	@Override
	public void d(a_2 ad) {
		
	}


	/**
	 * Launches this screen from the given activity and always returns true; TitleActivity.onResume
	 * relies on a true result to return right after its own super.onResume call.
	 */
	public static boolean start(Activity activity) {
		final Intent intent = new Intent(activity, AdScreen.class);
		activity.startActivity(intent);
		
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// The title feature must be dropped before setContentView is called at the end of
		// onCreate, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		
		titleView = new TextView(this);
		titleView.setText(R.string.app_name);
		titleView.setTextColor(0xFFFFFF00);
		titleView.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
		titleView.setTextSize(20);
		titleView.setPadding(10, 7, 10, 7);
		layout.addView(titleView);
		
		text1View = new TextView(this);
		text1View.setText(R.string.adscreen_text1);
		text1View.setTextSize(15);
		text1View.setPadding(10, 7, 10, 7);
		layout.addView(text1View);
		
		text2View = new TextView(this);
		text2View.setText(R.string.adscreen_text2);
		text2View.setTextSize(15);
		text2View.setPadding(10, 7, 10, 7);
		layout.addView(text2View);
		

		text3View = new TextView(this);
		text3View.setText(R.string.adscreen_text3);
		text3View.setTextSize(15);
		text3View.setPadding(10, 7, 10, 14);
		layout.addView(text3View);
		
		
		
		// createAdView may return null, in which case the page has no ad and the button row
		// follows the texts directly.
		adView = AdManager.getInstance().createAdView(this, false);
		
		if (adView != null) {
			// This activity is passed to setAdListener only when the view is an h; any other
			// non-null view is added without a listener.
			if (adView instanceof h) {
				((h) adView).setAdListener(this);
			}
			
			layout.addView(adView);
		}
		

		
		buttonRow = new LinearLayout(this);
		buttonRow.setGravity(Gravity.CENTER);
		buttonRow.setPadding(10, 14, 10, 7);
		layout.addView(buttonRow);
		
		// The donate button appears only when Links.donateUrl holds a URL.
		if (!Links.donateUrl.equals("")) {
			donateButton = new Button(this);
			donateButton.setBackgroundResource(R.drawable.donate);
			donateButton.setOnClickListener(new VisitSiteListener(this));
			buttonRow.addView(donateButton);
		}
		
		TextView spacer = new TextView(this);
		spacer.setText("     ");
		buttonRow.addView(spacer);
		
		okButton = new Button(this);
		okButton.setText(R.string.ok);
		okButton.setPadding(35, 10, 35, 10);
		okButton.setOnClickListener(new CloseScreenListener(this));
		buttonRow.addView(okButton);
		
		TextView spacer2 = new TextView(this);
		spacer2.setText("     ");
		buttonRow.addView(spacer2);
		
		// Takes the donate image's natural width so the right end of the row mirrors the donate
		// button on the left, keeping OK centred when that button is shown.
		TextView spacer3 = new TextView(this);
		spacer3.setMinWidth(getResources().getDrawable(R.drawable.donate).getIntrinsicWidth());
		buttonRow.addView(spacer3);
		
		setContentView(layout);
	}
	
}
