package com.mimetra.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One UUID for this install: made on first use and kept, so every call and start gives the same.
 */
public class DeviceUUIDFactory {

	private static final String PREF_NAME = "device_id";
	private static final String DEVICE_UUID = "device_uuid";

	private final SharedPreferences prefs;

	public DeviceUUIDFactory(Context context) {
		prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public UUID getDeviceUUID() {
		String uuid = prefs.getString(DEVICE_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(DEVICE_UUID, uuid).commit();
		}
		return UUID.fromString(uuid);
	}
}
