/*
 * Replaces SurfaceView's holder in Robolectric so the app's drawing thread gets a valid surface
 * and a real Canvas over a single screen-sized Bitmap. lockCanvas takes the lock, and
 * unlockCanvasAndPost counts the frame and releases the lock. Readers that hold the same lock
 * therefore see only whole frames, and frames tells how many have been posted.
 */
package com.ralvalor.chesstimer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The test host's surface: valid, and drawing into a Bitmap of the screen's size, so that
 * ClockView's own loop draws for real. Hold the lock to read a whole frame.
 */
@Implements(SurfaceView.class)
public class ShadowDrawingSurfaceView extends ShadowSurfaceView {

	/**
	 * A ReentrantLock must be released by the thread that took it, which holds here because
	 * lockCanvas and unlockCanvasAndPost pair up on the drawing thread.
	 */
	final ReentrantLock	lock	= new ReentrantLock();
	/**
	 * volatile so the test thread's polling sees each increment.
	 */
	volatile int		frames;
	/**
	 * Made at the first lockCanvas and reused, so each frame is drawn over the one before.
	 */
	Bitmap				frame;

	final Surface		surface	= new Surface() {
		@Override
		public boolean isValid() {
			// Always valid, so no validity check ever holds drawing back.
			return true;
		}
	};

	final FakeSurfaceHolder	holder	= new FakeSurfaceHolder() {
		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			lock.lock();
			if (frame == null) {
				DisplayMetrics metrics = realView.getResources().getDisplayMetrics();
				frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
				// as on a real surface, bitmaps are drawn at their pixel size
				frame.setDensity(Bitmap.DENSITY_NONE);
			}
			return new Canvas(frame);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Counted before unlocking, so a reader that then takes the lock sees the count and
			// the finished frame together.
			frames++;
			lock.unlock();
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		// Applies to every SurfaceView, boardView among them.
		return holder;
	}
}
