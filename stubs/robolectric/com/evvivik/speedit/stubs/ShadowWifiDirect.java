/*
 * Stand-in for the phone's Wi-Fi Direct radio (a device, which is not rebuilt here): a Robolectric
 * shadow of WifiP2pManager for what Robolectric's own shadow lacks. Each channel is a device of
 * its own; the groups that channels form and the DNS-SD services that they register are kept for
 * the whole process, so that discovery on one channel finds the services of the others. Every
 * listener is called back on the looper that its channel was given, as the platform does.
 */
package com.evvivik.speedit.stubs;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.ActionListener;
import android.net.wifi.p2p.WifiP2pManager.Channel;
import android.net.wifi.p2p.WifiP2pManager.ChannelListener;
import android.net.wifi.p2p.WifiP2pManager.ConnectionInfoListener;
import android.net.wifi.p2p.WifiP2pManager.DnsSdServiceResponseListener;
import android.net.wifi.p2p.WifiP2pManager.DnsSdTxtRecordListener;
import android.net.wifi.p2p.WifiP2pManager.GroupInfoListener;
import android.net.wifi.p2p.nsd.WifiP2pServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pServiceRequest;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@Implements(WifiP2pManager.class)
public class ShadowWifiDirect {

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();
	private static final Map<Channel, Peer> peers = new LinkedHashMap<Channel, Peer>();
	/** The application that the peers belong to: a new one (a new test) starts with no device. */
	private static Application air;

	/** One device on the air: its looper, its group and its DNS-SD state. */
	private static class Peer {
		final Handler handler;
		final WifiP2pDevice device = new WifiP2pDevice();
		WifiP2pGroup group;
		final List<WifiP2pServiceInfo> services = new ArrayList<WifiP2pServiceInfo>();
		final List<WifiP2pServiceRequest> requests = new ArrayList<WifiP2pServiceRequest>();
		DnsSdServiceResponseListener serviceListener;
		DnsSdTxtRecordListener txtListener;

		Peer(Looper looper, int number) {
			handler = new Handler(looper);
			device.deviceName = "Android_" + number;
			device.deviceAddress = String.format("02:00:00:00:00:%02x", number);
		}
	}

	/** Whether a formed group has this network name and pass phrase, as a station joining it gives them. */
	static boolean acceptsStation(String networkName, String passphrase) {
		for (Peer peer : peers.values()) {
			if (peer.group != null && peer.group.getNetworkName().equals(networkName)
					&& peer.group.getPassphrase().equals(passphrase)) {
				return true;
			}
		}
		return false;
	}

	@Implementation
	protected Channel initialize(Context context, Looper looper, ChannelListener listener) {
		if (air != RuntimeEnvironment.getApplication()) {
			air = RuntimeEnvironment.getApplication();
			peers.clear();
		}
		Channel channel = ReflectionHelpers.newInstance(Channel.class);
		peers.put(channel, new Peer(looper, peers.size() + 1));
		return channel;
	}

	@Implementation
	protected void createGroup(Channel channel, ActionListener listener) {
		Peer peer = peers.get(channel);
		if (!radioOn() || peer.group != null) {
			fail(peer, listener, WifiP2pManager.BUSY);
			return;
		}
		WifiP2pGroup group = new WifiP2pGroup();
		group.setNetworkName("DIRECT-" + randomText(2) + "-" + peer.device.deviceName);
		group.setPassphrase(randomText(8));
		group.setIsGroupOwner(true);
		group.setOwner(peer.device);
		peer.group = group;
		succeed(peer, listener);
	}

	@Implementation
	protected void removeGroup(Channel channel, ActionListener listener) {
		Peer peer = peers.get(channel);
		if (peer.group == null) {
			fail(peer, listener, WifiP2pManager.ERROR);
			return;
		}
		peer.group = null;
		succeed(peer, listener);
	}

	@Implementation
	protected void requestConnectionInfo(Channel channel, final ConnectionInfoListener listener) {
		Peer peer = peers.get(channel);
		final WifiP2pInfo info = new WifiP2pInfo();
		info.groupFormed = peer.group != null;
		info.isGroupOwner = peer.group != null;
		peer.handler.post(new Runnable() {
			public void run() {
				listener.onConnectionInfoAvailable(info);
			}
		});
	}

