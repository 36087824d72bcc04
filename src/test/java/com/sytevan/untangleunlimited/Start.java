/*
 * Captures the app's launcher screen as a PNG, as a Robolectric test with native graphics on a 480
 * by 800 dp mdpi screen. It starts the process from startScoreServer, opens the activity named by
 * the app's launcher intent, runs frames for it, then draws the window's decor view into a bitmap
 * saved as target/screens/title.png. The process is destroyed in finally, whether the capture
 * succeeds or fails.
 */
package com.sytevan.untangleunlimited;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): the launcher's intent opens the app against the score stand-in, and the
 * title screen is written to target/screens/title.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Start extends AppTestBase {
	@Test
	public void start() throws Exception {
		Process scores = startScoreServer();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// The class is read from the launch intent, so whichever activity the manifest marks
			// as launcher is the one captured.
			Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity title = Robolectric.buildActivity(first, launch).setup().get();
			frames(title, 1200);
			View root = title.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The result of mkdirs is ignored, so a folder that cannot be made shows up as the
			// FileOutputStream exception.
			new File("target/screens").mkdirs();
			try (FileOutputStream out = new FileOutputStream("target/screens/title.png")) {
				// PNG is lossless, so the quality of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			scores.destroy();
		}
	}
}
