/*
 * Decides when to show an app rating dialog, using counts and timestamps kept in a private
 * SharedPreferences file named after the package plus ".appirater". appLaunched runs the launch
 * rules and significantEvent the event rules; both may call showRateDialog, whose three buttons
 * write "rate", "later" or "don't show" state back into the same file for later calls to read. The
 * Editor passed to showRateDialog is kept by the button listeners and committed on click, after
 * the caller has committed its own changes. A stored 0 means a count or timestamp was never set.
 */
package com.evvivik.speedit.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvivik.speedit.R;

public class AppRateUtil {
	private static final String PREF_COUNT = "count_added";
	private static final String PREF_APP_VERSION_CODE = "versioncode";
	private static final String PREF_LAUNCH_COUNT = "launch_count";
	private static final String PREF_EVENT_COUNT = "event_count";
	private static final String PREF_DATE_FIRST_LAUNCHED = "date_firstlaunch";

	private static final String PREF_SHOW_LATER = "showlater";
	private static final String PREF_DATE_REMINDER_PRESSED = "date_reminder_pressed";

	private static final String PREF_RATE_CLICKED = "rateclicked";
	private static final String PREF_DATE_REMINDER_RATE_LAST_TIME = "rate_last_time";

	private static final String PREF_DONT_SHOW = "dontshow";
	private static final String PREF_DATE_REMINDER_DONT_SHOW_LAST_TIME = "dont_show_last_time";

	/**
	 * Resets stored state when the installed version changes, bumps the launch count and stamps
	 * unset timestamps with the current time. It then checks each path that can show the dialog:
	 * the first prompt, the "later" reminder, and the don't-show and rate-clicked reminders.
	 */
	public static void appLaunched(Context mContext) {
		boolean testMode = mContext.getResources().getBoolean(
				R.bool.appirator_test_mode);

		SharedPreferences prefs = mContext
				.getSharedPreferences(mContext.getPackageName() + ".appirater",
						Context.MODE_PRIVATE);
		Editor editor = prefs.edit();

		// In test mode, always show the dialog
		if (testMode) {
			// Nothing is read, counted or committed on this path, so stored state only changes if
			// a dialog button is pressed.
			showRateDialog(mContext, editor);
		} else {

			long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);
			long event_count = prefs.getLong(PREF_EVENT_COUNT, 0);
			long date_firstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED,
					0);

			long date_reminder_pressed = prefs.getLong(
					PREF_DATE_REMINDER_PRESSED, 0);
			long last_rate_launch = prefs.getLong(
					PREF_DATE_REMINDER_RATE_LAST_TIME, 0);
			Log.i("AppRateUtil",
					"last rate launch1111111 " + last_rate_launch);
			long last_dont_show_launch = prefs.getLong(
					PREF_DATE_REMINDER_DONT_SHOW_LAST_TIME, 0);
			Log.i("AppRateUtil", "last dont show launch1111111 "
					+ last_dont_show_launch);

