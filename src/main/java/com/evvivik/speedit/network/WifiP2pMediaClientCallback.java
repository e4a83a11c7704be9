/*
 * Declares the events a media client reports to its listener: connection, errors, status, the
 * service list, Wi-Fi state and messages.
 */
package com.evvivik.speedit.network;

import java.util.ArrayList;

public interface WifiP2pMediaClientCallback {
    void onConnectionSuccess(WiFiP2pMediaService service);
    void onServiceError(String error);
    void onStatusChanged(int Status, WiFiP2pMediaService service);
    void onServiceUpdated(ArrayList<WiFiP2pMediaService> serviceList);
    void onWifiEnable(boolean state);
    void onServiceMessage(String message);
}
