// Stand-in for the Weibo SDK's share reply (not served by any registry).
package com.sina.weibo.sdk.api.share;

/** Outcome of a share; errCode is one of WBConstants.ErrorCode. */
public class BaseResponse {
    public int errCode;
    public String errMsg;

    public BaseResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
