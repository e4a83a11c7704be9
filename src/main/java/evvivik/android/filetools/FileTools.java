/*
 * Makes a folder path under the external storage root; a folder that already exists leaves mkdirs
 * with nothing to do.
 */
package evvivik.android.filetools;

import android.os.Environment;

import java.io.File;

public class FileTools {

	/**
	 * Creates the folder, with its parents, at the root of the external storage
	 */
	public static void createFolderInSD(String folderName) {
		new File(Environment.getExternalStorageDirectory(), folderName).mkdirs();
	}
}
