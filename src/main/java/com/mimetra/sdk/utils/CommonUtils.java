/*
 * Static getters for device and app facts: the clock, the app label, the language, the OS release,
 * the model, the Android ID, the IMEI and the version code. Each value is read again on every
 * call, and none is cached.
 */
package com.mimetra.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device and app facts that requests and shares carry.
 */
public class CommonUtils {

	public static String getSystemTimeMillis() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * The app's label.
	 */
	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getSystemLanguage() {
		// Language code only, such as "en" or "zh", without a country.
		return Locale.getDefault().getLanguage();
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The device model.
	 */
	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The IMEI, or "" where the platform refuses it (it does for apps since Android 10).
	 */
	public static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getVersionCode(Context context) {
		try {
			// Gives the integer versionCode as decimal text, so 12 becomes "12". It gives "" if
			// the package manager does not find this app's own package.
			return String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
