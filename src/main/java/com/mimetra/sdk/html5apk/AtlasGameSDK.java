package com.mimetra.sdk.html5apk;

/**
 * Reads the settings that SDKConfig holds.
 */
public class AtlasGameSDK {

	/**
	 * The value of SDKConfig's public static String field of that name, or null where it has none.
	 */
	public static String reflectSDKConfigValue(String key) {
		try {
			Object value = SDKConfig.class.getField(key).get(null);
			return value instanceof String ? (String) value : null;
		} catch (Exception e) {
			return null;
		}
	}
}
