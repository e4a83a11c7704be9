/*
 * Stand-in for the phone's Wi-Fi station (a device, which is not rebuilt here): Robolectric's
 * WifiManager shadow, and besides it, joining a network. enableNetwork on a configured network
 * whose SSID and pre-shared key are those of a group formed through ShadowWifiDirect connects it:
 * the supplicant state becomes COMPLETED, the Wi-Fi NetworkInfo connected, and
 * SUPPLICANT_STATE_CHANGED_ACTION is broadcast. A wrong key never connects.
 */
package com.evvivik.speedit.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class ShadowWifiStation extends ShadowWifiManager {

	@Implementation
	@Override
	protected boolean enableNetwork(int netId, boolean attemptConnect) {
		boolean enabled = super.enableNetwork(netId, attemptConnect);
		for (WifiConfiguration network : getConfiguredNetworks()) {
			// attemptConnect is never consulted, and a matching network connects at once, within
			// this call; the platform connects asynchronously.
			if (network.networkId == netId && isWifiEnabled()
					&& ShadowWifiDirect.acceptsStation(unquote(network.SSID), unquote(network.preSharedKey))) {
				setConnection(netId, unquote(network.SSID), SupplicantState.COMPLETED, NetworkInfo.DetailedState.CONNECTED);
			}
		}
		return enabled;
	}

	@Implementation
	protected boolean disconnect() {
		setConnection(-1, null, SupplicantState.DISCONNECTED, NetworkInfo.DetailedState.DISCONNECTED);
		return true;
	}

	private void setConnection(int netId, String ssid, SupplicantState state, NetworkInfo.DetailedState detailedState) {
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		ShadowWifiInfo shadowWifiInfo = shadowOf(wifiInfo);
		shadowWifiInfo.setNetworkId(netId);
		if (ssid != null) {
			shadowWifiInfo.setSSID(ssid);
		}
		shadowWifiInfo.setSupplicantState(state);
		setConnectionInfo(wifiInfo);

		Context context = RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(detailedState, ConnectivityManager.TYPE_WIFI, 0, true,
				detailedState == NetworkInfo.DetailedState.CONNECTED);
		shadowOf(context.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// Only SUPPLICANT_STATE_CHANGED_ACTION is broadcast here, while the platform also
		// broadcasts WifiManager.NETWORK_STATE_CHANGED_ACTION as the connection changes.
		context.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) state));
	}

	private static String unquote(String text) {
		return text != null && text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")
				? text.substring(1, text.length() - 1) : text;
	}
}
