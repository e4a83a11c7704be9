/*
 * Receives the stop, open and close clicks made in FragmentDownload.
 */
package com.evvivik.speedit.fragment;

public abstract class FragmentDownloadCallback {
	public abstract void onButtonStop();
	public abstract void onButtonOpen();
	public abstract void onButtonClose();
}
