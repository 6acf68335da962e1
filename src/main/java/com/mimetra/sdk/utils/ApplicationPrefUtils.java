/*
 * Wraps one private preferences file that holds ints under any key, the notification switch, and
 * the page's remembered login token. Every write uses apply. The token sits under the
 * CallbackKey.APP_PST key, and LoginTest also reads a "loginType" int from this same file.
 */
package com.mimetra.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.sdk.net.CallbackKey;

/**
 * The app's own values, kept in its SharedPreferences.
 */
public class ApplicationPrefUtils {

	private static final String PREF_NAME = "application_pref";
	private static final String NOTIFY_STATE = "notify_state";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns defValue when the key is missing. A key that holds a value of another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static int getInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).apply();
	}

	public static void remove(Context context, String key) {
		getPreferences(context).edit().remove(key).apply();
	}

	/**
	 * 通知开关: "0" is off; null until the page sets it.
	 */
	public static String getNotifyState(Context context) {
		// The null default tells "never set" apart from any stored value.
		return getPreferences(context).getString(NOTIFY_STATE, null);
	}

	public static void setNotifyState(Context context, String state) {
		getPreferences(context).edit().putString(NOTIFY_STATE, state).apply();
	}

	/**
	 * The page's login token, kept under "app_pst", which LoginManager.logout removes.
	 */
	public static String getRememberUserData(Context context, String defValue) {
		// LoginTest expects this to give back its default, "" there, once logout has run.
		return getPreferences(context).getString(CallbackKey.APP_PST, defValue);
	}

	public static void setRememberUserData(Context context, String userData) {
		getPreferences(context).edit().putString(CallbackKey.APP_PST, userData).apply();
	}
}
