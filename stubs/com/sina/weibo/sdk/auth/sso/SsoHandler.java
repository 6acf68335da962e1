// Stand-in for the Weibo SDK's SSO sign-in handler (not served by any registry): signs in through the Weibo app by Intent.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/** Starts the Weibo app's sign-in screen and turns its result into a listener call. */
public class SsoHandler {
    /** Action of the sign-in request sent to the Weibo app. */
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.action.AUTHORIZE";
    /** Request code of the sign-in screen. */
    public static final int REQUEST_CODE = 32973;

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Keeps the listener and starts the Weibo app's sign-in screen. */
    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent(ACTION_AUTHORIZE).setPackage(WEIBO_PACKAGE)
                .putExtra("appKey", authInfo.getAppKey())
                .putExtra("redirectUri", authInfo.getRedirectUrl())
                .putExtra("scope", authInfo.getScope());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Passes a sign-in result to the kept listener; results of other requests, or arriving
     * before authorize, are ignored.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Bundle values = data == null ? null : data.getExtras();
            listener.onComplete(values != null ? values : new Bundle());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            String error = data == null ? null : data.getStringExtra("error");
            listener.onWeiboException(new WeiboException(
                    error != null ? error : "Weibo sign-in failed (result code " + resultCode + ")"));
        }
    }

    /** Whether the Weibo app is installed. */
    public boolean isWeiboAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
