/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes.
 */
package com.mimetra.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * The hex MD5 of the text's UTF-8 bytes; null for null.
	 */
	public static String getMd5(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The mask makes the byte unsigned, so a byte of -1 gives "ff" rather than
				// "ffffffff", and 10 gives "0a". The result is always 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
