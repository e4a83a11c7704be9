/*
 * Fills an ImageView with an image fetched from a URL, showing something at once and updating it
 * later. It first shows the cached bitmap, or the default drawable if no cached bitmap loads, and
 * then starts a BitmapDownloaderTask for URLString. When the task finishes, the callback shows the
 * new bitmap and writes it over the cache. The cache is one fixed file in app-private storage, so
 * every instance reads and writes the same image whatever its URL.
 */
package evvivik.android.imagetools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapURLDownloader {
	private ImageView imageView;
	private Context appContext;
	private Drawable defaultDrawable;
	
	private String URLString;
	
	BitmapDownloaderTask downloaderTask;
	/**
	 * A null bitmap leaves the current picture in place and keeps the old cache.
	 */
	BitmapDownloaderTaskCallback downloadTaskCallback = new BitmapDownloaderTaskCallback(){

		@Override
		public void onDownloadFinish(Bitmap bitmap) {
			if(null != bitmap){
				imageView.setImageBitmap(bitmap);
				cachingBitmap(bitmap);
			}
			
		}
		
	};
	
	public BitmapURLDownloader(ImageView imageView, Context appContext, Drawable defaultDrawable, String URLString){
		this.imageView = imageView;
		this.appContext = appContext;
		this.defaultDrawable = defaultDrawable;
		this.URLString = URLString;
	}

	public void processToDownload(){
		// With no ImageView, nothing is shown and no download starts.
		if(null != imageView){
			Bitmap bitmap = loadBitmapFromCach();
			if(bitmap != null){
				imageView.setImageBitmap(bitmap);
			}else{
				imageView.setImageDrawable(defaultDrawable);
			}
			
			Log.i("DEBUB", "ON MONTE L'iMAGE AVAN THREAS");
			
			BitmapDownloaderTask task = new BitmapDownloaderTask(appContext, downloadTaskCallback);
			task.execute(URLString);
		}
	}
	
	private Bitmap loadBitmapFromCach() {
		Log.i("ASYN IMAGE", "Load from cache");
		Bitmap bitmap = null;
		try {
			// On a first run the file does not exist. The FileNotFoundException is an IOException
			// caught below, so the method returns null.
			FileInputStream fileInputSteam = appContext.openFileInput(
					"portrait.jpg");
			bitmap = BitmapFactory.decodeStream(fileInputSteam);
			fileInputSteam.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	private void cachingBitmap(Bitmap bitmap) {
		try {
			FileOutputStream fileOutputSteam = appContext.openFileOutput(
					"portrait.jpg", Context.MODE_PRIVATE);
			// Saved as JPEG at quality 100. The file keeps its fixed name even when the bitmap
			// came from a different URL.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputSteam);
			fileOutputSteam.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
