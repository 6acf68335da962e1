/*
 * Relay activity that receives WeChat replies: on creation and on each new intent it hands the
 * intent to WXApiManager for dispatch, and it forwards the SDK's onReq and onResp calls to that
 * manager as well.
 */
package com.braveren.tiantang.manager.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler
{

	public final static String TAG = WXCallbackActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		WXApiManager.getInstance().weChatSDKHandle(this, this, getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Stores the new intent so that getIntent returns the latest reply.
		setIntent(intent);
		WXApiManager.getInstance().weChatSDKHandle(this, this, intent);
	}

	@Override
	public void onReq(BaseReq baseReq)
	{
		WXApiManager.getInstance().onWXReq(this, baseReq);
	}

	@Override
	public void onResp(BaseResp baseResp)
	{
		WXApiManager.getInstance().onWXResp(this, baseResp);
	}
}
