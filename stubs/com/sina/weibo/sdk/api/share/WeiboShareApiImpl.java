// Stand-in for the Weibo SDK's share API implementation (not served by any registry): talks to the Weibo app by Intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Starts the Weibo app's share screen; its reply comes back to the calling activity's
 * onNewIntent, which hands it to {@link #handleWeiboResponse}.
 */
class WeiboShareApiImpl implements IWeiboShareAPI {
    private final String appKey;

    WeiboShareApiImpl(String appKey) {
        this.appKey = appKey;
    }

    /** Nothing to register with: the Weibo app is reached by Intent. */
    @Override
    public boolean registerApp() {
        return true;
    }

    /**
     * Starts the Weibo app with the request. The listener is never called here: it only matters
     * for the real SDK's web sign-in.
     */
    @Override
    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
            AuthInfo authInfo, String token, WeiboAuthListener listener) {
        Intent intent = new Intent(WeiboShareSDK.ACTION_SHARE).setPackage("com.sina.weibo")
                .putExtra("appKey", appKey)
                .putExtra("token", token)
                .putExtra("transaction", request.transaction);
        WebpageObject page = request.multiMessage == null ? null : request.multiMessage.mediaObject;
        if (page != null) {
            intent.putExtra("identify", page.identify)
                    .putExtra("title", page.title)
                    .putExtra("description", page.description)
                    .putExtra("actionUrl", page.actionUrl);
        }
        activity.startActivity(intent);
        return true;
    }

    /** Passes a Weibo reply to the response; false when the intent carries none. */
    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
        if (intent == null || !intent.hasExtra(WeiboShareSDK.REPLY_CODE)) {
            return false;
        }
        response.onResponse(new BaseResponse(intent.getIntExtra(WeiboShareSDK.REPLY_CODE, 0),
                intent.getStringExtra(WeiboShareSDK.REPLY_MESSAGE)));
        return true;
    }
}
