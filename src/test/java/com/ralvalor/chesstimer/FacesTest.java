/*
 * Checks the drawn clock screen pixel by pixel on a fixed phone configuration, so layout fields
 * such as startX and arcRadius have fixed values. The test puts the left face into digital and
 * turns delay on by writing the fields directly. It then samples the button images, the delay
 * ring, the move count box and the digital digits.
 */
package com.ralvalor.chesstimer;

import static org.junit.Assert.*;

import android.graphics.Color;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * 411 by 891 dp at xxhdpi, the same screen Launch draws.
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FacesTest extends ClockHarness {

	@Test
	public void facesRingMoveCountAndButtonImages() {
		// Written before Start, so the first frames of the game already use them.
		activity.leftClockDigital = true;
		activity.doDelay = true;
		tapStart();
		drawn();
		// Start pressed for a moment; Reset and Edit disabled
		assertEquals(Color.rgb(255, 196, 40), pixel(activity.startX + activity.startWidth / 2, activity.startY + activity.startHeight / 10));
		assertEquals(Color.rgb(96, 96, 96), pixel(activity.resetX + activity.resetWidth / 2, activity.resetY + activity.resetHeight / 10));
		assertEquals(Color.rgb(96, 96, 96), pixel(activity.edit1X + activity.edit1Width / 2, activity.edit1Y + activity.edit1Height / 10));
		pass(7500);
		// half the 15 s delay has gone on the running right side: its ring is lit to 6 o'clock
		assertEquals(Color.rgb(45, 180, 135), pixel(activity.arcCenterX2 + activity.arcRadius, activity.arcCenterY));
		assertEquals(Color.rgb(48, 65, 60), pixel(activity.arcCenterX2 - activity.arcRadius, activity.arcCenterY));
		// the right analog face has its move count box
		assertEquals(Color.rgb(30, 30, 30), pixel(activity.clock2CenterX - activity.smallDigitWidth / 2,
				activity.moveCountAnalogY + activity.smallDigitHeight / 2));
		// the left digital face has light digits in its dark box
		int digits = 0;
		// Scans the centre row across the box every 2 px; pixels with blue above 120 count as
		// digit strokes.
		for (float x = activity.clock1CenterX - activity.clockBoxHalfSize; x < activity.clock1CenterX + activity.clockBoxHalfSize; x += 2) {
			digits += Color.blue(pixel(x, activity.clockCenterY)) > 120 ? 1 : 0;
		}
		assertTrue(digits > 10);
	}
}
