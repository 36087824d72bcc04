/*
 * Checks that the launcher intent opens TitleActivity. After the opening animation, the title menu
 * must show its five main buttons with their labels, while Continue and the difficulty set stay
 * off screen.
 */
package com.sytevan.untangleunlimited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {
	@Test
	public void launcherOpensTheTitleMenu() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(TitleActivity.class.getName(), launch.getComponent().getClassName());

		TitleActivity title = Robolectric.buildActivity(TitleActivity.class, launch).setup().get();
		// Draws frames for 1.1 s so the menu animation runs its course before isOnScreen is
		// checked.
		frames(title, 1100);

		MenuButton[] buttons = title.menuView.buttons;
		// Indexes into buttons for Start, Settings, More games, About and Exit, in the same order
		// as labels.
		int[] main = {0, 2, 10, 3, 9};
		int[] labels = {R.string.start_game, R.string.settings, R.string.more_games, R.string.about, R.string.exit};
		for (int i = 0; i < main.length; i++) {
			assertTrue(buttons[main[i]].isOnScreen());
			assertEquals(string(labels[i]), buttons[main[i]].label);
		}
		// no game started yet: no Continue, and the difficulty set is away
		assertFalse(buttons[1].isOnScreen());
		for (int i = 4; i <= 8; i++)
			assertFalse(buttons[i].isOnScreen());
	}
}
