/*
 * Wraps the QQ open SDK client for login and for sharing to QQ or QZone. The singleton reads the
 * QQ app id from SDK config once, at construction; init must run before login, logout or share,
 * because each of them uses the client that init creates. The manager is itself the login
 * listener. onActivityResult sends login results back to it and share results to the ShareListener
 * made by the latest share call, which reports to the SHARE callback from CallbackManager. A
 * successful login passes the token, openid and expiry to the login callback under the platform
 * key "qq".
 */
package com.braveren.tiantang.manager.tencent;

import android.app.Activity;
import android.content.Intent;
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
import com.braveren.tiantang.ShareType;
import com.braveren.tiantang.manager.BaseManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TencentApiManager extends BaseManager implements IUiListener
{
	public final static String TAG = TencentApiManager.class.getSimpleName();
	private static TencentApiManager instance;
	/**
	 * Static, but assigned only in the private constructor, so it is read once per process; a
	 * config change after the first getInstance is not picked up.
	 */
	private static String qq_appid;
	public final static String QQ_APPID = "QQ_APPID";
	private Tencent tencent;
	/**
	 * Replaced on every share call, so share results arriving in onActivityResult always go to the
	 * listener of the most recent share.
	 */
	private ShareListener shareListener;

	/**
	 * Lazily creates the single instance; the null check is repeated inside the lock so that two
	 * threads passing the first check still build only one manager.
	 */
	public static TencentApiManager getInstance()
	{
		if (instance == null)
		{
			synchronized (TencentApiManager.class)
			{
				if (instance == null)
				{
					instance = new TencentApiManager();
				}
			}
		}

		return instance;
	}

	private TencentApiManager()
	{
		qq_appid = AtlasGameSDK.reflectSDKConfigValue(QQ_APPID);
	}

	@Override
	public void init(Activity activity)
	{
		// When StringVerifyUtil.isEmpty reports the id empty, init fails with a RuntimeException
		// and no client is created.
		if (StringVerifyUtil.isEmpty(qq_appid))
		{
			throw new RuntimeException("QQ APPID为空,请检查您的参数配置!");
		}
		// Built with the application context rather than the activity that was passed in.
		tencent = Tencent.createInstance(qq_appid, activity.getApplicationContext());
	}
	
	@Override
	public void login(Activity activity,ThirdPlatLoginCallback thirdPlatLoginCallback)
	{
		super.login(activity,thirdPlatLoginCallback);
		// A session that is still valid is ended first, so that the login request is sent and
		// its result reaches the callback.
		if (tencent.isSessionValid())
		{
			tencent.logout(activity);
		}
		// Asks for the get_simple_userinfo scope and passes this manager as listener, so
		// onComplete, onError or onCancel below report the outcome.
		tencent.login(activity, "get_simple_userinfo", this);
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		tencent.logout(activity);
		// The client reference is cleared, so init must run again before the next login or share.
		tencent = null;
	}

	@Override
	public void share(Activity activity, String title, String remark, String url, int shareType)
	{
		super.share(activity, title, remark, url, shareType);
		// The SHARE callback is looked up now and kept in the listener, so a later change in
		// CallbackManager does not affect a share already in flight.
		shareListener = new ShareListener(activity, shareType,
				CallbackManager.getInstance().getCallback(CallbackType.SHARE));
		// Only QZone takes the QZone path; every other share type goes to QQ.
		if (shareType == ShareType.QZONE)
		{
			share2QZone(activity, title, remark, url, shareListener);
		} else
		{
			share2QQ(activity, title, remark, url, shareListener);
		}
	}

	@Override
	public boolean isInstalled(Activity activity)
	{
		// Recreates the client through init on every call, which also throws when the app id is
		// empty, then reports whether SSO login is supported.
		init(activity);
		return tencent.isSupportSSOLogin(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		// 11101: login request
		if (requestCode == 11101)
		{
			// Both branches hand the result to onActivityResultData; only the listener differs,
			// and it decides which callbacks fire.
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		}
		// 10104 / 10103: QZone / QQ share requests
		if (requestCode == 10104
				|| requestCode == 10103)
		{
			Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
		}
	}

	@Override
	public void onComplete(Object response)
	{

		if (response == null)
		{
			mLoginCallback.onFailure(mActivity.getString(ResourceMan.getStringId(mActivity, "sq_sdk_login_fail")));
		} else
		{
			Log.e(TAG, "onComplete response received");
			// The response is cast to JSONObject, and an empty object also counts as failure: for
			// example, {} reports sq_sdk_login_fail just like null.
			JSONObject jsonResponse = (JSONObject) response;
			if (jsonResponse != null && jsonResponse.length() == 0)
			{
				mLoginCallback.onFailure(mActivity.getString(ResourceMan.getStringId(mActivity, "sq_sdk_login_fail")));
			} else
			{
				// optString returns an empty string for a missing key, so a response without
				// openid still reaches onSuccess, with an empty app_openid.
				String access_token = jsonResponse.optString("access_token");
				String openid = jsonResponse.optString("openid");
				String expires_in = jsonResponse.optString("expires_in");
				Map<String, String> params = new HashMap<String, String>();
				// The SDK's field names are renamed with an app_ prefix before they are handed to
				// the login callback.
				params.put("app_access_token", access_token);
				params.put("app_openid", openid);
				params.put("app_expire_in", expires_in);
				if (mLoginCallback != null)
					mLoginCallback.onSuccess("qq", params);
			}
		}

	}

	@Override
	public void onError(UiError uiError)
	{
		// The failure message is the SDK's errorDetail, whereas ShareListener reports
		// errorMessage.
		if (mLoginCallback != null)
			mLoginCallback.onFailure(uiError.errorDetail);
	}

	@Override
	public void onCancel()
	{
		if (mLoginCallback != null)
			mLoginCallback.onFailure(mActivity.getString(ResourceMan.getStringId(mActivity, "sq_sdk_login_cancel")));
	}
	
	private void share2QQ(Activity activity, String title, String remark, String url, ShareListener shareListener)
	{
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", remark);
		params.putString("targetUrl", url);

		// Only the QQ bundle carries the app name; the QZone bundle carries an image list instead.
		params.putString("appName", CommonUtils.getAppName(activity));
		tencent.shareToQQ(activity, params, shareListener);
	}

	private void share2QZone(Activity activity, String title, String remark, String url, ShareListener shareListener)
	{
		Bundle params = new Bundle();
		params.putInt("req_type", 0);
		params.putString("title", title);
		params.putString("summary", remark);
		params.putString("targetUrl", url);

		// The list stays empty, so no image URL is sent with a QZone share.
		ArrayList<String> imageUrls = new ArrayList<String>();
		params.putStringArrayList("imageUrl", imageUrls);
		tencent.shareToQzone(activity, params, shareListener);
	}

	/**
	 * Reports one share's outcome. Success uses SUCCESS. Error and cancel both use SHARE_FAIL and
	 * differ only in the message.
	 */
	class ShareListener implements IUiListener
	{
		/**
		 * Shadows the inherited mActivity, so the share messages are resolved with the activity
		 * passed in at share time.
		 */
		private Activity mActivity;
		private int mShareType;
		private SQSDKCallback shareCallback;

		public ShareListener(Activity activity, int shareType, SQSDKCallback callback)
		{
			this.mActivity = activity;
			this.mShareType = shareType;
			this.shareCallback = callback;
		}

		@Override
		public void onComplete(Object o)
		{
			Log.e(TAG, "ShareListener success");
			Bundle bundle = new Bundle();
			// The share type is echoed back so the SHARE callback can tell which kind of share
			// finished.
			bundle.putInt("shareType", mShareType);
			bundle.putString("msg", mActivity.getString(ResourceMan.getStringId(mActivity, "sq_sdk_share_success")));
			shareCallback.onSuccess(StatusCode.SUCCESS, bundle);
		}

		@Override
		public void onError(UiError uiError)
		{
			Log.e(TAG, "ShareListener error:" + uiError.errorMessage);
			shareCallback.onFailure(StatusCode.SHARE_FAIL, uiError.errorMessage);
		}

		@Override
		public void onCancel()
		{
			Log.e(TAG, "ShareListener cancel");
			shareCallback.onFailure(StatusCode.SHARE_FAIL, mActivity.getString(ResourceMan.getStringId(mActivity, "sq_sdk_share_cancel")));
		}
	}
}
