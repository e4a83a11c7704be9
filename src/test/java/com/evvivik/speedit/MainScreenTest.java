/*
 * Checks MainActivity's share/search switch and its big button. The mode is read from the big
 * button's drawable and the label text, and taps and drags reach the switch as hand-built
 * MotionEvents. Clicks in each mode are followed to the activity they start. Package manager
 * entries are added per test so the chooser or market intent can resolve, or left out to reach the
 * error toast.
 */
package com.evvivik.speedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvivik.speedit.activity.MainActivity;
import com.evvivik.speedit.activity.SearchMediaActivity;
import com.evvivik.speedit.activity.ShareMediaActivity;
import com.evvivik.speedit.widget.SlideButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private MainActivity main;
	private SlideButton slide;
	private ImageButton bigButton;
	private TextView label;

	@Before
	public void launch() {
		main = Robolectric.setupActivity(MainActivity.class);
		Phone.idle();
		slide = (SlideButton) main.findViewById(R.id.button_toggle_share_search_mainactivity);
		bigButton = (ImageButton) main.findViewById(R.id.imagebutton_share_search_mainactivity);
		label = (TextView) main.findViewById(R.id.textview_share_search_mainactivity);
	}

	@Test
	@Config(qualifiers = "w640dp")
	public void aTapOrADragOnTheSwitchFlipsTheModeAndSearchModeOpensTheSearch() {
		assertShareMode(true);

		// A tap at x 200 on the switch, down and up with no move, flips share mode to search.
		touch(slide, MotionEvent.ACTION_DOWN, 200);
		touch(slide, MotionEvent.ACTION_UP, 200);
		// Half a second of idle time lets the switch finish its change before the mode is read.
		Phone.idleFor(500);
		assertShareMode(false);

		// a tap that the window hands on to the switch, away from the screen's left edge
		int[] where = new int[2];
		slide.getLocationInWindow(where);
		View window = main.getWindow().getDecorView();
		touch(window, MotionEvent.ACTION_DOWN, where[0] + 60, where[1] + 10);
		touch(window, MotionEvent.ACTION_UP, where[0] + 60, where[1] + 10);
		Phone.idleFor(500);
		assertShareMode(true);

		View cursor = main.findViewById(R.id.switch_cursor_slidebutton);
		// Dragging the cursor from 180 to 20, toward the share side, leaves share mode on; the
		// drag back from 20 to 220 turns search on.
		touch(cursor, MotionEvent.ACTION_DOWN, 180);
		touch(cursor, MotionEvent.ACTION_MOVE, 20);
		touch(cursor, MotionEvent.ACTION_UP, 20);
		Phone.idleFor(500);
		assertShareMode(true);

		touch(cursor, MotionEvent.ACTION_DOWN, 20);
		touch(cursor, MotionEvent.ACTION_MOVE, 220);
		touch(cursor, MotionEvent.ACTION_UP, 220);
		Phone.idleFor(500);
		assertShareMode(false);

		// In search mode the big button opens SearchMediaActivity.
		bigButton.performClick();
		assertEquals(SearchMediaActivity.class.getName(), nextStarted().getComponent().getClassName());

		// setChecked(true) gives share mode without a touch; the share label turns white and the
		// search label gray.
		slide.setChecked(true);
		assertShareMode(true);
		assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.switch_text_share_slidebutton)).getCurrentTextColor());
		assertEquals(Color.GRAY, ((TextView) main.findViewById(R.id.switch_text_search_slidebutton)).getCurrentTextColor());
	}

	@Test
	public void sharePicksAFileThroughTheChooserAndOpensTheShareScreenWithIt() {
		// Registering an activity for ACTION_CHOOSER lets the chooser resolve; without it the
		// button takes the no-picker path checked in the last test.
		installActivity("android", "com.android.internal.app.ChooserActivity", Intent.ACTION_CHOOSER, null);
		bigButton.performClick();
		IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
		// The chooser is also recorded as a plainly started activity; taking it here keeps the
		// later nextStarted checks to intents started by the results.
		nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("*/*", pick.getType());

		// A cancelled pick starts nothing, and an OK result with a Uri opens ShareMediaActivity
		// with that Uri under FILE_URI.
		shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertNull(nextStarted());

		Uri picked = Uri.parse("file:///sdcard/notes.txt");
		shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent share = nextStarted();
		assertEquals(ShareMediaActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(picked, share.getParcelableExtra(MainActivity.FILE_URI));
	}

	@Test
	public void withoutAPickerShareOffersAFileManagerFromTheMarketOrSaysThatNoneCanOpen() {
		// With no chooser or market installed, nothing starts and the intentOpenError toast shows.
		bigButton.performClick();
		assertNull(nextStarted());
		assertEquals(main.getString(R.string.intentOpenError), ShadowToast.getTextOfLatestToast());

		// A handler for the market scheme makes the button open a market search instead.
		installActivity("com.market", "com.market.Store", Intent.ACTION_VIEW, "market");
		bigButton.performClick();
		Intent market = nextStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pname:org.openintents.filemanager", market.getDataString());
	}

	/**
	 * Share mode shows the share selector and share label; search mode shows the search ones.
	 */
	private void assertShareMode(boolean share) {
		assertEquals(share ? R.drawable.button_share_selector : R.drawable.button_search_selector,
				shadowOf(bigButton.getDrawable()).getCreatedFromResId());
		assertEquals(main.getString(share ? R.string.textview_share_mainactivity
				: R.string.textview_search_mainactivity), label.getText().toString());
	}

	private Intent nextStarted() {
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * The filter carries CATEGORY_DEFAULT because implicit startActivity resolves only activities
	 * whose filters include it; a scheme is added only when one is given.
	 */
	private void installActivity(String packageName, String className, String action, String scheme) {
		ComponentName component = new ComponentName(packageName, className);
		ShadowPackageManager packageManager = shadowOf(main.getPackageManager());
		packageManager.addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		if (scheme != null) {
			filter.addDataScheme(scheme);
		}
		packageManager.addIntentFilterForActivity(component, filter);
	}

	private static void touch(View view, int action, float x) {
		touch(view, action, x, 10);
	}

	/**
	 * Builds a one-pointer event stamped with the current uptime as both down time and event time,
	 * and recycles it once dispatched; the one-coordinate overload uses y = 10.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
