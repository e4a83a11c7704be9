/*
 * Download events delivered by SocketMediaClient on the thread that created it.
 */
package com.evvivik.speedit.network;

import android.net.Uri;

public interface SocketMediaClientCallback {

	void onDownloadStarted();

	void onDownloadError(int errorCode);

	void onDownloadProgressUpdate(int progressValue);

	void onDownloadFinished(Uri fileUri);
}
