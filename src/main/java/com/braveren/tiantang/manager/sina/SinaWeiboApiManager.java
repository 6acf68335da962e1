/*
 * Sina Weibo login and share. The app id and redirect URL are read from SDK config once, in the
 * private constructor. login, logout, share and isInstalled run init first, which rejects empty
 * config and rebuilds the auth info, SSO handler and share API for the given activity. Login
 * starts SSO with this object as listener, so onComplete, onCancel and onWeiboException report to
 * the callback BaseManager.login stored, and onActivityResult forwards activity results to the SSO
 * handler. Share sends a web-page message and records the share type, which onShareResponse
 * returns through the SHARE callback.
 */
package com.braveren.tiantang.manager.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.mimetra.sdk.html5apk.AtlasGameSDK;
import com.mimetra.sdk.html5apk.ResourceMan;
import com.mimetra.sdk.net.SQSDKCallback;
import com.mimetra.sdk.net.StatusCode;
import com.mimetra.sdk.utils.CommonUtils;
import com.mimetra.sdk.utils.StringVerifyUtil;
import com.braveren.tiantang.CallbackManager;
import com.braveren.tiantang.CallbackType;
import com.braveren.tiantang.manager.BaseManager;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class SinaWeiboApiManager extends BaseManager implements WeiboAuthListener {

    public static final String SINA_WEIBO_APPID = "SINA_WEIBO_APPID";
    public static final String SINA_WEIBO_REDIRECT_URL = "SINA_WEIBO_REDIRECT_URL";
    /**
     * Static but set by the constructor, which runs once because the instance is a singleton.
     */
    private static String weibo_appid;
    private static String redirect_url;
    public static final String TAG = SinaWeiboApiManager.class.getSimpleName();
    private SsoHandler mSsoHandler;

    private AuthInfo mAuthInfo;
    private Oauth2AccessToken mAccessToken;

    /**
     * Permissions requested when init builds the AuthInfo.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    /**
     * Replaced on every init; onNewIntent uses whichever was built last.
     */
    private static IWeiboShareAPI mWeiboShareAPI;
    /**
     * -1 until the first share; onShareResponse reports the current value.
     */
    private int mShareType = -1;

    private static SinaWeiboApiManager instance;

    public static SinaWeiboApiManager getInstance() {
        if (instance == null) {
            synchronized (SinaWeiboApiManager.class) {
                if (instance == null) {
                    instance = new SinaWeiboApiManager();
                }
            }
        }
        return instance;
    }

    private SinaWeiboApiManager() {
        // Read once, so a config value changed after first use is not picked up.
        weibo_appid = AtlasGameSDK.reflectSDKConfigValue(SINA_WEIBO_APPID);
        redirect_url = AtlasGameSDK.reflectSDKConfigValue(SINA_WEIBO_REDIRECT_URL);
    }

    @Override
    public void init(Activity activity) {
        Log.e(TAG, TAG + " init");
        // Both are required; an empty one throws before any Weibo object is built, and callers of
        // login, share or isInstalled receive the exception.
        if (StringVerifyUtil.isEmpty(weibo_appid) || StringVerifyUtil.isEmpty(redirect_url)) {
            throw new RuntimeException("新浪微博APPID或者回调地址为空,请检查您的参数配置!");
        }
        // 创建微博实例
        mAuthInfo = new AuthInfo(activity, weibo_appid, redirect_url, SCOPE);
        // Tied to this activity; onActivityResult uses the handler from the latest init.
        mSsoHandler = new SsoHandler(activity, mAuthInfo);
        // 初始化微博对象
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, weibo_appid);
        mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
    }

    @Override
    public void login(Activity activity, ThirdPlatLoginCallback callback) {
        Log.e(TAG, TAG + " login");
        // Runs init and stores the callback and activity that onComplete and onCancel use;
        // authorize must follow so the handler exists.
        super.login(activity, callback);
        // SSO 授权
        mSsoHandler.authorize(this);
    }

    @Override
    public void logout(Activity activity) {
        Log.e(TAG, TAG + " logout");
        super.logout(activity);
        AccessTokenKeeper.clear(activity.getApplicationContext());
        // Clears the saved token and replaces the in-memory one with an empty token.
        mAccessToken = new Oauth2AccessToken();
    }

    @Override
    public void share(final Activity activity, String title, String desc, String url, int shareType) {
        Log.e(TAG, TAG + " share");
        super.share(activity, title, desc, url, shareType);
        // Kept for onShareResponse; a newer share overwrites it before an earlier response
        // arrives.
        mShareType = shareType;

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        WebpageObject webpageObject = new WebpageObject();
        // A fresh GUID identifies each shared object.
        webpageObject.identify = Utility.generateGUID();
        webpageObject.actionUrl = url;
        webpageObject.title = title;
        webpageObject.description = desc;
        // The thumbnail is the drawable named sq_sdk_weibo_login, looked up by name.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
                ResourceMan.getDrawableId(activity, "sq_sdk_weibo_login"));
        webpageObject.setThumbImage(bitmap);

        weiboMessage.mediaObject = webpageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // System time in milliseconds serves as the request's transaction.
        request.transaction = CommonUtils.getSystemTimeMillis();
        request.multiMessage = weiboMessage;

        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity.getApplicationContext());
        // Stays empty when no token is saved, and the request is still sent with it.
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }

        // This listener handles only the authorization a share may trigger: a token from
        // onComplete is saved for later shares. The share outcome arrives through onNewIntent and
        // onShareResponse.
        mWeiboShareAPI.sendRequest(activity, request, mAuthInfo, token, new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException e) {
                e.printStackTrace();
                Log.e(TAG, "onWeiboException:" + e.getMessage());
            }

            @Override
            public void onComplete(Bundle bundle) {
                Log.e(TAG, "onComplete");
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(activity.getApplicationContext(), newToken);
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel");
            }
        });
    }

    @Override
    public boolean isInstalled(Activity activity) {
        Log.e(TAG, TAG + " isInstalled");
        init(activity);
        // init runs first so the handler exists; it throws on empty config.
        return mSsoHandler.isWeiboAppInstalled();
    }

    /**
     * SSO result. A session-valid token reaches mLoginCallback as success; otherwise the code is
     * logged and the login fails.
     */
    @Override
    public void onComplete(Bundle values) {
        Log.e(TAG, TAG + " onComplete");
        // 从 Bundle 中解析 Token
        mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        if (mAccessToken.isSessionValid()) {
            // 保存 Token
            AccessTokenKeeper.writeAccessToken(mActivity, mAccessToken);

            String access_token = mAccessToken.getToken();
            Map<String, String> params = new HashMap<String, String>();
            params.put("app_access_token", access_token);
            params.put("app_openid", mAccessToken.getUid());
            // Sent as the decimal string of getExpiresTime().
            params.put("app_expire_in", String.valueOf(mAccessToken.getExpiresTime()));
            params.put("app_refresh_token", mAccessToken.getRefreshToken());
            if (mLoginCallback != null) {
                // "weibo" becomes thirdType in LoginManager's adapter.
                mLoginCallback.onSuccess("weibo", params);
            }
        } else {
            // Bundle.getString returns null when the result carries no code.
            String code = values.getString("code");
            Log.e(TAG, "onComplete:error code" + code);
            if (mLoginCallback != null) {
                // Uses the activity saved by the latest login; the message is the
                // sq_sdk_login_fail string looked up by name.
                mLoginCallback.onFailure(mActivity.getString(
                        ResourceMan.getStringId(mActivity, "sq_sdk_login_fail")));
            }
        }
    }

    @Override
    public void onCancel() {

        // Only set by login, so cancels with no login in progress are ignored.
        if (mLoginCallback != null) {
            mLoginCallback.onFailure(mActivity.getString(
                    ResourceMan.getStringId(mActivity, "sq_sdk_login_cancel")));
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        e.printStackTrace();
        if (mLoginCallback != null) {
            mLoginCallback.onFailure(e.getMessage());
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Null until the first init, so results arriving before any Weibo operation are dropped.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent, Object obj) {
        // 从微博客户端回调分享结果
        super.onNewIntent(activity, intent, obj);
        // obj is cast to IWeiboHandler.Response and receives the parsed share response; any other
        // type throws ClassCastException.
        boolean isSuccess = mWeiboShareAPI.handleWeiboResponse(intent, (IWeiboHandler.Response) obj);
        if (!isSuccess) {
            // The activity is closed when the intent held no Weibo response.
            finish(activity);
        }

    }

    public void onShareResponse(Activity activity, BaseResponse baseResponse) {
        // Falls back to a no-op callback when nothing is registered, which drops the result.
        SQSDKCallback shareCallback = CallbackManager.getInstance().getCallback(CallbackType.SHARE);
        switch (baseResponse.errCode) {
            // Success returns the stored shareType and the sq_sdk_share_success message.
            case WBConstants.ErrorCode.ERR_OK:
                Bundle bundle = new Bundle();
                bundle.putInt("shareType", mShareType);
                bundle.putString("msg", activity.getString(ResourceMan.getStringId(activity, "sq_sdk_share_success")));
                shareCallback.onSuccess(StatusCode.SUCCESS, bundle);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                // A cancel and any other error code both report SHARE_FAIL and differ only in the
                // message.
                shareCallback.onFailure(StatusCode.SHARE_FAIL,
                        activity.getString(ResourceMan.getStringId(activity, "sq_sdk_share_cancel")));
                break;
            default:
                shareCallback.onFailure(StatusCode.SHARE_FAIL,
                        activity.getString(ResourceMan.getStringId(activity, "sq_sdk_share_error")));
                break;
        }
    }

}
