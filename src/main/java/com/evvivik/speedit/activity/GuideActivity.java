/*
 * Shows a swipeable tour in which each drawable in tutorials becomes one ImageView page in a
 * ViewPager, with a row of dot ImageViews beneath it. Page changes reported by the pager and taps
 * on dots both go through setDots, which keeps the dot of the shown page disabled and records that
 * page in current. When the last page is reached, the pass button appears. Pressing it opens
 * MainActivity and finishes this activity, so Back does not return to the tour.
 */
package com.evvivik.speedit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvivik.speedit.R;
import com.evvivik.speedit.adapter.GuideAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	/**
	 * Page order follows this array. Its length also sets how many dots are read from the layout
	 * and which index counts as the last page.
	 */
	public static final int tutorials[] = new int[] {
			R.drawable.background_home_1600x2560,
			R.drawable.background_nofile_1600x2560,
			R.drawable.background_popup_1600x2560,
			R.drawable.background_pending_1600x2560 };
	private ViewPager viewPager;
	private List<View> views;
	private ImageView[] dots;
	private GuideAdapter guideAdapter;
	private ImageButton imageButton_pass;
	private int current;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);

		// Init ArrayList Views and populates them with tutorials
		views = new ArrayList<View>();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < tutorials.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(params);
			iv.setImageResource(tutorials[i]);
			views.add(iv);
		}

		viewPager = (ViewPager) findViewById(R.id.view_pager_GuideActivity);
		Log.i("life", "" + viewPager);
		guideAdapter = new GuideAdapter(views);
		viewPager.setAdapter(guideAdapter);
		viewPager.setOnPageChangeListener(GuideActivity.this);
		init();

	}

	/**
	 * initialisation de l'iHM de cet activity
	 */
	private void init() {

		imageButton_pass = (ImageButton) findViewById(R.id.imageButton_guide_pass_GuideActivity);
		imageButton_pass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(GuideActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.animator.zoomin_from_right,
						R.animator.zoomout_from_right);

			}
		});

		/*
		 * Pour chaque Tutorial, les boutons changent leur état dans
		 * l'organiseur en suivant cette logique: ImageView.setEnabled(false)
		 * Tutorial concerné ImageView.setEnabled(true) autres Tutorials
		 */
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout_guide_viewpage_GuideActivity);
		// The row in the layout must hold at least tutorials.length ImageView children, otherwise
		// getChildAt returns null or the cast fails.
		dots = new ImageView[tutorials.length];
		for (int i = 0; i < tutorials.length; i++) {

			dots[i] = (ImageView) linearLayout.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(this);
			// The tag stores the page index as a boxed Integer, which onClick unboxes to learn
			// which page a dot stands for.
			dots[i].setTag(i);
		}
		current = 0;
		// A disabled dot marks the shown page, and page 0 is shown first.
		dots[current].setEnabled(false);

	}

	private void setViews(int position) {
		if (position < 0 || position >= tutorials.length) {
			return;
		}
		viewPager.setCurrentItem(position);
	}

	private void setDots(int position) {
		// Returns early for an index out of range or for the page that is already current, so a
		// repeated call from onClick and onPageSelected changes nothing. For example, moving from
		// 0 to 2 enables dot 0, disables dot 2 and sets current to 2.
		if (position < 0 || position > tutorials.length - 1 || current == position) {
			return;
		}
		dots[position].setEnabled(false);
		dots[current].setEnabled(true);
		current = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Once the last page scrolls into view the pass button is shown, and it stays shown even
		// if the user swipes back.
		if (position == tutorials.length - 1) {
			imageButton_pass.setEnabled(true);
			imageButton_pass.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPageSelected(int position) {
		setDots(position);
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// Moves the pager first, then updates the dots. If the pager has already reported the new
		// page, the current == position check makes this second update a no-op.
		setViews(position);
		setDots(position);

	}
}
