/*
 * Defines the string keys under which request parameters are stored, and HttpEntity reads most of
 * them when it fills its map. A key's value is the name sent on the wire, so changing a value
 * changes what the server receives.
 */
package com.mimetra.sdk.utils;

/**
 * Holds only public static final String fields, so nothing here is computed at run time.
 */
public class Constant {
	public static final String OS = "os";
	public static final String AJAX = "ajax";
	public static final String SIGN = "sign";
	public static final String PTCODE = "data_pt_code";
	public static final String TOKEN = "token";
	public static final String LOGIN_ACCOUNT = "login_account";
	public static final String PASSWORD = "password";
	/**
	 * The confirmation field is sent under the name password1, not under a name built from the
	 * constant's name.
	 */
	public static final String CONFIRM_PASSWORD = "password1";
	public static final String PHONE_CODE = "phone_code";
	public static final String TIMESTAMP = "timestamp";
	public static final String DEVICE_ID = "device_id";
	public static final String CODE = "code";
	public static final String APP_PST = "app_pst";
	public static final String APP_REFRESH_TOKEN = "app_refresh_token";
	public static final String APP_EXPIRE_IN = "app_expire_in";
	public static final String APP_ACCESS_TOKEN = "app_access_token";
	public static final String APP_OPENID = "app_openid";
	public static final String CALLBACK = "callback";
	public static final String DATA_DEEP_LINK_URL = "data_deep_link_url";
	public static final String DATA_REFERER = "data_referer";
	public static final String DATA_REFERER_PARAM = "data_referer_param";
	public static final String DATA_PACKAGE_VERSION = "data_package_version";
	public static final String DATA_DEVICEPLATE = "data_deviceplate";
	public static final String DATA_IS_DB_LINK = "data_isdblink";
	public static final String DATA_SDK_VERSION = "data_sdk_version";
	public static final String DATA_LANGUAGE = "data_language";
	public static final String DATA_PUBLISH_PLATFORM = "data_publish_platform";
	public static final String DATA_OS_VERSION = "data_os_version";
	public static final String DATA_DEV = "data_dev";
	/**
	 * DATA_ANDROID_ID and DATA_ANDROIDID hold the same string, so a map put under either one
	 * replaces a value put under the other.
	 */
	public static final String DATA_ANDROID_ID = "data_androidid";
	public static final String DATA_ANDROIDID = "data_androidid";
	/**
	 * Differs from the two keys above by its ue infix, so it becomes a separate map entry.
	 */
	public static final String DATA_UE_ANDROID_ID = "data_ueandroidid";
	public static final String DATA_IMEI = "data_imei";
	public static final String DATA_PHONE_MODEL = "data_phone_model";
	public static final String DATA_MAC = "data_mac";
	public static final String DATA_NETTYPE = "data_nettype";
	public static final String DATA_APPS = "data_apps";
	public static final String DATA_WHAT = "data_what";
	public static final String DATA_PACKAGE_NAME = "data_package_name";
	public static final String DATA_IS_FIRST = "data_is_first";
	public static final String DATA_TJ_FROM = "tj_from";
	public static final String DATA_TJ_WAY = "tj_way";
	/**
	 * This key is camel-case, unlike the snake-case keys above, and HttpEntity fills it from
	 * PhoneInfo.getCustomUserId.
	 */
	public static final String CUSTOMUSERID = "customUserId";

}
