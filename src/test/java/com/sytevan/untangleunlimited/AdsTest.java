/*
 * Checks the ad banners through AdContainer. It covers which screens show one, and how a click on
 * a dismissible banner empties it and later dismissible ones. It also covers the ad screen that
 * adStyle 1 brings up after a game, and how the container's handler reacts to message codes 1, 2
 * and 3.
 */
package com.sytevan.untangleunlimited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.google.ads.h;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestBase {
	/**
	 * Casts a view to AdContainer and asserts it holds a loaded banner with an h as its first
	 * child, then returns the container for more checks.
	 */
	static AdContainer banner(android.view.View view) {
		AdContainer container = (AdContainer) view;
		assertTrue(container.getChildAt(0) instanceof h);
		assertTrue(container.adLoaded);
		return container;
	}

	@Test
	public void bannersShowAndAnOpenedDismissibleOneHidesThem() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		AdContainer gameBanner = banner(game.layout.getChildAt(0));
		assertTrue(game.layout.getChildAt(1) instanceof GameView);
		banner(Robolectric.buildActivity(StartLevelScreen.class).setup().get().adView);
		banner(Robolectric.buildActivity(SettingsUI.class).setup().get().adView);

		// After the click the game's banner is empty, and AdManager's createAdView then returns an
		// empty container when passed true but still a loaded one when passed false.
		gameBanner.getChildAt(0).performClick();
		assertEquals(0, gameBanner.getChildCount());
		assertEquals(0, ((AdContainer) AdManager.getInstance().createAdView(game, true)).getChildCount());
		banner(AdManager.getInstance().createAdView(game, false));
	}

	@Test
	public void adStyleOneShowsTheAdScreenAfterAGame() {
		ActivityController<TitleActivity> title = Robolectric.buildActivity(TitleActivity.class).setup();
		GameSettings.getInstance(title.get()).adStyle = 1;
		// A pause and resume with no game played starts nothing; only after a GameActivity has
		// been set up does the next resume open AdScreen.
		title.pause().resume();
		assertNull(nextStarted(title.get()));
		Robolectric.buildActivity(GameActivity.class).setup();
		title.pause().resume();
		Intent next = nextStarted(title.get());
		assertEquals(AdScreen.class.getName(), next.getComponent().getClassName());

		AdScreen screen = Robolectric.buildActivity(AdScreen.class, next).setup().get();
		assertEquals(string(R.string.app_name), screen.titleView.getText().toString());
		assertEquals(string(R.string.adscreen_text3), screen.text3View.getText().toString());
		// The donate button both opens the donation link and finishes the screen; a second
		// AdScreen from the same intent checks the OK button on its own.
		screen.donateButton.performClick();
		assertEquals(Links.donateUrl, nextStarted(screen).getDataString());
		assertTrue(screen.isFinishing());
		AdScreen again = Robolectric.buildActivity(AdScreen.class, next).setup().get();
		again.okButton.performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void retryCodesReloadOnlyWhatIsMissing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdContainer container = new AdContainer(activity, false);
		AdMobBanner first = container.adView;
		container.adLoaded = false;
		// Code 2 marks the container loaded without replacing its banner view.
		container.handler.handleMessage(Message.obtain(container.handler, 2));
		assertTrue(container.adLoaded);
		assertEquals(first, container.adView);

		// 3 retries only while nothing has loaded
		container.adView = null;
		container.handler.handleMessage(Message.obtain(container.handler, 3));
		assertNull(container.adView);
		container.adLoaded = false;
		container.handler.handleMessage(Message.obtain(container.handler, 3));
		assertTrue(container.adView != null);
		AdMobBanner second = container.adView;
		// Code 1 swaps in a new banner whatever the loaded flag, and the container still holds
		// exactly one child.
		container.handler.handleMessage(Message.obtain(container.handler, 1));
		assertNotSame(second, container.adView);
		assertEquals(1, container.getChildCount());

		// only a dismissible container goes away
		container.dismiss();
		assertEquals(1, container.getChildCount());
		banner(new AdContainer(activity, true));
	}
}
