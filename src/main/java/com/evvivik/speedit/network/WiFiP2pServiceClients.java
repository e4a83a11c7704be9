/*
 * Holds the name and address string of one client device; SocketMediaServer receives these in
 * start messages and passes its collected list to its callback.
 */
package com.evvivik.speedit.network;

/**
 * WiFiP2pServiceClients.java
 * This class describe a network device with
 * Android WiFi-P2P Technology
 */

public class WiFiP2pServiceClients {
    public String deviceName;
    public String deviceInetAdresse;

    /**
     * Both fields stay null until the setters are called.
     */
    public WiFiP2pServiceClients(){
        this.deviceName = null;
        this.deviceInetAdresse = null;
    }


    public String getDeviceInetAdresse() {
        return deviceInetAdresse;
    }

    public void setDeviceInetAdresse(String deviceInetAdresse) {
        this.deviceInetAdresse = deviceInetAdresse;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
