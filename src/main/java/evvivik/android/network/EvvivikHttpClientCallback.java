/*
 * Callback contract that receives upload progress as an integer value.
 */
package evvivik.android.network;

public abstract class EvvivikHttpClientCallback {
	public abstract void onUploadProgress(int uploadProgress);
}
