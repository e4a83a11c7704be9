/*
 * Lets the user pick an app language from a dialog and applies it by setting the locale on the
 * context's resource configuration. chooseLanguage stores the chosen list position under
 * "language_id" in the "language_choice" preferences. changeLang reads that value back and maps it
 * to a locale, and the Save button then restarts MainActivity so screens load the new strings.
 */
package com.evvivik.speedit.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evvivik.speedit.R;
import com.evvivik.speedit.activity.MainActivity;

import java.util.Locale;

public class LanguageUtil {
	private Context context;
	/**
	 * Last position tapped in the list, also committed to preferences on each tap.
	 */
	private int languageId;

	public LanguageUtil(Context mContext) {
		context = mContext;
	}

	public void chooseLanguage() {
		String[] languageStrings = context.getResources().getStringArray(
				R.array.language_choices);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final SharedPreferences languagePreferences = context
				.getSharedPreferences("language_choice", Context.MODE_PRIVATE);
		final int id = languagePreferences.getInt("language_id", 0);

		builder.setTitle(context.getResources().getString(R.string.language_title));
		// Preselects the stored position. Each tap is committed at once, so a choice stays saved
		// even if the dialog is then closed with the cancel button.
		builder.setSingleChoiceItems(languageStrings, id,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Positions 0 to 4 map to themselves and any other to 0, so the order of
						// R.array.language_choices must match the locale order in changeLang.
						switch (which) {
						case 0:
							languageId = 0;
							break;
						case 1:
							languageId = 1;
							break;
						case 2:
							languageId = 2;
							break;
						case 3:
							languageId = 3;
							break;
						case 4:
							languageId = 4;
							break;

						default:
							languageId = 0;
						}
						languagePreferences.edit()
								.putInt("language_id", languageId).commit();

					}
				});

		// Save sits on the negative button and requires the context to be an Activity, which is
		// cast, finished and used to start MainActivity with a zoom transition.
		builder.setNegativeButton(context.getResources().getString(R.string.language_save),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						changeLang();
						((Activity) context).finish();
						Intent intent = new Intent();
						intent.setClass(context, MainActivity.class);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(
								R.animator.zoomin_entre,
								R.animator.zoomout_exit);

					}
				});

		builder.setPositiveButton(context.getResources().getString(R.string.language_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Maps the stored id to a locale (0 English, 1 French, 2 simplified Chinese, 3 "es", 4 "ar",
	 * any other English) and updates the context's resources, so strings loaded after this call
	 * use that locale.
	 */
	public void changeLang() {
		final SharedPreferences languagePreferences = context
				.getSharedPreferences("language_choice", Context.MODE_PRIVATE);
		int language_id = languagePreferences.getInt("language_id", 0);
		Log.d("Debug change Language", "language_id=" + language_id);
		Resources resource = context.getResources();
		Configuration config = resource.getConfiguration();
		DisplayMetrics dm = resource.getDisplayMetrics();
		switch (language_id) {
		case 0:
			config.locale = Locale.ENGLISH;
			break;
		case 1:
			config.locale = Locale.FRENCH;
			break;
		case 2:
			config.locale = Locale.SIMPLIFIED_CHINESE;
			break;
		case 3:
			config.locale = new Locale("es");
			break;
		case 4:
			config.locale = new Locale("ar");
			break;

		default:
			config.locale = Locale.ENGLISH;
		}
		resource.updateConfiguration(config, dm);
	}

}
