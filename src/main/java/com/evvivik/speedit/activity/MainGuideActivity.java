package com.evvivik.speedit.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evvivik.speedit.R;

/**
 * The main guide class aims to determines if this is the first launch of the
 * application as well as its version
 */
public class MainGuideActivity extends Activity {

	private SharedPreferences sharedPreferences;
	private boolean first;
	private Intent intent;
	public static final String VERSION_SHOWN = "version";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The main layout is reused while this activity decides which screen to start.
		setContentView(R.layout.activity_main);
		checkFirstLaunch();
	}

	private void firstStart() {
		intent = new Intent();
		if (first) {
			intent.setClass(this, GuideActivity.class);
			startActivity(intent);
			finish();

		} else {
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.animator.zoomin_from_right,
					R.animator.zoomout_from_right);

		}
	}

	/**
	 * Returns true only when a newer version number was just stored; onCreate ignores the result.
	 */
	private boolean checkFirstLaunch() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			int currentVersion = info.versionCode;
			sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			// 0 means no version was ever stored, which marks a first install.
			int lastVersion = sharedPreferences.getInt(VERSION_SHOWN, 0);
			if (lastVersion == 0) {
				first = true;
			} else {
				first = false;
			}

			// Contrôle que la version du programme n'a
			// pas été précédemment le premier lancement
			if (currentVersion > lastVersion) {

				// Signale que les tutoriels ont été affichés pour cette version
				sharedPreferences.edit()
						.putInt(VERSION_SHOWN, currentVersion).commit();
				// An upgrade also counts as first. For example, stored 3 and current 4 stores 4
				// and opens GuideActivity again.
				first = true;
				firstStart();

				return true;
			}
			// Reached when the stored version is at least the current one. first is then false
			// unless both are 0.
			firstStart();
		} catch (PackageManager.NameNotFoundException e) {
			// If this fails, neither activity starts and this screen stays open.
			Log.w("MainGuideActivity", e);
		}
		return false;
	}
}
