package com.evvivik.speedit.network;

import java.util.List;

/**
 * SocketMediaServerCallback.java
 * This interface describe the msg.what called when an event happen
 * during file transfer progress
 */

public interface SocketMediaServerCallback {
    /**
     * clientIndex comes from msg.arg1 and progress from msg.arg2.
     */
    void onUploadProgressUpdate(int clientIndex, int progress);
    /**
     * Receives the server's own list object.
     */
    void onServiceClientUpdate(List<WiFiP2pServiceClients> clientList);
    void onClientFinishDownload();
}
