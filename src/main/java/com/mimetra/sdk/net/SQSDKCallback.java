/*
 * Callback for SDK results: a flag with Bundle data on success, or an error code and message on
 * failure.
 */
package com.mimetra.sdk.net;

import android.os.Bundle;

/**
 * 获取数据的回调接口
 */
public interface SQSDKCallback {
    void onSuccess(int flag, Bundle data);
    void onFailure(int errorCode, String errorMsg);
}
