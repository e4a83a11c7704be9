/*
 * createDialog is the way to build a usable dialog: it applies the CustomProgressDialog style,
 * inflates the layout and starts the turning animation, after which setMessage can fill the text
 * view.
 */
package com.evvivik.speedit.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvivik.speedit.R;

/**
 * Waiting dialog: a turning image above a message.
 */
public class CustomProgressDialog extends Dialog {

	/**
	 * This constructor sets no content view, so setMessage on a dialog made only through it would
	 * find no text view.
	 */
	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog customProgressDialog = new CustomProgressDialog(context,
				R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
		imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.progress_round));
		return customProgressDialog;
	}

	public void setMessage(String message) {
		TextView textView = (TextView) findViewById(R.id.textView_loadingmsg);
		textView.setText(message);
	}
}
