/*
 * Runs a two-sided chess clock on one screen. A background thread computes a layout from the
 * screen width, builds paints and loads scaled bitmaps; meanwhile ClockView's own thread draws a
 * loading ring, then redraws both clock faces, delay arcs, move counts and button overlays about
 * every 15 ms. Touches on the drawing surface go through onTouch into handleTouch, which hit-tests
 * the top-panel buttons and the two lower clock panels and changes the shared clock state that the
 * draw loop reads every frame. That state rests on moveStartTime, clock1Active and the two
 * remaining times: recordMove settles a finished move, and Stop, Start, Edit and a fallen flag
 * switch moveStartTime between a wall-clock start time and an elapsed time. Settings and game
 * state persist in SharedPreferences, and the ad banner waits for a consent check polled on the
 * main-thread handler.
 */
package com.ralvalor.chesstimer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * The activity is its own touch listener for the ClockView surface. It keeps all state in plain
 * fields that the main thread, the load thread and the draw thread all read and write; only
 * handleTouch and one block in the draw loop share a lock.
 */
public class MainActivity extends Activity implements View.OnTouchListener {

	/**
	 * These ad and consent flags are static, so they outlive one activity instance within the
	 * process; onCreate clears the banner flags every time and the consent flags whenever ads are
	 * enabled.
	 */
	static boolean		personalizedAds;
	static boolean		nonPersonalizedAds;
	/**
	 * consentState is -1 before any answer, 0 when the consent form must be shown, 1 for
	 * personalized and 2 for non-personalized. requestConsentInfo and the form listener set it;
	 * checkConsentState and continueAfterConsent read it.
	 */
	static int			consentState		= -1;
	/**
	 * Starts true, so until requestConsentInfo answers, continueAfterConsent takes the stricter
	 * path and starts ads only for state 1 or 2.
	 */
	static boolean		inEeaOrUnknown		= true;
	static boolean		consentInfoReady;
	static boolean		adsInitialized;
	static boolean		adLayoutCreated;
	static boolean		adLayoutShown;
	/**
	 * rootLayout is static and replaced in every onCreate. It stacks the ad layout over the
	 * ClockView surface, and every addView or removeView of the banner is paired with an update of
	 * adLayoutShown.
	 */
	static FrameLayout	rootLayout;

	/**
	 * Choose which store link the info dialog opens; if both are set, both intents are started one
	 * after the other.
	 */
	boolean				useMarketLink		= true;
	boolean				useAmazonLink		= false;
	/**
	 * adsEnabled also shapes the layout: computeLayout reserves a banner-high strip plus 5% of the
	 * width above the top panel only when it is true.
	 */
	boolean				adsEnabled			= true;
	boolean				testAds				= false;
	RelativeLayout		adLayout;
	/**
	 * Each flag is true while its dialog is on screen. adLoader and onResume do not add the banner
	 * while any flag is set, and each dialog's dismiss listener clears its own flag and restores
	 * the banner.
	 */
	boolean				infoDialogOpen		= false;
	boolean				settingsDialogOpen	= false;
	boolean				setClockDialogOpen	= false;
	boolean				editRemainingDialogOpen	= false;
	float				screenWidth;
	float				screenHeight;
	Canvas				canvas;
	ClockView			boardView;
	SharedPreferences	prefs;

	boolean				stayAwake			= true;
	boolean				leftClockDigital	= false;
	boolean				rightClockDigital	= false;
	boolean				doIncrement			= false;
	boolean				doDelay				= false;
	boolean				doBronDelay			= false;
	boolean				doMinMove			= false;
	/**
	 * Time settings in milliseconds. The settings dialog keeps them to multiples of 100 ms and
	 * caps increment and both delays at 3600000 ms.
	 */
	int					incrementTime		= 30000;
	int					delayTime			= 15000;
	int					bronDelayTime		= 10000;
	int					minMoveTime			= 5000;
	boolean				showMoveCount		= true;
	/**
	 * While timerStarted is false, the clocks show their reset times and either clock panel
	 * chooses the side to move. timerPaused only has meaning while timerStarted is true.
	 */
	boolean				timerStarted		= false;
	boolean				timerPaused			= false;
	/**
	 * moveStartTime has two meanings. While the clock runs, it is the wall-clock time
	 * (System.currentTimeMillis scale) at which timing of the current move began. While paused, it
	 * is the number of milliseconds already used in that move. Stop, a fallen flag and
	 * Start-from-pause convert between the two.
	 */
	long				moveStartTime;
	/**
	 * True while the left clock (clock 1) is the side to move. recordMove flips it after each
	 * move, and tapping a panel before the start toggles it.
	 */
	boolean				clock1Active		= false;
	int					clock1Moves			= 0;
	int					clock2Moves			= 0;
	/**
	 * ResetTime values are the starting times chosen in the set-clock dialog. Remaining values are
	 * what each side had when its current move began. The running side's shown time is derived
	 * each frame from Remaining and moveStartTime; it is never stored.
	 */
	long				clock1ResetTime		= 900000L;
	long				clock1Remaining		= 0L;
	long				clock2ResetTime		= 900000L;
	long				clock2Remaining		= 0L;
	/**
	 * Written by the draw thread each frame: true when either displayed time has reached zero. It
	 * blocks moves and resuming, and its change from false to true plays the wood sound once.
	 */
	boolean				outOfTime			= false;
	/**
	 * Set while a set-clock or edit dialog is pending, so taps on the Set and Edit buttons play
	 * the refusal sound instead of opening a second dialog. Cancel, Set, dismiss and onResume
	 * clear them.
	 */
	boolean				setClockBusy		= false;
	boolean				editRemainingBusy	= false;
	Thread				loadThread;
	/**
	 * loadComplete is set by the load thread once layout, paints and bitmaps are ready; the draw
	 * loop leaves the splash screen only after seeing it. loadProgress counts finished load steps
	 * for the splash ring.
	 */
	boolean				loadComplete		= false;
	int					loadProgress		= 0;
	/**
	 * Divisor for the splash ring, which sweeps loadProgress * 360 / loadStepTotal degrees.
	 */
	int					loadStepTotal		= 38;
	/**
	 * onResume clears this at its start and sets it at its end. onTouch ignores every event while
	 * it is false, so no tap is handled before the sound pool is rebuilt.
	 */
	boolean				resumed;
	boolean				showSplash;
	/**
	 * frameTime is the wall-clock time of the frame being drawn, written by the draw thread;
	 * recordMove and editRemainingTime also read it for the delay credit. lastFrameTime holds the
	 * previous frame's time for the 15 ms pacing.
	 */
	long				frameTime;
	long				lastFrameTime;
	SoundPool			soundPool;
	/**
	 * Sound ids from the current SoundPool, where 0 means not loaded. onPause sets them back to 0
	 * after releasing the pool, so every play call, each of which checks for 0, stays silent until
	 * onResume loads them again.
	 */
	int					clickSoundId		= 0;
	int					clickUpSoundId		= 0;
	int					clickDownSoundId	= 0;
	int					smashSoundId		= 0;
	int					woodSoundId			= 0;
	float				clickVolume			= 1.0f;
	float				clickUpVolume		= 1.0f;
	float				clickDownVolume		= 1.0f;
	float				smashVolume			= 1.0f;
	float				woodVolume			= 1.0f;
	boolean				soundOn				= true;
	/**
	 * Each Flash flag, together with its press time, makes the draw loop show a button's
	 * highlighted bitmap briefly after a tap: 400 ms for settings and info, 200 ms for reset,
	 * start and stop.
	 */
	boolean				settingsFlash		= false;
	long				settingsPressTime;
	boolean				infoFlash			= false;
	long				infoPressTime;
	boolean				startFlash			= false;
	long				startPressTime;
	boolean				stopFlash			= false;
	long				stopPressTime;
	boolean				resetFlash			= false;
	long				resetPressTime;
	boolean				vibrateOn			= true;
	boolean				hasVibrator			= false;
	Vibrator			vibrator;
	/**
	 * Length of every tap vibration, in milliseconds.
	 */
	int					vibrateMs			= 50;
	private ConsentForm	consentForm;
	/**
	 * Set by editRemainingTime to the amount the display adds to the active clock's stored
	 * remaining time (delay credit minus time used in the move). The Set button subtracts it, so
	 * the entered value is exactly what appears on screen.
	 */
	long				remainingOffset;

	// Layout of the top panel and its buttons
	float				adTop, adLeft, adWidth, adHeight;
	/**
	 * All positions here are screen pixels. computeLayout derives them from the screen width,
	 * mapped against a 1200 x 800 reference for the top panel. Each button's rectangle is also its
	 * touch area in handleTouch.
	 */
	float				backgroundX, backgroundY, backgroundWidth, backgroundHeight;
	float				settingsX, settingsY, settingsWidth, settingsHeight;
	float				infoX, infoY, infoWidth, infoHeight;
	float				resetX, resetY, resetWidth, resetHeight;
	float				startX, startY, startWidth, startHeight;
	float				stopX, stopY, stopWidth, stopHeight;
	float				set1X, set1Y, set1Width, set1Height;
	float				edit1X, edit1Y, edit1Width, edit1Height;
	float				set2X, set2Y, set2Width, set2Height;
	float				edit2X, edit2Y, edit2Width, edit2Height;

	// Layout of the two clock touch panels
	float				clock1PanelX, clock1PanelY, clock1PanelWidth, clock1PanelHeight, clock1PanelBottom;
	/**
	 * The two clock panels split the area below the top panel into halves, with a 1% margin. They
	 * serve both as the large touch targets for moves and as the frames drawn by drawButtonFrame.
	 */
	float				clock2PanelX, clock2PanelY, clock2PanelWidth, clock2PanelHeight, clock2PanelBottom;

	// Layout of dials and digits
	float				dial1Left, dial2Left, dialTop, dialWidth, dialHeight;
	float				digitWidth, digitHeight, dotsWidth, digitTop;
	float				cornerSize, cornerScale;
	float				arcCenterX1, arcCenterX2, arcCenterY, arcRadius, arcOuterRadius, arcStrokeWidth;
	float				delayTextY1, delayTextY2, delayTextSize;
	/**
	 * Centres of the two clock faces, and half the side of the square box drawn behind each face;
	 * all lie inside the top panel's area.
	 */
	float				clock1CenterX, clock2CenterX, clockCenterY, clockBoxHalfSize, dialRadius, dialRadiusPixels;
	float				smallDigitWidth, smallDigitHeight, mediumDigitWidth, mediumDigitHeight;
	float				moveCountDigitalY, moveCountAnalogY, moveCountPadding;
	float				tenthsTop, mediumTenthsTop, mediumDigitTop;
	float				smallDigitScale, mediumDigitScale, largeDigitsRight, mediumDigitsRight;
	float				secondNeedleUnit, minuteNeedleUnit, hourNeedleUnit;
	/**
	 * Bounding squares for the delay arcs, one centred in each clock panel; built once in
	 * computeLayout and passed to every drawArc call.
	 */
	RectF				delayArcRect1, delayArcRect2;

	/**
	 * Tint paints carry only a ColorMatrix filter and recolour the digit, separator and frame
	 * bitmaps. Panel paints fill the inside of a frame; arc and text paints draw the delay
	 * display.
	 */
	Paint				greenTintPaint, amberTintPaint, paleGreenTintPaint, tealTintPaint, lightBlueTintPaint, redTintPaint;
	Paint				slateTintPaint, translucentPaint, blueTintPaint, greyTintPaint, dimGreenTintPaint;
	Paint				greyPanelPaint, greenPanelPaint, bluePanelPaint, amberPanelPaint, slatePanelPaint, paleGreenPanelPaint;
	Paint				redPanelPaint, darkPanelPaint, greyTextPaint;
	Paint				greenArcBackPaint, greenArcPaint, blueArcBackPaint, blueArcPaint, tickPaint, markerArcPaint;
	Paint				greenTextPaint, blueTextPaint, digitalBoxPaint, analogBoxPaint, moveCountBorderPaint;

	Bitmap				settingsBitmap, infoBitmap, backgroundBitmap;
	Bitmap				resetBitmap, resetDisabledBitmap, startBitmap, startDisabledBitmap, stopBitmap, stopDisabledBitmap;
	Bitmap				set1Bitmap, edit1Bitmap, set2Bitmap, edit2Bitmap;
	Bitmap				set1DisabledBitmap, edit1DisabledBitmap, set2DisabledBitmap, edit2DisabledBitmap;
	Bitmap				cornerBitmap, cornerEdgeBitmap, cornerAltBitmap, cornerEdgeAltBitmap;
	Bitmap				dialBitmap, secondNeedleBitmap, minuteNeedleBitmap, hourNeedleBitmap;
	Bitmap				digitBlankBitmap, digit0Bitmap, digit1Bitmap, digit2Bitmap, digit3Bitmap, digit4Bitmap;
	Bitmap				digit5Bitmap, digit6Bitmap, digit7Bitmap, digit8Bitmap, digit9Bitmap, dotsBitmap;
	/**
	 * Reused by drawHands and drawButtonFrame on every frame, so each is reset before use; only
	 * the draw thread touches them.
	 */
	Matrix				cornerMatrix, secondMatrix, hourMatrix, minuteMatrix;

	/**
	 * Created while the activity is constructed on the main thread. Every runnable posted here
	 * therefore runs on the main thread, including woodSoundTask, which is posted from the draw
	 * thread.
	 */
	final Handler		handler				= new Handler();

	/**
	 * Posted by onResume while consent information is still unknown: it sends the consent request,
	 * then starts polling for the answer.
	 */
	final Runnable		consentUpdater		= new Runnable() {
		@Override
		public void run() {
			requestConsentInfo();
			handler.post(consentPoller);
		}
	};

	/**
	 * Re-posts itself every 250 ms until the consent listener sets consentInfoReady, then hands
	 * over to checkConsentState. If no answer arrives, it keeps polling until onPause removes it.
	 */
	final Runnable		consentPoller		= new Runnable() {
		@Override
		public void run() {
			if (consentInfoReady) {
				checkConsentState();
			} else {
				handler.postDelayed(consentPoller, 250L);
			}
		}
	};

	/**
	 * Posted by enableAds. It adds the banner only when no dialog is open, because each dialog
	 * removes the banner while shown and adds it back on dismiss.
	 */
	final Runnable		adLoader			= new Runnable() {
		@Override
		public void run() {
			if (adsEnabled && !infoDialogOpen && !settingsDialogOpen && !setClockDialogOpen && !editRemainingDialogOpen) {
				if (!adLayoutCreated) {
					createAdLayout();
				}
				if (adLayoutCreated && !adLayoutShown) {
					rootLayout.addView(adLayout);
					adLayoutShown = true;
				}
			}
		}
	};

	// Plays the wood sound when a clock runs out of time
	final Runnable		woodSoundTask		= new Runnable() {
		@Override
		public void run() {
			// woodSoundId is 0 after onPause has released the pool, so a post that runs late does
			// not play on a released pool.
			if (woodSoundId != 0 && soundOn) {
				soundPool.play(woodSoundId, woodVolume, woodVolume, 0, 0, 1.0f);
			}
		}
	};