	@Implementation
	protected void requestGroupInfo(Channel channel, final GroupInfoListener listener) {
		final Peer peer = peers.get(channel);
		final WifiP2pGroup group = peer.group;
		peer.handler.post(new Runnable() {
			public void run() {
				listener.onGroupInfoAvailable(group);
			}
		});
	}

	@Implementation
	protected void addLocalService(Channel channel, WifiP2pServiceInfo serviceInfo, ActionListener listener) {
		Peer peer = peers.get(channel);
		if (!radioOn()) {
			fail(peer, listener, WifiP2pManager.BUSY);
			return;
		}
		peer.services.add(serviceInfo);
		succeed(peer, listener);
	}

	@Implementation
	protected void removeLocalService(Channel channel, WifiP2pServiceInfo serviceInfo, ActionListener listener) {
		Peer peer = peers.get(channel);
		peer.services.remove(serviceInfo);
		succeed(peer, listener);
	}

	@Implementation
	protected void clearLocalServices(Channel channel, ActionListener listener) {
		Peer peer = peers.get(channel);
		peer.services.clear();
		succeed(peer, listener);
	}

	@Implementation
	protected void setDnsSdResponseListeners(Channel channel, DnsSdServiceResponseListener serviceListener,
			DnsSdTxtRecordListener txtListener) {
		Peer peer = peers.get(channel);
		peer.serviceListener = serviceListener;
		peer.txtListener = txtListener;
	}

	@Implementation
	protected void addServiceRequest(Channel channel, WifiP2pServiceRequest request, ActionListener listener) {
		Peer peer = peers.get(channel);
		peer.requests.add(request);
		succeed(peer, listener);
	}

	@Implementation
	protected void removeServiceRequest(Channel channel, WifiP2pServiceRequest request, ActionListener listener) {
		Peer peer = peers.get(channel);
		peer.requests.remove(request);
		succeed(peer, listener);
	}

	@Implementation
	protected void clearServiceRequests(Channel channel, ActionListener listener) {
		Peer peer = peers.get(channel);
		peer.requests.clear();
		succeed(peer, listener);
	}

	/**
	 * Hands every DNS-SD service that the other channels have registered to this channel's
	 * listeners: the TXT record first, then the service, whose type ends in ".local.".
	 */
	@Implementation
	protected void discoverServices(Channel channel, ActionListener listener) {
		final Peer peer = peers.get(channel);
		if (!radioOn()) {
			fail(peer, listener, WifiP2pManager.BUSY);
			return;
		}
		if (peer.requests.isEmpty()) {
			fail(peer, listener, WifiP2pManager.NO_SERVICE_REQUESTS);
			return;
		}
		// Every service of every other channel is delivered, whatever the requests ask for. The
		// platform only answers services that match an added request.
		succeed(peer, listener);
		for (Peer other : peers.values()) {
			if (other == peer) {
				continue;
			}
			for (WifiP2pServiceInfo serviceInfo : other.services) {
				final ShadowWifiP2pDnsSdServiceInfo service = Shadow.extract(serviceInfo);
				final WifiP2pDevice device = new WifiP2pDevice(other.device);
				peer.handler.post(new Runnable() {
					public void run() {
						String type = service.serviceType + ".local.";
						if (peer.txtListener != null) {
							peer.txtListener.onDnsSdTxtRecordAvailable(service.instanceName + "." + type,
									service.txtMap, device);
						}
						if (peer.serviceListener != null) {
							peer.serviceListener.onDnsSdServiceAvailable(service.instanceName, type, device);
						}
					}
				});
			}
		}
	}

	private static boolean radioOn() {
		return RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).isWifiEnabled();
	}

	private static String randomText(int length) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < length; i++) {
			text.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
		}
		return text.toString();
	}

	private static void succeed(Peer peer, final ActionListener listener) {
		if (listener != null) {
			peer.handler.post(new Runnable() {
				public void run() {
					listener.onSuccess();
				}
			});
		}
	}

	private static void fail(Peer peer, final ActionListener listener, final int reason) {
		if (listener != null) {
			peer.handler.post(new Runnable() {
				public void run() {
					listener.onFailure(reason);
				}
			});
		}
	}
}
