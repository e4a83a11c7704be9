/*
 * Runs doInBackground on AsyncTask's worker thread and onPostExecute on the main thread, so the
 * callback hears the outcome where views can be touched.
 */
package evvivik.android.imagetools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads and decodes one image off the main thread, then hands the bitmap, or null when the
 * download or the decoding fails, to the callback on the main thread.
 */
public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
	private BitmapDownloaderTaskCallback callback;

	public BitmapDownloaderTask(Context context, BitmapDownloaderTaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			// Only the first URL passed to execute is used.
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			try {
				InputStream inputStream = connection.getInputStream();
				// decodeStream gives null when the bytes are not a decodable image, which reaches
				// the callback just like a failed download.
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				return bitmap;
			} finally {
				// Disconnecting in finally releases the connection whether the read returned or
				// threw.
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.w("BitmapDownloaderTask", "download failed: " + urls[0], e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		callback.onDownloadFinish(bitmap);
	}
}
