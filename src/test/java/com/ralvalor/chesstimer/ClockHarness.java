package com.ralvalor.chesstimer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as the launcher does, on a surface that draws, and taps its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class, instrumentedPackages = "com.ralvalor.chesstimer")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ClockHarness {

	ActivityController<MainActivity>	controller;
	MainActivity						activity;

	static Intent launchIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ralvalor.chesstimer");
	}

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
		activity = controller.get();
		waitFor(() -> !activity.showSplash && surface().frames > 0);
	}

	@After
	public void close() {
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	ShadowDrawingSurfaceView surface() {
		return Shadow.extract(activity.boardView);
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.nanoTime() + 20_000_000_000L;
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			Thread.yield();
		}
	}
}
