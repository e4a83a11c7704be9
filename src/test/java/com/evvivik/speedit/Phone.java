/*
 * Helpers that tests call between simulated user steps: they advance the Robolectric main looper
 * and force a frame draw. waitUntil polls its condition. Between checks it moves looper time
 * forward and also sleeps in real time, so posted callbacks and worker threads both make progress.
 */
package com.evvivik.speedit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the phone does between a user's steps: runs the main looper, and draws frames. */
final class Phone {

	private Phone() {
	}

	/** Runs what the main looper has due now. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the given time pass on the main looper. */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper, while other threads work, until the condition holds or 20 s pass. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The 20 s deadline is wall-clock time, not looper time, so a condition that never holds
		// fails after about 20 real seconds.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idleFor(100);
			// idleFor only moves simulated time, and this real pause gives background threads,
			// such as socket transfers, time to run.
			Thread.sleep(10);
		}
	}

	/** Draws the activity's window once, as the screen's next frame. */
	static void drawFrame(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// Bitmap.createBitmap throws on a zero width or height, so the decor view must already be
		// laid out.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}
}
