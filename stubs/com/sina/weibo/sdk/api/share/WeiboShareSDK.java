// Stand-in for the Weibo SDK's share factory (not served by any registry): names the Intent contract.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

/** Creates share APIs and names the share Intent's action and reply extras. */
public class WeiboShareSDK {
    /** Action of the share request sent to the Weibo app. */
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
    /** Reply extra: int code, one of WBConstants.ErrorCode. */
    public static final String REPLY_CODE = "weibo_reply_code";
    /** Reply extra: message. */
    public static final String REPLY_MESSAGE = "weibo_reply_message";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareApiImpl(appKey);
    }
}
