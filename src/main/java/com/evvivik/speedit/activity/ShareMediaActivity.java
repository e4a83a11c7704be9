/*
 * Takes a file URI from a share intent or from MainActivity, describes it in a MediaEntity and
 * serves it over Wi-Fi to clients that connect. onCreate starts the SocketMediaServer with that
 * entity and then asks WifiP2pMediaServer to reinitialise the radio. That server's status
 * callbacks open and close progress dialogs, call shareMedia once Wi-Fi is ready, and show a
 * waiting animation once the access point is set up. Socket callbacks fill a client list with
 * per-client upload progress. onDestroy stops both servers.
 */
package com.evvivik.speedit.activity;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivik.speedit.R;
import com.evvivik.speedit.adapter.ServiceClientAdapter;
import com.evvivik.speedit.network.MediaEntity;
import com.evvivik.speedit.network.SocketMediaServer;
import com.evvivik.speedit.network.SocketMediaServerCallback;
import com.evvivik.speedit.network.WiFiP2pServiceClients;
import com.evvivik.speedit.network.WifiP2pMediaServer;
import com.evvivik.speedit.network.WifiP2pMediaServerCallback;
import com.evvivik.speedit.utils.MimeUtil;
import com.evvivik.speedit.widget.CustomProgressDialog;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.List;

public class ShareMediaActivity extends Activity {

	private static final String TAG = ShareMediaActivity.class.getName();

	private ActionBar actionBar;
	private Button buttonActionBarBack;
	private ImageView imageViewActionBarLogo;

	private ListView listViewClient;
	private ServiceClientAdapter mediaClientAdapter;

	private ImageView imageViewFile;
	private TextView textViewFileName;
	private TextView textViewWaitingClient;
	/**
	 * Stays null until onCreate loads it after reInitWifiRadio, and stays null for good if no file
	 * URI arrived.
	 */
	private AnimatorSet animatorSetmove;

	/**
	 * Null when the launching intent carried no URI; in that case neither server is created.
	 */
	private MediaEntity mediaEntity;

	private WifiP2pMediaServer mediaServer;

	private SocketMediaServer socketMediaServer;

	private WifiManager wifiManager;

	// P2P Clients
	private WiFiP2pServiceClients clientsService;
	/**
	 * Holds only the most recently created dialog; the success and error statuses and the back-key
	 * listener dismiss whatever this points to.
	 */
	private CustomProgressDialog customProgressDialog;

