/*
 * Measures and empties the app's internal and external cache directories, working recursively. The
 * size is the sum of all file lengths below both directories, formatted for display by
 * Formatter.formatFileSize. getExternalCacheDir can be null, so both helpers return early on null.
 * The directories themselves stay; only their contents go.
 */
package com.mimetra.sdk.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * The app's cache directories: their size, and emptying them.
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		return Formatter.formatFileSize(context, size);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null) {
			return 0;
		}
		// listFiles gives null for a plain file, so that case adds its length. Directories add
		// only the sum of their children, never their own length.
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getFolderSize(child);
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Children are emptied first because File.delete does not remove a directory that
			// still has entries. Delete results are ignored.
			deleteContents(child);
			child.delete();
		}
	}
}
