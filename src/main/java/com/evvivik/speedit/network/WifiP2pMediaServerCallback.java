/*
 * Receives WifiP2pMediaServer progress: messages, errors, Wi-Fi Direct on/off state and numeric
 * STATUS_ codes.
 */
package com.evvivik.speedit.network;

public interface WifiP2pMediaServerCallback {

    public abstract void onServiceMessage(String message);
    public abstract void onServiceError(String errorMessage);
    public abstract void onWifiEnable(boolean flag);
    public abstract void onStatusChanged(int status);

}
