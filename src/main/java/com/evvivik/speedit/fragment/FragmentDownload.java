/*
 * Shows the progress of one media download: the file icon and name taken from the service, a
 * progress bar with a percent label, and stop, open and close buttons. Clicks on those buttons are
 * passed to a FragmentDownloadCallback. newInstance sets the service and the callback as plain
 * fields, not as arguments, so an instance the system recreates has neither. Views are looked up
 * in onActivityCreated, after onCreateView has inflated the layout.
 */
package com.evvivik.speedit.fragment;

import android.app.Fragment;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvivik.speedit.R;
import com.evvivik.speedit.network.WiFiP2pMediaService;
import com.evvivik.speedit.utils.MimeUtil;

public class FragmentDownload extends Fragment {

	/**
	 * The button listeners call this without a null check, so it must be set before a click can
	 * happen.
	 */
	FragmentDownloadCallback delegate;
	WiFiP2pMediaService service;
	
	private View view;
	private ProgressBar progressBar;
	private TextView textView_fileName;
	private TextView textView_percent;
	private Button button_close;
	private Button button_stop;
	private Button button_open;
	private ImageView imageView_file;
	/**
	 * The only status code setStatus acts on; any other value is ignored.
	 */
	public static final int STATUS_DOWNLOADED=0x101;

	public static FragmentDownload newInstance(WiFiP2pMediaService service,
			FragmentDownloadCallback fragmentDownloadCallback) {
		FragmentDownload fragment = new FragmentDownload();
		fragment.service=service;
		fragment.delegate = fragmentDownloadCallback;

		return fragment;
	}

	/**
	 * An empty public constructor is what the framework uses when it recreates a fragment.
	 */
	public FragmentDownload() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_download, container, false);
		return view;
	}

	/**
	 * Needs service to be set, because it reads the media name and MIME type from it.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		Typeface mavenProRegular = Typeface.createFromAsset(getActivity().getAssets(),"mavenpro-regular.ttf");
		
		imageView_file = (ImageView) view
				.findViewById(R.id.imageView_file_FragmentDownload);
		textView_fileName = (TextView) view
				.findViewById(R.id.textView_fileName_FragmentDownload);
		textView_fileName.setTypeface(mavenProRegular);
		
		textView_fileName.setText(service.getMediaName());
		MimeUtil mimeUtil= new MimeUtil(getActivity());
		imageView_file.setImageDrawable(mimeUtil.getMimeTypeImage(service.getMediaMimeType()));
		
		textView_percent = (TextView) view
				.findViewById(R.id.textView_percent_FragmentDownload);
		textView_percent.setTypeface(mavenProRegular);
		
		button_stop = (Button) view
				.findViewById(R.id.button_stop_FragmentDownload);
		button_stop.setTypeface(mavenProRegular);
		button_open = (Button) view
				.findViewById(R.id.button_open_FragmentDownload);
		button_open.setTypeface(mavenProRegular);
		button_close = (Button) view
				.findViewById(R.id.button_close_FragmentDownload);
		button_close.setTypeface(mavenProRegular);
		progressBar = (ProgressBar) view
				.findViewById(R.id.progressBar_file_FragmentDownload);
		initListener();
		super.onActivityCreated(savedInstanceState);
	}

	private void initListener() {
		button_stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.onButtonStop();
			}
		});
		button_open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.onButtonOpen();
			}
		});
		button_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.onButtonClose();
			}
		});

	}

	/**
	 * Replaces the icon and name set from the service. It needs onActivityCreated to have run
	 * first.
	 */
	public void setFile(Drawable drawable, String fileName) {
		imageView_file.setImageDrawable(drawable);
		textView_fileName.setText(fileName);
	}

	/**
	 * With true, this removes the fragment from its manager; with false, it does nothing.
	 */
	public void setButtonStop(boolean isDownloading) {
		if (isDownloading){
			getFragmentManager().beginTransaction().remove(this).commit();
		}

	}

	public void setButtonOpen() {
	}


	public void setButtonClose() {
		getFragmentManager().beginTransaction().remove(this).commit();
	}

	/**
	 * Both views are null until onActivityCreated, so earlier updates are dropped, not queued. For
	 * example, 57 is shown as "57%".
	 */
	public void setProgress(int value) {
		if(progressBar!=null){
			progressBar.setProgress(value);
		}
		
		if(textView_percent!=null){
			textView_percent.setText(value+"%");
		}
	}

	/**
	 * Swaps the stop button for open and close once the download has finished. It returns early
	 * while the fragment is not visible, and the buttons are then left as they were.
	 */
	public void setStatus(int value) {
		switch (value) {
		case STATUS_DOWNLOADED:
			if(!this.isVisible()){
				return;
			}
			button_open.setVisibility(View.VISIBLE);
			button_close.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE, so the stop button keeps its space in the layout.
			button_stop.setVisibility(View.INVISIBLE);
			button_stop.setEnabled(false);
			break;

		default:
			break;
		}
		
		
	}
}
