/*
 * Base for the app's Robolectric tests. @Before launches MainActivity, waits for the splash to end
 * and for two frames to be drawn, and @After tears the activity down unless a test already did.
 * Helpers then drive it: each tap method sends a touch to the centre of a rectangle read from the
 * activity's layout fields, press and view work on the latest dialog, and pass moves the
 * instrumented clock and waits for drawing to catch up. pixel reads the last frame under the
 * shadow's lock, so it never sees a frame half drawn.
 */
package com.ralvalor.chesstimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as the launcher does, on a surface that draws, and works it as a player
 * does: taps on its screen and answers to its dialogs. The app's package is instrumented, so its
 * clock is Robolectric's, which only moves when a test lets time pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class, instrumentedPackages = "com.ralvalor.chesstimer")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ClockHarness {

	/**
	 * Both fields are replaced on every launch(), so after a restart in the middle of a test they
	 * point at the new instance.
	 */
	ActivityController<MainActivity>	controller;
	MainActivity						activity;

	static Intent launchIntent() {
		// The intent of the manifest's launcher entry, the same one a launcher would send.
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ralvalor.chesstimer");
	}

	@Before
	public void launch() {
		// setup() takes the activity through create, start, resume and making it visible.
		controller = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
		activity = controller.get();
		// This busy-waits in real time with the main looper not running, so showSplash has to be
		// cleared by another thread.
		waitFor(() -> !activity.showSplash);
		drawn();
	}

	@After
	public void leave() {
		// A test that calls leave() itself and ends there would otherwise have the same activity
		// destroyed twice.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	ShadowDrawingSurfaceView surface() {
		// boardView is a SurfaceView, and the shadow named in @Config is registered for it, so
		// this yields the drawing shadow with its frame and lock.
		return Shadow.extract(activity.boardView);
	}

	static void waitFor(BooleanSupplier condition) {
		// 20_000_000_000 ns is 20 s of real time. Thread.yield gives the drawing thread its turn
		// while waiting.
		long end = System.nanoTime() + 20_000_000_000L;
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			Thread.yield();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until two frames have been drawn since now, then runs what they posted. */
	void drawn() {
		int frames = surface().frames;
		// Two frames are waited for, not one: a frame already in progress may have begun before
		// the change the test just made, but the one after it surely began later.
		waitFor(() -> surface().frames >= frames + 2);
		// Runs on the main looper whatever the new frames posted there.
		idle();
	}

	/** Lets ms of the app's time pass and the screen catch up. */
	void pass(long ms) {
		// Only the instrumented app reads this clock. The wait that follows makes later pixels and
		// panel taps see the new time.
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		drawn();
	}

	/** A finger down at (x, y) now, through ClockView's touch listener. */
	void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, with no matching up, and the tests show the app acts on it.
		// The event time and the down time are both now.
		activity.boardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Lets posted work run, such as a dialog being shown, before the test looks.
		idle();
	}

	void tap(float x, float y, float width, float height) {
		// Taps the centre of the rectangle: a button at x 100 and width 200 is hit at x 200.
		tap(x + width / 2, y + height / 2);
	}

	void tapStart() {
		tap(activity.startX, activity.startY, activity.startWidth, activity.startHeight);
	}

	void tapStop() {
		tap(activity.stopX, activity.stopY, activity.stopWidth, activity.stopHeight);
	}

	void tapReset() {
		tap(activity.resetX, activity.resetY, activity.resetWidth, activity.resetHeight);
	}

	void tapSettings() {
		tap(activity.settingsX, activity.settingsY, activity.settingsWidth, activity.settingsHeight);
	}

	void tapInfo() {
		tap(activity.infoX, activity.infoY, activity.infoWidth, activity.infoHeight);
	}

	void tapSet(int which) {
		// 1 means the left clock; any other value means the right.
		if (which == 1) {
			tap(activity.set1X, activity.set1Y, activity.set1Width, activity.set1Height);
		} else {
			tap(activity.set2X, activity.set2Y, activity.set2Width, activity.set2Height);
		}
	}

	void tapEdit(int which) {
		if (which == 1) {
			tap(activity.edit1X, activity.edit1Y, activity.edit1Width, activity.edit1Height);
		} else {
			tap(activity.edit2X, activity.edit2Y, activity.edit2Width, activity.edit2Height);
		}
	}

	void tapPanel(int which) {
		if (which == 1) {
			tap(activity.clock1PanelX, activity.clock1PanelY, activity.clock1PanelWidth, activity.clock1PanelHeight);
		} else {
			tap(activity.clock2PanelX, activity.clock2PanelY, activity.clock2PanelWidth, activity.clock2PanelHeight);
		}
	}

	static AlertDialog dialog() {
		// Robolectric's latest dialog, cast to AlertDialog; if the latest dialog is of another
		// type the cast throws.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		// Runs the click's posted work, such as dismissing the dialog and handling its result,
		// before returning.
		idle();
	}

	static <T extends View> T view(int id) {
		// Searches only the latest dialog. The type is inferred from the caller's cast, so a wrong
		// type fails there with ClassCastException.
		return dialog().findViewById(id);
	}

	/** Turns the open dialog's hour, minute and second pickers to h:m:s. */
	static void pickers(int h, int m, int s) {
		((NumberPicker) view(R.id.numberPicker1)).setValue(h);
		((NumberPicker) view(R.id.numberPicker2)).setValue(m);
		((NumberPicker) view(R.id.numberPicker3)).setValue(s);
	}

	static String pickers() {
		// No zero padding, so 15 minutes reads 0:15:0 and 1 h 2 min 30 s reads 1:2:30.
		return ((NumberPicker) view(R.id.numberPicker1)).getValue() + ":" + ((NumberPicker) view(R.id.numberPicker2)).getValue() + ":"
				+ ((NumberPicker) view(R.id.numberPicker3)).getValue();
	}

	/**
	 * Pre-order walk: the root first, then each child's whole subtree in child order.
	 */
	static List<View> views(View root) {
		List<View> all = new ArrayList<>();
		all.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				all.addAll(views(((ViewGroup) root).getChildAt(i)));
			}
		}
		return all;
	}

	int plays(int sound) {
		// Counts every play of that raw sound on this activity's SoundPool so far. The count
		// starts again with a new activity.
		return shadowOf(activity.soundPool).getResourcePlaybacks(sound).size();
	}

	/** The colour of the last frame at (x, y). */
	int pixel(float x, float y) {
		ShadowDrawingSurfaceView surface = surface();
		surface.lock.lock();
		try {
			// Coordinates are truncated, so 100.7 reads column 100. A point outside the
			// screen-sized bitmap throws.
			return surface.frame.getPixel((int) x, (int) y);
		} finally {
			surface.lock.unlock();
		}
	}
}
