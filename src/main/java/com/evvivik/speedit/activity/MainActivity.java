/*
 * Lets the user pick between sharing a file and searching for media, then starts the matching
 * screen. The slide button sets the mode, and the large button acts on whichever mode is current.
 * In share mode a file chooser is opened, and the chosen URI is passed to ShareMediaActivity. In
 * search mode SearchMediaActivity is started right away. The options menu opens a language
 * chooser.
 */
package com.evvivik.speedit.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivik.speedit.R;
import com.evvivik.speedit.utils.AppRateUtil;
import com.evvivik.speedit.utils.LanguageUtil;
import com.evvivik.speedit.widget.SlideButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ipaulpro.afilechooser.utils.FileUtils;

/**
 * The main activity class aims to switch between share and search mode,
 * here are performed:
 * -A possibility - through slide buttons to switch from share to search 
 * -Access to your files to share
 * -Search mode
 */

public class MainActivity extends Activity {

	/**
	 * Values associated with requests Media
	 */
	private static final int OPEN_FILE_REQUEST_CODE = 1;
	private static final int OPEN_DOCUMENT_KITKAT_REQUEST = 513;
	private static final int ACTIVITY_FILE_SHARE = 2;

	/**
	 * Operating modes: share or search
	 */
	private static final int MODE_SHARE = 257;
	/**
	 * These two values only serve to tell the modes apart in the click switch.
	 */
	private static final int MODE_SEARCH = 258;

	/**
	 * Key under which onActivityResult puts the chosen file's Uri into the intent that starts
	 * ShareMediaActivity.
	 */
	public static final String FILE_URI = "fileUri";

	private SlideButton slideButton;
	private ImageButton imageButton_share_search;
	/**
	 * current state to share or search possibly
	 */
	private int mode = MODE_SHARE;
	private TextView textView_share_search;
	private ImageView iv_logo;
	private ActionBar actionBar;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* Wifi to allow and activate this application */
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is switched on each time this activity is created. The platform requires the
		// CHANGE_WIFI_STATE permission for this call.
		wifi.setWifiEnabled(true);
		
		setContentView(R.layout.activity_main);
		// createFromAsset throws if the font file is not in the assets folder, which would stop
		// onCreate here.
		Typeface mavenProRegular = Typeface.createFromAsset(getAssets(),
				"mavenpro-regular.ttf");

		imageButton_share_search = (ImageButton) findViewById(R.id.imagebutton_share_search_mainactivity);
		textView_share_search = (TextView) findViewById(R.id.textview_share_search_mainactivity);
		textView_share_search.setTypeface(mavenProRegular);

		iv_logo = (ImageView) findViewById(R.id.iv_logo_easy_share_mainactivity);
		slideButton = (SlideButton) findViewById(R.id.button_toggle_share_search_mainactivity);
		// Must run after the findViewById calls above, because the listeners are attached to
		// slideButton and imageButton_share_search.
		initializeListener();
		initActionBar();
		initAdmob();
		
		// App starts.
		AppRateUtil.appLaunched(this); 
		
		
		
	}

	
	/**
	 * Listen slide and imageButtons click
	 */
	private void initializeListener() {
		// Checked means share and unchecked means search. Icon, label and mode change together, so
		// the click handler below always acts on what the button shows.
		slideButton.setOnCheckedChangeListener(new SlideButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(boolean isChecked) {
				if (isChecked) {
					imageButton_share_search
							.setImageResource(R.drawable.button_share_selector);

					textView_share_search
							.setText(R.string.textview_share_mainactivity);
					mode = MODE_SHARE;

				} else {
					imageButton_share_search
							.setImageResource(R.drawable.button_search_selector);

					textView_share_search
							.setText(R.string.textview_search_mainactivity);
					mode = MODE_SEARCH;
				}
			}

		});

		imageButton_share_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// mode only ever holds MODE_SHARE or MODE_SEARCH, so the default branch does
				// nothing.
				switch (mode) {
				case MODE_SHARE:
					openFile();
					break;
				case MODE_SEARCH:
					Intent searchMediaActivityIntent = new Intent(
							MainActivity.this, SearchMediaActivity.class);

					startActivity(searchMediaActivityIntent);

					overridePendingTransition(R.animator.zoomin_from_right,
							R.animator.zoomout_from_right);
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Open a file manager
	 * 
	 */
	private void openFile() {
		Intent getContentIntent = FileUtils.createGetContentIntent();
		Intent fileChooser = Intent.createChooser(getContentIntent,
				"Select a file");
		PackageManager packageManager = getPackageManager();
		// resolveActivity returns null when no installed app can handle the chooser's get-content
		// intent.
		ComponentName activity = fileChooser.resolveActivity(packageManager);

		// With no file picker installed, this falls back to a store search for a file manager. If
		// even that cannot be handled, a centered toast is shown instead.
		if (activity == null) {
			String uriLink = "market://search?q=pname:org.openintents.filemanager";
			Uri file = Uri.parse(uriLink);
			Intent marketItent = new Intent(Intent.ACTION_VIEW).setData(file);

			// Checked first so startActivity does not throw ActivityNotFoundException.
			if (marketItent.resolveActivity(packageManager) != null) {
				startActivity(marketItent);
			} else {
				Toast toast = Toast.makeText(MainActivity.this,
						R.string.intentOpenError, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} else {
			// The picked file comes back later in onActivityResult under OPEN_FILE_REQUEST_CODE.
			startActivityForResult(fileChooser, OPEN_FILE_REQUEST_CODE);
			Log.d("MainActivity", "to OnActivityResult");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored. A cancelled pick or null data starts nothing.
		if (requestCode == OPEN_FILE_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The document selected by the user won't be returned in the
				// intent.
				// Instead, a URI to that document will be contained in the
				// return intent
				// provided to this method as a parameter.
				Uri uri = data.getData();

				Intent shareMediaActivityIntent = new Intent(this,
						ShareMediaActivity.class);
				// Uri is Parcelable, so it travels as an intent extra.
				shareMediaActivityIntent.putExtra(FILE_URI, uri);

				startActivity(shareMediaActivityIntent);
				overridePendingTransition(R.animator.zoomin_from_left,
						R.animator.zoomout_from_left);

			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// Only action_settings is handled here, and it opens the language chooser. Every other
		// item goes to the superclass, whose result is returned.
		switch (item.getItemId()) {
		case R.id.action_settings:
			LanguageUtil languageUtil = new LanguageUtil(this);
			languageUtil.chooseLanguage();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void initActionBar() {
		// Assumes the theme provides an action bar, because getActionBar would otherwise return
		// null.
		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		Drawable backgroundDrawable = getResources().getDrawable(
				R.drawable.background_1600x2560);
		actionBar.setBackgroundDrawable(backgroundDrawable);
	}

	private void initAdmob() {

		// Loads an ad into the AdView declared in activity_main under R.id.adView.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
}
