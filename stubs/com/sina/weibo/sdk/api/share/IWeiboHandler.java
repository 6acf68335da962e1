// Stand-in for the Weibo SDK's reply handler (not served by any registry).
package com.sina.weibo.sdk.api.share;

/** Holds the share reply callback. */
public interface IWeiboHandler {
    /** Receives the Weibo app's share reply. */
    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
