/*
 * Empties the app's internal cache, its files directory, its external cache (only while external
 * storage is mounted) or a given path. Each entry point goes through one recursive delete that
 * removes a directory's contents but keeps the directory itself.
 */
package cc.zentelin.chedan.ui;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Deletes the contents of the app's cache and file directories.
 */
public class CacheCleaner {

	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	public static void cleanFiles(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	public static void cleanExternalCache(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	public static void cleanCustomCache(String filePath) {
		deleteFilesByDirectory(new File(filePath));
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			File[] files = directory.listFiles();
			if (files == null) {
				return;
			}
			for (File item : files) {
				if (item.isDirectory()) {
					// Subdirectories are emptied first because File.delete only removes an empty
					// directory.
					deleteFilesByDirectory(item);
				}
				item.delete();
			}
		}
	}
}
