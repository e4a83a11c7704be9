/*
 * Walks the app's start-up chain under Robolectric. From the launch intent it builds each activity
 * that an intent names, runs the activity's posted work, and follows the next activity it started.
 * It stops at the first activity that starts none. That last activity's decor view is printed as
 * its visible texts and drawn into a bitmap of its laid-out size.
 */
package com.evvivik.speedit.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as a phone's launcher does: the manifest's launcher activity,
 * then each screen that it hands on to. Prints the texts of the screen it lands on and writes a
 * PNG of it to target/screenshot.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = null;
		// If the package has no launcher activity, activity stays null and the print below throws.
		while (intent != null) {
			// The class must be on the test classpath; asSubclass throws if it is not an Activity.
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			// Runs what onCreate and onResume posted, since that may be what starts the next
			// screen.
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		View root = activity.getWindow().getDecorView();
		if (!printTexts(root)) {
			System.out.println("  (no text on this screen)");
		}

		// createBitmap throws if the decor view has zero width or height.
		Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screenshot));
		// The path is relative to the working directory, and FileOutputStream throws if target
		// does not exist.
		File file = new File("target/screenshot.png");
		OutputStream out = new FileOutputStream(file);
		screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	/** Prints the texts of the visible views, depth first; false when there is none. */
	private static boolean printTexts(View view) {
		boolean printed = false;
		// An invisible or gone view hides its whole subtree, so its children are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
			printed = true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// |= keeps true once any descendant has printed, and every child is still visited.
				printed |= printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
		return printed;
	}
}
