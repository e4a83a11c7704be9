/*
 * Callback that hands a downloaded bitmap back to its caller.
 */
package evvivik.android.imagetools;

import android.graphics.Bitmap;

public abstract class BitmapDownloaderTaskCallback  {
    public abstract void onDownloadFinish(Bitmap bitmap);
}
