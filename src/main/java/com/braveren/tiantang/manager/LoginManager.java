/*
 * Routes login and logout to the WeChat, QQ or Sina Weibo manager by login type. After a
 * successful platform login the type is saved in preferences. Logout reads it back to choose which
 * platform to sign out of, then clears the saved type and the APP_PST entry. Activity results are
 * handed to all three managers.
 */
package com.braveren.tiantang.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mimetra.sdk.net.CallbackKey;
import com.mimetra.sdk.net.SQSDKCallback;
import com.mimetra.sdk.net.StatusCode;
import com.mimetra.sdk.utils.ApplicationPrefUtils;
import com.braveren.tiantang.LoginType;
import com.braveren.tiantang.manager.sina.SinaWeiboApiManager;
import com.braveren.tiantang.manager.tencent.TencentApiManager;
import com.braveren.tiantang.manager.wechat.WXApiManager;

import java.util.Map;

public class LoginManager {

    public static final String TAG = LoginManager.class.getSimpleName();
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    private LoginManager() {
    }

    /**
     * Wraps sdkCallback so each platform reports through the same adapter, whichever manager
     * handles the login.
     */
    public void thirdPlatLogin(int loginType, final Activity activity, final SDKCallback sdkCallback) {
        BaseManager.ThirdPlatLoginCallback callback = new BaseManager.ThirdPlatLoginCallback() {
            @Override
            public void onSuccess(String type, Map<String, String> params) {
                // Kept for logout, which logs out of this platform.
                ApplicationPrefUtils.putInt(activity, CallbackKey.LOGIN_TYPE, loginType);
                // Adds the platform's own type string, e.g. "weibo" from the Sina manager, to the
                // map that manager built.
                params.put("thirdType", type);
                sdkCallback.onFinished(params);
            }

            @Override
            public void onFailure(String msg) {
                sdkCallback.onFailure();
            }
        };

        switch (loginType) {
            case LoginType.WECHAT:
                WXApiManager.getInstance().login(activity, callback);
                break;
            case LoginType.QQ:
                TencentApiManager.getInstance().login(activity, callback);
                break;
            case LoginType.SINA_WEIBO:
                SinaWeiboApiManager.getInstance().login(activity, callback);
                break;
            // SQPLAT and unknown types start nothing, so sdkCallback is never called for them.
            default:
                break;
        }
    }

    public void logout(Activity activity, SQSDKCallback callback) {
        // -1 when no login was saved; it matches no case, so only the keys are cleared.
        int loginType = ApplicationPrefUtils.getInt(activity, CallbackKey.LOGIN_TYPE, -1);
        switch (loginType) {
            case LoginType.WECHAT:
                WXApiManager.getInstance().logout(activity);
                break;
            case LoginType.QQ:
                TencentApiManager.getInstance().logout(activity);
                break;
            case LoginType.SINA_WEIBO:
                SinaWeiboApiManager.getInstance().logout(activity);
                break;
            default:
                break;
        }
        // Cleared for every type, so a repeated logout does no platform work.
        ApplicationPrefUtils.remove(activity, CallbackKey.LOGIN_TYPE);
        ApplicationPrefUtils.remove(activity, CallbackKey.APP_PST);


        // Success is reported every time; the platform logouts return nothing to check.
        callback.onSuccess(StatusCode.SUCCESS, new Bundle());

    }

    /**
     * Every manager sees every result; Sina acts on it only once its SSO handler exists.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        WXApiManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        TencentApiManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        SinaWeiboApiManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
