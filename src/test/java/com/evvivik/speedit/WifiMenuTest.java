/*
 * Checks the Wi-Fi menu item of the share and search screens against three network states, set
 * through the shadowed Wi-Fi and connectivity managers. Each state is set just before a menu
 * click, and the Wi-Fi switch and the latest toast are then checked.
 */
package com.evvivik.speedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.evvivik.speedit.activity.MainActivity;
import com.evvivik.speedit.activity.SearchMediaActivity;
import com.evvivik.speedit.activity.ShareMediaActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WifiMenuTest {

	/**
	 * Both fields reach the application-wide managers, so states set here are what the screens
	 * read.
	 */
	private final WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
	private final ShadowConnectivityManager network = shadowOf(
			RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));

	@Test
	public void theWifiItemTurnsWifiOnUnlessItIsConnected() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		Files.write(file.toPath(), new byte[10]);
		ActivityController<ShareMediaActivity> share = Robolectric.buildActivity(ShareMediaActivity.class,
				new Intent().putExtra(MainActivity.FILE_URI, Uri.fromFile(file))).setup();
		// The same check runs on each screen with that screen's own menu item id.
		checkTheWifiItem(share.get(), R.id.action_wifi_share);
		share.pause().stop().destroy();
		Phone.idle();

		ActivityController<SearchMediaActivity> search = Robolectric.buildActivity(SearchMediaActivity.class).setup();
		checkTheWifiItem(search.get(), R.id.action_wifi_search);
		search.pause().stop().destroy();
		Phone.idle();
	}

	private void checkTheWifiItem(Activity screen, int item) {
		// Case one: no active network, so the item turns Wi-Fi on and shows wifi_active.
		wifi.setWifiEnabled(false);
		network.setActiveNetworkInfo(null);
		shadowOf(screen).clickMenuItem(item);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(screen.getString(R.string.wifi_active), ShadowToast.getTextOfLatestToast());

		// Case two: a connected Wi-Fi network is reported both as active and under TYPE_WIFI, so
		// the item leaves Wi-Fi off and shows wifi_actived.
		wifi.setWifiEnabled(false);
		NetworkInfo connected = wifiInfo(NetworkInfo.DetailedState.CONNECTED);
		network.setActiveNetworkInfo(connected);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
		shadowOf(screen).clickMenuItem(item);
		assertFalse(wifi.isWifiEnabled());
		assertEquals(screen.getString(R.string.wifi_actived), ShadowToast.getTextOfLatestToast());

		// Case three: mobile data is active and Wi-Fi is disconnected, so being online through
		// another network does not stop the item from turning Wi-Fi on.
		network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo(NetworkInfo.DetailedState.DISCONNECTED));
		// After the reset, a click that shows no toast would give null here instead of the earlier
		// text.
		ShadowToast.reset();
		shadowOf(screen).clickMenuItem(item);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(screen.getString(R.string.wifi_active), ShadowToast.getTextOfLatestToast());
	}

	private static NetworkInfo wifiInfo(NetworkInfo.DetailedState state) {
		// The connected flag follows the state: true only for CONNECTED.
		return ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
				state == NetworkInfo.DetailedState.CONNECTED);
	}
}
