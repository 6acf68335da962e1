// Stand-in for the Weibo SDK's access token (not served by any registry).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** A Weibo access token; expiresTime is in epoch millis (0 = unknown). */
public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;
    private String phoneNum = "";

    public Oauth2AccessToken() {
    }

    /**
     * Reads a sign-in reply; "expires_in" is seconds from now, as String or number. A null
     * Bundle gives an empty token.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values == null) {
            return t;
        }
        t.uid = values.getString("uid", "");
        t.token = values.getString("access_token", "");
        t.refreshToken = values.getString("refresh_token", "");
        t.phoneNum = values.getString("phone_num", "");
        Object expiresIn = values.get("expires_in");
        long seconds = -1;
        if (expiresIn instanceof Number) {
            seconds = ((Number) expiresIn).longValue();
        } else if (expiresIn instanceof String) {
            try {
                seconds = Long.parseLong(((String) expiresIn).trim());
            } catch (NumberFormatException e) {
                seconds = -1;
            }
        }
        t.expiresTime = seconds < 0 ? 0 : System.currentTimeMillis() + seconds * 1000;
        return t;
    }

    /** True when there is a token that has not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
