/*
 * Checks MainActivity from end to end through ClockHarness: the first drawn screen, a second
 * launcher start, settings and a paused game kept over a restart, the ad consent form and ad
 * strip, and sound, vibration and the screen-on flag. Each test starts from the launch made by the
 * harness's @Before. Calling leave() and then launch() in the middle of a test stands for a
 * restart, after which activity refers to the new instance.
 */
package com.ralvalor.chesstimer;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

public class AppTest extends ClockHarness {

	@Test
	public void startShowsTheClockScreenAtTheResetTimes() {
		assertTrue(activity.loadComplete);
		assertFalse(activity.timerStarted);
		// both analog faces at 15:00: the minute hands point to 3
		float x = 5 * activity.minuteNeedleUnit;
		assertEquals(DialogsTest.MINUTE_HAND, pixel(activity.clock1CenterX + x, activity.clockCenterY));
		assertEquals(DialogsTest.MINUTE_HAND, pixel(activity.clock2CenterX + x, activity.clockCenterY));
	}

	@Test
	public void aSecondLauncherStartOnTopFinishesItself() {
		ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, launchIntent());
		// Makes this instance look as though another activity already sits below it in the task.
		// MainActivity then finishes during create, so create() is the only lifecycle step taken.
		shadowOf(second.get()).setIsTaskRoot(false);
		second.create();
		assertTrue(second.get().isFinishing());
	}

	@Test
	public void settingsAndTheGameSurviveARestart() {
		tapSettings();
		((RadioButton) view(R.id.radioButtonRightD)).setChecked(true);
		press(BUTTON_POSITIVE);
		tapStart();
		pass(1000);
		tapStop();
		leave();
		launch();
		assertTrue(activity.rightClockDigital);
		assertTrue(activity.timerStarted && activity.timerPaused);
		// The 1000 ms used by the running right side are held in moveStartTime and not yet
		// charged, so clock2Remaining still reads the full 900000. Both values come back after the
		// restart.
		assertEquals(1000L, activity.moveStartTime);
		assertEquals(900000L, activity.clock2Remaining);
	}

	@Test
	public void consentThenAnAdStripThatLeavesWhileADialogIsOpen() {
		// The first launch shows the consent form, whose positive button records PERSONALIZED in
		// the consent preferences.
		press(BUTTON_POSITIVE);
		// Runs the main looper 20 ms ahead so that posted work has run before the strip is looked
		// for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		View strip = activity.adLayout;
		assertSame(MainActivity.rootLayout, strip.getParent());
		boolean ad = false;
		// The strip is recognised by a TextView reading Ad anywhere under it. views() walks the
		// tree root first.
		for (View v : views(strip)) {
			ad |= v instanceof TextView && ((TextView) v).getText().toString().equals("Ad");
		}
		assertTrue(ad);
		tapSettings();
		// Opening the settings dialog takes the strip off rootLayout, and Done puts the same View
		// object back.
		assertNull(strip.getParent());
		press(BUTTON_POSITIVE);
		assertSame(MainActivity.rootLayout, strip.getParent());
		// the choice is kept: a new start shows no form and the strip at once
		int dialogs = ShadowDialog.getShownDialogs().size();
		leave();
		launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertSame(MainActivity.rootLayout, activity.adLayout.getParent());
	}

	@Test
	public void soundsVibrationAndKeepingTheScreenAwake() {
		// Stay awake is on by default, so the window already carries FLAG_KEEP_SCREEN_ON before
		// any setting is touched.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ShadowVibrator vibrator = shadowOf(activity.vibrator);
		tapPanel(1);
		// Even a panel tap before Start gives one click sound and a 50 ms vibration.
		assertEquals(1, plays(R.raw.clcik));
		assertEquals(50L, vibrator.getMilliseconds());
		tapSettings();
		((CheckBox) view(R.id.checkBoxVibrate)).setChecked(false);
		((CheckBox) view(R.id.checkBoxSoundOn)).setChecked(false);
		press(BUTTON_POSITIVE);
		// Clears the shadow's recorded milliseconds, so the 0 below shows that no new vibration
		// happened.
		ShadowVibrator.reset();
		tapPanel(1);
		assertEquals(2, plays(R.raw.clcik));
		assertEquals(0L, vibrator.getMilliseconds());
	}
}
