/*
 * Exercises the game rules through taps and the fake clock: picking the first side, start, stop,
 * resume and reset, refused buttons, charging a move, increment, Bronstein and simple delay,
 * minimum move time and flag fall. Times are milliseconds from the default 15 minutes, 900000, and
 * the right side runs first. pass(n) moves the app's clock and waits for drawing, so a panel tap
 * after it charges exactly n. Counts from plays() add up over a test.
 */
package com.ralvalor.chesstimer;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;

import android.graphics.Color;

import org.junit.Test;

public class GameTest extends ClockHarness {

	@Test
	public void panelTapsBeforeTheStartChooseWhoStarts() {
		// Panel taps before Start only pick the side; after these three, the left clock runs, as
		// its 2000 ms charge below shows.
		tapPanel(1);
		assertTrue(activity.clock1Active);
		tapPanel(2);
		assertFalse(activity.clock1Active);
		tapPanel(2);
		tapStart();
		pass(2000);
		tapPanel(1);
		assertEquals(898000L, activity.clock1Remaining);
		assertEquals(1, activity.clock1Moves);
		assertEquals(900000L, activity.clock2Remaining);
	}

	@Test
	public void startStopResumeAndReset() {
		tapStart();
		assertTrue(activity.timerStarted);
		assertEquals(900000L, activity.clock1Remaining);
		pass(1000);
		tapStop();
		assertTrue(activity.timerPaused);
		pass(5000);
		tapStart();
		assertFalse(activity.timerPaused);
		pass(1000);
		tapPanel(2);
		// The 5000 ms spent paused are not charged: 1000 + 1000 gives 898000.
		assertEquals(898000L, activity.clock2Remaining);
		tapStop();
		tapReset();
		assertFalse(activity.timerStarted);
		assertEquals(0, activity.clock2Moves);
		tapStart();
		// Reset put back the full 900000 and cleared the moves.
		assertEquals(900000L, activity.clock2Remaining);
	}

	@Test
	public void buttonsRefusedInAStatePlaySmashAndChangeNothing() {
		tapStop();
		tapReset();
		tapEdit(1);
		tapEdit(2);
		// Before a game, Stop, Reset and both Edits are refused: 4 smashes.
		assertEquals(4, plays(R.raw.smash2));
		assertFalse(activity.timerStarted);
		assertFalse(activity.editRemainingDialogOpen);
		tapStart();
		long moveStart = activity.moveStartTime;
		pass(1000);
		tapStart();
		tapReset();
		tapSet(1);
		tapSet(2);
		tapEdit(1);
		// While running, Start, Reset, both Sets and Edit are refused: 5 more, 9 in all.
		assertEquals(9, plays(R.raw.smash2));
		assertFalse(activity.timerPaused);
		assertEquals(moveStart, activity.moveStartTime);
		assertFalse(activity.setClockDialogOpen || activity.editRemainingDialogOpen);
		tapStop();
		tapStop();
		tapSet(1);
		// A second Stop and a Set while paused are refused: 11.
		assertEquals(11, plays(R.raw.smash2));
		// The 1000 ms used before Stop are held in moveStartTime, not charged.
		assertEquals(1000L, activity.moveStartTime);
		assertFalse(activity.setClockDialogOpen);
	}

	@Test
	public void aMoveChargesTheRunningSideAndStartsTheOther() {
		tapStart();
		pass(3000);
		tapPanel(1);
		// Tapping the left panel while the right side runs is refused with a smash.
		assertEquals(1, plays(R.raw.smash2));
		assertEquals(0, activity.clock1Moves + activity.clock2Moves);
		tapPanel(2);
		assertEquals(897000L, activity.clock2Remaining);
		assertEquals(1, activity.clock2Moves);
		assertTrue(activity.clock1Active);
		// A move on the right panel sounds clickdown, and one on the left sounds clickup.
		assertEquals(1, plays(R.raw.clickdown));
		pass(2000);
		tapPanel(1);
		assertEquals(898000L, activity.clock1Remaining);
		assertEquals(1, plays(R.raw.clickup));
	}

	@Test
	public void incrementAndBronsteinCredit() {
		activity.doIncrement = true;
		tapStart();
		pass(8000);
		tapPanel(2);
		// 8000 used and the default 30000 increment credited: 900000 - 8000 + 30000 = 922000.
		assertEquals(922000L, activity.clock2Remaining);
		activity.doIncrement = false;
		// Switched between moves, so the next move uses only Bronstein.
		activity.doBronDelay = true;
		pass(14000);
		tapPanel(1);
		// 14000 used, credit capped at the 10000 Bronstein delay: 900000 - 14000 + 10000 = 896000.
		assertEquals(896000L, activity.clock1Remaining);
		pass(8000);
		tapPanel(2);
		// 8000 used is fully credited, so the time stays at 922000.
		assertEquals(922000L, activity.clock2Remaining);
	}

	@Test
	public void simpleDelayCreditsTheTimeUsedUpToTheDelay() {
		activity.doDelay = true;
		tapStart();
		pass(8000);
		tapPanel(2);
		// All 8000 ms fell inside the 15000 ms delay, so nothing is charged.
		assertEquals(900000L, activity.clock2Remaining);
		pass(20000);
		tapPanel(1);
		// Of 20000 ms only the 5000 past the delay are charged: 895000.
		assertEquals(895000L, activity.clock1Remaining);
	}

	@Test
	public void aMoveBeforeTheMinimumMoveTimeIsRefused() {
		activity.doMinMove = true;
		tapStart();
		pass(3200);
		tapPanel(2);
		assertEquals(0, activity.clock2Moves);
		// 3200 ms is under the 5000 ms minimum; the tap is refused and the clock keeps running.
		assertEquals(1, plays(R.raw.smash2));
		pass(1800);
		tapPanel(2);
		assertEquals(1, activity.clock2Moves);
		// The move is taken at 3200 + 1800 = 5000 ms, and all of it is charged.
		assertEquals(895000L, activity.clock2Remaining);
	}

	@Test
	public void flagFallPausesTurnsTheFrameRedAndRefusesStart() {
		tapSet(2);
		// One second on the right clock, which runs first.
		pickers(0, 0, 1);
		press(BUTTON_POSITIVE);
		tapStart();
		pass(1500);
		assertTrue(activity.outOfTime);
		assertTrue(activity.timerPaused);
		assertEquals(1, plays(R.raw.wood2));
		// Sampled half a corner inside the panel's left edge, on its frame.
		assertEquals(Color.rgb(255, 80, 40), pixel(activity.clock2PanelX + activity.cornerSize / 2, activity.clock2PanelY + activity.clock2PanelHeight / 2));
		tapStart();
		assertTrue(activity.timerPaused);
		assertEquals(1, plays(R.raw.smash2));
	}
}