			// Reset the counters when the app version changes
			try {
				// On a version change the local launch_count is zeroed but only written after the
				// increment below, so the first launch of a new version stores 1. The event count
				// and timestamps are written as 0 so the steps below restamp them with the current
				// time.
				int versionCode = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0).versionCode;
				if (prefs.getInt(PREF_APP_VERSION_CODE, 0) != versionCode) {
					launch_count = 0;
					event_count = 0;
					editor.putLong(PREF_EVENT_COUNT, event_count);

					date_firstLaunch = 0;
					editor.putLong(PREF_DATE_FIRST_LAUNCHED, date_firstLaunch);

					last_rate_launch = 0;
					editor.putLong(PREF_DATE_REMINDER_RATE_LAST_TIME,
							last_rate_launch);

					last_dont_show_launch = 0;
					editor.putLong(PREF_DATE_REMINDER_DONT_SHOW_LAST_TIME,
							last_dont_show_launch);
				}
				// If the package lookup throws, the empty catch skips both the reset and this
				// write, and the old counters are kept.
				editor.putInt(PREF_APP_VERSION_CODE, versionCode);
			} catch (Exception e) {
			}

			// Increment launch counter
			launch_count++;
			editor.putLong(PREF_LAUNCH_COUNT, launch_count);

			// Get date of first launch
			if (date_firstLaunch == 0) {
				// Also runs right after a version reset, so the days-until-prompt window restarts
				// at the first launch of each version.
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong(PREF_DATE_FIRST_LAUNCHED, date_firstLaunch);
			}

			if (last_rate_launch == 0) {
				// With no rate click yet, the rate-clicked delay counts from this stamp; rateApp
				// later overwrites it with the click time.
				last_rate_launch = System.currentTimeMillis();
				editor.putLong(PREF_DATE_REMINDER_RATE_LAST_TIME,
						last_rate_launch);
			}
			Log.i("AppRateUtil", "last rate launch0000 " + last_rate_launch);

			if (last_dont_show_launch == 0) {
				last_dont_show_launch = System.currentTimeMillis();
				editor.putLong(PREF_DATE_REMINDER_DONT_SHOW_LAST_TIME,
						last_dont_show_launch);
			}
			Log.i("AppRateUtil", "last dont show launch0000 "
					+ last_dont_show_launch);
			// Wait for enough launches before showing
			if (launch_count >= mContext.getResources().getInteger(
					R.integer.appirator_launches_until_prompt)) {

				// Show when the launch threshold is reached exactly
				if (launch_count == mContext
						.getResources()
						.getInteger(R.integer.appirator_launches_until_prompt)) {
					// Equality means the first prompt fires on exactly one launch: with
					// appirator_launches_until_prompt set to 5, launch 5 shows it and later
					// launches rely on the reminder paths below.
					showRateDialog(mContext, editor);
					Log.i("AppRateUtil", "first launch dialog");
				}
				// Days to milliseconds at 24*60*60*1000 per day, e.g. 3 days gives 259200000.
				long millisecondsToWait = mContext
						.getResources()
						.getInteger(R.integer.appirator_days_until_prompt)
						* 24 * 60 * 60 * 1000L;

				long millisecondsToWait_rate = mContext
						.getResources()
						.getInteger(
								R.integer.appirator_days_delayed_rate_clicked)
						* 24 * 60 * 60 * 1000L;
				Log.i("AppRateUtil", "millisecondsToWait_rate "
						+ millisecondsToWait_rate);
				// If either minDays or minEvents are reached and "later" was
				// pressed, consider reminding
				if ((System.currentTimeMillis() >= date_firstLaunch
						+ millisecondsToWait || event_count >= mContext
						.getResources().getInteger(
								R.integer.appirator_events_until_prompt))
						&& prefs.getBoolean(PREF_SHOW_LATER, false)) {

					long remindMillisecondsToWait = mContext
							.getResources()
							.getInteger(R.integer.appirator_days_before_reminding)
							* 24 * 60 * 60 * 1000L;

					// Only launch counts divisible by this resource qualify; with 3, launches 6,
					// 9, 12 and so on. The resource must be nonzero or % throws
					// ArithmeticException.
					if (launch_count
							% mContext
									.getResources()
									.getInteger(
											R.integer.appirator_launch_count_before_reminding) == 0) {
						// The remind delay counts from the time the Later button stored.
						if (System.currentTimeMillis() >= remindMillisecondsToWait
								+ date_reminder_pressed) {
							showRateDialog(mContext, editor);
							Log.i("AppRateUtil", "button later launch dialog");
							// The flag is cleared only once the reminder is shown. Pressing
							// "later" again sets it back, and that click always arrives after
							// this method has returned.
							editor.putBoolean(PREF_SHOW_LATER, false);
						}
					}
					Log.i("AppRateUtil", "rate later dialog");
					editor.commit();
				}

				// Here the don't-show path is gated only by launch count, not by
				// appirator_days_delayed_dont_show as in significantEvent. Clearing the flag means
				// Cancel must be pressed again to re-arm it.
				if (!testMode
						&& prefs.getBoolean(PREF_DONT_SHOW, false)
						&& (launch_count
								% mContext
										.getResources()
										.getInteger(
												R.integer.appirator_launch_count_delayed_dont_show) == 0)) {

					showRateDialog(mContext, editor);
					editor.putBoolean(PREF_DONT_SHOW, false);
					editor.commit();

				} else if (System.currentTimeMillis() > last_rate_launch
						+ millisecondsToWait_rate) {
					Log.i("AppRateUtil", "current Time "
							+ System.currentTimeMillis());
					// Reached only when the don't-show path did not match and the rate delay has
					// passed; also needs the flag rateApp sets and a launch count divisible by
					// appirator_launch_count_delayed_rate_clicked.
					if (prefs.getBoolean(PREF_RATE_CLICKED, false)
							&& (launch_count
									% mContext
											.getResources()
											.getInteger(
													R.integer.appirator_launch_count_delayed_rate_clicked) == 0)) {
						showRateDialog(mContext, editor);
						editor.putBoolean(PREF_RATE_CLICKED, false);
						Log.i("AppRateUtil", "rate click dialog");
						editor.commit();
					}
				}
			}

			// Runs on every non-test launch, so the launch count, version and stamps are saved
			// even when no dialog appears.
			editor.commit();
		}
	}

	/**
	 * Shows the dialog only when more than delayedTime days have passed since the timestamp under
	 * rateConstant, then always overwrites that timestamp with now. So each call restarts the
	 * wait: with a 2-day delay and a day-0 stamp, a call on day 1 shows nothing and pushes the
	 * earliest showing past day 3.
	 */
	private static void waitAndShowRateDialog(Context context,
			int delayedTime, String rateConstant) {
		long millisecondsToWait = delayedTime * 24 * 60 * 60 * 1000L;
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName() + ".appirater", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		long date_reminder_last_pressed = prefs.getLong(rateConstant, 0);
		Log.i("waitAndShowRateDialog", "date_reminder_last_pressed :"
				+ date_reminder_last_pressed);
		if (System.currentTimeMillis() > date_reminder_last_pressed
				+ millisecondsToWait) {
			showRateDialog(context, editor);
		}
		editor.putLong(rateConstant, System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * Opens the preferences file so the private overload can record the click.
	 */
	public static void rateApp(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences(
				mContext.getPackageName() + ".appirater",
				Context.MODE_PRIVATE);

		Editor editor = prefs.edit();

		rateApp(mContext, editor);
	}

	/**
	 * Adds one to the event count, which appLaunched's later-reminder check also reads. If the
	 * don't-show or rate-clicked flag is set and the new count is a multiple of the matching
	 * resource, it asks waitAndShowRateDialog to show the dialog. The don't-show check applies the
	 * launch-count divisor to the event count.
	 */
	public static void significantEvent(Context mContext) {

		boolean testMode = mContext.getResources().getBoolean(
				R.bool.appirator_test_mode);

		SharedPreferences prefs = mContext
				.getSharedPreferences(mContext.getPackageName() + ".appirater",
						Context.MODE_PRIVATE);
		Editor editor = prefs.edit();

		long eventCount = prefs.getLong(PREF_EVENT_COUNT, 0);
		eventCount++;
		editor.putLong(PREF_EVENT_COUNT, eventCount);
		if (!testMode
				&& prefs.getBoolean(PREF_DONT_SHOW, false)
				&& (eventCount
						% mContext
								.getResources()
								.getInteger(
										R.integer.appirator_launch_count_delayed_dont_show) == 0)) {

			// The day wait is measured from the stamp the Cancel button wrote, and is restamped on
			// every matching event.
			waitAndShowRateDialog(mContext,
					mContext.getResources()
							.getInteger(R.integer.appirator_days_delayed_dont_show),
					PREF_DATE_REMINDER_DONT_SHOW_LAST_TIME);
			Log.i("AppRateUtil", "dont show dialog");
			editor.putBoolean(PREF_DONT_SHOW, false);
			editor.commit();
		} else if (prefs.getBoolean(PREF_RATE_CLICKED, false)
				&& (eventCount
						% mContext
								.getResources()
								.getInteger(
										R.integer.appirator_launch_count_delayed_rate_clicked) == 0)) {
			waitAndShowRateDialog(mContext,
					mContext.getResources()
							.getInteger(R.integer.appirator_days_delayed_rate_clicked),
					PREF_DATE_REMINDER_RATE_LAST_TIME);
			editor.putBoolean(PREF_RATE_CLICKED, false);
			Log.i("AppRateUtil", "rate click dialog");
			editor.commit();
		}
		editor.commit();
	}

	/**
	 * Formats the package name into appirator_market_url, opens it with ACTION_VIEW, then records
	 * the flag and time that the rate-clicked reminders read. If no activity handles the intent,
	 * startActivity throws before anything is recorded.
	 */
	private static void rateApp(Context mContext, Editor editor) {

		mContext.startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(String.format(
						mContext.getString(R.string.appirator_market_url),
						mContext.getPackageName()))));

		// remember that the rate button was clicked and when
		if (editor != null) {
			editor.putBoolean(PREF_RATE_CLICKED, true);
			editor.putLong(PREF_DATE_REMINDER_RATE_LAST_TIME,
					System.currentTimeMillis());
			Log.i("AppRateUtil",
					"last rate launch2222 " + System.currentTimeMillis());

			editor.commit();
		}
	}
	/**
	 * Builds a non-cancelable dialog from R.layout.app_rate whose three buttons each write their
	 * choice through the given Editor, when it is non-null, before dismissing.
	 */
	@SuppressLint("NewApi")
	private static void showRateDialog(final Context mContext,
			final Editor editor) {

		String appName = mContext.getString(R.string.appirator_app_title);

		final Dialog dialog = new Dialog(mContext, R.style.MyDialog);

		// Window features must be requested before setContentView, which is why this and the
		// branches below come before the layout is attached at the end.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		// Release strings starting with 1., 2.0 or 2.1, and landscape screens of low or medium
		// density, get no window title; the other cases set it from rate_title.
		if (Build.VERSION.RELEASE.startsWith("1.")
				|| Build.VERSION.RELEASE.startsWith("2.0")
				|| Build.VERSION.RELEASE.startsWith("2.1")) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW
				|| mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {

			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int rotation = display.getRotation();
			if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			} else {
				// in portrait orientation
				dialog.setTitle(String.format(
						mContext.getString(R.string.rate_title), appName));
			}

		} else {
			dialog.setTitle(String.format(
					mContext.getString(R.string.rate_title), appName));
		}

		LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.app_rate, null);
		ll.setVisibility(View.VISIBLE);

		Animation animation = AnimationUtils.loadAnimation(mContext,
				 R.animator.popup_slide_up_in);
		ll.setAnimation(animation);
		ll.animate();
		animation.start();

		// set fonts of the textview
		Typeface mavenProRegular = Typeface.createFromAsset(
				mContext.getAssets(), "mavenpro-regular.ttf");
		TextView tv_title = (TextView) ll.findViewById(R.id.title);
		tv_title.setText(String.format(mContext.getString(R.string.rate_title),
				appName));
		tv_title.setTypeface(mavenProRegular);
		TextView tv = (TextView) ll.findViewById(R.id.message);
		tv.setText(String.format(mContext.getString(R.string.rate_message),
				appName));
		tv.setTypeface(mavenProRegular);

		Button b1 = (Button) ll.findViewById(R.id.rate);
		b1.setTypeface(mavenProRegular);
		b1.setText(String.format(mContext.getString(R.string.rate), appName));
		b1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				rateApp(mContext, editor);
				dialog.dismiss();
			}
		});

		Button b2 = (Button) ll.findViewById(R.id.rateLater);
		b2.setText(mContext.getString(R.string.rate_later));
		b2.setTypeface(mavenProRegular);
		// Sets the flag and time that appLaunched's later-reminder path reads.
		b2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean(PREF_SHOW_LATER, true);
					editor.putLong(PREF_DATE_REMINDER_PRESSED,
							System.currentTimeMillis());
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		Button b3 = (Button) ll.findViewById(R.id.cancel);
		b3.setText(mContext.getString(R.string.rate_cancel));
		b3.setTypeface(mavenProRegular);
		// Sets the don't-show flag and the stamp that significantEvent waits on.
		b3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean(PREF_DONT_SHOW, true);
					editor.putLong(PREF_DATE_REMINDER_DONT_SHOW_LAST_TIME,
							System.currentTimeMillis());
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(ll);
		dialog.setCanceledOnTouchOutside(false);
		// With back presses and outside touches ignored, the dialog closes only through its three
		// buttons.
		dialog.setCancelable(false);

		dialog.show();
	}

}
