/*
 * Stores a Weibo Oauth2AccessToken's uid, token, refresh token, expiry and phone number in one
 * private preferences file, and builds a token back from that file. Every method opens the same
 * file, named "sina_weibo_token". Writes and clears use apply, so the values are visible to later
 * reads in the same process at once and reach disk in the background.
 */
package com.braveren.tiantang.manager.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token in SharedPreferences: uid, token, refresh token, expiry and phone number.
 */
public class AccessTokenKeeper {

    private static final String PREF_NAME = "sina_weibo_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";
    private static final String KEY_PHONE_NUM = "phone_num";

    /**
     * All five keys go into one edit, so a stored token replaces the earlier one as a whole.
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        getPreferences(context).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putString(KEY_REFRESH_TOKEN, token.getRefreshToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .putString(KEY_PHONE_NUM, token.getPhoneNum())
                .apply();
    }

    /**
     * Always returns a new token and never null. Keys that are missing fall back to empty strings
     * and an expiry of 0.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = getPreferences(context);
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
        token.setPhoneNum(pref.getString(KEY_PHONE_NUM, ""));
        return token;
    }

    /**
     * Removes every key in this file, not only the five token keys.
     */
    public static void clear(Context context) {
        getPreferences(context).edit().clear().apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
