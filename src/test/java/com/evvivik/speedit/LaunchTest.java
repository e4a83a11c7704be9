/*
 * Starts MainGuideActivity twice in one test and reads which activity each start opened next:
 * GuideActivity the first time, MainActivity the second. The first launch therefore leaves a mark
 * that the second one sees.
 */
package com.evvivik.speedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvivik.speedit.activity.GuideActivity;
import com.evvivik.speedit.activity.MainActivity;
import com.evvivik.speedit.activity.MainGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private String launch() {
		MainGuideActivity activity = Robolectric.setupActivity(MainGuideActivity.class);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity is null if nothing was started, which fails here with a
		// NullPointerException.
		return next.getComponent().getClassName();
	}

	@Test
	public void firstLaunchShowsTheGuideAndALaterOneTheMainScreen() {
		assertEquals(GuideActivity.class.getName(), launch());
		assertEquals(MainActivity.class.getName(), launch());
	}
}
