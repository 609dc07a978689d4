/*
 * Holds MainActivity and the settings dialog's check boxes, radio buttons and time fields, all
 * handed to the constructor. A click overwrites them with fixed values: sound, stay-awake and move
 * count on; vibration only where the device has a vibrator; the A buttons on both sides; every
 * timing mode off; and every time field refilled.
 */
package com.ralvalor.chesstimer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

/**
 * The settings dialog's reset button: puts its controls back to the settings MainActivity starts
 * with. As with every other control of the dialog, they take effect on Done.
 */
public class ResetClickListener implements View.OnClickListener {

	/**
	 * Only hasVibrator is read from the activity; no setting of the activity is written here.
	 */
	final MainActivity	activity;
	final CheckBox		checkBoxSound, checkBoxVibrate, checkBoxStayAwake, checkBoxShowMoveCount;
	final RadioButton	radioButtonLeftA, radioButtonRightA;
	final CheckBox		checkBoxIncrement, checkBoxDelay, checkBoxBronDelay, checkBoxMinMove;
	final EditText		editTextIncrement, editTextDelay, editTextBronDelay, editTextMinMove;

	/**
	 * The constructor only keeps references and onClick never looks the controls up again, so they
	 * must be the controls of the dialog that is showing.
	 */
	public ResetClickListener(MainActivity activity, CheckBox checkBoxSound, CheckBox checkBoxVibrate, CheckBox checkBoxStayAwake,
			CheckBox checkBoxShowMoveCount, RadioButton radioButtonLeftA, RadioButton radioButtonRightA, CheckBox checkBoxIncrement,
			CheckBox checkBoxDelay, CheckBox checkBoxBronDelay, CheckBox checkBoxMinMove, EditText editTextIncrement, EditText editTextDelay,
			EditText editTextBronDelay, EditText editTextMinMove) {
		this.activity = activity;
		this.checkBoxSound = checkBoxSound;
		this.checkBoxVibrate = checkBoxVibrate;
		this.checkBoxStayAwake = checkBoxStayAwake;
		this.checkBoxShowMoveCount = checkBoxShowMoveCount;
		this.radioButtonLeftA = radioButtonLeftA;
		this.radioButtonRightA = radioButtonRightA;
		this.checkBoxIncrement = checkBoxIncrement;
		this.checkBoxDelay = checkBoxDelay;
		this.checkBoxBronDelay = checkBoxBronDelay;
		this.checkBoxMinMove = checkBoxMinMove;
		this.editTextIncrement = editTextIncrement;
		this.editTextDelay = editTextDelay;
		this.editTextBronDelay = editTextBronDelay;
		this.editTextMinMove = editTextMinMove;
	}

	@Override
	public void onClick(View v) {
		checkBoxSound.setChecked(true);
		// On a device without a vibrator the box is left unticked rather than offering a setting
		// that could not act.
		checkBoxVibrate.setChecked(activity.hasVibrator);
		checkBoxStayAwake.setChecked(true);
		checkBoxShowMoveCount.setChecked(true);
		// Checking the A buttons is what clears the D buttons. DialogsTest ticks both D buttons
		// and presses reset, then finds leftClockDigital and rightClockDigital false after Done.
		radioButtonLeftA.setChecked(true);
		radioButtonRightA.setChecked(true);
		// The four modes are switched off, but their fields below are still refilled, so turning a
		// mode on afterwards starts from its default time.
		checkBoxIncrement.setChecked(false);
		checkBoxDelay.setChecked(false);
		checkBoxBronDelay.setChecked(false);
		checkBoxMinMove.setChecked(false);
		// The times as the dialog writes them: whole seconds.
		editTextIncrement.setText("30");
		editTextDelay.setText("15");
		editTextBronDelay.setText("10");
		// Done stores these as milliseconds: after a reset, IncrementTime is saved as 30000 and
		// MinMoveTime as 5000.
		editTextMinMove.setText("5");
	}
}
