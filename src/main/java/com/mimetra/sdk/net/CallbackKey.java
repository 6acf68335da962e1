/*
 * Holds the key names used to read fields from server JSON. BaseApi uses CODE and MSG to pull the
 * result code and message out of each response.
 */
package com.mimetra.sdk.net;

/**
 * json 值的key
 */
public final class CallbackKey {
    public static final String CODE = "code";
    public static final String MSG = "msg";
    public static final String DATA = "data";
    public static final String EXPIRE_TIME = "expire_time";
    public static final String SAFE_TRUE = "safe_true";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String ALIAS_ACCOUNT = "alias_account";
    public static final String SHOW_NAME = "show_name";
    public static final String APP_PST = "app_pst";
    /**
     * These two keys use camelCase while the others use snake_case, so the spelling must match the
     * server exactly.
     */
    public static final String LOGIN_TYPE = "loginType";
    public static final String SHARETYPE = "shareType";
    public static final String APPS = "apps";
}
