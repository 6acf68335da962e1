package com.mimetra.sdk.net;

/**
 * 网络错误的回调接口: no answer at all, or a server answer whose code is not 1.
 */
public interface NetworkErrorCallback {
    void onNetworkError();

    void onServerError(String message);
}
