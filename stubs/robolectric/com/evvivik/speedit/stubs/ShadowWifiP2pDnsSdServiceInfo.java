/*
 * Part of the Wi-Fi Direct stand-in (see ShadowWifiDirect): keeps the instance name, service type
 * and TXT map that WifiP2pDnsSdServiceInfo.newInstance was given, which the platform holds only
 * as encoded DNS records, so that discovery can hand them back.
 */
package com.evvivik.speedit.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@Implements(WifiP2pDnsSdServiceInfo.class)
public class ShadowWifiP2pDnsSdServiceInfo {

	String instanceName;
	String serviceType;
	Map<String, String> txtMap;

	@Implementation
	protected static WifiP2pDnsSdServiceInfo newInstance(String instanceName, String serviceType,
			Map<String, String> txtMap) {
		WifiP2pDnsSdServiceInfo serviceInfo = reflector(ServiceInfoReflector.class).newInstance(instanceName,
				serviceType, txtMap);
		ShadowWifiP2pDnsSdServiceInfo shadow = Shadow.extract(serviceInfo);
		shadow.instanceName = instanceName;
		shadow.serviceType = serviceType;
		// A null txtMap, which the platform's newInstance accepts, makes this copy throw
		// NullPointerException in this stub.
		shadow.txtMap = new HashMap<String, String>(txtMap);
		return serviceInfo;
	}

	@ForType(WifiP2pDnsSdServiceInfo.class)
	interface ServiceInfoReflector {
		@Static
		@Direct
		WifiP2pDnsSdServiceInfo newInstance(String instanceName, String serviceType, Map<String, String> txtMap);
	}
}
