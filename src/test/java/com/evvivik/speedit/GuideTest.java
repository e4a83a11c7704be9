/*
 * Pages through GuideActivity with its dot indicators. Clicking a dot moves the ViewPager there,
 * and only the current dot is disabled and coloured differently. The pass button appears only on
 * the last of the four pages, where it starts MainActivity and finishes the guide.
 */
package com.evvivik.speedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvivik.speedit.activity.GuideActivity;
import com.evvivik.speedit.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void theGuidePagesThroughFourTutorialsAndPassesToTheMainScreen() {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager_GuideActivity);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.linearLayout_guide_viewpage_GuideActivity);
		View pass = guide.findViewById(R.id.imageButton_guide_pass_GuideActivity);
		assertEquals(4, pager.getAdapter().getCount());
		assertCurrentPage(dots, 0);
		assertEquals(View.GONE, pass.getVisibility());

		dots.getChildAt(2).performClick();
		// A second of idle time lets the page change settle, and drawing a frame updates the dots
		// before they are checked.
		Phone.idleFor(1000);
		Phone.drawFrame(guide);
		assertEquals(2, pager.getCurrentItem());
		assertCurrentPage(dots, 2);
		assertEquals(View.GONE, pass.getVisibility());

		dots.getChildAt(3).performClick();
		Phone.idleFor(1000);
		Phone.drawFrame(guide);
		assertEquals(3, pager.getCurrentItem());
		assertCurrentPage(dots, 3);
		assertEquals(View.VISIBLE, pass.getVisibility());

		pass.performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	/** Only the current page's dot is disabled, and it looks unlike the others. */
	private static void assertCurrentPage(LinearLayout dots, int current) {
		// Four dots are assumed, matching the page count asserted in the test.
		for (int i = 0; i < 4; i++) {
			assertEquals(i != current, dots.getChildAt(i).isEnabled());
			if (i != current) {
				assertNotEquals(colour(dots, current), colour(dots, i));
			}
		}
	}

	private static int colour(LinearLayout dots, int index) {
		// getCurrent picks the drawable a selector shows for the dot's present state, so a
		// disabled dot yields its own colour.
		Drawable look = ((ImageView) dots.getChildAt(index)).getDrawable().getCurrent();
		return ((GradientDrawable) look).getColor().getDefaultColor();
	}
}
