// Stand-in for the QQ SDK's Tencent client (not served by any registry): hands requests to the QQ app by Intent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ client. Login and share start a QQ app screen for a result; the reply is turned into a
 * listener call by {@link #onActivityResultData}.
 */
public class Tencent {
    /** Action of every request sent to the QQ app. */
    public static final String ACTION = "com.tencent.mobileqq.REQUEST";
    /** Reply extra: JSON text of a successful result. */
    public static final String REPLY_RESPONSE = "response";
    /** Reply extra: int error code. */
    public static final String REPLY_ERROR_CODE = "error_code";
    /** Reply extra: error message. */
    public static final String REPLY_ERROR_MSG = "error_msg";
    /** Reply extra: error detail. */
    public static final String REPLY_ERROR_DETAIL = "error_detail";

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Always false: the stand-in keeps no session, so every login goes to the QQ app. */
    public boolean isSessionValid() {
        return false;
    }

    /** Starts the QQ app's sign-in screen (request 11101). */
    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = request().putExtra("scope", scope);
        activity.startActivityForResult(intent, 11101);
    }

    /** Starts the QQ app's share screen (request 10103). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        activity.startActivityForResult(request().putExtras(params), 10103);
    }

    /** Starts the QQ app's QZone share screen (request 10104). */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        activity.startActivityForResult(request().putExtras(params), 10104);
    }

    /** Nothing to end: no session is kept. */
    public void logout(Context context) {
    }

    /** Whether the QQ app is installed. */
    public boolean isSupportSSOLogin(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Turns the QQ app's reply into one call on the listener. Returns false, doing nothing,
     * when the listener is null.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String text = data == null ? null : data.getStringExtra(REPLY_RESPONSE);
        if (resultCode == Activity.RESULT_OK && text != null) {
            JSONObject json;
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                listener.onError(error(data, "unparsable response", text));
                return true;
            }
            listener.onComplete(json);
            return true;
        }
        String message = resultCode == Activity.RESULT_OK ? "missing response" : "request failed";
        listener.onError(error(data, message, message + " (result code " + resultCode + ")"));
        return true;
    }

    /** Builds an error from the reply extras, using the defaults for absent ones. */
    private static UiError error(Intent data, String message, String detail) {
        if (data == null) {
            return new UiError(-1, message, detail);
        }
        String msg = data.getStringExtra(REPLY_ERROR_MSG);
        String det = data.getStringExtra(REPLY_ERROR_DETAIL);
        return new UiError(data.getIntExtra(REPLY_ERROR_CODE, -1),
                msg != null ? msg : message, det != null ? det : detail);
    }

    /** A request Intent for the QQ app carrying the app id. */
    private Intent request() {
        return new Intent(ACTION).setPackage(QQ_PACKAGE).putExtra("appid", appId);
    }
}
