/*
 * Stand-in for aFileChooser's FileUtils, which no package registry serves: only the members that
 * the app calls, written for this project. It handles file: and content: Uris and takes the MIME
 * type from the file's extension.
 */
package com.ipaulpro.afilechooser.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {

	/** The intent that asks any installed picker for one openable file of any type. */
	public static Intent createGetContentIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		return intent;
	}

	/** The MIME type of the file's extension, or null when the extension is unknown. */
	public static String getMimeType(Context context, Uri uri) {
		File file = getFile(context, uri);
		String name = file != null ? file.getName() : uri.getLastPathSegment();
		int dot = name == null ? -1 : name.lastIndexOf('.');
		if (dot < 0) {
			return null;
		}
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
	}

	/** The local file behind a file: Uri, or behind a content: Uri whose provider gives its path. */
	public static File getFile(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return new File(uri.getPath());
		}
		// Only the provider's DATA column is asked here. aFileChooser's FileUtils also turns
		// documents-provider Uris into paths, but here those give null when DATA has no path.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst() && cursor.getString(0) != null) {
						return new File(cursor.getString(0));
					}
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}
}
