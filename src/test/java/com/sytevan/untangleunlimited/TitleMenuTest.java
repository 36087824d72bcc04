/*
 * Drives TitleActivity's menu through taps and keys and checks where each choice leads. openTitle
 * builds and sets up the activity and runs frames(title, 1000); tapButton taps the centre of a
 * button's homeBounds. Each test then reads the outcome from the activity: which buttons are on
 * screen, the saved difficulty, the next started intent, the latest dialog, or whether the process
 * was killed. The last test draws one MenuButton on its own into a native-graphics bitmap.
 */
package com.sytevan.untangleunlimited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class TitleMenuTest extends AppTestBase {
	static TitleActivity openTitle() {
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		frames(title, 1000);
		return title;
	}

	/**
	 * As the tests below use them, index 0 is new game, 1 continue, 3 about, 4 to 8 the difficulty
	 * set, 9 exit and 10 more games.
	 */
	static void tapButton(TitleActivity title, int index) {
		Rect home = title.menuView.buttons[index].homeBounds;
		tap(title.menuView, home.centerX(), home.centerY());
	}

	@Test
	public void newGameSavesTheDifficultyAndOpensLevelSelection() {
		TitleActivity title = openTitle();
		MenuButton[] buttons = title.menuView.buttons;
		tapButton(title, 0);
		frames(title, 1000);
		// After new game, button 0 leaves the screen and the five difficulty buttons 4 to 8
		// appear.
		assertFalse(buttons[0].isOnScreen());
		for (int i = 4; i <= 8; i++)
			assertTrue(buttons[i].isOnScreen());
		assertEquals(string(R.string.difficulty4), buttons[7].label);

		// back in the difficulty set returns to the main buttons
		title.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(title, 1000);
		assertTrue(buttons[0].isOnScreen());
		assertFalse(buttons[7].isOnScreen());

		// Unlocking levels for difficulty 3 (button 7, its index minus 4) sends the pick to
		// SelectLevel, while the next test, with only level one open, goes straight to
		// GameActivity.
		GameSettings.getInstance(title).records.unlockedLevels[3] = 3;
		tapButton(title, 0);
		frames(title, 1000);
		tapButton(title, 7);
		frames(title, 1200);
		// The pick is stored under the key Dificulty in the catspuzzle preferences; button 7 gives
		// 3, and -1 would mean nothing was saved.
		assertEquals(3, title.getSharedPreferences("catspuzzle", Context.MODE_PRIVATE).getInt("Dificulty", -1));
		Intent next = nextStarted(title);
		assertEquals(SelectLevel.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("startGame", 0));
	}

	@Test
	public void aDifficultyWithOnlyLevelOneOpensTheGame() {
		TitleActivity title = openTitle();
		tapButton(title, 0);
		frames(title, 1000);
		// Button 4 is difficulty 0 (4 minus 4).
		tapButton(title, 4);
		frames(title, 1200);
		assertEquals(0, GameSettings.getInstance(title).difficulty);
		assertEquals(GameActivity.class.getName(), nextStarted(title).getComponent().getClassName());
	}

	@Test
	public void continueOpensTheGameInProgress() {
		Context app = RuntimeEnvironment.getApplication();
		// A game started at level 3 before the title opens makes the continue button appear.
		GameState.getInstance(app).start(app, GameView.animator, 3);
		TitleActivity title = openTitle();
		assertTrue(title.menuView.buttons[1].isOnScreen());
		tapButton(title, 1);
		frames(title, 1200);
		Intent next = nextStarted(title);
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
		assertEquals(3, GameState.getInstance(game).level);
		// A GameActivity opened to continue a game starts no further activity.
		assertNull(nextStarted(game));

		// With a game in progress, a DPAD_CENTER key-up on the title opens GameActivity as well.
		title.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(GameActivity.class.getName(), nextStarted(title).getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheVersionName() {
		TitleActivity title = openTitle();
		tapButton(title, 3);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version_number)).getText().toString());
	}

	@Test
	public void moreGamesOpensTheMarketAndExitEndsTheProcess() {
		TitleActivity title = openTitle();
		// Button 10 sends an ACTION_VIEW market search by publisher; button 9 then finishes the
		// activity and kills the app's own process, which ShadowProcess records instead of
		// carrying out.
		tapButton(title, 10);
		Intent market = nextStarted(title);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pub:SamplePublisher", market.getDataString());

		tapButton(title, 9);
		assertTrue(title.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTurnedLabelShrinksToTheButtonHeight() {
		MenuButton button = new MenuButton(RuntimeEnvironment.getApplication(), 0, null, MenuView.animator);
		// A horizontal button with two strings joined as its label puts a long label in a 60 px
		// box, the case where the label has to shrink.
		button.horizontal = true;
		button.setLabel(string(R.string.continue_game) + " " + string(R.string.start_game));
		// 60 px wide and tall, 300 px down the screen
		button.animLeft = new AnimatedValue(MenuView.animator, 100, 0);
		button.animRight = new AnimatedValue(MenuView.animator, 160, 0);
		button.animTop = new AnimatedValue(MenuView.animator, 300, 0);
		button.animBottom = new AnimatedValue(MenuView.animator, 360, 0);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(bitmap));
		// Every pixel in rows outside 300 to 359 must stay 0 (fully transparent), and the message
		// names the first offending pixel; columns beside the button within those rows are not
		// checked.
		for (int y = 0; y < 800; y++)
			if (y < 300 || y >= 360)
				for (int x = 0; x < 480; x++)
					assertEquals("pixel " + x + "," + y, 0, bitmap.getPixel(x, y));
	}
}
