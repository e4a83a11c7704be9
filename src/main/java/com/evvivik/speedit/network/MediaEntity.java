/*
 * Carries a shared file's details as mutable fields with one getter and setter each; nothing is
 * checked, so a field stays null, or 0 for the size, until it is set.
 */
package com.evvivik.speedit.network;

/**
 * MediaEntity.java
 * The file offered by the sharing device: its name, Uri, MIME type and size,
 * with the SSID and pass phrase of the group that serves it.
 */
public class MediaEntity {
    /**
     * The fields are package-private, so code in this package, WiFiP2pMediaService included, can
     * reach them without the getters.
     */
    String mediaName;
    String mediaUri;
    String mediaMimeType;
    long mediaSize;
    String SSID;
    String passPhrase;

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaUri() {
        return mediaUri;
    }

    public void setMediaUri(String mediaUri) {
        this.mediaUri = mediaUri;
    }

    public String getMediaMimeType() {
        return mediaMimeType;
    }

    public void setMediaMimeType(String mediaMimeType) {
        this.mediaMimeType = mediaMimeType;
    }

    public long getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(long mediaSize) {
        this.mediaSize = mediaSize;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getPassPhrase() {
        return passPhrase;
    }

    public void setPassPhrase(String passPhrase) {
        this.passPhrase = passPhrase;
    }
}