	/**
	 * Runs on the load thread after computeLayout, because every target size comes from the layout
	 * fields. Each decoded bitmap is scaled to the exact pixel size it will be drawn at, so most
	 * later draws need no scaling. loadProgress is bumped after each bitmap so the splash ring
	 * advances.
	 */
	private void loadBitmaps() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With density scaling off, each resource is decoded at its stored pixel size, and
		// createScaledBitmap alone sets the final size.
		options.inScaled = false;
		options.inSampleSize = 1;
		options.inTargetDensity = DisplayMetrics.DENSITY_XHIGH;
		digitBlankBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.n, options), (int) digitWidth,
				(int) digitHeight, true);
		loadProgress++;
		digit0Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.n0, options), (int) digitWidth,
				(int) digitHeight, true);
		loadProgress++;
		digit1Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.n1, options), (int) digitWidth,
				(int) digitHeight, true);
		loadProgress++;
		digit2Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.n2, options), (int) digitWidth,
				(int) digitHeight, true);
		loadProgress++;
		digit3Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.n3, options), (int) digitWidth,
				(int) digitHeight, true);
		loadProgress++;
		digit4Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.n4, options), (int) digitWidth,
				(int) digitHeight, true);
		loadProgress++;
		digit5Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.n5, options), (int) digitWidth,
				(int) digitHeight, true);
		loadProgress++;
		digit6Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.n6, options), (int) digitWidth,
				(int) digitHeight, true);
		loadProgress++;
		digit7Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.n7, options), (int) digitWidth,
				(int) digitHeight, true);
		loadProgress++;
		digit8Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.n8, options), (int) digitWidth,
				(int) digitHeight, true);
		loadProgress++;
		digit9Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.n9, options), (int) digitWidth,
				(int) digitHeight, true);
		loadProgress++;
		dotsBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dots, options), (int) dotsWidth,
				(int) digitHeight, true);
		loadProgress++;
		backgroundBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.background, options),
				(int) backgroundWidth, (int) backgroundHeight, true);
		// The background counts as three load steps, so the splash ring moves further for it.
		loadProgress += 3;
		infoBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.info1, options), (int) infoWidth,
				(int) infoHeight, true);
		loadProgress++;
		settingsBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setttings, options),
				(int) settingsWidth, (int) settingsHeight, true);
		loadProgress++;
		dialBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dial, options), (int) dialWidth,
				(int) dialHeight, true);
		loadProgress++;
		Bitmap secondNeedle = BitmapFactory.decodeResource(getResources(), R.drawable.sec_needle, options);
		// Needle sizes are multiples of one needle unit (one sixtieth of the screen width): second
		// 2 x 13 units, minute 2 x 11, hour 2 x 6. drawHands pivots each needle at a fixed unit
		// position, so these ratios and those pivots must change together.
		secondNeedleBitmap = Bitmap.createScaledBitmap(secondNeedle, (int) (secondNeedleUnit * 2.0f), (int) (secondNeedleUnit * 13.0f), true);
		loadProgress++;
		Bitmap minuteNeedle = BitmapFactory.decodeResource(getResources(), R.drawable.min_needle, options);
		minuteNeedleBitmap = Bitmap.createScaledBitmap(minuteNeedle, (int) (minuteNeedleUnit * 2.0f), (int) (minuteNeedleUnit * 11.0f), true);
		loadProgress++;
		Bitmap hourNeedle = BitmapFactory.decodeResource(getResources(), R.drawable.hrs_needle, options);
		hourNeedleBitmap = Bitmap.createScaledBitmap(hourNeedle, (int) (2.0f * hourNeedleUnit), (int) (hourNeedleUnit * 6.0f), true);
		loadProgress++;
		resetBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.reset, options), (int) resetWidth,
				(int) resetHeight, true);
		loadProgress++;
		resetDisabledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.reset_d, options),
				(int) resetWidth, (int) resetHeight, true);
		loadProgress++;
		startBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start, options), (int) startWidth,
				(int) startHeight, true);
		loadProgress++;
		startDisabledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start_d, options),
				(int) startWidth, (int) startHeight, true);
		loadProgress++;
		stopBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.stop, options), (int) stopWidth,
				(int) stopHeight, true);
		loadProgress++;
		stopDisabledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.stop_d, options),
				(int) stopWidth, (int) stopHeight, true);
		loadProgress++;
		set1Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.set1, options), (int) set1Width,
				(int) set1Height, true);
		loadProgress++;
		set1DisabledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.set1_d, options),
				(int) set1Width, (int) set1Height, true);
		loadProgress++;
		edit1Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.edit1, options), (int) edit1Width,
				(int) edit1Height, true);
		loadProgress++;
		edit1DisabledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.edit1_d, options),
				(int) edit1Width, (int) edit1Height, true);
		loadProgress++;
		set2Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.set2, options), (int) set2Width,
				(int) set2Height, true);
		loadProgress++;
		set2DisabledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.set2_d, options),
				(int) set2Width, (int) set2Height, true);
		loadProgress++;
		edit2Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.edit2, options), (int) edit2Width,
				(int) edit2Height, true);
		loadProgress++;
		edit2DisabledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.edit2_d, options),
				(int) edit2Width, (int) edit2Height, true);
		loadProgress++;
		// Corner pieces are a fixed 100 x 100 pixels and edge pieces 1 x 100 on every screen.
		// drawButtonFrame scales them by cornerScale = cornerSize / 100 and stretches the edges to
		// the panel's length.
		cornerBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.corner2, options), 100, 100, true);
		loadProgress++;
		cornerEdgeBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.corner_e2, options), 1, 100, true);
		loadProgress++;
		cornerAltBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.corner2b, options), 100, 100, true);
		loadProgress++;
		cornerEdgeAltBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.corner_e2b, options), 1, 100,
				true);
		loadProgress++;
	}

	/**
	 * Caps ad content at the G rating through the global request configuration, marks ads ready
	 * for createAdLayout, and schedules adLoader on the main handler 20 ms later.
	 */
	private void enableAds() {
		MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setMaxAdContentRating("G").build());
		adsInitialized = true;
		handler.postDelayed(adLoader, 20L);
	}

	/**
	 * Derives every position and size from screenWidth and screenHeight; runs once on the load
	 * thread, before createPaints and loadBitmaps, which read its results. Top-panel coordinates
	 * map the 1200 x 800 reference onto the full width, so the panel is two thirds of the width
	 * high. Many values are cast to int so they land on whole pixels.
	 */
	private void computeLayout() {
		float width = screenWidth;
		adTop = 0.0f;
		adLeft = 0.0f;
		adWidth = width;
		// Banner strip height is the 320 x 50 banner scaled to the full width, rounded up, plus 2
		// pixels. For a 1080-pixel width: ceil(1080 / 320 * 50) + 2 = ceil(168.75) + 2 = 171.
		adHeight = (float) Math.ceil(width / 320.0f * 50.0f) + 2.0f;
		// With ads on, the panel starts below the banner strip plus a gap of 5% of the width; for
		// 1080 pixels that is 171 + 54 = 225.
		float adOffset = !adsEnabled ? 0.0f : adHeight + width * 0.05f;
		float panelTop = adTop + adOffset;
		backgroundY = panelTop;
		backgroundX = 0.0f;
		backgroundWidth = width;
		// Example: a 1080-pixel width gives a panel 720 pixels high, and the settings button then
		// starts at 720 / 800 * 44 + 225 = 264.6.
		float panelHeight = width / 1200.0f * 800.0f;
		backgroundHeight = panelHeight;
		settingsY = panelHeight / 800.0f * 44.0f + panelTop;
		settingsHeight = panelHeight / 800.0f * 86.0f;
		settingsX = width / 1200.0f * 34.0f;
		settingsWidth = width / 1200.0f * 116.0f;
		infoY = panelHeight / 800.0f * 44.0f + panelTop;
		infoHeight = panelHeight / 800.0f * 86.0f;
		infoX = width / 1200.0f * 1050.0f;
		infoWidth = width / 1200.0f * 112.0f;
		resetY = panelHeight / 800.0f * 44.0f + panelTop;
		resetHeight = panelHeight / 800.0f * 86.0f;
		resetX = width / 1200.0f * 849.0f;
		resetWidth = width / 1200.0f * 187.0f;
		startY = panelHeight / 800.0f * 145.0f + panelTop;
		startHeight = panelHeight / 800.0f * 100.0f;
		startX = width / 1200.0f * 380.0f;
		startWidth = width / 1200.0f * 216.0f;
		stopY = panelHeight / 800.0f * 145.0f + panelTop;
		stopHeight = panelHeight / 800.0f * 100.0f;
		stopX = width / 1200.0f * 604.0f;
		stopWidth = width / 1200.0f * 216.0f;
		set1Y = panelHeight / 800.0f * 145.0f + panelTop;
		set1Height = panelHeight / 800.0f * 100.0f;
		set1X = width / 1200.0f * 35.0f;
		set1Width = width / 1200.0f * 190.0f;
		edit1Y = panelHeight / 800.0f * 145.0f + panelTop;
		edit1Height = panelHeight / 800.0f * 100.0f;
		edit1X = width / 1200.0f * 230.0f;
		edit1Width = width / 1200.0f * 115.0f;
		set2Y = panelHeight / 800.0f * 145.0f + panelTop;
		set2Height = panelHeight / 800.0f * 100.0f;
		set2X = width / 1200.0f * 975.0f;
		set2Width = width / 1200.0f * 190.0f;
		edit2Y = panelHeight / 800.0f * 145.0f + panelTop;
		edit2Height = panelHeight / 800.0f * 100.0f;
		edit2X = width / 1200.0f * 855.0f;
		edit2Width = width / 1200.0f * 115.0f;
		// The 1% margin keeps the clock panels clear of the screen edges and the top panel, and
		// two margins apart in the middle.
		float margin = 0.01f * width;
		clock1PanelX = margin;
		float panelsTop = panelTop + panelHeight + margin;
		clock1PanelY = panelsTop;
		clock2PanelY = panelsTop;
		// The right panel starts one margin past the screen's centre. Both panels are half the
		// width minus two margins wide, and reach down to one margin above the bottom edge.
		float rightPanelX = clock2PanelX = width * 0.5f + margin;
		float panelsBottom = screenHeight - margin;
		clock1PanelBottom = panelsBottom;
		clock2PanelBottom = panelsBottom;
		clock2PanelHeight = panelsBottom - panelsTop;
		float panelsHeight = panelsBottom - panelsTop;
		clock1PanelHeight = panelsHeight;
		float panelsWidth = width * 0.5f - margin - margin;
		clock2PanelWidth = panelsWidth;
		clock1PanelWidth = panelsWidth;
		// Face centres sit at x 311 and 888.5 and y 508.5 of the reference panel. For width 1080
		// with the panel at 225: left centre (int)279.9 = 279, right centre (int)799.65 = 799,
		// centre y (int)(225 + 457.65) = 682.
		float centerX1 = clock1CenterX = (int) (width / 1200.0f * 311.0f);
		float centerX2 = clock2CenterX = (int) (width / 1200.0f * 888.5f);
		float centerY = (int) (panelTop + panelHeight / 800.0f * 508.5f);
		clockCenterY = centerY;
		// The dial radius is 209 reference units. dialRadius keeps the fractional value for digit
		// sizes; dialRadiusPixels keeps the whole-pixel value used to place and size the dial
		// bitmap.
		float radius = width / 1200.0f * 209.0f;
		dialRadius = radius;
		float radiusPixels = (int) (209.0f * (width / 1200.0f));
		dialRadiusPixels = radiusPixels;
		clockBoxHalfSize = width / 1200.0f * 222.0f;
		// Full-size digits are 56% of the dial radius high, with a 120 : 200 width-to-height
		// ratio. For width 1080 the radius is 188.1, so digits are (int)105.3 = 105 high and
		// (int)(105 * 0.6) = 63 wide, and the separator is (int)21 wide.
		float digitH = (int) (0.56f * radius);
		digitHeight = digitH;
		float digitW = (int) (digitH / 200.0f * 120.0f);
		digitWidth = digitW;
		dotsWidth = (int) (digitH / 200.0f * 40.0f);
		// Digits are centred vertically on the face centre. Small digits (tenths, move counts) are
		// half, and medium digits (hour display) three quarters, of the full width, with heights
		// from the same ratio; for 63-pixel digits that gives 31 x 51.7 and 47 x 78.3.
		float top = digitTop = (int) (centerY - digitH * 0.5f);
		float smallW = (int) (digitW * 0.5f);
		smallDigitWidth = smallW;
		float smallH = smallW / 120.0f * 200.0f;
		smallDigitHeight = smallH;
		float mediumW = (int) (digitW * 0.75f);
		mediumDigitWidth = mediumW;
		float mediumH = mediumW / 120.0f * 200.0f;
		mediumDigitHeight = mediumH;
		// The tenths digit's bottom is placed at 94% of the larger digits' height, so it sits near
		// their baseline.
		tenthsTop = top + digitH * 0.94f - smallH;
		mediumTenthsTop = (mediumDigitTop = (int) (centerY - mediumH * 0.5f)) + mediumH * 0.94f - smallH;
		smallDigitScale = smallW / digitW;
		mediumDigitScale = mediumW / digitW;
		// Right edges of the seconds digits, measured from a face centre: 1.8 full digit widths
		// for the minutes:seconds layout and 2 for the medium hours layout. drawClockDigits adds
		// these to clock1CenterX or clock2CenterX.
		largeDigitsRight = 1.8f * digitW;
		mediumDigitsRight = digitW * 2.0f;
		moveCountDigitalY = (int) (radius * 0.5f + centerY);
		moveCountAnalogY = (int) (radius * 0.2f + centerY);
		moveCountPadding = radius * 0.015f;
		// The dial bitmap's top-left corner is the face centre moved back by the radius on both
		// axes.
		dial1Left = centerX1 - radiusPixels;
		dial2Left = centerX2 - radiusPixels;
		dialTop = centerY - radiusPixels;
		dialHeight = dialWidth = radiusPixels * 2.0f;
		// All three needle units are 20 reference units, a sixtieth of the width, cut to whole
		// pixels so the needle bitmaps have integer sizes.
		secondNeedleUnit = (int) (width / 1200.0f * 20.0f);
		minuteNeedleUnit = (int) (width / 1200.0f * 20.0f);
		hourNeedleUnit = (int) (width / 1200.0f * 20.0f);
		// Frame corners are 5% of the width; cornerScale maps the 100-pixel corner bitmap to that
		// size.
		cornerScale = (cornerSize = width * 0.05f) / 100.0f;
		float arcSpace;
		// The delay arc fits the smaller side of a clock panel: its radius is 38% and its outer
		// radius 45% of that side, and its stroke is 5.5%.
		if (panelsHeight < panelsWidth) {
			arcSpace = panelsHeight;
		} else {
			arcSpace = panelsWidth;
		}
		arcCenterX1 = (int) (margin + panelsWidth * 0.5f);
		arcCenterX2 = (int) (rightPanelX + panelsWidth * 0.5f);
		arcCenterY = (int) (panelsTop + panelsHeight * 0.5f);
		arcRadius = 0.38f * arcSpace;
		arcOuterRadius = 0.45f * arcSpace;
		RectF rect1 = new RectF();
		delayArcRect1 = rect1;
		rect1.left = arcCenterX1 - arcRadius;
		rect1.right = arcCenterX1 + arcRadius;
		rect1.top = arcCenterY - arcRadius;
		rect1.bottom = arcCenterY + arcRadius;
		RectF rect2 = new RectF();
		delayArcRect2 = rect2;
		rect2.left = arcCenterX2 - arcRadius;
		rect2.right = arcCenterX2 + arcRadius;
		rect2.top = arcCenterY - arcRadius;
		rect2.bottom = arcCenterY + arcRadius;
		arcStrokeWidth = arcSpace * 0.055f;
		// Delay text is sized from the arc radius and drawn on two lines, 20% of the radius above
		// and below the arc centre. Each line is shifted down by 30% of the text size, because
		// drawText places the baseline, not the middle, at y.
		float textSize = 0.28f * arcRadius;
		delayTextSize = textSize;
		float textOffset = arcRadius * 0.2f;
		delayTextY1 = arcCenterY - textOffset + textSize * 0.3f;
		delayTextY2 = arcCenterY + textOffset + textSize * 0.3f;
		hourMatrix = new Matrix();
		minuteMatrix = new Matrix();
		secondMatrix = new Matrix();
		cornerMatrix = new Matrix();
	}

	/**
	 * Builds every Paint the drawing code uses. It runs on the load thread after computeLayout,
	 * because the arc and text paints take arcStrokeWidth and delayTextSize from the layout.
	 */
	private void createPaints() {
		digitalBoxPaint = new Paint();
		digitalBoxPaint.setColor(Color.rgb(30, 30, 30));
		digitalBoxPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		moveCountBorderPaint = new Paint();
		moveCountBorderPaint.setColor(Color.rgb(80, 80, 80));
		moveCountBorderPaint.setStyle(Paint.Style.STROKE);
		moveCountBorderPaint.setStrokeWidth(2.0f);

		analogBoxPaint = new Paint();
		analogBoxPaint.setColor(Color.rgb(230, 225, 220));
		analogBoxPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		greenTextPaint = new Paint();
		greenTextPaint.setColor(Color.argb(255, 48, 145, 65));
		greenTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		greenTextPaint.setTextSize(delayTextSize);
		greenTextPaint.setTextAlign(Paint.Align.CENTER);

		blueTextPaint = new Paint();
		blueTextPaint.setColor(Color.argb(255, 48, 48, 170));
		blueTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		blueTextPaint.setTextSize(delayTextSize);
		blueTextPaint.setTextAlign(Paint.Align.CENTER);

		greenArcBackPaint = new Paint();
		greenArcBackPaint.setColor(Color.argb(255, 48, 65, 60));
		greenArcBackPaint.setStyle(Paint.Style.STROKE);
		greenArcBackPaint.setStrokeWidth(arcStrokeWidth);

		greenArcPaint = new Paint();
		greenArcPaint.setColor(Color.argb(255, 45, 180, 135));
		greenArcPaint.setStyle(Paint.Style.STROKE);
		greenArcPaint.setStrokeWidth(arcStrokeWidth);

		markerArcPaint = new Paint();
		markerArcPaint.setColor(Color.argb(255, 85, 70, 0));
		markerArcPaint.setStyle(Paint.Style.STROKE);
		markerArcPaint.setStrokeWidth(arcStrokeWidth);

		blueArcBackPaint = new Paint();
		blueArcBackPaint.setColor(Color.argb(255, 50, 50, 70));
		blueArcBackPaint.setStyle(Paint.Style.STROKE);
		blueArcBackPaint.setStrokeWidth(arcStrokeWidth);

		blueArcPaint = new Paint();
		blueArcPaint.setColor(Color.argb(255, 45, 85, 250));
		blueArcPaint.setStyle(Paint.Style.STROKE);
		blueArcPaint.setStrokeWidth(arcStrokeWidth);

		tickPaint = new Paint();
		tickPaint.setColor(Color.argb(150, 30, 30, 30));
		tickPaint.setStyle(Paint.Style.STROKE);
		tickPaint.setStrokeWidth(arcStrokeWidth);

		greyTextPaint = new Paint();
		greyTextPaint.setColor(Color.argb(255, 74, 74, 74));
		greyTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		greyTextPaint.setTextSize(30.0f);

		greyPanelPaint = new Paint();
		greyPanelPaint.setColor(Color.rgb(42, 42, 42));
		greyPanelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		greenPanelPaint = new Paint();
		greenPanelPaint.setColor(Color.rgb(13, 59, 38));
		greenPanelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		bluePanelPaint = new Paint();
		bluePanelPaint.setColor(Color.rgb(13, 25, 63));
		bluePanelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		amberPanelPaint = new Paint();
		amberPanelPaint.setColor(Color.rgb(57, 46, 13));
		amberPanelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		paleGreenPanelPaint = new Paint();
		paleGreenPanelPaint.setColor(Color.rgb(49, 60, 49));
		paleGreenPanelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		slatePanelPaint = new Paint();
		slatePanelPaint.setColor(Color.rgb(29, 34, 46));
		slatePanelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		redPanelPaint = new Paint();
		redPanelPaint.setColor(Color.rgb(59, 17, 8));
		redPanelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		darkPanelPaint = new Paint();
		darkPanelPaint.setColor(Color.argb(255, 37, 33, 42));
		darkPanelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		// One ColorMatrix is reused for every tint: reset, then setScale multiplies red, green,
		// blue and alpha by the four factors. Each ColorMatrixColorFilter copies the matrix values
		// when built, so later resets leave earlier filters unchanged.
		ColorMatrix matrix = new ColorMatrix();
		matrix.reset();
		// Example: a mid-grey pixel (128, 128, 128) becomes about (173, 141, 38), with red and
		// green raised and blue cut.
		matrix.setScale(1.35f, 1.1f, 0.3f, 1.0f);
		ColorMatrixColorFilter amberFilter = new ColorMatrixColorFilter(matrix);
		amberTintPaint = new Paint();
		amberTintPaint.setColorFilter(amberFilter);

		matrix.reset();
		matrix.setScale(1.1f, 1.4f, 1.1f, 1.0f);
		ColorMatrixColorFilter paleGreenFilter = new ColorMatrixColorFilter(matrix);
		paleGreenTintPaint = new Paint();
		paleGreenTintPaint.setColorFilter(paleGreenFilter);

		matrix.reset();
		matrix.setScale(0.2f, 1.6f, 0.55f, 1.0f);
		ColorMatrixColorFilter greenFilter = new ColorMatrixColorFilter(matrix);
		greenTintPaint = new Paint();
		greenTintPaint.setColorFilter(greenFilter);

		matrix.reset();
		matrix.setScale(0.5f, 0.6f, 0.55f, 1.0f);
		ColorMatrixColorFilter dimGreenFilter = new ColorMatrixColorFilter(matrix);
		dimGreenTintPaint = new Paint();
		dimGreenTintPaint.setColorFilter(dimGreenFilter);

		matrix.reset();
		matrix.setScale(0.4f, 0.5f, 2.0f, 1.0f);
		ColorMatrixColorFilter blueFilter = new ColorMatrixColorFilter(matrix);
		blueTintPaint = new Paint();
		blueTintPaint.setColorFilter(blueFilter);

		matrix.reset();
		matrix.setScale(0.5f, 0.5f, 0.65f, 1.0f);
		ColorMatrixColorFilter greyFilter = new ColorMatrixColorFilter(matrix);
		greyTintPaint = new Paint();
		greyTintPaint.setColorFilter(greyFilter);

		matrix.reset();
		matrix.setScale(1.4f, 0.4f, 0.2f, 1.0f);
		ColorMatrixColorFilter redFilter = new ColorMatrixColorFilter(matrix);
		redTintPaint = new Paint();
		redTintPaint.setColorFilter(redFilter);

		matrix.reset();
		matrix.setScale(0.3f, 1.4f, 0.9f, 1.0f);
		ColorMatrixColorFilter tealFilter = new ColorMatrixColorFilter(matrix);
		tealTintPaint = new Paint();
		tealTintPaint.setColorFilter(tealFilter);

		matrix.reset();
		matrix.setScale(0.3f, 0.6f, 1.5f, 1.0f);
		ColorMatrixColorFilter lightBlueFilter = new ColorMatrixColorFilter(matrix);
		lightBlueTintPaint = new Paint();
		lightBlueTintPaint.setColorFilter(lightBlueFilter);

		matrix.reset();
		matrix.setScale(0.7f, 0.8f, 1.1f, 1.0f);
		ColorMatrixColorFilter slateFilter = new ColorMatrixColorFilter(matrix);
		slateTintPaint = new Paint();
		slateTintPaint.setColorFilter(slateFilter);

		matrix.reset();
		// Scales alpha to 75% and keeps the colour, so translucentPaint draws a bitmap at
		// three-quarter opacity.
		matrix.setScale(1.0f, 1.0f, 1.0f, 0.75f);
		ColorMatrixColorFilter translucentFilter = new ColorMatrixColorFilter(matrix);
		translucentPaint = new Paint();
		translucentPaint.setColorFilter(translucentFilter);
	}

	/**
	 * First writes each field's default for every missing key and commits, then reads every key
	 * back into its field, so after the first run every preference exists on disk. The keys must
	 * match savePreferences exactly; a renamed key would fall back to the field default and lose
	 * the saved value.
	 */
	private void loadPreferences() {
		prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		if (!prefs.contains("SoundOn")) {
			editor.putBoolean("SoundOn", soundOn);
		}
		if (!prefs.contains("vibrateOn")) {
			editor.putBoolean("vibrateOn", vibrateOn);
		}
		if (!prefs.contains("stayAwake")) {
			editor.putBoolean("stayAwake", stayAwake);
		}
		if (!prefs.contains("showMoveCount")) {
			editor.putBoolean("showMoveCount", showMoveCount);
		}
		if (!prefs.contains("LeftClockDigital")) {
			editor.putBoolean("LeftClockDigital", leftClockDigital);
		}
		if (!prefs.contains("RightClockDigital")) {
			editor.putBoolean("RightClockDigital", rightClockDigital);
		}
		if (!prefs.contains("DoIncrement")) {
			editor.putBoolean("DoIncrement", doIncrement);
		}
		if (!prefs.contains("DoDelay")) {
			editor.putBoolean("DoDelay", doDelay);
		}
		if (!prefs.contains("DoBronDelay")) {
			editor.putBoolean("DoBronDelay", doBronDelay);
		}
		if (!prefs.contains("DoMinMove")) {
			editor.putBoolean("DoMinMove", doMinMove);
		}
		if (!prefs.contains("IncrementTime")) {
			editor.putInt("IncrementTime", incrementTime);
		}
		if (!prefs.contains("DelayTime")) {
			editor.putInt("DelayTime", delayTime);
		}
		if (!prefs.contains("BronDelayTime")) {
			editor.putInt("BronDelayTime", bronDelayTime);
		}
		if (!prefs.contains("MinMoveTime")) {
			editor.putInt("MinMoveTime", minMoveTime);
		}

		if (!prefs.contains("TimerStarted")) {
			editor.putBoolean("TimerStarted", timerStarted);
		}
		if (!prefs.contains("TimerPaused")) {
			editor.putBoolean("TimerPaused", timerPaused);
		}
		if (!prefs.contains("MoveStartTime")) {
			editor.putLong("MoveStartTime", moveStartTime);
		}
		if (!prefs.contains("Clock1Active")) {
			editor.putBoolean("Clock1Active", clock1Active);
		}
		if (!prefs.contains("Clock1Moves")) {
			editor.putInt("Clock1Moves", clock1Moves);
		}
		if (!prefs.contains("Clock2Moves")) {
			editor.putInt("Clock2Moves", clock2Moves);
		}

		if (!prefs.contains("Clock1ResetTime")) {
			editor.putLong("Clock1ResetTime", clock1ResetTime);
		}
		if (!prefs.contains("Clock1Remaining")) {
			editor.putLong("Clock1Remaining", clock1Remaining);
		}
		if (!prefs.contains("Clock2ResetTime")) {
			editor.putLong("Clock2ResetTime", clock2ResetTime);
		}
		if (!prefs.contains("Clock2Remaining")) {
			editor.putLong("Clock2Remaining", clock2Remaining);
		}
		// commit writes synchronously on the calling thread and returns only after the file has
		// been updated.
		editor.commit();

		soundOn = prefs.getBoolean("SoundOn", soundOn);
		vibrateOn = prefs.getBoolean("vibrateOn", vibrateOn);
		stayAwake = prefs.getBoolean("stayAwake", stayAwake);
		showMoveCount = prefs.getBoolean("showMoveCount", showMoveCount);
		leftClockDigital = prefs.getBoolean("LeftClockDigital", leftClockDigital);
		rightClockDigital = prefs.getBoolean("RightClockDigital", rightClockDigital);
		doIncrement = prefs.getBoolean("DoIncrement", doIncrement);
		doDelay = prefs.getBoolean("DoDelay", doDelay);
		doBronDelay = prefs.getBoolean("DoBronDelay", doBronDelay);
		doMinMove = prefs.getBoolean("DoMinMove", doMinMove);
		incrementTime = prefs.getInt("IncrementTime", incrementTime);
		delayTime = prefs.getInt("DelayTime", delayTime);
		bronDelayTime = prefs.getInt("BronDelayTime", bronDelayTime);
		minMoveTime = prefs.getInt("MinMoveTime", minMoveTime);

		timerStarted = prefs.getBoolean("TimerStarted", timerStarted);
		timerPaused = prefs.getBoolean("TimerPaused", timerPaused);
		// While the clock runs, moveStartTime holds a wall-clock start time, so a game saved while
		// running resumes with the time the app was closed counted against the side to move.
		moveStartTime = prefs.getLong("MoveStartTime", moveStartTime);
		clock1Active = prefs.getBoolean("Clock1Active", clock1Active);
		clock1Moves = prefs.getInt("Clock1Moves", clock1Moves);
		clock2Moves = prefs.getInt("Clock2Moves", clock2Moves);

		clock1ResetTime = prefs.getLong("Clock1ResetTime", clock1ResetTime);
		clock1Remaining = prefs.getLong("Clock1Remaining", clock1Remaining);
		clock2ResetTime = prefs.getLong("Clock2ResetTime", clock2ResetTime);
		clock2Remaining = prefs.getLong("Clock2Remaining", clock2Remaining);
	}

	/**
	 * Moves the slow start-up work off the main thread so the draw thread can show the splash ring
	 * meanwhile. The order matters: computeLayout runs first because createPaints and loadBitmaps
	 * read its sizes, and loadComplete is set only after the last bitmap exists, because the draw
	 * loop starts using all of them once it sees the flag.
	 */
	private void startLoadThread() {
		loadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				loadProgress++;
				computeLayout();
				loadProgress++;
				createPaints();
				loadProgress++;
				loadBitmaps();
				loadComplete = true;
			}
		});
		loadThread.start();
	}

	/**
	 * Writes every setting and the whole game state, including moveStartTime in whichever meaning
	 * it has at that moment (wall-clock start or elapsed ms). Called from the settings Done button
	 * and from onPause.
	 */
	final void savePreferences() {
		SharedPreferences.Editor prefEdit = prefs.edit();

		prefEdit.putBoolean("SoundOn", soundOn);
		prefEdit.putBoolean("vibrateOn", vibrateOn);
		prefEdit.putBoolean("stayAwake", stayAwake);
		prefEdit.putBoolean("showMoveCount", showMoveCount);
		prefEdit.putBoolean("LeftClockDigital", leftClockDigital);
		prefEdit.putBoolean("RightClockDigital", rightClockDigital);
		prefEdit.putBoolean("DoIncrement", doIncrement);
		prefEdit.putBoolean("DoDelay", doDelay);
		prefEdit.putBoolean("DoBronDelay", doBronDelay);
		prefEdit.putBoolean("DoMinMove", doMinMove);
		prefEdit.putInt("IncrementTime", incrementTime);
		prefEdit.putInt("DelayTime", delayTime);
		prefEdit.putInt("BronDelayTime", bronDelayTime);
		prefEdit.putInt("MinMoveTime", minMoveTime);

		prefEdit.putBoolean("TimerStarted", timerStarted);
		prefEdit.putBoolean("TimerPaused", timerPaused);
		prefEdit.putLong("MoveStartTime", moveStartTime);
		prefEdit.putBoolean("Clock1Active", clock1Active);
		prefEdit.putInt("Clock1Moves", clock1Moves);
		prefEdit.putInt("Clock2Moves", clock2Moves);

		prefEdit.putLong("Clock1ResetTime", clock1ResetTime);
		prefEdit.putLong("Clock1Remaining", clock1Remaining);
		prefEdit.putLong("Clock2ResetTime", clock2ResetTime);
		prefEdit.putLong("Clock2Remaining", clock2Remaining);

		prefEdit.commit();
	}

	/**
	 * State 0 means the user has not answered yet, so the form is shown; any other state goes
	 * straight on to ads.
	 */
	private void checkConsentState() {
		if (consentState == 0) {
			showConsentForm();
		} else {
			continueAfterConsent();
		}
	}

	/**
	 * Inside the consent region, or when the region is unknown, ads start only for an explicit
	 * state 1 or 2; elsewhere they start as personalized. In the first case, a state of 0 or -1
	 * leaves ads off.
	 */
	private void continueAfterConsent() {
		if (inEeaOrUnknown) {
			int state = consentState;
			if (state == 1) {
				personalizedAds = true;
				enableAds();
			} else if (state == 2) {
				nonPersonalizedAds = true;
				enableAds();
			}
		} else {
			personalizedAds = true;
			enableAds();
		}
	}

	/**
	 * Runs for each finger-down from onTouch. Every button and panel is tested on its own rather
	 * than in an else chain; the layout keeps all rectangles apart, so one touch matches at most
	 * one region. Before computeLayout has run, all bounds are 0, so no test passes. The method is
	 * synchronized on the activity, the lock the draw loop takes when a flag falls, so both never
	 * rewrite moveStartTime at once. A refused action plays the smash sound.
	 */
	private synchronized void handleTouch(float touchX, float touchY, long eventTime, int pointerFlag) {
		if (touchY >= settingsY && touchY < settingsY + settingsHeight) {
			if (touchX >= settingsX && touchX < settingsX + settingsWidth && !settingsDialogOpen) {
				settingsFlash = true;
				settingsPressTime = System.currentTimeMillis();
				// The banner comes off before a dialog opens; the dialog's dismiss listener puts
				// it back.
				if (adLayoutCreated && adLayoutShown) {
					rootLayout.removeView(adLayout);
					adLayoutShown = false;
				}
				showSettingsDialog();
				if (clickSoundId != 0 && soundOn) {
					soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
				}
				if (hasVibrator && vibrateOn) {
					vibrator.vibrate(vibrateMs);
				}
			}
		}
		if (touchY >= infoY && touchY < infoY + infoHeight) {
			if (touchX >= infoX && touchX < infoX + infoWidth && !infoDialogOpen) {
				infoFlash = true;
				infoPressTime = System.currentTimeMillis();
				if (clickSoundId != 0 && soundOn) {
					soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
				}
				if (hasVibrator && vibrateOn) {
					vibrator.vibrate(vibrateMs);
				}
				if (adLayoutCreated && adLayoutShown) {
					rootLayout.removeView(adLayout);
					adLayoutShown = false;
				}
				showInfoDialog();
			}
		}
		if (touchY >= resetY && touchY < resetY + resetHeight) {
			if (touchX >= resetX && touchX < resetX + resetWidth) {
				// Reset is accepted only while the game is paused. It returns to the not-started
				// state and clears the move counts, but leaves the remaining times for Start to
				// overwrite with the reset times.
				if (timerStarted && timerPaused) {
					timerStarted = false;
					timerPaused = false;
					clock1Moves = 0;
					clock2Moves = 0;
					resetFlash = true;
					resetPressTime = System.currentTimeMillis();
					if (clickSoundId != 0 && soundOn) {
						soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}
					if (hasVibrator && vibrateOn) {
						vibrator.vibrate(vibrateMs);
					}
				} else {
					if (smashSoundId != 0 && soundOn) {
						soundPool.play(smashSoundId, smashVolume, smashVolume, 0, 0, 1.0f);
					}
				}
			}
		}
		if (touchY >= startY && touchY < startY + startHeight) {
			if (touchX >= startX && touchX < startX + startWidth) {
				if (!timerStarted) {
					startFlash = true;
					startPressTime = System.currentTimeMillis();
					// Converts the MotionEvent's uptime-based timestamp to wall-clock time: now
					// minus the event's age. Using the event's time rather than the moment this
					// line runs keeps handling delay off the player's clock.
					moveStartTime = System.currentTimeMillis() - (SystemClock.uptimeMillis() - eventTime);
					timerPaused = false;
					timerStarted = true;
					// A fresh start copies the chosen reset times into both remaining times.
					clock1Remaining = clock1ResetTime;
					clock2Remaining = clock2ResetTime;
					if (clickSoundId != 0 && soundOn) {
						soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}
					if (hasVibrator && vibrateOn) {
						vibrator.vibrate(vibrateMs);
					}
				} else if (timerPaused && !outOfTime) {
					startFlash = true;
					startPressTime = System.currentTimeMillis();
					// while paused moveStartTime holds the time already used in the current move
					moveStartTime = System.currentTimeMillis() - (SystemClock.uptimeMillis() - eventTime) - moveStartTime;
					timerPaused = false;
					if (clickSoundId != 0 && soundOn) {
						soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}
					if (hasVibrator && vibrateOn) {
						vibrator.vibrate(vibrateMs);
					}
				} else {
					if (smashSoundId != 0 && soundOn) {
						soundPool.play(smashSoundId, smashVolume, smashVolume, 0, 0, 1.0f);
					}
				}
			}
		}
		if (touchY >= stopY && touchY < stopY + stopHeight) {
			if (touchX >= stopX && touchX < stopX + stopWidth) {
				if (timerStarted && !timerPaused) {
					stopFlash = true;
					stopPressTime = System.currentTimeMillis();
					// Stop turns moveStartTime from a start time into the milliseconds used so
					// far, event time minus start. Example: a move started at wall time T and
					// stopped at T + 20000 leaves 20000.
					moveStartTime = System.currentTimeMillis() - (SystemClock.uptimeMillis() - eventTime) - moveStartTime;
					timerPaused = true;
					if (clickSoundId != 0 && soundOn) {
						soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}
					if (hasVibrator && vibrateOn) {
						vibrator.vibrate(vibrateMs);
					}
				} else {
					if (smashSoundId != 0 && soundOn) {
						soundPool.play(smashSoundId, smashVolume, smashVolume, 0, 0, 1.0f);
					}
				}
			}
		}
		if (touchY >= set1Y && touchY < set1Y + set1Height) {
			if (touchX >= set1X && touchX < set1X + set1Width) {
				// Setting a clock's starting time is refused once the game has started or while a
				// set-clock dialog is pending.
				if (!timerStarted && !setClockBusy) {
					if (!setClockDialogOpen) {
						if (clickSoundId != 0 && soundOn) {
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
						}
						if (hasVibrator && vibrateOn) {
							vibrator.vibrate(vibrateMs);
						}
						if (adLayoutCreated && adLayoutShown) {
							rootLayout.removeView(adLayout);
							adLayoutShown = false;
						}
						showSetClockDialog(1);
					}
				} else {
					if (smashSoundId != 0 && soundOn) {
						soundPool.play(smashSoundId, smashVolume, smashVolume, 0, 0, 1.0f);
					}
				}
			}
		}
		if (touchY >= edit1Y && touchY < edit1Y + edit1Height) {
			if (touchX >= edit1X && touchX < edit1X + edit1Width) {
				// Editing a remaining time needs a started, paused game, so moveStartTime holds
				// elapsed time when editRemainingTime reads it.
				if (timerStarted && timerPaused && !editRemainingBusy) {
					if (!editRemainingDialogOpen) {
						if (clickSoundId != 0 && soundOn) {
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
						}
						if (hasVibrator && vibrateOn) {
							vibrator.vibrate(vibrateMs);
						}
						if (adLayoutCreated && adLayoutShown) {
							rootLayout.removeView(adLayout);
							adLayoutShown = false;
						}
						editRemainingTime(1);
					}
				} else {
					if (smashSoundId != 0 && soundOn) {
						soundPool.play(smashSoundId, smashVolume, smashVolume, 0, 0, 1.0f);
					}
				}
			}
		}
		if (touchY >= set2Y && touchY < set2Y + set2Height) {
			if (touchX >= set2X && touchX < set2X + set2Width) {
				if (!timerStarted && !setClockBusy) {
					if (!setClockDialogOpen) {
						if (clickSoundId != 0 && soundOn) {
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
						}
						if (hasVibrator && vibrateOn) {
							vibrator.vibrate(vibrateMs);
						}
						if (adLayoutCreated && adLayoutShown) {
							rootLayout.removeView(adLayout);
							adLayoutShown = false;
						}
						showSetClockDialog(2);
					}
				} else {
					if (smashSoundId != 0 && soundOn) {
						soundPool.play(smashSoundId, smashVolume, smashVolume, 0, 0, 1.0f);
					}
				}
			}
		}
		if (touchY >= edit2Y && touchY < edit2Y + edit2Height) {
			if (touchX >= edit2X && touchX < edit2X + edit2Width) {
				if (timerStarted && timerPaused && !editRemainingBusy) {
					if (!editRemainingDialogOpen) {
						if (clickSoundId != 0 && soundOn) {
							soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
						}
						if (hasVibrator && vibrateOn) {
							vibrator.vibrate(vibrateMs);
						}
						if (adLayoutCreated && adLayoutShown) {
							rootLayout.removeView(adLayout);
							adLayoutShown = false;
						}
						editRemainingTime(2);
					}
				} else {
					if (smashSoundId != 0 && soundOn) {
						soundPool.play(smashSoundId, smashVolume, smashVolume, 0, 0, 1.0f);
					}
				}
			}
		}
		// A tap on the left panel ends the left player's move only while the game runs, no flag
		// has fallen and the left clock is the active one; a tap on the idle side's panel is
		// refused.
		if (touchY >= clock1PanelY && touchY < clock1PanelY + clock1PanelHeight) {
			if (touchX >= clock1PanelX && touchX < clock1PanelX + clock1PanelWidth) {
				if (!timerPaused && timerStarted && !outOfTime) {
					if (clock1Active) {
						// Move end time in wall-clock ms, taken from the event's own timestamp as
						// for Start.
						long moveTime = System.currentTimeMillis() - (SystemClock.uptimeMillis() - eventTime);
						// With a minimum move time, a move shorter than minMoveTime is refused and
						// the clock keeps running. Example: minMoveTime 5000, move began at T, tap
						// at T + 3200; 3200 < 5000, so nothing changes.
						if (doMinMove && moveTime - moveStartTime < minMoveTime) {
							if (smashSoundId != 0 && soundOn) {
								soundPool.play(smashSoundId, smashVolume, smashVolume, 0, 0, 1.0f);
							}
						} else {
							// recordMove charges this side, moves moveStartTime to the tap time
							// and hands the move to the other clock.
							recordMove(moveTime);
							if (clickUpSoundId != 0 && soundOn) {
								soundPool.play(clickUpSoundId, clickUpVolume, clickUpVolume, 0, 0, 1.0f);
							}
							if (hasVibrator && vibrateOn) {
								vibrator.vibrate(vibrateMs);
							}
						}
					} else {
						if (smashSoundId != 0 && soundOn) {
							soundPool.play(smashSoundId, smashVolume, smashVolume, 0, 0, 1.0f);
						}
					}
				} else if (!timerStarted) {
					// Before the start, a tap on either panel toggles which side moves first,
					// regardless of which panel was tapped.
					clock1Active ^= true;
					if (clickSoundId != 0 && soundOn) {
						soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}
					if (hasVibrator && vibrateOn) {
						vibrator.vibrate(vibrateMs);
					}
				} else {
					if (smashSoundId != 0 && soundOn) {
						soundPool.play(smashSoundId, smashVolume, smashVolume, 0, 0, 1.0f);
					}
				}
			}
		}
		if (touchY >= clock2PanelY && touchY < clock2PanelY + clock2PanelHeight) {
			if (touchX >= clock2PanelX && touchX < clock2PanelX + clock2PanelWidth) {
				if (!timerPaused && timerStarted && !outOfTime) {
					// Mirrors the left panel, with clock1Active false meaning the right clock is
					// running; a move here plays the click-down sound instead of click-up.
					if (!clock1Active) {
						long moveTime = System.currentTimeMillis() - (SystemClock.uptimeMillis() - eventTime);
						if (doMinMove && moveTime - moveStartTime < minMoveTime) {
							if (smashSoundId != 0 && soundOn) {
								soundPool.play(smashSoundId, smashVolume, smashVolume, 0, 0, 1.0f);
							}
						} else {
							recordMove(moveTime);
							if (clickDownSoundId != 0 && soundOn) {
								soundPool.play(clickDownSoundId, clickDownVolume, clickDownVolume, 0, 0, 1.0f);
							}
							if (hasVibrator && vibrateOn) {
								vibrator.vibrate(vibrateMs);
							}
						}
					} else {
						if (smashSoundId != 0 && soundOn) {
							soundPool.play(smashSoundId, smashVolume, smashVolume, 0, 0, 1.0f);
						}
					}
				} else if (!timerStarted) {
					clock1Active ^= true;
					if (clickSoundId != 0 && soundOn) {
						soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5f);
					}
					if (hasVibrator && vibrateOn) {
						vibrator.vibrate(vibrateMs);
					}
				} else {
					if (smashSoundId != 0 && soundOn) {
						soundPool.play(smashSoundId, smashVolume, smashVolume, 0, 0, 1.0f);
					}
				}
			}
		}
	}

	/**
	 * Builds the consent form with the privacy policy address and a listener that turns the user's
	 * answer into consentState and continues ad start-up. If the URL constant cannot be parsed,
	 * the form is built with a null URL.
	 */
	private void showConsentForm() {
		URL url = null;
		try {
			url = new URL("https://www.developer.example/privacy_policy/pp65.html");
		} catch (MalformedURLException ex) {
		}
		consentForm = new ConsentForm.Builder(this, url).withListener(new ConsentFormListener() {
			@Override
			public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
				// Any status other than PERSONALIZED, UNKNOWN included, counts as non-personalized
				// (state 2), and continueAfterConsent then starts ads.
				if (status.equals(ConsentStatus.PERSONALIZED)) {
					consentState = 1;
					continueAfterConsent();
				} else {
					consentState = 2;
					continueAfterConsent();
				}
			}

			@Override
			public void c() {
				// The form is called into only while the activity is not finishing. A
				// BadTokenException, which the window manager throws for a window whose owner is
				// no longer valid, is printed instead of crashing the app.
				if (!isFinishing()) {
					try {
						consentForm.n();
					} catch (WindowManager.BadTokenException ex) {
						ex.printStackTrace();
					}
				}
			}

			@Override
			public void onConsentFormError(String reason) {
				// A form error sets state 0 again; nothing in this listener restarts the check
				// afterwards.
				consentState = 0;
			}

			@Override
			public void d() {
			}
		}).i().g();
		consentForm.m();
		try {
			Thread.sleep(10L);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Asks the consent library for the user's status for the publisher id. The listener records
	 * the result in the static consent fields, and consentPoller picks it up through
	 * consentInfoReady. On failure nothing is set, so the poller keeps waiting.
	 */
	private void requestConsentInfo() {
		ConsentInformation.getInstance(this).requestConsentInfoUpdate(new String[] { "pub-YOUR_PUBLISHER_ID" },
				new ConsentInfoUpdateListener() {
					@Override
					public void onConsentInfoUpdated(ConsentStatus status) {
						consentInfoReady = true;
						// In the first branch an UNKNOWN status asks for the form (state 0); in
						// the second, UNKNOWN is treated as personalized (state 1). PERSONALIZED
						// and NON_PERSONALIZED map the same way in both branches.
						if (ConsentInformation.getInstance(getBaseContext()).h()) {
							inEeaOrUnknown = true;
							switch (status) {
							case UNKNOWN:
								consentState = 0;
								break;
							case PERSONALIZED:
								consentState = 1;
								break;
							case NON_PERSONALIZED:
								consentState = 2;
								break;
							default:
								break;
							}
						} else {
							inEeaOrUnknown = false;
							switch (status) {
							case UNKNOWN:
								consentState = 1;
								break;
							case PERSONALIZED:
								consentState = 1;
								break;
							case NON_PERSONALIZED:
								consentState = 2;
								break;
							default:
								break;
							}
						}
					}

					@Override
					public void onFailedToUpdateConsentInfo(String reason) {
					}
				});
	}

	/**
	 * Builds the banner container once consent has enabled ads: a RelativeLayout holding a
	 * vertical LinearLayout with one banner AdView, sized to the full width and the strip height
	 * from computeLayout. If neither personalized nor non-personalized ads were granted and test
	 * ads are off, the AdView is created but never added, so the container stays empty.
	 * adLayoutCreated is set either way, so the container is built only once per activity.
	 */
	private void createAdLayout() {
		if (adsInitialized && adsEnabled) {
			adLayout = new RelativeLayout(this);
			int top = (int) adTop;
			// adTop is 0, so the banner sits at the very top, over the strip that computeLayout
			// keeps free above the panel.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) screenWidth, (int) adHeight);
			params.leftMargin = 0;
			params.topMargin = top;
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			if (adsEnabled) {
				AdView adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				if (testAds) {
					adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
					Bundle extras = new Bundle();
					extras.putString("npa", "1");
					adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
					layout.addView(adView);
				} else if (nonPersonalizedAds || personalizedAds) {
					Bundle extras = new Bundle();
					extras.putString("npa", "1");
					AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
					adView.setAdUnitId("ca-app-pub-YOUR_PUBLISHER_ID/YOUR_AD_UNIT_ID");
					adView.loadAd(adRequest);
					layout.addView(adView);
				}
			}
			adLayout.addView(layout, params);
			adLayoutCreated = true;
		}
	}

	/**
	 * Draws one analogue face: the dial bitmap, then hour, minute and second needles rotated about
	 * the face centre. Times over 24 hours are drawn as 24 hours.
	 */
	public void drawHands(long t, int which) {
		if (t > 86400000L) {
			t = 86400000L;
		}
		long millis = t % 1000L;
		long secondPart = t % 60000L;
		long minutePart = t % 3600000L;
		// Angles are in degrees clockwise from the needle bitmap's upright position. Example: t =
		// 754300 ms (12 min 34.3 s) gives seconds 34300 / 60000 * 360 = 205.8, minutes 754300 /
		// 3600000 * 360 = 75.4, and hours 754300 / 43200000 * 360 = 6.3.
		float seconds = secondPart / 1000.0f / 60.0f * 360.0f;
		float minutes = minutePart / 60000.0f / 60.0f * 360.0f;
		float hours = t / 3.6E06f / 12.0f * 360.0f;
		float cx;
		if (which == 1) {
			canvas.drawBitmap(dialBitmap, dial1Left, dialTop, null);
			cx = clock1CenterX;
		} else {
			canvas.drawBitmap(dialBitmap, dial2Left, dialTop, null);
			cx = clock2CenterX;
		}
		// The hour needle turns once in 12 hours, so beyond 12 hours its angle passes 360 and is
		// brought back into range.
		while (hours > 360.0f) {
			hours -= 360.0f;
		}
		hourMatrix.reset();
		// postRotate turns the bitmap about its own pivot (one unit in and five down for the hour
		// needle), then postTranslate moves that pivot onto the face centre. The minute and second
		// needles work the same way, with pivots 10 and 11 units down.
		hourMatrix.postRotate(hours, hourNeedleUnit, hourNeedleUnit * 5.0f);
		hourMatrix.postTranslate(cx - hourNeedleUnit, clockCenterY - hourNeedleUnit * 5.0f);
		canvas.drawBitmap(hourNeedleBitmap, hourMatrix, null);
		minuteMatrix.reset();
		minuteMatrix.postRotate(minutes, minuteNeedleUnit, minuteNeedleUnit * 10.0f);
		minuteMatrix.postTranslate(cx - minuteNeedleUnit, clockCenterY - minuteNeedleUnit * 10.0f);
		canvas.drawBitmap(minuteNeedleBitmap, minuteMatrix, null);
		secondMatrix.reset();
		secondMatrix.postRotate(seconds, secondNeedleUnit, secondNeedleUnit * 11.0f);
		secondMatrix.postTranslate(cx - secondNeedleUnit, clockCenterY - secondNeedleUnit * 11.0f);
		canvas.drawBitmap(secondNeedleBitmap, secondMatrix, null);
	}

	/**
	 * Prints the full delay setting, not the time left, as two lines centred on the active panel:
	 * blue for the left, green for the right. Example: delayTime 15000 gives 150 tenths and "15s",
	 * 2500 gives "2.5s", and 90000 gives "1min 30s"; exactly 60000 stays "60s" because the test is
	 * > 60.
	 */
	public void drawDelayText(int which, long elapsed) {
		int tenthsTotal = (int) Math.floor(delayTime / 1000.0f * 10.0f);
		int tenth = tenthsTotal % 10;
		int seconds = (tenthsTotal - tenth) / 10;
		int minutes;
		if (seconds > 60) {
			int rest = seconds % 60;
			minutes = (seconds - rest) / 60;
			seconds = rest;
		} else {
			minutes = 0;
		}
		String tenthS = tenth != 0 ? "." + String.valueOf(tenth) + "s" : "s";
		String s = String.valueOf(seconds) + tenthS;
		if (minutes > 0) {
			s = String.valueOf(minutes) + "min " + s;
		}
		if (which == 1) {
			canvas.drawText(s, clock1PanelX + clock1PanelWidth * 0.5f, delayTextY1, blueTextPaint);
			canvas.drawText("delay", clock1PanelX + clock1PanelWidth * 0.5f, delayTextY2, blueTextPaint);
		} else {
			canvas.drawText(s, clock2PanelX + clock2PanelWidth * 0.5f, delayTextY1, greenTextPaint);
			canvas.drawText("delay", clock2PanelX + clock2PanelWidth * 0.5f, delayTextY2, greenTextPaint);
		}
	}

	/**
	 * Draws t ms as a digital time in one of two layouts: below one hour, minutes:seconds in
	 * full-size digits plus a small tenths digit; from one hour, hours:minutes:seconds in medium
	 * digits. Example: t = 754300 is 7543 tenths, giving tenth 3, 754 s, then 34 s and 12 min,
	 * drawn as 12:34 with a small 3. A time of 100 hours or more draws nothing.
	 */
	public void drawClockDigits(long t, int which, int color) {
		int tenthsSeconds = (int) Math.floor(t / 1000.0f * 10.0f);
		int tenth = tenthsSeconds % 10;
		int totalSeconds = (tenthsSeconds - tenth) / 10;
		// Below 60 s, seconds take one digit under 10 and no minutes are drawn, so 7.3 s shows as
		// 7 with a small 3. From 60 s up, seconds always take two digits, so 65 s shows as 1:05.
		int secondDigits = totalSeconds >= 10 ? 2 : 1;
		int hourDigits = 0;
		int seconds;
		int minuteDigits;
		int minutes;
		int hours;
		boolean fits;
		if (totalSeconds >= 60) {
			seconds = totalSeconds % 60;
			int totalMinutes = (totalSeconds - seconds) / 60;
			if (totalMinutes >= 10) {
				minuteDigits = 2;
			} else {
				minuteDigits = 1;
			}
			if (totalMinutes >= 60) {
				minutes = totalMinutes % 60;
				hours = (totalMinutes - minutes) / 60;
				hourDigits = hours >= 10 ? 2 : 1;
				fits = hours < 100;
			} else {
				minutes = totalMinutes;
				fits = true;
				hours = 0;
			}
		} else {
			seconds = totalSeconds;
			fits = true;
			hours = 0;
			minuteDigits = 0;
			minutes = 0;
		}
		// Exactly zero is padded to two minute digits and two second digits, so a fallen flag
		// reads 00:00 with a small 0.
		if (t == 0L) {
			secondDigits = 2;
			minuteDigits = 2;
		}
		if (fits) {
			if (hours > 0) {
				// In the hour layout, everything is placed leftwards from the seconds' right edge:
				// minutes end 2.3 and hours 4.6 medium widths earlier, and each colon is drawn at
				// the right end of the group to its left.
				float fx = mediumDigitsRight + (which == 1 ? clock1CenterX : clock2CenterX);
				drawDigits(hours, fx - mediumDigitWidth * 4.6f, mediumDigitTop, hourDigits, color, 1);
				drawDigits(minutes, fx - mediumDigitWidth * 2.3f, mediumDigitTop, minuteDigits, color, 1);
				drawColon(fx - mediumDigitWidth * 4.6f, mediumDigitTop, color);
				drawColon(fx - mediumDigitWidth * 2.3f, mediumDigitTop, color);
				drawDigits(seconds, fx, mediumDigitTop, secondDigits, color, 1);
				drawDigits(tenth, fx + smallDigitWidth * (1 + 0.2f), mediumTenthsTop, 1, color, 0);
			} else {
				float fx = largeDigitsRight + (which == 1 ? clock1CenterX : clock2CenterX);
				if (minuteDigits > 0) {
					// Minutes end just left of the separator, which sits between them and the two
					// seconds digits.
					drawDigits(minutes, fx - digitWidth - digitWidth - dotsWidth, digitTop, minuteDigits, color, 2);
					drawSeparator(fx - digitWidth - digitWidth - dotsWidth, digitTop, color);
				}
				drawDigits(seconds, fx, digitTop, secondDigits, color, 2);
				// The tenths digit starts 0.2 small widths right of the seconds, because
				// drawDigits steps left from its x by one digit width before drawing.
				drawDigits(tenth, fx + smallDigitWidth * (1 + 0.2f), tenthsTop, 1, color, 0);
			}
		}
	}

	/**
	 * Draws the separator at medium scale for the hour layout, with the same colour codes as
	 * drawDigits (0 grey, 1 green, 2 blue, 3 red, 4 dim green); any other code draws nothing. A
	 * new Matrix is allocated on each call.
	 */
	public void drawColon(float fx, float fy, int color) {
		Matrix m = new Matrix();
		m.reset();
		m.postScale(mediumDigitScale, mediumDigitScale);
		m.postTranslate(fx, fy);
		switch (color) {
		case 0:
			canvas.drawBitmap(dotsBitmap, m, greyTintPaint);
			break;
		case 1:
			canvas.drawBitmap(dotsBitmap, m, greenTintPaint);
			break;
		case 2:
			canvas.drawBitmap(dotsBitmap, m, blueTintPaint);
			break;
		case 3:
			canvas.drawBitmap(dotsBitmap, m, redTintPaint);
			break;
		case 4:
			canvas.drawBitmap(dotsBitmap, m, dimGreenTintPaint);
			break;
		}
	}

	/**
	 * Draws count digits of value from right to left, each one spacing left of the last, so fx is
	 * the group's right edge. Positions past the value's own digits are drawn as 0, so 7 with
	 * count 2 shows 07; digits beyond count are dropped, so 754 with count 2 shows 54. size 0
	 * (small) and 1 (medium) are scaled from the full-size bitmaps by a matrix; any larger size
	 * draws the bitmaps unscaled. color selects a tint paint as in drawColon.
	 */
	public void drawDigits(long value, float fx, float fy, int count, int color, int size) {
		boolean small = size == 0;
		boolean med = size == 1;
		float spacing = digitWidth;
		if (small) {
			spacing = smallDigitWidth;
		}
		if (med) {
			spacing = mediumDigitWidth;
		}
		Matrix m = new Matrix();
		for (int i = 0; i < count; i++) {
			fx -= spacing;
			int digit;
			// Taking the remainder, subtracting it, then dividing peels off one decimal digit per
			// pass: 754 yields 4, then 5, then 7, then 0 for every further place.
			if (value == 0L) {
				digit = 0;
			} else {
				digit = (int) (value % 10L);
				value -= digit;
				if (value != 0L) {
					value /= 10L;
				}
			}
			if (color == 0) {
				if (size < 2) {
					m.reset();
					if (small) {
						m.postScale(smallDigitScale, smallDigitScale);
					} else {
						m.postScale(mediumDigitScale, mediumDigitScale);
					}
					m.postTranslate(fx, fy);
					// A digit of -1 draws the blank glyph; any other value outside 0..9 draws
					// nothing. The same mapping repeats in every colour and size branch below.
					switch (digit) {
					case -1:
						canvas.drawBitmap(digitBlankBitmap, m, greyTintPaint);
						break;
					case 0:
						canvas.drawBitmap(digit0Bitmap, m, greyTintPaint);
						break;
					case 1:
						canvas.drawBitmap(digit1Bitmap, m, greyTintPaint);
						break;
					case 2:
						canvas.drawBitmap(digit2Bitmap, m, greyTintPaint);
						break;
					case 3:
						canvas.drawBitmap(digit3Bitmap, m, greyTintPaint);
						break;
					case 4:
						canvas.drawBitmap(digit4Bitmap, m, greyTintPaint);
						break;
					case 5:
						canvas.drawBitmap(digit5Bitmap, m, greyTintPaint);
						break;
					case 6:
						canvas.drawBitmap(digit6Bitmap, m, greyTintPaint);
						break;
					case 7:
						canvas.drawBitmap(digit7Bitmap, m, greyTintPaint);
						break;
					case 8:
						canvas.drawBitmap(digit8Bitmap, m, greyTintPaint);
						break;
					case 9:
						canvas.drawBitmap(digit9Bitmap, m, greyTintPaint);
						break;
					}
				} else {
					// Full size: the bitmap is drawn at its own size straight at (fx, fy), without
					// a matrix.
					switch (digit) {
					case -1:
						canvas.drawBitmap(digitBlankBitmap, fx, fy, greyTintPaint);
						break;
					case 0:
						canvas.drawBitmap(digit0Bitmap, fx, fy, greyTintPaint);
						break;
					case 1:
						canvas.drawBitmap(digit1Bitmap, fx, fy, greyTintPaint);
						break;
					case 2:
						canvas.drawBitmap(digit2Bitmap, fx, fy, greyTintPaint);
						break;
					case 3:
						canvas.drawBitmap(digit3Bitmap, fx, fy, greyTintPaint);
						break;
					case 4:
						canvas.drawBitmap(digit4Bitmap, fx, fy, greyTintPaint);
						break;
					case 5:
						canvas.drawBitmap(digit5Bitmap, fx, fy, greyTintPaint);
						break;
					case 6:
						canvas.drawBitmap(digit6Bitmap, fx, fy, greyTintPaint);
						break;
					case 7:
						canvas.drawBitmap(digit7Bitmap, fx, fy, greyTintPaint);
						break;
					case 8:
						canvas.drawBitmap(digit8Bitmap, fx, fy, greyTintPaint);
						break;
					case 9:
						canvas.drawBitmap(digit9Bitmap, fx, fy, greyTintPaint);
						break;
					}
				}
			} else if (color == 1) {
				if (size < 2) {
					m.reset();
					if (small) {
						m.postScale(smallDigitScale, smallDigitScale);
					} else {
						m.postScale(mediumDigitScale, mediumDigitScale);
					}
					m.postTranslate(fx, fy);
					switch (digit) {
					case -1:
						canvas.drawBitmap(digitBlankBitmap, m, greenTintPaint);
						break;
					case 0:
						canvas.drawBitmap(digit0Bitmap, m, greenTintPaint);
						break;
					case 1:
						canvas.drawBitmap(digit1Bitmap, m, greenTintPaint);
						break;
					case 2:
						canvas.drawBitmap(digit2Bitmap, m, greenTintPaint);
						break;
					case 3:
						canvas.drawBitmap(digit3Bitmap, m, greenTintPaint);
						break;
					case 4:
						canvas.drawBitmap(digit4Bitmap, m, greenTintPaint);
						break;
					case 5:
						canvas.drawBitmap(digit5Bitmap, m, greenTintPaint);
						break;
					case 6:
						canvas.drawBitmap(digit6Bitmap, m, greenTintPaint);
						break;
					case 7:
						canvas.drawBitmap(digit7Bitmap, m, greenTintPaint);
						break;
					case 8:
						canvas.drawBitmap(digit8Bitmap, m, greenTintPaint);
						break;
					case 9:
						canvas.drawBitmap(digit9Bitmap, m, greenTintPaint);
						break;
					}
				} else {
					switch (digit) {
					case -1:
						canvas.drawBitmap(digitBlankBitmap, fx, fy, greenTintPaint);
						break;
					case 0:
						canvas.drawBitmap(digit0Bitmap, fx, fy, greenTintPaint);
						break;
					case 1:
						canvas.drawBitmap(digit1Bitmap, fx, fy, greenTintPaint);
						break;
					case 2:
						canvas.drawBitmap(digit2Bitmap, fx, fy, greenTintPaint);
						break;
					case 3:
						canvas.drawBitmap(digit3Bitmap, fx, fy, greenTintPaint);
						break;
					case 4:
						canvas.drawBitmap(digit4Bitmap, fx, fy, greenTintPaint);
						break;
					case 5:
						canvas.drawBitmap(digit5Bitmap, fx, fy, greenTintPaint);
						break;
					case 6:
						canvas.drawBitmap(digit6Bitmap, fx, fy, greenTintPaint);
						break;
					case 7:
						canvas.drawBitmap(digit7Bitmap, fx, fy, greenTintPaint);
						break;
					case 8:
						canvas.drawBitmap(digit8Bitmap, fx, fy, greenTintPaint);
						break;
					case 9:
						canvas.drawBitmap(digit9Bitmap, fx, fy, greenTintPaint);
						break;
					}
				}
			} else if (color == 2) {
				if (size < 2) {
					m.reset();
					if (small) {
						m.postScale(smallDigitScale, smallDigitScale);
					} else {
						m.postScale(mediumDigitScale, mediumDigitScale);
					}
					m.postTranslate(fx, fy);
					switch (digit) {
					case -1:
						canvas.drawBitmap(digitBlankBitmap, m, blueTintPaint);
						break;
					case 0:
						canvas.drawBitmap(digit0Bitmap, m, blueTintPaint);
						break;
					case 1:
						canvas.drawBitmap(digit1Bitmap, m, blueTintPaint);
						break;
					case 2:
						canvas.drawBitmap(digit2Bitmap, m, blueTintPaint);
						break;
					case 3:
						canvas.drawBitmap(digit3Bitmap, m, blueTintPaint);
						break;
					case 4:
						canvas.drawBitmap(digit4Bitmap, m, blueTintPaint);
						break;
					case 5:
						canvas.drawBitmap(digit5Bitmap, m, blueTintPaint);
						break;
					case 6:
						canvas.drawBitmap(digit6Bitmap, m, blueTintPaint);
						break;
					case 7:
						canvas.drawBitmap(digit7Bitmap, m, blueTintPaint);
						break;
					case 8:
						canvas.drawBitmap(digit8Bitmap, m, blueTintPaint);
						break;
					case 9:
						canvas.drawBitmap(digit9Bitmap, m, blueTintPaint);
						break;
					}
				} else {
					switch (digit) {
					case -1:
						canvas.drawBitmap(digitBlankBitmap, fx, fy, blueTintPaint);
						break;
					case 0:
						canvas.drawBitmap(digit0Bitmap, fx, fy, blueTintPaint);
						break;
					case 1:
						canvas.drawBitmap(digit1Bitmap, fx, fy, blueTintPaint);
						break;
					case 2:
						canvas.drawBitmap(digit2Bitmap, fx, fy, blueTintPaint);
						break;
					case 3:
						canvas.drawBitmap(digit3Bitmap, fx, fy, blueTintPaint);
						break;
					case 4:
						canvas.drawBitmap(digit4Bitmap, fx, fy, blueTintPaint);
						break;
					case 5:
						canvas.drawBitmap(digit5Bitmap, fx, fy, blueTintPaint);
						break;
					case 6:
						canvas.drawBitmap(digit6Bitmap, fx, fy, blueTintPaint);
						break;
					case 7:
						canvas.drawBitmap(digit7Bitmap, fx, fy, blueTintPaint);
						break;
					case 8:
						canvas.drawBitmap(digit8Bitmap, fx, fy, blueTintPaint);
						break;
					case 9:
						canvas.drawBitmap(digit9Bitmap, fx, fy, blueTintPaint);
						break;
					}
				}
			} else if (color == 3) {
				if (size < 2) {
					m.reset();
					if (small) {
						m.postScale(smallDigitScale, smallDigitScale);
					} else {
						m.postScale(mediumDigitScale, mediumDigitScale);
					}
					m.postTranslate(fx, fy);
					switch (digit) {
					case -1:
						canvas.drawBitmap(digitBlankBitmap, m, redTintPaint);
						break;
					case 0:
						canvas.drawBitmap(digit0Bitmap, m, redTintPaint);
						break;
					case 1:
						canvas.drawBitmap(digit1Bitmap, m, redTintPaint);
						break;
					case 2:
						canvas.drawBitmap(digit2Bitmap, m, redTintPaint);
						break;
					case 3:
						canvas.drawBitmap(digit3Bitmap, m, redTintPaint);
						break;
					case 4:
						canvas.drawBitmap(digit4Bitmap, m, redTintPaint);
						break;
					case 5:
						canvas.drawBitmap(digit5Bitmap, m, redTintPaint);
						break;
					case 6:
						canvas.drawBitmap(digit6Bitmap, m, redTintPaint);
						break;
					case 7:
						canvas.drawBitmap(digit7Bitmap, m, redTintPaint);
						break;
					case 8:
						canvas.drawBitmap(digit8Bitmap, m, redTintPaint);
						break;
					case 9:
						canvas.drawBitmap(digit9Bitmap, m, redTintPaint);
						break;
					}
				} else {
					switch (digit) {
					case -1:
						canvas.drawBitmap(digitBlankBitmap, fx, fy, redTintPaint);
						break;
					case 0:
						canvas.drawBitmap(digit0Bitmap, fx, fy, redTintPaint);
						break;
					case 1:
						canvas.drawBitmap(digit1Bitmap, fx, fy, redTintPaint);
						break;
					case 2:
						canvas.drawBitmap(digit2Bitmap, fx, fy, redTintPaint);
						break;
					case 3:
						canvas.drawBitmap(digit3Bitmap, fx, fy, redTintPaint);
						break;
					case 4:
						canvas.drawBitmap(digit4Bitmap, fx, fy, redTintPaint);
						break;
					case 5:
						canvas.drawBitmap(digit5Bitmap, fx, fy, redTintPaint);
						break;
					case 6:
						canvas.drawBitmap(digit6Bitmap, fx, fy, redTintPaint);
						break;
					case 7:
						canvas.drawBitmap(digit7Bitmap, fx, fy, redTintPaint);
						break;
					case 8:
						canvas.drawBitmap(digit8Bitmap, fx, fy, redTintPaint);
						break;
					case 9:
						canvas.drawBitmap(digit9Bitmap, fx, fy, redTintPaint);
						break;
					}
				}
			} else if (color == 4) {
				if (size < 2) {
					m.reset();
					if (small) {
						m.postScale(smallDigitScale, smallDigitScale);
					} else {
						m.postScale(mediumDigitScale, mediumDigitScale);
					}
					m.postTranslate(fx, fy);
					switch (digit) {
					case -1:
						canvas.drawBitmap(digitBlankBitmap, m, dimGreenTintPaint);
						break;
					case 0:
						canvas.drawBitmap(digit0Bitmap, m, dimGreenTintPaint);
						break;
					case 1:
						canvas.drawBitmap(digit1Bitmap, m, dimGreenTintPaint);
						break;
					case 2:
						canvas.drawBitmap(digit2Bitmap, m, dimGreenTintPaint);
						break;
					case 3:
						canvas.drawBitmap(digit3Bitmap, m, dimGreenTintPaint);
						break;
					case 4:
						canvas.drawBitmap(digit4Bitmap, m, dimGreenTintPaint);
						break;
					case 5:
						canvas.drawBitmap(digit5Bitmap, m, dimGreenTintPaint);
						break;
					case 6:
						canvas.drawBitmap(digit6Bitmap, m, dimGreenTintPaint);
						break;
					case 7:
						canvas.drawBitmap(digit7Bitmap, m, dimGreenTintPaint);
						break;
					case 8:
						canvas.drawBitmap(digit8Bitmap, m, dimGreenTintPaint);
						break;
					case 9:
						canvas.drawBitmap(digit9Bitmap, m, dimGreenTintPaint);
						break;
					}
				} else {
					switch (digit) {
					case -1:
						canvas.drawBitmap(digitBlankBitmap, fx, fy, dimGreenTintPaint);
						break;
					case 0:
						canvas.drawBitmap(digit0Bitmap, fx, fy, dimGreenTintPaint);
						break;
					case 1:
						canvas.drawBitmap(digit1Bitmap, fx, fy, dimGreenTintPaint);
						break;
					case 2:
						canvas.drawBitmap(digit2Bitmap, fx, fy, dimGreenTintPaint);
						break;
					case 3:
						canvas.drawBitmap(digit3Bitmap, fx, fy, dimGreenTintPaint);
						break;
					case 4:
						canvas.drawBitmap(digit4Bitmap, fx, fy, dimGreenTintPaint);
						break;
					case 5:
						canvas.drawBitmap(digit5Bitmap, fx, fy, dimGreenTintPaint);
						break;
					case 6:
						canvas.drawBitmap(digit6Bitmap, fx, fy, dimGreenTintPaint);
						break;
					case 7:
						canvas.drawBitmap(digit7Bitmap, fx, fy, dimGreenTintPaint);
						break;
					case 8:
						canvas.drawBitmap(digit8Bitmap, fx, fy, dimGreenTintPaint);
						break;
					case 9:
						canvas.drawBitmap(digit9Bitmap, fx, fy, dimGreenTintPaint);
						break;
					}
				}
			}
		}
	}

	/**
	 * Draws the full-size separator at (fx, fy) with the same colour codes as drawDigits; any
	 * other code draws nothing.
	 */
	public void drawSeparator(float fx, float fy, int color) {
		if (color == 0) {
			canvas.drawBitmap(dotsBitmap, fx, fy, greyTintPaint);
		} else if (color == 1) {
			canvas.drawBitmap(dotsBitmap, fx, fy, greenTintPaint);
		} else if (color == 2) {
			canvas.drawBitmap(dotsBitmap, fx, fy, blueTintPaint);
		} else if (color == 3) {
			canvas.drawBitmap(dotsBitmap, fx, fy, redTintPaint);
		} else if (color == 4) {
			canvas.drawBitmap(dotsBitmap, fx, fy, dimGreenTintPaint);
		}
	}

	/**
	 * Opens a dialog to change the remaining time of clock which (1 left, 2 right) while the game
	 * is paused. The pickers show the time as displayed, and Set uses remainingOffset so the
	 * display then shows exactly what was entered. Times are limited to 12 hours.
	 * editRemainingDialogOpen and editRemainingBusy stop handleTouch from opening a second dialog
	 * until dismiss clears them.
	 */
	public void editRemainingTime(final int which) {
		editRemainingDialogOpen = true;
		long remaining = 0L;
		remainingOffset = 0L;
		editRemainingBusy = true;
		String title = "Right Clock Remaining Time";
		long current;
		if (which == 1) {
			// For the clock whose move is in progress, the displayed time is remaining minus the
			// time used in the move plus the delay credit, capped at delayTime. Example: paused,
			// clock1Remaining 300000, moveStartTime 20000, 5000 ms delay: offset min(20000, 5000)
			// = 5000, shown time 285000, remainingOffset -15000. The idle clock shows its stored
			// remaining time unchanged.
			if (clock1Active) {
				long offset;
				if (doDelay) {
					if (timerPaused) {
						offset = moveStartTime;
					} else {
						offset = frameTime - moveStartTime;
					}
					if (offset > delayTime) {
						offset = delayTime;
					}
				} else {
					offset = 0L;
				}
				current = clock1Remaining - moveStartTime + offset;
				remainingOffset = -moveStartTime + offset;
			} else {
				current = clock1Remaining;
			}
			title = "Left Clock Remaining Time";
		} else if (!clock1Active) {
			long offset;
			if (doDelay) {
				if (timerPaused) {
					offset = moveStartTime;
				} else {
					offset = frameTime - moveStartTime;
				}
				if (offset > delayTime) {
					offset = delayTime;
				}
			} else {
				offset = 0L;
			}
			current = clock2Remaining - moveStartTime + offset;
			remainingOffset = -moveStartTime + offset;
		} else {
			current = clock2Remaining;
		}
		// A negative derived time, as after a fallen flag, is shown as 0 in the pickers.
		if (current >= 0L) {
			remaining = current;
		}
		// Caps at 12 hours, rounds to whole seconds, then splits into hours, minutes and seconds.
		// Example: 285000 ms gives 285 s, that is 0 h 4 min 45 s.
		int s = Math.round((remaining > 43200000L ? 43200000L : remaining) / 1000.0f);
		int seconds = s % 60;
		s = (s - seconds) / 60;
		int minutes = s % 60;
		int hours = (s - minutes) / 60;

		// The layout's three pickers hold hours, minutes and seconds. The hour picker runs from 0
		// to 12, so the largest entry is 12:59:59, which Set brings down to 12:00:00.
		final View dialogView = LayoutInflater.from(this).inflate(R.layout.edit_time, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(dialogView);

		final TextView textViewTitle = (TextView) dialogView.findViewById(R.id.textView_title3);
		final NumberPicker hourPicker = (NumberPicker) dialogView.findViewById(R.id.numberPicker1);
		final NumberPicker minutePicker = (NumberPicker) dialogView.findViewById(R.id.numberPicker2);
		final NumberPicker secondPicker = (NumberPicker) dialogView.findViewById(R.id.numberPicker3);
		final Button button5 = (Button) dialogView.findViewById(R.id.button_5min);
		final Button buttonMinus5 = (Button) dialogView.findViewById(R.id.button_minus5min);
		final Button button30 = (Button) dialogView.findViewById(R.id.button_30sec);
		final Button buttonMinus30 = (Button) dialogView.findViewById(R.id.button_minus30sec);

		hourPicker.setSoundEffectsEnabled(soundOn);
		minutePicker.setSoundEffectsEnabled(soundOn);
		secondPicker.setSoundEffectsEnabled(soundOn);
		button5.setSoundEffectsEnabled(soundOn);
		buttonMinus5.setSoundEffectsEnabled(soundOn);
		button30.setSoundEffectsEnabled(soundOn);
		buttonMinus30.setSoundEffectsEnabled(soundOn);

		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(12);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		secondPicker.setMinValue(0);
		secondPicker.setMaxValue(59);

		hourPicker.setValue(hours);
		minutePicker.setValue(minutes);
		secondPicker.setValue(seconds);
		textViewTitle.setText(title);

		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Cancel clears the busy flag at once; the dismiss listener also clears it for
				// every other way of closing.
				editRemainingBusy = false;
				dialog.cancel();
			}
		}).setPositiveButton("Set", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// The product is at most (12 * 3600 + 59 * 60 + 59) * 1000 = 46799000, well inside
				// int range, so int arithmetic is enough.
				long remaining = (hourPicker.getValue() * 3600 + minutePicker.getValue() * 60 + secondPicker.getValue()) * 1000;
				if (remaining > 43200000L) {
					Toast toast = Toast.makeText(MainActivity.this, "Remaining Clock Time set to 12 hrs.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					remaining = 43200000L;
				}
				if (which == 1) {
					// Subtracting remainingOffset cancels what the display will add back.
					// Continuing the example, entering 5:00 stores 300000 + 15000 = 315000, and
					// the display shows 315000 - 20000 + 5000 = 300000.
					clock1Remaining = remaining - remainingOffset;
				} else {
					clock2Remaining = remaining - remainingOffset;
				}
				editRemainingBusy = false;
			}
		});
		AlertDialog dialog = alertDialogBuilder.create();
		// Runs for every way the dialog closes, so both flags are always cleared here; the banner
		// is then created if needed and put back.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				editRemainingDialogOpen = false;
				editRemainingBusy = false;
				if (adsEnabled) {
					if (!adLayoutCreated) {
						createAdLayout();
					}
					if (adLayoutCreated && !adLayoutShown) {
						rootLayout.addView(adLayout);
						adLayoutShown = true;
					}
				}
			}
		});

		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(soundOn);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setSoundEffectsEnabled(soundOn);

		// After show(), the dialog window is resized to 95% of the screen in each direction and
		// centred.
		WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
		wlp.copyFrom(dialog.getWindow().getAttributes());
		wlp.width = (int) (screenWidth * 0.95f);
		wlp.height = (int) (screenHeight * 0.95f);
		wlp.x = 0;
		wlp.y = 0;
		wlp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(wlp);

		button5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// +5 min adds five minutes, caps at 12 hours and splits again, so minute overflow
				// carries into the hours: 0:58:10 becomes 1:03:10, and 12:00:00 stays 12:00:00.
				long remaining = (hourPicker.getValue() * 3600 + (minutePicker.getValue() + 5) * 60 + secondPicker.getValue()) * 1000;
				int total = (int) Math.floor((remaining > 43200000L ? 43200000L : remaining) / 1000.0f);
				int seconds = total % 60;
				int totalMinutes = (total - seconds) / 60;
				int minutes = totalMinutes % 60;
				int hours = (totalMinutes - minutes) / 60;
				hourPicker.setValue(hours);
				minutePicker.setValue(minutes);
				secondPicker.setValue(seconds);
			}
		});
		buttonMinus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -5 min can go negative, and the result is floored at 0, so 0:03:00 becomes
				// 0:00:00. The upper cap only matters when the pickers show more than 12 hours.
				long remaining = (hourPicker.getValue() * 3600 + (minutePicker.getValue() - 5) * 60 + secondPicker.getValue()) * 1000;
				if (remaining > 43200000L) {
					remaining = 43200000L;
				}
				int total = (int) Math.floor((remaining < 0L ? 0L : remaining) / 1000.0f);
				int seconds = total % 60;
				int totalMinutes = (total - seconds) / 60;
				int minutes = totalMinutes % 60;
				int hours = (totalMinutes - minutes) / 60;
				hourPicker.setValue(hours);
				minutePicker.setValue(minutes);
				secondPicker.setValue(seconds);
			}
		});
		button30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// +30 s works like +5 min, carrying into minutes and hours: 0:59:45 becomes
				// 1:00:15.
				long remaining = (hourPicker.getValue() * 3600 + minutePicker.getValue() * 60 + (secondPicker.getValue() + 30)) * 1000;
				int total = (int) Math.floor((remaining > 43200000L ? 43200000L : remaining) / 1000.0f);
				int seconds = total % 60;
				int totalMinutes = (total - seconds) / 60;
				int minutes = totalMinutes % 60;
				int hours = (totalMinutes - minutes) / 60;
				hourPicker.setValue(hours);
				minutePicker.setValue(minutes);
				secondPicker.setValue(seconds);
			}
		});
		buttonMinus30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -30 s borrows from minutes and hours, so 1:00:15 becomes 0:59:45, and it never
				// goes below 0:00:00.
				long remaining = (hourPicker.getValue() * 3600 + minutePicker.getValue() * 60 + (secondPicker.getValue() - 30)) * 1000;
				if (remaining > 43200000L) {
					remaining = 43200000L;
				}
				int total = (int) Math.floor((remaining < 0L ? 0L : remaining) / 1000.0f);
				int seconds = total % 60;
				int totalMinutes = (total - seconds) / 60;
				int minutes = totalMinutes % 60;
				int hours = (totalMinutes - minutes) / 60;
				hourPicker.setValue(hours);
				minutePicker.setValue(minutes);
				secondPicker.setValue(seconds);
			}
		});
	}

	/**
	 * Builds the info dialog in code: a title row with a store link, a privacy policy link, a line
	 * of text and a WebView showing the bundled guide page, all inside a ScrollView.
	 * infoDialogOpen keeps a second tap from opening another copy until dismiss.
	 */
	public void showInfoDialog() {
		infoDialogOpen = true;

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		ScrollView scrollView = new ScrollView(this);
		LinearLayout linearLayout = new LinearLayout(this);
		TextView textView1 = new TextView(this);
		TextView textView2 = new TextView(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout hLinearLayout = new LinearLayout(this);
		hLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		textView1.setText("Info");
		textView1.setTextSize(20.0f);
		textView1.setPadding(4, 12, 4, 2);
		hLinearLayout.addView(textView1);

		final TextView textViewMoreApps = new TextView(this);
		textViewMoreApps.setText("    Tap here for more apps from Example Developer");
		textViewMoreApps.setTextColor(Color.rgb(30, 170, 250));
		textViewMoreApps.setTextSize(12.0f);
		textViewMoreApps.setPadding(4, 12, 4, 8);
		hLinearLayout.addView(textViewMoreApps);
		// Tapping the link recolours it to mark it as used, then opens the developer's store page
		// through whichever link flags are set.
		textViewMoreApps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				textViewMoreApps.setTextColor(Color.rgb(120, 100, 220));
				if (useMarketLink) {
					Intent myIntent = new Intent(Intent.ACTION_VIEW);
					myIntent.setData(Uri.parse("market://search?q=pub:ExampleDeveloper"));
					startActivity(myIntent);
				}
				if (useAmazonLink) {
					Intent myIntent = new Intent(Intent.ACTION_VIEW);
					myIntent.setData(Uri.parse("https://www.amazon.com/gp/mas/dl/android?asin=YOUR_ASIN&showAll=1"));
					startActivity(myIntent);
				}
			}
		});

		linearLayout.addView(hLinearLayout);

		final TextView textViewPolicy = new TextView(this);
		textViewPolicy.setText("Tap here for Privacy Policy");
		textViewPolicy.setTextColor(Color.rgb(30, 170, 250));
		textViewPolicy.setTextSize(12.0f);
		textViewPolicy.setPadding(4, 22, 4, 26);
		textViewPolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				textViewPolicy.setTextColor(Color.rgb(120, 100, 220));
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.developer.example/privacy_policy/pp65.html"));
				startActivity(myIntent);
			}
		});
		linearLayout.addView(textViewPolicy);

		textView2.setText("A brief guide to this app follows:");
		textView2.setTextSize(12.0f);
		textView2.setPadding(4, 8, 4, 8);

		WebView webView = new WebView(this);
		linearLayout.addView(textView2);
		linearLayout.addView(webView);

		scrollView.addView(linearLayout);

		webView.loadUrl("file:///android_asset/index_chesstimer.html");

		alertDialogBuilder.setView(scrollView);
		Dialog dialog = alertDialogBuilder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				infoDialogOpen = false;
				if (adsEnabled) {
					if (!adLayoutCreated) {
						createAdLayout();
					}
					if (adLayoutCreated && !adLayoutShown) {
						rootLayout.addView(adLayout);
						adLayoutShown = true;
					}
				}
			}
		});
		dialog.show();
		WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
		wlp.copyFrom(dialog.getWindow().getAttributes());
		wlp.width = (int) (screenWidth * 0.95f);
		wlp.height = (int) (screenHeight * 0.95f);
		wlp.x = 0;
		wlp.y = 0;
		wlp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(wlp);
	}

	/**
	 * Shows the settings dialog filled from the current fields. Sound and stay-awake take effect
	 * as soon as their boxes change; every other setting is read, checked and stored only by Done,
	 * which then saves all preferences. A Reset Clock button resets the game, and a second button
	 * hands the dialog's controls to ResetClickListener.
	 */
	public void showSettingsDialog() {
		settingsDialogOpen = true;
		final View dialogView = LayoutInflater.from(this).inflate(R.layout.settings, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(dialogView);
		final CheckBox checkBoxSound = (CheckBox) dialogView.findViewById(R.id.checkBoxSoundOn);
		final CheckBox checkBoxVibrate = (CheckBox) dialogView.findViewById(R.id.checkBoxVibrate);
		final CheckBox checkBoxStayAwake = (CheckBox) dialogView.findViewById(R.id.checkBoxStayAwake);
		final CheckBox checkBoxShowMoveCount = (CheckBox) dialogView.findViewById(R.id.checkBoxShowMoveCount);
		final RadioButton radioButtonLeftA = (RadioButton) dialogView.findViewById(R.id.radioButtonLeftA);
		final RadioButton radioButtonLeftD = (RadioButton) dialogView.findViewById(R.id.radioButtonLeftD);
		final RadioButton radioButtonRightA = (RadioButton) dialogView.findViewById(R.id.radioButtonRightA);
		final RadioButton radioButtonRightD = (RadioButton) dialogView.findViewById(R.id.radioButtonRightD);
		final CheckBox checkBoxIncrement = (CheckBox) dialogView.findViewById(R.id.checkBoxIncrement);
		final CheckBox checkBoxDelay = (CheckBox) dialogView.findViewById(R.id.checkBoxDelay);
		final CheckBox checkBoxBronDelay = (CheckBox) dialogView.findViewById(R.id.checkBoxBronDelay);
		final CheckBox checkBoxMinMove = (CheckBox) dialogView.findViewById(R.id.checkBoxGap);
		final EditText editTextIncrement = (EditText) dialogView.findViewById(R.id.editTextIncrementTime);
		final EditText editTextDelay = (EditText) dialogView.findViewById(R.id.editTextDelayTime);
		final EditText editTextBronDelay = (EditText) dialogView.findViewById(R.id.editTextBronDelayTime);
		final EditText editTextMinMove = (EditText) dialogView.findViewById(R.id.editTextMinMoveTime);
		final Button buttonResetClock = (Button) dialogView.findViewById(R.id.button1);
		final Button buttonReset = (Button) dialogView.findViewById(R.id.button_reset);

		checkBoxSound.setChecked(soundOn);
		// Without a vibrator, the vibrate option is forced off and its box disabled.
		if (!hasVibrator) {
			vibrateOn = false;
		}
		checkBoxVibrate.setChecked(vibrateOn);
		checkBoxVibrate.setEnabled(hasVibrator);
		if (stayAwake) {
			checkBoxStayAwake.setChecked(true);
		} else {
			checkBoxStayAwake.setChecked(false);
		}
		checkBoxShowMoveCount.setChecked(showMoveCount);
		if (leftClockDigital) {
			radioButtonLeftD.setChecked(true);
		} else {
			radioButtonLeftA.setChecked(true);
		}
		if (rightClockDigital) {
			radioButtonRightD.setChecked(true);
		} else {
			radioButtonRightA.setChecked(true);
		}
		checkBoxIncrement.setChecked(doIncrement);
		checkBoxDelay.setChecked(doDelay);
		checkBoxBronDelay.setChecked(doBronDelay);
		checkBoxMinMove.setChecked(doMinMove);

		String s;
		// A time shows as whole seconds when exact, otherwise with one decimal in US format, so
		// the decimal point is always '.', which Float.valueOf needs when reading it back.
		// Example: 2500 shows "2.5" and 30000 shows "30".
		if (incrementTime % 1000 == 0) {
			s = String.valueOf(incrementTime / 1000);
		} else {
			s = String.format(Locale.US, "%.1f", incrementTime / 1000.0f);
		}
		editTextIncrement.setText(s);

		if (delayTime % 1000 == 0) {
			s = String.valueOf(delayTime / 1000);
		} else {
			s = String.format(Locale.US, "%.1f", delayTime / 1000.0f);
		}
		editTextDelay.setText(s);

		if (bronDelayTime % 1000 == 0) {
			s = String.valueOf(bronDelayTime / 1000);
		} else {
			s = String.format(Locale.US, "%.1f", bronDelayTime / 1000.0f);
		}
		editTextBronDelay.setText(s);

		if (minMoveTime % 1000 == 0) {
			s = String.valueOf(minMoveTime / 1000);
		} else {
			s = String.format(Locale.US, "%.1f", minMoveTime / 1000.0f);
		}
		editTextMinMove.setText(s);

		checkBoxSound.setSoundEffectsEnabled(soundOn);
		checkBoxVibrate.setSoundEffectsEnabled(soundOn);
		checkBoxStayAwake.setSoundEffectsEnabled(soundOn);
		checkBoxShowMoveCount.setSoundEffectsEnabled(soundOn);
		radioButtonLeftD.setSoundEffectsEnabled(soundOn);
		radioButtonLeftA.setSoundEffectsEnabled(soundOn);
		radioButtonRightD.setSoundEffectsEnabled(soundOn);
		radioButtonRightA.setSoundEffectsEnabled(soundOn);
		checkBoxIncrement.setSoundEffectsEnabled(soundOn);
		checkBoxDelay.setSoundEffectsEnabled(soundOn);
		checkBoxBronDelay.setSoundEffectsEnabled(soundOn);
		checkBoxMinMove.setSoundEffectsEnabled(soundOn);
		editTextIncrement.setSoundEffectsEnabled(soundOn);
		editTextDelay.setSoundEffectsEnabled(soundOn);
		editTextBronDelay.setSoundEffectsEnabled(soundOn);
		buttonResetClock.setSoundEffectsEnabled(soundOn);
		buttonReset.setSoundEffectsEnabled(soundOn);

		// Done copies every box into its field, then parses the four time texts. Text that is not
		// a number leaves that time unchanged and shows a toast.
		alertDialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				soundOn = checkBoxSound.isChecked();
				vibrateOn = checkBoxVibrate.isChecked();
				stayAwake = checkBoxStayAwake.isChecked();
				showMoveCount = checkBoxShowMoveCount.isChecked();
				leftClockDigital = radioButtonLeftD.isChecked();
				rightClockDigital = radioButtonRightD.isChecked();
				doIncrement = checkBoxIncrement.isChecked();
				doDelay = checkBoxDelay.isChecked();
				doBronDelay = checkBoxBronDelay.isChecked();
				doMinMove = checkBoxMinMove.isChecked();

				// value starts as the old time in seconds and is replaced only when the text
				// parses.
				float value = incrementTime * 0.001f;
				boolean parsed;
				try {
					value = Float.valueOf(editTextIncrement.getText().toString());
					parsed = true;
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
					Toast toast = Toast.makeText(MainActivity.this, "Could not covert Increment Time to a number!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					parsed = false;
				}
				if (parsed) {
					if (value < 0.0f) {
						Toast toast = Toast.makeText(MainActivity.this,
								"Increment time has to be in the range (1-3600). Increment time increased to 0.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						value = 1.0f;
					}
					if (value > 3600.0f) {
						Toast toast = Toast.makeText(MainActivity.this,
								"Increment time has to be in the range (1-3600). Increment time set to 3600.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						value = 3600.0f;
					}
					// Rounds to tenths of a second and converts to ms: "2.47" gives
					// Math.round(24.7) = 25, times 100 = 2500 ms.
					int ms = Math.round(value * 10.0f) * 100;
					if (ms < 0) {
						ms = 0;
					}
					// Caps at one hour in ms, matching the 3600-second cap above.
					incrementTime = ms > 3600000 ? 3600000 : ms;
				}

				value = delayTime * 0.001f;
				try {
					value = Float.valueOf(editTextDelay.getText().toString());
					parsed = true;
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
					Toast toast = Toast.makeText(MainActivity.this, "Could not covert Delay Time to a number!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					parsed = false;
				}
				if (parsed) {
					if (value < 0.0f) {
						Toast toast = Toast.makeText(MainActivity.this,
								"Delay time has to be in the range (0-3600). Delay time increased to 0.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						value = 1.0f;
					}
					if (value > 3600.0f) {
						Toast toast = Toast.makeText(MainActivity.this, "Delay time has to be in the range (0-3600). Delay time set to 3600.",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						value = 3600.0f;
					}
					int ms = Math.round(value * 10.0f) * 100;
					if (ms < 0) {
						ms = 0;
					}
					delayTime = ms > 3600000 ? 3600000 : ms;
				}

				value = bronDelayTime * 0.001f;
				try {
					value = Float.valueOf(editTextBronDelay.getText().toString());
					parsed = true;
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
					Toast toast = Toast.makeText(MainActivity.this, "Could not covert Bronstein Delay Time to a number!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					parsed = false;
				}
				if (parsed) {
					if (value < 0.0f) {
						Toast toast = Toast.makeText(MainActivity.this,
								"Delay time has to be in the range (0-3600). Delay time increased to 0.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						value = 1.0f;
					}
					if (value > 3600.0f) {
						Toast toast = Toast.makeText(MainActivity.this, "Delay time has to be in the range (0-3600). Delay time set to 3600.",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						value = 3600.0f;
					}
					int ms = Math.round(value * 10.0f) * 100;
					if (ms < 0) {
						ms = 0;
					}
					bronDelayTime = ms > 3600000 ? 3600000 : ms;
				}

				float minMove = 1.0f;
				value = minMoveTime * 0.001f;
				try {
					value = Float.valueOf(editTextMinMove.getText().toString());
					parsed = true;
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
					Toast toast = Toast.makeText(MainActivity.this, "Could not covert Minimum Move Time to a number!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					parsed = false;
				}
				if (parsed) {
					if (value < 0.0f) {
						Toast toast = Toast.makeText(MainActivity.this,
								"Minimum move time has to be in the range (0-120). Minimum move time increased to 0.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						minMove = value;
					}
					if (minMove > 120.0f) {
						Toast toast = Toast.makeText(MainActivity.this,
								"Minimum move time has to be in the range (0-120). Minimum move time set to 120.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						minMove = 120.0f;
					}
					int ms = Math.round(minMove * 10.0f) * 100;
					if (ms < 0) {
						ms = 0;
					}
					minMoveTime = ms > 3600000 ? 120000 : ms;
				}

				// Saves everything, game state included, as soon as Done is pressed.
				savePreferences();
			}
		});

		AlertDialog dialog = alertDialogBuilder.create();
		// Clears the open flag and restores the banner whether the dialog closes through Done,
		// back or a tap outside.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				settingsDialogOpen = false;
				if (adsEnabled) {
					if (!adLayoutCreated) {
						createAdLayout();
					}
					if (adLayoutCreated && !adLayoutShown) {
						rootLayout.addView(adLayout);
						adLayoutShown = true;
					}
				}
			}
		});
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(soundOn);

		WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
		wlp.copyFrom(dialog.getWindow().getAttributes());
		wlp.width = (int) (screenWidth * 0.95f);
		wlp.height = (int) (screenHeight * 0.95f);
		wlp.x = 0;
		wlp.y = 0;
		wlp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(wlp);

		View.OnClickListener resetClockEvent = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Resets the game like the panel's Reset button, but without needing a pause;
				// remaining times are left for Start to overwrite.
				timerStarted = false;
				timerPaused = false;
				clock1Moves = 0;
				clock2Moves = 0;
				Toast toast = Toast.makeText(MainActivity.this, "Clock Reset!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		};
		buttonResetClock.setOnClickListener(resetClockEvent);

		ResetClickListener defaultsEvent = new ResetClickListener(this, checkBoxSound, checkBoxVibrate, checkBoxStayAwake, checkBoxShowMoveCount,
				radioButtonLeftA, radioButtonRightA, checkBoxIncrement, checkBoxDelay, checkBoxBronDelay, checkBoxMinMove, editTextIncrement,
				editTextDelay, editTextBronDelay, editTextMinMove);
		buttonReset.setOnClickListener(defaultsEvent);

		// Turning sound off takes effect immediately and also silences the dialog's own click
		// sounds. The change holds even if the dialog is closed without Done, and onPause's
		// savePreferences stores it.
		checkBoxSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				soundOn = isChecked;
				checkBoxSound.setSoundEffectsEnabled(isChecked);
				checkBoxVibrate.setSoundEffectsEnabled(soundOn);
				checkBoxStayAwake.setSoundEffectsEnabled(soundOn);
				checkBoxShowMoveCount.setSoundEffectsEnabled(soundOn);
				radioButtonLeftD.setSoundEffectsEnabled(soundOn);
				radioButtonLeftA.setSoundEffectsEnabled(soundOn);
				radioButtonRightD.setSoundEffectsEnabled(soundOn);
				radioButtonRightA.setSoundEffectsEnabled(soundOn);
				checkBoxIncrement.setSoundEffectsEnabled(soundOn);
				checkBoxDelay.setSoundEffectsEnabled(soundOn);
				checkBoxBronDelay.setSoundEffectsEnabled(soundOn);
				checkBoxMinMove.setSoundEffectsEnabled(soundOn);
				editTextIncrement.setSoundEffectsEnabled(soundOn);
				editTextDelay.setSoundEffectsEnabled(soundOn);
				editTextBronDelay.setSoundEffectsEnabled(soundOn);
				editTextMinMove.setSoundEffectsEnabled(soundOn);
				buttonResetClock.setSoundEffectsEnabled(soundOn);
				buttonReset.setSoundEffectsEnabled(soundOn);
			}
		});

		// Sets or clears the window's keep-screen-on flag at once, as onCreate does from the saved
		// setting.
		checkBoxStayAwake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				stayAwake = isChecked;
				if (isChecked) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
	}

	/**
	 * Settles the move ending at wall time t for the side that was moving. It adds one to that
	 * side's move count, applies the increment, Bronstein and simple-delay credits, charges the
	 * time used, then starts the other side's move at t. Called only from handleTouch, under its
	 * lock.
	 */
	public void recordMove(long t) {
		long start = moveStartTime;
		long delta = t - start;
		long offset;
		if (doDelay) {
			// The simple-delay credit uses frameTime, the time of the latest drawn frame, rather
			// than t, and is capped at delayTime.
			offset = frameTime - start;
			if (offset > delayTime) {
				offset = delayTime;
			}
		} else {
			offset = 0L;
		}
		boolean leftActive = clock1Active;
		if (leftActive) {
			clock1Moves++;
			if (doIncrement) {
				clock1Remaining += incrementTime;
			}
			// Bronstein delay gives back the time used, up to bronDelayTime. Example: 60000
			// remaining and Bronstein 10000; an 8000 ms move adds 8000 then costs 8000, leaving
			// 60000, while a 14000 ms move adds 10000 and leaves 56000.
			if (doBronDelay) {
				if (delta < bronDelayTime) {
					clock1Remaining += delta;
				} else {
					clock1Remaining += bronDelayTime;
				}
			}
			// Example with a simple-delay credit of 5000: 60000 - 8000 + 5000 = 57000. With
			// increment 30000 and no delays: 60000 + 30000 - 8000 = 82000.
			clock1Remaining = clock1Remaining - delta + offset;
		} else {
			clock2Moves++;
			if (doIncrement) {
				clock2Remaining += incrementTime;
			}
			if (doBronDelay) {
				if (delta < bronDelayTime) {
					clock2Remaining += delta;
				} else {
					clock2Remaining += bronDelayTime;
				}
			}
			clock2Remaining = clock2Remaining - delta + offset;
		}
		// The next move starts exactly when this one ended, so no time falls between the players.
		moveStartTime = t;
		clock1Active = !leftActive;
	}

	/**
	 * Opens the dialog that sets the starting time of clock which (1 left, 2 right), optionally
	 * copying it to the other clock. It is reachable only before the game starts; the values take
	 * effect when Start copies them into the remaining times.
	 */
	public void showSetClockDialog(final int which) {
		setClockDialogOpen = true;
		setClockBusy = true;
		long resetTime;
		String title, also;
		if (which == 1) {
			resetTime = clock1ResetTime;
			title = "Set Left Clock Time";
			also = "Also Set Right Clock";
		} else {
			resetTime = clock2ResetTime;
			title = "Set Right Clock Time";
			also = "Also Set Left Clock";
		}
		if (resetTime < 0L) {
			resetTime = 0L;
		}
		// The stored time is clamped to 0 to 12 hours and floored to whole seconds for the
		// pickers; 900000 ms shows as 0 h 15 min 0 s.
		int s = (int) Math.floor((resetTime > 43200000L ? 43200000L : resetTime) / 1000.0f);
		int seconds = s % 60;
		s = (s - seconds) / 60;
		int minutes = s % 60;
		int hours = (s - minutes) / 60;

		final View dialogView = LayoutInflater.from(this).inflate(R.layout.set_time, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(dialogView);

		final TextView textViewTitle = (TextView) dialogView.findViewById(R.id.textView_title);
		final CheckBox checkBoxSyncUp = (CheckBox) dialogView.findViewById(R.id.checkBoxAlso);
		final NumberPicker hourPicker = (NumberPicker) dialogView.findViewById(R.id.numberPicker1);
		final NumberPicker minutePicker = (NumberPicker) dialogView.findViewById(R.id.numberPicker2);
		final NumberPicker secondPicker = (NumberPicker) dialogView.findViewById(R.id.numberPicker3);
		checkBoxSyncUp.setSoundEffectsEnabled(soundOn);
		hourPicker.setSoundEffectsEnabled(soundOn);
		minutePicker.setSoundEffectsEnabled(soundOn);
		secondPicker.setSoundEffectsEnabled(soundOn);
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(12);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		secondPicker.setMinValue(0);
		secondPicker.setMaxValue(59);
		hourPicker.setValue(hours);
		minutePicker.setValue(minutes);
		secondPicker.setValue(seconds);
		checkBoxSyncUp.setText(also);
		textViewTitle.setText(title);

		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				setClockBusy = false;
				dialog.cancel();
			}
		}).setPositiveButton("Set", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				boolean alsoSet = checkBoxSyncUp.isChecked();
				// Same int range as in editRemainingTime: at most 46799000 ms, capped at 12 hours
				// with a toast.
				long resetTime = (hourPicker.getValue() * 3600 + minutePicker.getValue() * 60 + secondPicker.getValue()) * 1000;
				if (resetTime > 43200000L) {
					Toast toast = Toast.makeText(MainActivity.this, "Clock Time set to 12 hrs.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					resetTime = 43200000L;
				}
				if (which == 1) {
					clock1ResetTime = resetTime;
					if (alsoSet) {
						clock2ResetTime = resetTime;
					}
				} else {
					clock2ResetTime = resetTime;
					if (alsoSet) {
						clock1ResetTime = resetTime;
					}
				}
				setClockBusy = false;
			}
		});
		AlertDialog dialog = alertDialogBuilder.create();
		// Clears both flags and puts the banner back, whichever way the dialog closes.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				setClockDialogOpen = false;
				setClockBusy = false;
				if (adsEnabled) {
					if (!adLayoutCreated) {
						createAdLayout();
					}
					if (adLayoutCreated && !adLayoutShown) {
						rootLayout.addView(adLayout);
						adLayoutShown = true;
					}
				}
			}
		});

		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(soundOn);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setSoundEffectsEnabled(soundOn);

		WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
		wlp.copyFrom(dialog.getWindow().getAttributes());
		wlp.width = (int) (screenWidth * 0.95f);
		wlp.height = (int) (screenHeight * 0.95f);
		wlp.x = 0;
		wlp.y = 0;
		wlp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(wlp);
	}

	/**
	 * Prepares the activity: resets the static ad state, reads the screen size, vibrator and
	 * preferences, starts the background load, and installs a FrameLayout holding the ClockView
	 * surface, over which the banner is later added. The draw thread itself starts in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A launcher start of an activity that is not its task's root finishes at once, leaving
		// the task's existing activity in place.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

		// The static banner flags may still describe an earlier instance's layout, so they are
		// cleared before this instance builds its own.
		adLayoutCreated = false;
		adLayoutShown = false;
		// With ads on, the consent state is cleared as well, so consent is requested again for
		// this instance.
		if (adsEnabled) {
			personalizedAds = false;
			nonPersonalizedAds = false;
			consentState = -1;
			inEeaOrUnknown = true;
			consentInfoReady = false;
			adsInitialized = false;
		}

		// Both frame times start at now, so the first frame's pacing check has a valid previous
		// time.
		frameTime = lastFrameTime = System.currentTimeMillis();
		resumed = false;
		showSplash = true;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Pixel size of the display in its current orientation; the layout is computed from these
		// values once.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// vibrateOn starts as whether the device can vibrate. loadPreferences stores that as the
		// default on a new install, then replaces it with any saved value.
		vibrateOn = hasVibrator = (vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).hasVibrator();
		soundOn = true;
		loadPreferences();
		if (stayAwake) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		loadComplete = false;
		loadProgress = 0;

		// Started before the view is created; the view's draw thread shows the splash until
		// loadComplete is set.
		startLoadThread();

		boardView = new ClockView(this);
		boardView.setOnTouchListener(this);
		rootLayout = new FrameLayout(this);
		rootLayout.addView(boardView);
		setContentView(rootLayout);
	}

	// If the Activity is paused, stop drawing.
	@Override
	protected void onPause() {
		super.onPause();

		// Stops and joins the draw thread first, so nothing is drawing while sounds and the banner
		// are released.
		boardView.pause();
		// Pending consent, banner and sound runnables are dropped; onResume posts the consent
		// check again if it is still needed.
		if (handler != null) {
			handler.removeCallbacks(consentPoller);
			handler.removeCallbacks(adLoader);
			handler.removeCallbacks(consentUpdater);
			handler.removeCallbacks(woodSoundTask);
		}
		if (adLayoutCreated && adLayoutShown) {
			rootLayout.removeView(adLayout);
			adLayoutShown = false;
		}
		// Persists the whole game, so a game in progress survives the process being killed.
		savePreferences();
		// The pool is released on every pause and rebuilt in onResume; zeroing the ids keeps play
		// calls away from the released pool.
		soundPool.release();
		woodSoundId = 0;
		smashSoundId = 0;
		clickDownSoundId = 0;
		clickUpSoundId = 0;
		clickSoundId = 0;

		// Waits for the load thread if it is still running, so the activity does not pause with
		// layout and bitmaps half built.
		if (loadThread.isAlive()) {
			try {
				loadThread.join();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	// If the Activity is resumed, start drawing again.
	@Override
	protected void onResume() {
		super.onResume();

		// Starts a new draw thread. resumed stays false until the end of this method, so onTouch
		// ignores taps meanwhile.
		boardView.resume();
		resumed = false;

		if (adsEnabled) {
			// Without consent information, the consent check starts; otherwise the banner is built
			// or re-added, unless a dialog is open.
			if (!consentInfoReady) {
				handler.post(consentUpdater);
			} else if (!infoDialogOpen && !settingsDialogOpen && !setClockDialogOpen && !editRemainingDialogOpen) {
				if (!adLayoutCreated) {
					createAdLayout();
				}
				if (adLayoutCreated && !adLayoutShown) {
					rootLayout.addView(adLayout);
					adLayoutShown = true;
				}
			}
		}

		// A new pool with five streams on the music stream, the stream that setVolumeControlStream
		// in onCreate ties to the volume keys.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		clickSoundId = soundPool.load(this, R.raw.clcik, 1);
		smashSoundId = soundPool.load(this, R.raw.smash2, 1);
		woodSoundId = soundPool.load(this, R.raw.wood2, 1);
		clickUpSoundId = soundPool.load(this, R.raw.clickup, 1);
		clickDownSoundId = soundPool.load(this, R.raw.clickdown, 1);

		stopFlash = false;
		startFlash = false;
		resetFlash = false;
		infoFlash = false;
		settingsFlash = false;

		// Busy flags are cleared so the set and edit dialogs can open again after a resume.
		resumed = true;
		setClockBusy = false;
		editRemainingBusy = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Like onPause, waits for a load thread that is still running.
		if (loadThread.isAlive()) {
			try {
				loadThread.join();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Accepts only ACTION_DOWN and ACTION_POINTER_DOWN, so each finger's first contact counts,
	 * including a second finger while another is down; moves and lifts are ignored. Coordinates
	 * and event time come from the pointer that changed. Returns true so the view keeps receiving
	 * the rest of each gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		if (resumed) {
			int action = e.getActionMasked();
			int pointerIndex = e.getActionIndex();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				handleTouch(e.getX(pointerIndex), e.getY(pointerIndex), e.getEventTime(), 0);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				handleTouch(e.getX(pointerIndex), e.getY(pointerIndex), e.getEventTime(), 1);
				break;
			}
		}
		return true;
	}

	/**
	 * Draws a move count centred below a face in small digits. Counts below 100 use two digits (7
	 * shows as 07), 100 to 999 use three, and 1000 to 9999 four; from 100000 on, nothing is drawn.
	 * spacing here sets the group's right edge and the box width, not the gap between digits.
	 * Digital faces get plain digits lower down; analogue faces get a bordered dark box higher up,
	 * behind the digits.
	 */
	public void drawMoveCount(int count, int which, int color, boolean digital) {
		float spacing = smallDigitWidth;
		boolean draw;
		int digits;
		if (count >= 100) {
			if (count < 1000) {
				spacing += spacing;
				draw = true;
				digits = 3;
			} else if (count < 10000) {
				spacing += 1.5f * spacing;
				draw = true;
				digits = 4;
			} else {
				if (count >= 100000) {
					draw = false;
				} else {
					spacing += spacing * 2.0f;
					draw = true;
				}
				digits = 2;
			}
		} else {
			draw = true;
			digits = 2;
		}
		float boxWidth = 2.0f * spacing;
		if (draw) {
			float right = spacing + (which == 1 ? clock1CenterX : clock2CenterX);
			if (digital) {
				drawDigits(count, right, moveCountDigitalY, digits, color, 0);
			} else {
				float left = right - boxWidth;
				canvas.drawRect(left - moveCountPadding, moveCountAnalogY - moveCountPadding, right + moveCountPadding,
						moveCountAnalogY + smallDigitHeight + moveCountPadding, digitalBoxPaint);
				canvas.drawRect(left - moveCountPadding, moveCountAnalogY - moveCountPadding, right + moveCountPadding,
						moveCountAnalogY + smallDigitHeight + moveCountPadding, moveCountBorderPaint);
				drawDigits(count, right, moveCountAnalogY, digits, color, 0);
			}
		}
	}

	/**
	 * Draws the delay countdown ring for clock which. The used part of the delay runs clockwise
	 * from 12 o'clock, the rest shows as a darker track, ticks mark each second of delay, and a
	 * pulsing marker sits at the last whole second passed. elapsed is the time used in the move,
	 * at most delayTime.
	 */
	public void drawDelayArc(int which, long elapsed) {
		float delaySeconds = delayTime * 0.001f;
		float elapsedSeconds = elapsed * 0.001f;
		float wholeSeconds = (int) Math.floor(elapsedSeconds);
		// Example: delayTime 15000 and elapsed 6400 give a 153.6-degree filled arc, a marker at 6
		// / 15 * 360 = 144 degrees, and fraction 0.4.
		float sweep = elapsedSeconds / delaySeconds * 360.0f;
		float markerAngle = wholeSeconds / delaySeconds * 360.0f;
		float fraction = elapsedSeconds - wholeSeconds;
		float tick = 0.0f;
		float markerHalfWidth;
		boolean drawMarker;
		// the marker pulses during the first half of each second
		if (fraction < 0.5f) {
			// In the first half of each second the marker fades from full opacity towards 0 and
			// widens: at fraction 0.4, alpha is 255 - 204 = 51, the stroke is 1.28 times normal,
			// and the half-width is 1.22 degrees. For the rest of the second the marker is hidden.
			// markerArcPaint is changed on every frame, so it has no fixed look.
			int alpha = 255 - (int) (511.0f * fraction);
			if (alpha < 0) {
				alpha = 0;
			}
			markerArcPaint.setAlpha(alpha <= 255 ? alpha : 255);
			markerArcPaint.setStrokeWidth(arcStrokeWidth * (fraction * 0.7f + 1.0f));
			markerHalfWidth = 2.3f * fraction + 0.3f;
			drawMarker = true;
		} else {
			markerHalfWidth = 0.0f;
			drawMarker = false;
		}
		// One tick per second of delay: 360 / 15 = 24 degrees for 15 s. Below 10 degrees (delays
		// over 36 s) the marker is dropped, and below 1 degree (over 360 s) no ticks are drawn.
		float tickStep = 360.0f / delaySeconds;
		if (tickStep < 10.0f) {
			drawMarker = false;
		}
		// drawArc angles start at 3 o'clock and run clockwise, so -90 is 12 o'clock; the track
		// starts where the filled part ends.
		if (which == 1) {
			canvas.drawArc(delayArcRect1, sweep - 90.0f, 360.0f - sweep, false, blueArcBackPaint);
			if (sweep != -90.0f) {
				canvas.drawArc(delayArcRect1, -90.0f, sweep, false, blueArcPaint);
			}
		} else {
			canvas.drawArc(delayArcRect2, sweep - 90.0f, 360.0f - sweep, false, greenArcBackPaint);
			if (sweep != -90.0f) {
				canvas.drawArc(delayArcRect2, -90.0f, sweep, false, greenArcPaint);
			}
		}
		if (tickStep >= 1.0f) {
			for (; tick <= 360.0f; tick += tickStep) {
				if (which == 1) {
					canvas.drawArc(delayArcRect1, tick - 90.25f, 0.5f, false, tickPaint);
				} else {
					canvas.drawArc(delayArcRect2, tick - 90.25f, 0.5f, false, tickPaint);
				}
			}
		}
		if (which == 1) {
			// A tick at 12 o'clock is always drawn, even when the per-second ticks are skipped.
			canvas.drawArc(delayArcRect1, -90.25f, 0.5f, false, tickPaint);
			if (drawMarker) {
				canvas.drawArc(delayArcRect1, markerAngle - 90.0f - markerHalfWidth, markerHalfWidth + markerHalfWidth, false, markerArcPaint);
			}
		} else {
			canvas.drawArc(delayArcRect2, -90.25f, 0.5f, false, tickPaint);
			if (drawMarker) {
				canvas.drawArc(delayArcRect2, markerAngle - 90.0f - markerHalfWidth, markerHalfWidth + markerHalfWidth, false, markerArcPaint);
			}
		}
	}

	/**
	 * Draws a framed panel for clock which from the corner and edge bitmaps: four mirrored
	 * corners, four stretched edges, a filled centre, and two short marks above the top middle.
	 * style picks tint and fill: 0 untinted on grey, 1 teal on green, 2 light blue on blue, 3
	 * amber, 4 slate, 5 pale green, 6 red, and 7 the alternate bitmaps on the dark fill. Any other
	 * value draws nothing.
	 */
	public void drawButtonFrame(int which, int style) {
		float left;
		float top;
		float width;
		float height;
		if (which == 1) {
			left = clock1PanelX;
			top = clock1PanelY;
			width = clock1PanelWidth;
			height = clock1PanelHeight;
		} else {
			left = clock2PanelX;
			top = clock2PanelY;
			width = clock2PanelWidth;
			height = clock2PanelHeight;
		}
		// top left corner
		cornerMatrix.reset();
		// The corner bitmap is scaled to cornerSize pixels. The other corners reuse it with
		// negative scales, which mirror it about the panel's right edge, bottom edge or both.
		cornerMatrix.postScale(cornerScale, cornerScale);
		cornerMatrix.postTranslate(left, top);
		switch (style) {
		case 0:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, null);
			break;
		case 1:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, tealTintPaint);
			break;
		case 2:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, lightBlueTintPaint);
			break;
		case 3:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, amberTintPaint);
			break;
		case 4:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, slateTintPaint);
			break;
		case 5:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, paleGreenTintPaint);
			break;
		case 6:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, redTintPaint);
			break;
		case 7:
			canvas.drawBitmap(cornerAltBitmap, cornerMatrix, null);
			break;
		default:
			break;
		}
		// top right corner
		cornerMatrix.reset();
		cornerMatrix.postScale(-cornerScale, cornerScale);
		float right = left + width;
		cornerMatrix.postTranslate(right, top);
		switch (style) {
		case 0:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, null);
			break;
		case 1:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, tealTintPaint);
			break;
		case 2:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, lightBlueTintPaint);
			break;
		case 3:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, amberTintPaint);
			break;
		case 4:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, slateTintPaint);
			break;
		case 5:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, paleGreenTintPaint);
			break;
		case 6:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, redTintPaint);
			break;
		case 7:
			canvas.drawBitmap(cornerAltBitmap, cornerMatrix, null);
			break;
		default:
			break;
		}
		// bottom left corner
		cornerMatrix.reset();
		cornerMatrix.postScale(cornerScale, -cornerScale);
		float bottom = top + height;
		cornerMatrix.postTranslate(left, bottom);
		switch (style) {
		case 0:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, null);
			break;
		case 1:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, tealTintPaint);
			break;
		case 2:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, lightBlueTintPaint);
			break;
		case 3:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, amberTintPaint);
			break;
		case 4:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, slateTintPaint);
			break;
		case 5:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, paleGreenTintPaint);
			break;
		case 6:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, redTintPaint);
			break;
		case 7:
			canvas.drawBitmap(cornerAltBitmap, cornerMatrix, null);
			break;
		default:
			break;
		}
		// bottom right corner
		cornerMatrix.reset();
		cornerMatrix.postScale(-cornerScale, -cornerScale);
		cornerMatrix.postTranslate(right, bottom);
		switch (style) {
		case 0:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, null);
			break;
		case 1:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, tealTintPaint);
			break;
		case 2:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, lightBlueTintPaint);
			break;
		case 3:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, amberTintPaint);
			break;
		case 4:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, slateTintPaint);
			break;
		case 5:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, paleGreenTintPaint);
			break;
		case 6:
			canvas.drawBitmap(cornerBitmap, cornerMatrix, redTintPaint);
			break;
		case 7:
			canvas.drawBitmap(cornerAltBitmap, cornerMatrix, null);
			break;
		default:
			break;
		}
		// left edge
		cornerMatrix.reset();
		// For each side edge, the 1 x 100 edge bitmap is turned 90 degrees, mirrored back into
		// positive x, made cornerSize thick, and stretched over the height between the corners.
		cornerMatrix.postRotate(90.0f);
		cornerMatrix.postScale(-cornerScale, height - cornerSize - cornerSize);
		cornerMatrix.postTranslate(left, cornerSize + top);
		switch (style) {
		case 0:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, null);
			break;
		case 1:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, tealTintPaint);
			break;
		case 2:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, lightBlueTintPaint);
			break;
		case 3:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, amberTintPaint);
			break;
		case 4:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, slateTintPaint);
			break;
		case 5:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, paleGreenTintPaint);
			break;
		case 6:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, redTintPaint);
			break;
		case 7:
			canvas.drawBitmap(cornerEdgeAltBitmap, cornerMatrix, null);
			break;
		default:
			break;
		}
		// right edge
		cornerMatrix.reset();
		cornerMatrix.postRotate(90.0f);
		cornerMatrix.postScale(cornerScale, height - cornerSize - cornerSize);
		cornerMatrix.postTranslate(right, cornerSize + top);
		switch (style) {
		case 0:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, null);
			break;
		case 1:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, tealTintPaint);
			break;
		case 2:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, lightBlueTintPaint);
			break;
		case 3:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, amberTintPaint);
			break;
		case 4:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, slateTintPaint);
			break;
		case 5:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, paleGreenTintPaint);
			break;
		case 6:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, redTintPaint);
			break;
		case 7:
			canvas.drawBitmap(cornerEdgeAltBitmap, cornerMatrix, null);
			break;
		default:
			break;
		}
		// top edge
		cornerMatrix.reset();
		// The top and bottom edges stretch the 1-pixel-wide bitmap across the width between the
		// corners; the bottom one is flipped vertically and anchored at the bottom edge.
		cornerMatrix.postScale(width - cornerSize - cornerSize, cornerScale);
		cornerMatrix.postTranslate(cornerSize + left, top);
		switch (style) {
		case 0:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, null);
			break;
		case 1:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, tealTintPaint);
			break;
		case 2:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, lightBlueTintPaint);
			break;
		case 3:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, amberTintPaint);
			break;
		case 4:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, slateTintPaint);
			break;
		case 5:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, paleGreenTintPaint);
			break;
		case 6:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, redTintPaint);
			break;
		case 7:
			canvas.drawBitmap(cornerEdgeAltBitmap, cornerMatrix, null);
			break;
		default:
			break;
		}
		// bottom edge
		cornerMatrix.reset();
		cornerMatrix.postScale(width - cornerSize - cornerSize, -cornerScale);
		cornerMatrix.postTranslate(cornerSize + left, bottom);
		switch (style) {
		case 0:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, null);
			break;
		case 1:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, tealTintPaint);
			break;
		case 2:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, lightBlueTintPaint);
			break;
		case 3:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, amberTintPaint);
			break;
		case 4:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, slateTintPaint);
			break;
		case 5:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, paleGreenTintPaint);
			break;
		case 6:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, redTintPaint);
			break;
		case 7:
			canvas.drawBitmap(cornerEdgeAltBitmap, cornerMatrix, null);
			break;
		default:
			break;
		}
		// inner fill
		switch (style) {
		case 0:
			// The fill covers only the inside, inset by cornerSize on every side, leaving the
			// corners and edges to their own bitmaps.
			canvas.drawRect(left + cornerSize, top + cornerSize, right - cornerSize, bottom - cornerSize, greyPanelPaint);
			break;
		case 1:
			canvas.drawRect(left + cornerSize, top + cornerSize, right - cornerSize, bottom - cornerSize, greenPanelPaint);
			break;
		case 2:
			canvas.drawRect(left + cornerSize, top + cornerSize, right - cornerSize, bottom - cornerSize, bluePanelPaint);
			break;
		case 3:
			canvas.drawRect(left + cornerSize, top + cornerSize, right - cornerSize, bottom - cornerSize, amberPanelPaint);
			break;
		case 4:
			canvas.drawRect(left + cornerSize, top + cornerSize, right - cornerSize, bottom - cornerSize, slatePanelPaint);
			break;
		case 5:
			canvas.drawRect(left + cornerSize, top + cornerSize, right - cornerSize, bottom - cornerSize, paleGreenPanelPaint);
			break;
		case 6:
			canvas.drawRect(left + cornerSize, top + cornerSize, right - cornerSize, bottom - cornerSize, redPanelPaint);
			break;
		case 7:
			canvas.drawRect(left + cornerSize, top + cornerSize, right - cornerSize, bottom - cornerSize, darkPanelPaint);
			break;
		default:
			break;
		}
		// two short marks at the top centre
		cornerMatrix.reset();
		// The two marks are edge pieces 1.1 corner sizes long, starting 0.8 corner sizes above the
		// panel top and mirrored about the panel's middle.
		cornerMatrix.postRotate(90.0f);
		cornerMatrix.postScale(-cornerScale, cornerSize * 1.1f);
		float middle = left + width * 0.5f;
		cornerMatrix.postTranslate(middle - cornerSize * 0.8f, top - cornerSize * 0.8f);
		switch (style) {
		case 0:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, null);
			break;
		case 1:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, tealTintPaint);
			break;
		case 2:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, lightBlueTintPaint);
			break;
		case 3:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, amberTintPaint);
			break;
		case 4:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, slateTintPaint);
			break;
		case 5:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, paleGreenTintPaint);
			break;
		case 6:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, redTintPaint);
			break;
		case 7:
			canvas.drawBitmap(cornerEdgeAltBitmap, cornerMatrix, null);
			break;
		default:
			break;
		}
		cornerMatrix.reset();
		cornerMatrix.postRotate(90.0f);
		cornerMatrix.postScale(cornerScale, cornerSize * 1.1f);
		cornerMatrix.postTranslate(middle + cornerSize * 0.8f, top - cornerSize * 0.8f);
		switch (style) {
		case 0:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, null);
			break;
		case 1:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, tealTintPaint);
			break;
		case 2:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, lightBlueTintPaint);
			break;
		case 3:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, amberTintPaint);
			break;
		case 4:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, slateTintPaint);
			break;
		case 5:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, paleGreenTintPaint);
			break;
		case 6:
			canvas.drawBitmap(cornerEdgeBitmap, cornerMatrix, redTintPaint);
			break;
		case 7:
			canvas.drawBitmap(cornerEdgeAltBitmap, cornerMatrix, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Surface view whose own thread redraws the whole screen in a loop. pause and resume stop and
	 * start that thread, driven from onPause and onResume. The view reads and writes the
	 * activity's fields directly, including canvas, which holds the locked canvas that every draw
	 * helper uses.
	 */
	public class ClockView extends SurfaceView implements Runnable {

		/**
		 * running is read by the draw thread and written by the main thread.
		 */
		Thread			drawThread	= null;
		boolean			running		= false;
		SurfaceHolder	holder		= getHolder();

		public ClockView(Context context) {
			super(context);
		}

		/**
		 * Joining makes onPause wait until the loop has seen running false and finished its
		 * current pass.
		 */
		public void pause() {
			running = false;
			try {
				drawThread.join();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Each resume starts a brand-new thread; pause has already joined the old one.
		 */
		public void resume() {
			running = true;
			drawThread = new Thread(this);
			drawThread.start();
		}

		/**
		 * One frame per pass: the splash while loading, otherwise a full redraw of both clocks and
		 * the buttons from the shared state. Fallen flags are detected only here, so a flag is
		 * noticed on the first frame drawn after it falls.
		 */
		@Override
		public void run() {
			while (running) {
				// Until the surface exists, the loop spins without drawing or sleeping.
				if (!holder.getSurface().isValid()) {
					continue;
				}
				frameTime = System.currentTimeMillis();
				// If the last frame was under 15 ms ago, the thread sleeps 15 ms, which keeps
				// frames at least about 15 ms apart.
				if (frameTime - lastFrameTime < 15L) {
					try {
						Thread.sleep(15L);
					} catch (InterruptedException ex) {
					}
					frameTime = System.currentTimeMillis();
				}
				// The splash screen: the title, "Loading" and a ring of short radial lines, one
				// per degree of progress. showSplash is cleared only during a frame in which
				// loadComplete was seen, so the next pass draws the clocks.
				if (showSplash) {
					Paint paint = new Paint();
					paint.setColor(Color.argb(255, 200, 200, 200));
					canvas = holder.lockCanvas();
					if (canvas != null) {
						canvas.drawRGB(0, 0, 0);
						Paint titlePaint = new Paint();
						float width = screenWidth;
						titlePaint.setColor(Color.argb(255, 200, 200, 200));
						titlePaint.setTextSize(0.08f * width);
						titlePaint.setStrokeWidth(2.0f);
						titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
						paint.setTextSize(0.1f * width);
						paint.setStrokeWidth(2.0f);
						Paint progressPaint = new Paint();
						progressPaint.setColor(Color.argb(255, 85, 140, 250));
						progressPaint.setStrokeWidth(5.0f);
						// loading progress drawn as a ring of radial lines
						float loadSweep = loadProgress * 360.0f / loadStepTotal;
						for (float i = 0.0f; i < loadSweep; i += 1.0f) {
							float fade = 150.0f * i / 360.0f;
							int alpha = (int) (50.0f + fade);
							// Once the sweep passes 120 degrees, the earliest lines, up to 1.5
							// times the excess, get 54 more alpha. Example: at a 200-degree sweep,
							// lines below 120 degrees use fade + 104 instead of fade + 50.
							if (loadSweep > 120.0f && i < (loadSweep - 120.0f) * 1.5f) {
								alpha = (int) (fade + 104.0f);
							}
							progressPaint.setAlpha(alpha);
							double theta = (float) (i / 180.0f * Math.PI);
							double radius = 0.35f * width;
							float loadX = (float) (radius * Math.cos(theta));
							float loadY = (float) (radius * Math.sin(theta));
							canvas.drawLine(screenWidth * 0.5f + loadX, screenHeight * 0.55f + loadY, loadX * 0.8f + screenWidth * 0.5f,
									screenHeight * 0.55f + loadY * 0.8f, progressPaint);
						}
						float hw = paint.measureText("Loading") * 0.5f;
						canvas.drawText("Loading", screenWidth * 0.5f - hw, screenHeight * 0.55f + 0.03f * width, paint);
						float titleHalfWidth = titlePaint.measureText("Chess Timer") * 0.5f;
						canvas.drawText("Chess Timer", screenWidth * 0.5f - titleHalfWidth, screenHeight * 0.25f + width * 0.04f, titlePaint);
						if (loadComplete) {
							showSplash = false;
						}
						holder.unlockCanvasAndPost(canvas);
					}
				} else {
					// Full frame. frameTime is read again after the canvas is locked, so the times
					// drawn match the moment of drawing.
					canvas = holder.lockCanvas();
					if (canvas != null) {
						frameTime = System.currentTimeMillis();
						canvas.drawRGB(0, 0, 0);
						long offset;
						boolean delayActive;
						// Simple-delay credit for the move in progress: the time used so far
						// (moveStartTime itself while paused, now minus start while running),
						// capped at delayTime. delayActive means the delay is still running, and
						// it drives the ring. Example with a 15000 ms delay: 6400 used gives a
						// 6400 credit, so the clock shows its remaining time unchanged; 20000 used
						// gives 15000, so 5000 has come off.
						if (doDelay) {
							if (timerPaused) {
								offset = moveStartTime;
							} else {
								offset = frameTime - moveStartTime;
							}
							if (offset <= delayTime) {
								delayActive = true;
							} else {
								offset = delayTime;
								delayActive = false;
							}
						} else {
							offset = 0L;
							delayActive = false;
						}
						long leftTime;
						long rightTime;
						// Only the side to move counts down; before the start, both faces show
						// their reset times.
						if (!timerStarted) {
							leftTime = clock1ResetTime;
							rightTime = clock2ResetTime;
						} else if (clock1Active) {
							if (timerPaused) {
								leftTime = clock1Remaining - moveStartTime + offset;
							} else {
								leftTime = clock1Remaining - (frameTime - moveStartTime) + offset;
							}
							rightTime = clock2Remaining;
						} else {
							if (timerPaused) {
								rightTime = clock2Remaining - moveStartTime + offset;
							} else {
								rightTime = clock2Remaining - (frameTime - moveStartTime) + offset;
							}
							leftTime = clock1Remaining;
						}
						boolean expired;
						// Shown times are clamped at 0, and either side reaching 0 marks the game
						// expired.
						if (leftTime <= 0L) {
							leftTime = 0L;
							expired = true;
						} else {
							expired = false;
						}
						if (rightTime <= 0L) {
							rightTime = 0L;
							expired = true;
						}
						// The wood sound is posted to the main thread only on the frame where the
						// flag first falls, because outOfTime stays true afterwards.
						if (!outOfTime && expired) {
							handler.post(woodSoundTask);
						}
						outOfTime = expired;
						// A fallen flag pauses the clock the same way Stop does, turning
						// moveStartTime into elapsed time. Reset and Edit become usable, and Start
						// stays refused while outOfTime holds. The lock is handleTouch's, so a Stop
						// or a move tap at the same moment cannot convert moveStartTime as well.
						synchronized (MainActivity.this) {
							if (expired && timerStarted && !timerPaused) {
								moveStartTime = frameTime - moveStartTime;
								timerPaused = true;
							}
						}
						boolean moveAllowed;
						// With a minimum move time, the active panel is drawn with style 7 until
						// minMoveTime has passed in the move, matching the refusal in handleTouch.
						if (doMinMove && !expired && timerStarted && !timerPaused && frameTime - moveStartTime < minMoveTime) {
							moveAllowed = false;
						} else {
							moveAllowed = true;
						}
						// Frame styles: 6 for a side at 0; when paused, 4 for an active left and 5
						// for an active right; when running, 2 for an active left or 1 for an
						// active right; 7 for the idle side or a move not yet allowed.
						if (timerStarted && timerPaused) {
							if (leftTime <= 0L) {
								drawButtonFrame(1, 6);
							} else if (clock1Active) {
								drawButtonFrame(1, 4);
							} else {
								drawButtonFrame(1, 7);
							}
							if (rightTime <= 0L) {
								drawButtonFrame(2, 6);
							} else if (!clock1Active) {
								drawButtonFrame(2, 5);
							} else {
								drawButtonFrame(2, 7);
							}
						} else if (clock1Active) {
							if (leftTime <= 0L) {
								drawButtonFrame(1, 6);
							} else if (moveAllowed) {
								drawButtonFrame(1, 2);
							} else {
								drawButtonFrame(1, 7);
							}
							if (rightTime <= 0L) {
								drawButtonFrame(2, 6);
							} else {
								drawButtonFrame(2, 7);
							}
						} else {
							if (leftTime <= 0L) {
								drawButtonFrame(1, 6);
							} else {
								drawButtonFrame(1, 7);
							}
							if (rightTime <= 0L) {
								drawButtonFrame(2, 6);
							} else if (moveAllowed) {
								drawButtonFrame(2, 1);
							} else {
								drawButtonFrame(2, 7);
							}
						}
						// The delay ring and text are drawn only on the side to move, and only
						// while delay credit is still being used.
						if (delayActive) {
							if (clock1Active) {
								drawDelayArc(1, offset);
								drawDelayText(1, offset);
							} else {
								drawDelayArc(2, offset);
								drawDelayText(2, offset);
							}
						}
						if (leftClockDigital) {
							canvas.drawRect(clock1CenterX - clockBoxHalfSize, clockCenterY - clockBoxHalfSize, clock1CenterX + clockBoxHalfSize,
									clockCenterY + clockBoxHalfSize, digitalBoxPaint);
							// Left digits are red at 0, blue while running on the move, and grey
							// otherwise, including before the start.
							if (timerStarted) {
								if (leftTime <= 0L) {
									drawClockDigits(leftTime, 1, 3);
								} else if (clock1Active && !timerPaused) {
									drawClockDigits(leftTime, 1, 2);
								} else {
									drawClockDigits(leftTime, 1, 0);
								}
							} else {
								drawClockDigits(leftTime, 1, 0);
							}
							if (showMoveCount) {
								drawMoveCount(clock1Moves, 1, 0, true);
							}
						} else {
							canvas.drawRect(clock1CenterX - clockBoxHalfSize, clockCenterY - clockBoxHalfSize, clock1CenterX + clockBoxHalfSize,
									clockCenterY + clockBoxHalfSize, analogBoxPaint);
							if (showMoveCount) {
								drawMoveCount(clock1Moves, 1, 0, false);
							}
							drawHands(leftTime, 1);
						}
						if (rightClockDigital) {
							canvas.drawRect(clock2CenterX - clockBoxHalfSize, clockCenterY - clockBoxHalfSize, clock2CenterX + clockBoxHalfSize,
									clockCenterY + clockBoxHalfSize, digitalBoxPaint);
							// Right digits are red at 0, green while running on the move, and dim
							// green otherwise.
							if (timerStarted) {
								if (rightTime <= 0L) {
									drawClockDigits(rightTime, 2, 3);
								} else if (!clock1Active && !timerPaused) {
									drawClockDigits(rightTime, 2, 1);
								} else {
									drawClockDigits(rightTime, 2, 4);
								}
							} else {
								drawClockDigits(rightTime, 2, 4);
							}
							if (showMoveCount) {
								drawMoveCount(clock2Moves, 2, 4, true);
							}
						} else {
							canvas.drawRect(clock2CenterX - clockBoxHalfSize, clockCenterY - clockBoxHalfSize, clock2CenterX + clockBoxHalfSize,
									clockCenterY + clockBoxHalfSize, analogBoxPaint);
							if (showMoveCount) {
								drawMoveCount(clock2Moves, 2, 4, false);
							}
							drawHands(rightTime, 2);
						}
						// The top panel bitmap is drawn after the faces, so it is layered over
						// them and under the button overlays that follow.
						canvas.drawBitmap(backgroundBitmap, backgroundX, backgroundY, null);
						// Highlighted images are drawn for a short time after a tap; each flag
						// clears itself on the first frame past its limit.
						if (settingsFlash) {
							canvas.drawBitmap(settingsBitmap, settingsX, settingsY, null);
							if (System.currentTimeMillis() - settingsPressTime > 400L) {
								settingsFlash = false;
							}
						}
						if (infoFlash) {
							canvas.drawBitmap(infoBitmap, infoX, infoY, null);
							if (System.currentTimeMillis() - infoPressTime > 400L) {
								infoFlash = false;
							}
						}
						// Each disabled overlay is drawn under the same conditions in which
						// handleTouch refuses that button; the two must change together.
						if (resetFlash) {
							canvas.drawBitmap(resetBitmap, resetX, resetY, null);
							if (System.currentTimeMillis() - resetPressTime > 200L) {
								resetFlash = false;
							}
						} else if (!timerStarted || !timerPaused) {
							canvas.drawBitmap(resetDisabledBitmap, resetX, resetY, null);
						}
						if (startFlash) {
							canvas.drawBitmap(startBitmap, startX, startY, null);
							if (System.currentTimeMillis() - startPressTime > 200L) {
								startFlash = false;
							}
						} else if (timerStarted && (!timerPaused || outOfTime)) {
							canvas.drawBitmap(startDisabledBitmap, startX, startY, null);
						}
						if (stopFlash) {
							canvas.drawBitmap(stopBitmap, stopX, stopY, null);
							if (System.currentTimeMillis() - stopPressTime > 200L) {
								stopFlash = false;
							}
						} else if (!timerStarted || timerPaused) {
							canvas.drawBitmap(stopDisabledBitmap, stopX, stopY, null);
						}
						if (timerStarted) {
							canvas.drawBitmap(set1DisabledBitmap, set1X, set1Y, null);
						}
						if (timerStarted) {
							canvas.drawBitmap(set2DisabledBitmap, set2X, set2Y, null);
						}
						if (!timerStarted || !timerPaused) {
							canvas.drawBitmap(edit1DisabledBitmap, edit1X, edit1Y, null);
						}
						if (!timerStarted || !timerPaused) {
							canvas.drawBitmap(edit2DisabledBitmap, edit2X, edit2Y, null);
						}
						holder.unlockCanvasAndPost(canvas);
					}
				}
				// Stored on every pass that got past the surface check, so pacing always compares
				// against the last pass.
				lastFrameTime = frameTime;
			}
		}
	}
}
