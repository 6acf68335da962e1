package com.mimetra.sdk.utils;

public class StringVerifyUtil {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
