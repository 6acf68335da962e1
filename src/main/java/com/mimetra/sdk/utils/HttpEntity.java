/*
 * Builds a flat string-to-string parameter map for a request. The constructor fills fixed device
 * and app fields from the PhoneInfo singleton, CommonUtils and the AtlasGameSDK config, then
 * copies in every entry of the caller's Bundle. toString turns the map into a JSON object, and
 * getBytes turns that JSON into bytes. PhoneInfo.initCellPhoneInfo should run first, because most
 * device values come from fields it sets.
 */
package com.mimetra.sdk.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.mimetra.sdk.html5apk.AtlasGameSDK;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpEntity extends HashMap<String, String> implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Bundle entries are applied last, so a Bundle key that equals a default key, such as token or
	 * data_dev, replaces the default value.
	 */
	public HttpEntity(Bundle bundle) {
		// 通用
		this.put(Constant.DATA_PACKAGE_NAME, PhoneInfo.getInstance()
				.getPackageName());
		this.put(Constant.DATA_MAC, PhoneInfo.getInstance().getMAC());
		this.put(Constant.DATA_PACKAGE_VERSION, PhoneInfo.getInstance()
				.getVersionCode());
		this.put(Constant.DATA_PHONE_MODEL, PhoneInfo.getInstance()
				.getDeviceType());

		// The same Android ID value goes out under three keys: data_androidid, device_id and
		// data_dev.
		this.put(Constant.DATA_ANDROIDID, PhoneInfo.getInstance()
				.getUeDeviceID());
		this.put(Constant.DEVICE_ID, PhoneInfo.getInstance().getUeDeviceID());
		this.put(Constant.DATA_IMEI, PhoneInfo.getInstance().getIMEI());
		this.put(Constant.DATA_APPS, PhoneInfo.getInstance().getApps());
		this.put(Constant.CUSTOMUSERID, PhoneInfo.getInstance()
				.getCustomUserId());

		this.put(Constant.DATA_LANGUAGE, CommonUtils.getSystemLanguage());

		this.put(Constant.DATA_PUBLISH_PLATFORM, "37.com");
		this.put(Constant.DATA_OS_VERSION, CommonUtils.getOSVersion());
		this.put(Constant.PTCODE, PhoneInfo.getInstance().getPtcode());
		this.put(Constant.DATA_DEVICEPLATE, "android");
		this.put(Constant.DATA_DEV, PhoneInfo.getInstance().getUeDeviceID());
		this.put(Constant.DATA_REFERER, AtlasGameSDK.reflectSDKConfigValue("REFERER"));
		this.put(Constant.DATA_REFERER_PARAM, AtlasGameSDK.reflectSDKConfigValue("REFERER_PARAMS"));

		// 更新参数
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			String value = bundle.getString(key);

			// 是否有值
			if (value != null && !value.isEmpty()) {
				this.put(key, value);
			} else {
				this.put(key, "");
			}
		}
	}

	/**
	 * Return a json data
	 */
	protected static String createJson(Object... keyvalues) {
		// data 为形式（key,value,key,value...）的Object
		int len = keyvalues.length;
		// An odd count cannot form key/value pairs, so the whole input is dropped and {} is
		// returned.
		if (len % 2 != 0) {
			return new JSONObject().toString();
		}

		JSONObject obj = new JSONObject();
		try {
			for (int i = 0; i < len / 2; i++) {
				// putOpt skips a null value, and String.valueOf turns a null key into the text
				// null. For example, ("a", 1, "b", null) gives {"a":1}.
				obj.putOpt(String.valueOf(keyvalues[i * 2]),
						keyvalues[i * 2 + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	@Override
	public String toString() {

		if (isEmpty()) {
			return "{}";
		}

		JSONObject json = new JSONObject();

		Iterator<Map.Entry<String, String>> itr = this.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, String> entry = itr.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			try {
				// org.json drops a key whose value is null, so a PhoneInfo field that was never
				// set is left out of the JSON instead of being sent as null.
				json.put(key, value);
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
		return json.toString();
	}

	public byte[] getBytes() {

		String jsonStr = toString();
		byte[] data = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			// toString always returns at least {}, so this branch is always taken. The bytes use
			// the platform default charset.
			data = jsonStr.getBytes();
		}
		return data;
	}
}