	/**
	 * Drives the setup sequence: each START status opens a dialog, and each SUCCESS status closes
	 * it and moves to the next step.
	 */
	private WifiP2pMediaServerCallback mediaServerCallback = new WifiP2pMediaServerCallback() {

		@Override
		public void onStatusChanged(int statusMessage) {
			switch (statusMessage) {

			// The two START statuses each build a new dialog and keep only the latest in
			// customProgressDialog; the two SUCCESS statuses dismiss that one.
			case WifiP2pMediaServer.STATUS_WIFI_INIT_SUCCESS: // Wi-Fi initialised
				if (customProgressDialog != null) {
					customProgressDialog.dismiss();
				}
				// Sharing is requested only here, after the radio reports ready, so mediaEntity
				// must already have been built in onCreate.
				mediaServer.shareMedia(mediaEntity);
				break;

			case WifiP2pMediaServer.STATUS_WIFI_INIT_ERROR: // Wi-Fi initialisation failed
				Toast toast = Toast.makeText(ShareMediaActivity.this, R.string.wifi_initialisation_error,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if (customProgressDialog != null) {
					customProgressDialog.dismiss();
				}
				// Finishing sends the activity through onDestroy, which stops both servers.
				finish();
				break;
			case WifiP2pMediaServer.STATUS_WIFI_INIT_START: // Wi-Fi initialisation started
				customProgressDialog = CustomProgressDialog.createDialog(ShareMediaActivity.this);
				customProgressDialog.setMessage(getResources().getString(R.string.progressdialog_init_wifi));
				customProgressDialog.setCanceledOnTouchOutside(false);
				customProgressDialog.setOnKeyListener(dialogueOnKeyListener);
				customProgressDialog.show();
				break;
			case WifiP2pMediaServer.STATUS_INIT_ACCESSPOINT_START: // configuration started
				customProgressDialog = CustomProgressDialog.createDialog(ShareMediaActivity.this);
				customProgressDialog.setMessage(getResources().getString(R.string.progressdialog_configuration));
				customProgressDialog.setCanceledOnTouchOutside(false);
				customProgressDialog.setOnKeyListener(dialogueOnKeyListener);
				customProgressDialog.show();
				break;
			case WifiP2pMediaServer.STATUS_INIT_ACCESSPOINT_ERROR: // access point configuration failed
				Toast accessPointErrorToast = Toast.makeText(ShareMediaActivity.this,
						R.string.wifi_accesspoint_init_error, Toast.LENGTH_LONG);
				accessPointErrorToast.setGravity(Gravity.CENTER, 0, 0);
				accessPointErrorToast.show();
				finish();
				break;
			case WifiP2pMediaServer.STATUS_INIT_ACCESSPOINT_SUCCESS: // configuration done, waiting for clients
				if (customProgressDialog != null) {
					customProgressDialog.dismiss();
				}
				// Shows the waiting text; the animator started next was given this view as its
				// target in onCreate.
				textViewWaitingClient.setVisibility(View.VISIBLE);
				animatorSetmove.start();
				break;
			}
		}

		@Override
		public void onWifiEnable(boolean isWifiEnable) {
		}

		@Override
		public void onServiceMessage(String messageInformation) {
			Log.i(TAG, messageInformation);
		}

		@Override
		public void onServiceError(String errorMessage) {
			Log.i(TAG, errorMessage);
		}
	};

	/**
	 * Every key is consumed because onKey always returns true; only BACK also closes the dialog
	 * and leaves the activity.
	 */
	private DialogInterface.OnKeyListener dialogueOnKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				customProgressDialog.dismiss();
				finish();
			}
			return true;
		}
	};

	private SocketMediaServerCallback socketMediaServerCallback = new SocketMediaServerCallback() {

		// clientIndex is a position in the adapter's list; this needs onServiceClientUpdate to
		// have created the adapter first.
		@Override
		public void onUploadProgressUpdate(int clientIndex, int progress) {
			mediaClientAdapter.setProgressforItem(clientIndex, progress);
			mediaClientAdapter.notifyDataSetChanged();

		}

		@Override
		public void onServiceClientUpdate(List<WiFiP2pServiceClients> clientServiceList) {

			Log.i(TAG, "OnServiceClientUpdate");

			// The adapter is built only on the first update and wraps that first list; later
			// updates pass no new list to it and only rebuild and refresh it.
			if (mediaClientAdapter == null) {
				mediaClientAdapter = new ServiceClientAdapter(ShareMediaActivity.this,
						R.layout.layout_media_client_adapter, clientServiceList);
				mediaClientAdapter.buildEntity();
				listViewClient.setAdapter(mediaClientAdapter);
			}

			// A client has arrived, so the waiting text is hidden while the animation is restarted
			// on it.
			animatorSetmove.start();
			textViewWaitingClient.setVisibility(View.GONE);

			mediaClientAdapter.buildEntity();
			mediaClientAdapter.notifyDataSetChanged();

			// After this loop clientsService points at the last client in the list; a list item
			// click writes the same field.
			for (int index = 0; index < clientServiceList.size(); index++) {
				clientsService = clientServiceList.get(index);
				Log.i(TAG, "MediaClient Service " + (index));
				Log.i(TAG, "MediaClient Address: " + clientsService.getDeviceInetAdresse());
			}

		}

		@Override
		public void onClientFinishDownload() {
			Log.i("Debug", "onClientFinishDownload");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_media);

		// The same asset font is loaded again in initActionBar for the back button.
		Typeface tf = Typeface.createFromAsset(getAssets(), "mavenpro-regular.ttf");

		imageViewFile = (ImageView) findViewById(R.id.imageView_fileImage_shareActivity);

		textViewFileName = (TextView) findViewById(R.id.textView_fileText_shareActivity);
		textViewFileName.setTypeface(tf);

		listViewClient = (ListView) findViewById(R.id.listView_service_shareActivity);

		textViewWaitingClient = (TextView) findViewById(R.id.textView_waiting_client_shareActivity);
		textViewWaitingClient.setVisibility(View.GONE);
		textViewWaitingClient.setTypeface(tf);

		// A share with a non-null MIME type, such as an image sent from a gallery as image/jpeg,
		// reads EXTRA_STREAM. Any other launch reads the MainActivity.FILE_URI extra.
		String action = getIntent().getAction();
		String type = getIntent().getType();

		Uri fileUri = null;

		// Check type ACTION_SEND
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			fileUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
		} else {
			fileUri = getIntent().getParcelableExtra(MainActivity.FILE_URI);
		}

		// Without a URI nothing else is set up: no action bar view, no listeners, no servers, no
		// animator.
		if (fileUri != null) {
			String mimeType = FileUtils.getMimeType(this, fileUri);
			Log.i("debug ShareMediaActivity", "fileUri="+ fileUri);
			Log.i("debug ShareMediaActivity", "mimeType="+ mimeType);
			
			mediaEntity = new MediaEntity();
			mediaEntity.setMediaUri(fileUri.toString());
			mediaEntity.setMediaMimeType(mimeType);

			// The URI is resolved to a File so that its byte length and its name can be copied
			// into the entity.
			File file = FileUtils.getFile(this, fileUri);
			mediaEntity.setMediaSize(file.length());
			mediaEntity.setMediaName(file.getName());

			// Wifi p2p service start
			mediaServer = new WifiP2pMediaServer(ShareMediaActivity.this, mediaServerCallback);
			// The socket server gets the same entity and starts before the radio reset; the two
			// servers run independently.
			socketMediaServer = new SocketMediaServer(socketMediaServerCallback, ShareMediaActivity.this);
			socketMediaServer.startServer(mediaEntity);
			
			initActionBar();
			initListener();

			setFileInfo(mediaEntity);

			// This call starts the status callbacks handled by mediaServerCallback.
			mediaServer.reInitWifiRadio();

			// The animator is assigned only after reInitWifiRadio, yet
			// STATUS_INIT_ACCESSPOINT_SUCCESS and onServiceClientUpdate start it, so those
			// callbacks must not run before this assignment.
			animatorSetmove = (AnimatorSet) AnimatorInflater.loadAnimator(ShareMediaActivity.this,
					R.animator.waiting_client);

			animatorSetmove.setTarget(textViewWaitingClient);
		}

	}

	/**
	 * Hides the default home and title and installs a custom view with a back button and the share
	 * logo. It must run before initListener, which attaches a listener to buttonActionBarBack.
	 */
	private void initActionBar() {
		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_custom_view, null);
		Typeface tf = Typeface.createFromAsset(getAssets(), "mavenpro-regular.ttf");
		buttonActionBarBack = (Button) customView.findViewById(R.id.button_actionbar_back);
		buttonActionBarBack.setTypeface(tf);

		imageViewActionBarLogo = (ImageView) customView.findViewById(R.id.imageView_logo_Menubar);
		imageViewActionBarLogo.setImageResource(R.drawable.icon_share_160x120);

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(customView);
	}

	/**
	 * The icon comes from MimeUtil keyed by the MIME type found in onCreate, and the label is the
	 * resolved file name.
	 */
	private void setFileInfo(MediaEntity mediaEntity) {
		String mime_type = mediaEntity.getMediaMimeType();

		MimeUtil mimeUtil = new MimeUtil(this);

		Drawable fileImage = mimeUtil.getMimeTypeImage(mime_type);

		imageViewFile.setImageDrawable(fileImage);

		String fileName = mediaEntity.getMediaName();
		textViewFileName.setText(fileName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.share_media, menu);
		return true;
	}

	/**
	 * Returns true for every item. With no active network it enables Wi-Fi. Otherwise it checks
	 * the Wi-Fi network state: CONNECTED or CONNECTING only shows a toast, DISCONNECTED or
	 * DISCONNECTING enables Wi-Fi, and any other state does nothing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_wifi_share:
			Log.i(TAG, "action wifi");
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// The manager is stored in a field but read only within this method.
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			if (networkInfo == null) {
				wifiManager.setWifiEnabled(true);
				Toast toast = Toast.makeText(ShareMediaActivity.this, R.string.wifi_active, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				State wifiInfo = wifi.getState();
				if (wifiInfo == State.CONNECTED || wifiInfo == State.CONNECTING) {
					Toast toast = Toast.makeText(ShareMediaActivity.this, R.string.wifi_actived, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					Log.i(TAG, "Wifi status is " + wifiManager.getWifiState());
					break;

				} else if (wifiInfo == State.DISCONNECTED || wifiInfo == State.DISCONNECTING) {
					wifiManager.setWifiEnabled(true);
					Toast toast = Toast.makeText(ShareMediaActivity.this, R.string.wifi_active, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				}
			}

			break;
		}

		return true;
	}

	/**
	 * The back button opens MainActivity and then finishes this activity, so the servers are
	 * stopped in onDestroy. A list click records the chosen client in clientsService.
	 */
	private void initListener() {
		buttonActionBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent backToMainActivity = new Intent(ShareMediaActivity.this, MainActivity.class);
				startActivity(backToMainActivity);
				finish();
			}
		});

		listViewClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1, int index, long l) {
				clientsService = mediaClientAdapter.getItem(index);
			}
		});
	}

	/**
	 * finish() only schedules teardown, so the event is still passed to the superclass, which also
	 * handles BACK.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * On the P2P server the share is stopped before the server itself, and both servers are
	 * stopped before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		// servers only exist when a file was received
		if (mediaServer != null) {
			mediaServer.stopShareMedia();
			mediaServer.stop();
		}
		if (socketMediaServer != null) {
			socketMediaServer.stopServer();
		}
		super.onDestroy();
	}

}
