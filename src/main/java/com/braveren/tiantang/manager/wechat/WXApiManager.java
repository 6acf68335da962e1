/*
 * Wraps the WeChat open SDK for login and web-page sharing. The singleton reads the WeChat app id
 * once, at construction; init creates and registers the IWXAPI client that login, share and
 * weChatSDKHandle all use. Requests leave through sendReq. Replies come back through
 * WXCallbackActivity, which passes its intent to weChatSDKHandle; the SDK then calls onWXResp,
 * which sends auth replies to the login callback and share replies to the SHARE callback. Both
 * reply paths finish the callback activity.
 */
package com.braveren.tiantang.manager.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mimetra.sdk.html5apk.AtlasGameSDK;
import com.mimetra.sdk.html5apk.ResourceMan;
import com.mimetra.sdk.net.SQSDKCallback;
import com.mimetra.sdk.net.StatusCode;
import com.mimetra.sdk.utils.CommonUtils;
import com.mimetra.sdk.utils.SDKUtil;
import com.mimetra.sdk.utils.StringVerifyUtil;
import com.braveren.tiantang.CallbackManager;
import com.braveren.tiantang.CallbackType;
import com.braveren.tiantang.ShareType;
import com.braveren.tiantang.manager.BaseManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXApiManager extends BaseManager
{

	public final static String TAG = WXApiManager.class.getSimpleName();
	private static WXApiManager instance;
	private IWXAPI api;
	private ThirdPlatLoginCallback thirdPlatLoginCallback;
	private String wx_appid = null;
	public final static String WX_APPID = "WX_APPID";

	/**
	 * Starts at -1 and holds the type of the latest share, so onShareResp can report it with a
	 * successful result.
	 */
	private int mShareType = -1;

	public static WXApiManager getInstance()
	{
		if (instance == null)
		{
			synchronized (WXApiManager.class)
			{
				if (instance == null)
				{
					instance = new WXApiManager();
				}
			}
		}

		return instance;
	}

	private WXApiManager()
	{
		wx_appid = AtlasGameSDK.reflectSDKConfigValue(WX_APPID);
	}

	@Override
	public void init(Activity activity)
	{
		if (StringVerifyUtil.isEmpty(wx_appid))
		{
			Log.e(TAG, "微信APPID为空,请检查您的参数配置!");
			throw new RuntimeException("微信APPID为空,请检查您的参数配置!");
		}

		api = WXAPIFactory.createWXAPI(activity, wx_appid, true);
		api.registerApp(wx_appid);
	}

	public void weChatSDKHandle(Activity activity, IWXAPIEventHandler handler, Intent intent)
	{
		try
		{
			// If the SDK does not handle the intent, the callback activity is closed at once; an
			// exception is only printed and leaves the activity open.
			if (!api.handleIntent(intent, handler))
			{
				activity.finish();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void login(Activity activity, ThirdPlatLoginCallback thirdPlatLoginCallback)
	{
		super.login(activity, thirdPlatLoginCallback);
		// When WeChat is not installed, only a toast is shown; no request is sent and the login
		// callback is not called.
		if (!api.isWXAppInstalled())
		{
			SDKUtil.showToastByName(activity, "sq_sdk_not_install_wx");
		} else
		{
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// The fixed state value comes back in the reply and is only logged in onAuthResp.
			req.state = "tt2helper";
			api.sendReq(req);
		}
	}

	@Override
	public void logout(Activity activity)
	{
		super.logout(activity);
		api.unregisterApp();
		// The client reference is cleared, so init must run again before the next login or share.
		api = null;
	}

	@Override
	public void share(Activity activity, String title, String remark, String url, int shareType)
	{
		super.share(activity, title, remark, url, shareType);

		mShareType = shareType;
		int sceneType = 0;
		// a friend share goes to a chat session, anything else to the timeline
		if (shareType == ShareType.WX_FRIEND)
		{
			sceneType = SendMessageToWX.Req.WXSceneSession;
		} else
		{
			sceneType = SendMessageToWX.Req.WXSceneTimeline;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = remark;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id joins the current millis and the share type, for example millis 1000
		// and share type 3 give "1000_3".
		req.transaction = CommonUtils.getSystemTimeMillis() + "_" + shareType;
		req.message = msg;
		req.scene = sceneType;
		api.sendReq(req);
	}

	@Override
	public boolean isInstalled(Activity activity)
	{

		// Recreates and re-registers the client on every call before checking that WeChat is
		// installed.
		init(activity);

		return api.isWXAppInstalled();
	}

	public void onWXReq(Activity activity, BaseReq baseReq)
	{

	}

	public void onWXResp(Activity activity, BaseResp baseResp)
	{
		// Reply types other than auth and share are ignored, and in that case the activity is not
		// finished here.
		if (baseResp instanceof SendAuth.Resp)
		{
			onAuthResp(activity, baseResp);
		} else if (baseResp instanceof SendMessageToWX.Resp)
		{
			onShareResp(activity, baseResp);
		}
	}

	private void onAuthResp(Activity activity, BaseResp baseResp)
	{

		switch (baseResp.errCode)
		{
			case BaseResp.ErrCode.ERR_OK:

				// Only the auth code is passed on, under "code"; state, lang and country are only
				// logged.
				SendAuth.Resp resp = (SendAuth.Resp) baseResp;
				String code = resp.code;
				String state = resp.state;
				String lang = resp.lang;
				String country = resp.country;
				Log.e(TAG, "授权成功：state:" + state + " lang:" + lang + " country:" + country);

				Map<String, String> params = new HashMap<String, String>();
				params.put("code", code);

				if (mLoginCallback != null)
					mLoginCallback.onSuccess("wechat", params);

				finish(activity);

				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (mLoginCallback != null)
					mLoginCallback.onFailure(mActivity.getString(ResourceMan.getStringId(mActivity, "sq_sdk_login_cancel")));
				finish(activity);
				break;
			default:
				if (mLoginCallback != null)
					mLoginCallback.onFailure(mActivity.getString(ResourceMan.getStringId(mActivity, "sq_sdk_login_fail")));
				finish(activity);
				break;
		}
	}

	private void onShareResp(Activity activity, BaseResp baseResp)
	{
		// The SHARE callback is looked up when the reply arrives, not when the share was sent.
		SQSDKCallback shareCallback = CallbackManager.getInstance().getCallback(CallbackType.SHARE);

		switch (baseResp.errCode)
		{
			case BaseResp.ErrCode.ERR_OK:
				Log.e(TAG, "onShareResp success");
				Bundle bundle = new Bundle();
				bundle.putInt("shareType", mShareType);
				bundle.putString("msg", activity.getString(ResourceMan.getStringId(activity, "sq_sdk_share_success")));
				shareCallback.onSuccess(StatusCode.SUCCESS, bundle);
				break;

			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Log.e(TAG, "onShareResp cancel");
				shareCallback.onFailure(StatusCode.SHARE_FAIL,
						activity.getString(ResourceMan.getStringId(activity, "sq_sdk_share_cancel")));
				break;

			default:
				Log.e(TAG, "onShareResp error");
				// Cancel and error both report SHARE_FAIL and differ only by message.
				shareCallback.onFailure(StatusCode.SHARE_FAIL,
						activity.getString(ResourceMan.getStringId(activity, "sq_sdk_share_error")));
				break;

		}

		// Runs after every outcome, so the callback activity closes whether the share succeeded,
		// was cancelled or failed.
		finish(activity);
	}


}
