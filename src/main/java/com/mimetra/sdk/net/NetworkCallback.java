package com.mimetra.sdk.net;

/**
 * 网络请求的回调接口: onSuccess gets the response body (or a downloaded file's path), onFailure
 * a request that got no answer.
 */
public interface NetworkCallback {
    void onSuccess(String response);

    void onFailure();
}
