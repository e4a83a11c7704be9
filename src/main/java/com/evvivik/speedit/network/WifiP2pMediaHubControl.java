/*
 * Keeps process-wide flags for the Wi-Fi P2P media hub (connected, discovering, service
 * registered) in one lazily created instance that callers reach through getIntance and change
 * through plain setters. It also defines nine two-character string keys as public constants,
 * numbered 00 to 08.
 */
package com.evvivik.speedit.network;

import android.util.Log;

public class WifiP2pMediaHubControl {

    private static final String TAG = WifiP2pMediaHubControl.class.getName();

    /**
     * Created on the first getIntance call and then reused; it is never reassigned afterwards, so
     * the flags last for the life of the process.
     */
    private static WifiP2pMediaHubControl instance = null;
    private boolean connected;
    private boolean inDiscoverMode;

    /**
     * Not set in getIntance, so it starts at Java's default of false like the other two flags.
     */
    private boolean serviceRegistered;
    public static final String KEY_SERVICE_LISTEN_PORT = "00";
    public static final String KEY_MEDIA_NAME = "01";
    public static final String KEY_MEDIA_MIMETYPE = "02";
    public static final String KEY_MEDIA_SIZE = "03";
    public static final String KEY_TOKEN_TRANSACTION = "04";
    public static final String KEY_SERVICE_INSTANCE = "05";
    public static final String KEY_TXTRECORD_TAG = "06";
    public static final String KEY_SSID = "07";
    public static final String KEY_PASSPHRASE = "08";

    private WifiP2pMediaHubControl(){
    }

    /**
     * The first call builds the instance, sets both flags to false and logs once; later calls
     * return that same object.
     */
    public static WifiP2pMediaHubControl getIntance(){
        if(instance == null){
            instance = new WifiP2pMediaHubControl();
            instance.connected = false;
            instance.inDiscoverMode = false;
            Log.i(TAG, "initialisazion MediaHubControl Success");
        }
        return instance;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }


    public boolean isInDiscoverMode() {
        return inDiscoverMode;
    }

    public void setInDiscoverMode(boolean inDiscoverMode) {
        this.inDiscoverMode = inDiscoverMode;
    }

    public boolean isServiceRegistered() {
        return serviceRegistered;
    }

    public void setServiceRegistered(boolean serviceRegistered) {
        this.serviceRegistered = serviceRegistered;
    }

    /**
     * Logs the caller's label, then the connected and discovering flags; serviceRegistered is not
     * logged.
     */
    public void dumpAllStatus(String TAG_CALL){
        Log.i(TAG, "TAG:" + TAG_CALL);
        Log.i(TAG, " Connected:" + connected);
        Log.i(TAG, "Discovering:" + inDiscoverMode);
    }
}
