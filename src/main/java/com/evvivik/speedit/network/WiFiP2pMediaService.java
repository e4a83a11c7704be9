/*
 * Adds the discovery details to MediaEntity's file fields; like those, each is filled through its
 * setter and starts as null or 0.
 */
package com.evvivik.speedit.network;

import android.net.wifi.p2p.WifiP2pDevice;

import java.net.InetAddress;

/**
 * WiFiP2pMediaService.java
 * A media offer found by DNS-SD discovery: the offered file, the device that
 * shares it and the address and port where it is served.
 */
public class WiFiP2pMediaService extends MediaEntity {
    private int listenPort;
    private WifiP2pDevice device;
    private InetAddress inetAdress;
    /**
     * instanceName has a setter but no getter, so from outside the class it can only be written.
     */
    private String instanceName;

    public int getListenPort() {
        return listenPort;
    }

    public void setListenPort(int listenPort) {
        this.listenPort = listenPort;
    }

    public WifiP2pDevice getDevice() {
        return device;
    }

    public void setDevice(WifiP2pDevice device) {
        this.device = device;
    }

    public InetAddress getInetAdress() {
        return inetAdress;
    }

    public void setInetAdress(InetAddress inetAdress) {
        this.inetAdress = inetAdress;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }
}
