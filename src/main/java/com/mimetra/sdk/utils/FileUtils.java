package com.mimetra.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Copies srcFile's bytes to destFile. An existing destFile is replaced only when the listener
	 * answers true; false when nothing was copied.
	 */
	public static boolean copyFile(File srcFile, File destFile, OnReplaceListener listener) {
		if (destFile.exists() && (listener == null || !listener.onReplace())) {
			return false;
		}
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(srcFile);
			os = new FileOutputStream(destFile);
			byte[] buf = new byte[8192];
			int len;
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public interface OnReplaceListener {
		boolean onReplace();
	}
}
