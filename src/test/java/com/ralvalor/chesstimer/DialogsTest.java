/*
 * Works each of MainActivity's dialogs through its UI: Set for a clock's starting time, Edit for a
 * clock's remaining time, Settings with its number checks and reset buttons, and Info with its
 * links and guide. Results are checked on the activity's fields and, for settings, in the prefs
 * SharedPreferences file. This pins down the units: pickers in h:m:s, settings fields in seconds,
 * and stored times in milliseconds.
 */
package com.ralvalor.chesstimer;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DialogsTest extends ClockHarness {

	/**
	 * The minute hand's colour; AppTest samples it too.
	 */
	static final int	MINUTE_HAND	= Color.rgb(25, 25, 25);

	@Test
	public void setWithAlsoSetSetsBothClocks() {
		tapSet(1);
		// The default 15 minutes show as 0:15:0.
		assertEquals("0:15:0", pickers());
		pickers(1, 30, 0);
		((CheckBox) view(R.id.checkBoxAlso)).setChecked(true);
		press(BUTTON_POSITIVE);
		// 1:30:00 is 5400 s, or 5400000 ms. checkBoxAlso copies it to the other clock.
		assertEquals(5400000L, activity.clock1ResetTime);
		assertEquals(5400000L, activity.clock2ResetTime);
		drawn();
		// At x:30 the minute hand points straight down, so a pixel five units below each centre
		// lies on it.
		float below = activity.clockCenterY + 5 * activity.minuteNeedleUnit;
		assertEquals(MINUTE_HAND, pixel(activity.clock1CenterX, below));
		assertEquals(MINUTE_HAND, pixel(activity.clock2CenterX, below));
	}

	@Test
	public void setCutsOverTwelveHoursAndCancelChangesNothing() {
		tapSet(2);
		pickers(12, 30, 0);
		press(BUTTON_POSITIVE);
		// 12:30 is cut to 12 h, 43200000 ms, with a toast. The left clock keeps its 900000.
		assertEquals(43200000L, activity.clock2ResetTime);
		assertEquals(900000L, activity.clock1ResetTime);
		assertEquals("Clock Time set to 12 hrs.", ShadowToast.getTextOfLatestToast());
		tapSet(2);
		pickers(0, 5, 0);
		press(BUTTON_NEGATIVE);
		assertEquals(43200000L, activity.clock2ResetTime);
		tapSet(2);
		dialog().onBackPressed();
		idle();
		// A new Set dialog opening after Back shows that Back closed the last one fully.
		tapSet(1);
		assertTrue(dialog().isShowing());
	}

	@Test
	public void editShowsTheLiveTimeAndStoresWhatWasEntered() {
		tapStart();
		pass(20000);
		tapStop();
		tapEdit(2);
		// 20 s have run on the right side, which runs first: 15:00 minus 0:20 gives 0:14:40.
		assertEquals("0:14:40", pickers());
		pickers(0, 10, 0);
		press(BUTTON_POSITIVE);
		// Editing the running clock stores its remaining time net of the move in progress: 600000
		// + 20000 gives clock2Remaining 620000.
		assertEquals(600000L, activity.clock2Remaining - activity.moveStartTime);
		tapEdit(1);
		dialog().onBackPressed();
		idle();
		tapEdit(2);
		assertTrue(dialog().isShowing());
	}

	@Test
	public void editButtonsCarryAndStopAtZeroAndSetCutsAtTwelveHours() {
		tapStart();
		// Edit is refused before a game starts, so the test starts and stops to pause first.
		tapStop();
		tapEdit(1);
		pickers(0, 57, 30);
		view(R.id.button_5min).performClick();
		// 0:57:30 plus 5 min carries into the hour: 1:02:30.
		assertEquals("1:2:30", pickers());
		pickers(0, 0, 45);
		view(R.id.button_30sec).performClick();
		assertEquals("0:1:15", pickers());
		pickers(11, 58, 0);
		view(R.id.button_5min).performClick();
		// 11:58 plus 5 min stops at the 12 h maximum.
		assertEquals("12:0:0", pickers());
		pickers(0, 3, 10);
		view(R.id.button_minus5min).performClick();
		// 0:03:10 minus 5 min stops at zero rather than going below it.
		assertEquals("0:0:0", pickers());
		pickers(0, 1, 10);
		view(R.id.button_minus30sec).performClick();
		assertEquals("0:0:40", pickers());
		pickers(12, 30, 0);
		press(BUTTON_POSITIVE);
		// 12:30 typed directly is cut to 12 h on Done, just as Set does.
		assertEquals(43200000L, activity.clock1Remaining);
		assertEquals("Remaining Clock Time set to 12 hrs.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsDoneStoresAndSaves() {
		tapSettings();
		((CheckBox) view(R.id.checkBoxStayAwake)).setChecked(false);
		// Unticking Stay awake takes the screen-on flag off at once, before Done.
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		((CheckBox) view(R.id.checkBoxIncrement)).setChecked(true);
		((EditText) view(R.id.editTextIncrementTime)).setText("2.34");
		((RadioButton) view(R.id.radioButtonLeftD)).setChecked(true);
		press(BUTTON_POSITIVE);
		assertTrue(activity.doIncrement);
		// 2.34 s is stored as 2300 ms, so the hundredths are dropped.
		assertEquals(2300, activity.incrementTime);
		assertTrue(activity.leftClockDigital);
		assertFalse(activity.rightClockDigital);
		SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// Done has already saved to the prefs file; no pause or stop is needed.
		assertEquals(2300, prefs.getInt("IncrementTime", 0));
		assertTrue(prefs.getBoolean("LeftClockDigital", false));
		assertFalse(prefs.getBoolean("stayAwake", true));
	}

	@Test
	public void settingsNumberChecks() {
		tapSettings();
		((EditText) view(R.id.editTextIncrementTime)).setText("abc");
		((EditText) view(R.id.editTextDelayTime)).setText("-3");
		((EditText) view(R.id.editTextBronDelayTime)).setText("5000");
		((EditText) view(R.id.editTextMinMoveTime)).setText("200");
		press(BUTTON_POSITIVE);
		// abc cannot be parsed, so incrementTime stays at 30000 and a toast says so.
		assertEquals(30000, activity.incrementTime);
		assertEquals(1000, activity.delayTime);
		// Out-of-range entries are clamped to the end of their range: 5000 s of Bronstein delay
		// becomes 3600 s, or 3600000 ms, and 200 s of minimum move time becomes 120 s, or 120000
		// ms.
		assertEquals(3600000, activity.bronDelayTime);
		assertEquals(120000, activity.minMoveTime);
		assertTrue(ShadowToast.showedToast("Could not covert Increment Time to a number!"));
		assertTrue(ShadowToast.showedToast("Delay time has to be in the range (0-3600). Delay time increased to 0."));
		assertTrue(ShadowToast.showedToast("Delay time has to be in the range (0-3600). Delay time set to 3600."));
		assertTrue(ShadowToast.showedToast("Minimum move time has to be in the range (0-120). Minimum move time set to 120."));
	}

	@Test
	public void resetClockEndsTheGame() {
		tapStart();
		pass(1000);
		tapPanel(2);
		tapSettings();
		// button1 resets the game from inside Settings even while a clock runs, and it clears the
		// move count made just before.
		view(R.id.button1).performClick();
		assertFalse(activity.timerStarted);
		assertEquals(0, activity.clock2Moves);
	}

	@Test
	public void defaultSettingsButtonPutsTheDialogBack() {
		tapSettings();
		for (int id : new int[] { R.id.checkBoxSoundOn, R.id.checkBoxVibrate, R.id.checkBoxStayAwake, R.id.checkBoxShowMoveCount }) {
			((CheckBox) view(id)).setChecked(false);
		}
		for (int id : new int[] { R.id.radioButtonLeftD, R.id.radioButtonRightD, R.id.checkBoxIncrement, R.id.checkBoxDelay,
				R.id.checkBoxBronDelay, R.id.checkBoxGap }) {
			((CompoundButton) view(id)).setChecked(true);
		}
		for (int id : new int[] { R.id.editTextIncrementTime, R.id.editTextDelayTime, R.id.editTextBronDelayTime, R.id.editTextMinMoveTime }) {
			((EditText) view(id)).setText("1");
		}
		// Every control is first set against its default, so each assertion below shows the reset
		// button changed it back.
		view(R.id.button_reset).performClick();
		press(BUTTON_POSITIVE);
		assertTrue(activity.soundOn && activity.vibrateOn && activity.stayAwake && activity.showMoveCount);
		assertFalse(activity.leftClockDigital || activity.rightClockDigital);
		assertFalse(activity.doIncrement || activity.doDelay || activity.doBronDelay || activity.doMinMove);
		SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// The refilled text of 30 s reaches the prefs as 30000 ms; the other three follow the same
		// way.
		assertEquals(30000, prefs.getInt("IncrementTime", 0));
		assertEquals(15000, prefs.getInt("DelayTime", 0));
		assertEquals(10000, prefs.getInt("BronDelayTime", 0));
		assertEquals(5000, prefs.getInt("MinMoveTime", 0));
		assertFalse(prefs.getBoolean("LeftClockDigital", true));
	}

	@Test
	public void infoShowsTheLinksAndTheGuide() throws Exception {
		tapInfo();
		int links = 0;
		String guide = null;
		for (View v : views(dialog().getWindow().getDecorView())) {
			if (v instanceof WebView) {
				// Only the URL last loaded into the WebView is kept.
				guide = shadowOf((WebView) v).getLastLoadedUrl();
			} else if (v instanceof TextView && ((TextView) v).getText().toString().contains("Tap here")) {
				v.performClick();
				// getNextStartedActivity removes the intent it returns, so each link's click is
				// checked on its own.
				assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
				links++;
			}
		}
		assertEquals(2, links);
		assertEquals("file:///android_asset/index_chesstimer.html", guide);
		// Opening the asset throws if the guide page is missing from the app's assets.
		activity.getAssets().open("index_chesstimer.html").close();
	}
}
