/*
 * A way to run the app rather than a check: launches MainActivity on the fixed phone screen, waits
 * until the splash has ended and two frames exist, then draws the window's views and lays the last
 * surface frame over them at boardView's position. The result is written to target/screen.png.
 * Unlike ClockHarness, it leaves the app's package uninstrumented.
 */
package com.ralvalor.chesstimer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts MainActivity from the manifest's launcher entry on a
 * phone-sized screen, lets it load and draw the clock screen, and writes that screen to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, ClockHarness.launchIntent()).setup().get();
		ShadowDrawingSurfaceView surface = Shadow.extract(activity.boardView);
		// Polls every 10 ms of real time. Unlike ClockHarness.waitFor, it has no time limit.
		while (activity.showSplash || surface.frames < 2) {
			Thread.sleep(10);
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		// The decor draw holds the views only; the clock lives in the shadow's bitmap, which is
		// laid over it next.
		decor.draw(canvas);
		int[] at = new int[2];
		activity.boardView.getLocationInWindow(at);
		// Held so the drawing thread cannot be midway through a frame while it is copied.
		surface.lock.lock();
		canvas.drawBitmap(surface.frame, at[0], at[1], null);
		surface.lock.unlock();
		// Relative to the working directory.
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so Android ignores the quality value.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Clock screen: " + file.getAbsolutePath());
	}
}
