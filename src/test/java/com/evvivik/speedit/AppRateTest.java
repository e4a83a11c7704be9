/*
 * Counts launches of MainActivity within one test to check when the rating dialog appears: first
 * on the third launch, and after "later" again on the next even-numbered launch. Each launch
 * advances the clock by a second, and launch reports a dialog only when a new one is showing.
 * Robolectric starts each test with a fresh application, so every test counts from launch one.
 */
package com.evvivik.speedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evvivik.speedit.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRateTest {

	@Test
	public void theThirdLaunchAsksForARatingAndRateOpensTheMarketPage() {
		assertNull(launch());
		assertNull(launch());
		Dialog dialog = launch();
		assertEquals("Rate Wi-Fi Share", text(dialog, R.id.title));
		assertEquals("If you enjoy using Wi-Fi Share, please take a moment to rate it. Thanks for your support!",
				text(dialog, R.id.message));

		// Rate starts an ACTION_VIEW of the app's market page and dismisses the dialog; after it
		// the fourth launch asks nothing and the fifth shows the dialog again.
		dialog.findViewById(R.id.rate).performClick();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.evvivik.speedit", market.getDataString());
		assertEquals(false, dialog.isShowing());
		assertNull(launch());
		assertSameDialogShown(launch());
	}

	@Test
	public void laterAsksAgainOnTheNextEvenLaunchAndNoThanksOnTheFifth() {
		launch();
		launch();
		// Later pressed on launch three brings the dialog back on launch four; cancel pressed
		// there still leaves it on launch five, and launch six shows none.
		launch().findViewById(R.id.rateLater).performClick();
		assertSameDialogShown(launch());

		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertSameDialogShown(launch());
		assertNull(launch());
	}

	@Test
	public void laterOnALaunchThatIsNotEvenWaitsForTheNextEvenOne() {
		launch();
		launch();
		// Later pressed on launch four, an even one, skips launch five and asks again on six.
		launch().findViewById(R.id.rateLater).performClick();
		launch().findViewById(R.id.rateLater).performClick();
		assertNull(launch());
		assertSameDialogShown(launch());
	}

	/** A second later, starts the main screen, and gives the dialog that this launch showed. */
	private static Dialog launch() {
		Phone.idleFor(1000);
		Dialog before = ShadowDialog.getLatestDialog();
		Robolectric.setupActivity(MainActivity.class);
		Dialog after = ShadowDialog.getLatestDialog();
		// The latest dialog counts only if this launch replaced it and it is showing; otherwise
		// null means nothing was asked.
		return after != before && after != null && after.isShowing() ? after : null;
	}

	private static void assertSameDialogShown(Dialog dialog) {
		assertSame(ShadowDialog.getLatestDialog(), dialog);
		assertEquals("Rate Wi-Fi Share", text(dialog, R.id.title));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
