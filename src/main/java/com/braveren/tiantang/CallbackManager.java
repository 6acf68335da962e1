/*
 * Process-wide registry from a callback type to the SQSDKCallback that receives that operation's
 * result. Registration and lookup synchronize on the one instance. A lookup with nothing
 * registered returns a fresh callback whose methods do nothing, so callers never need a null
 * check.
 */
package com.braveren.tiantang;

import android.os.Bundle;

import com.mimetra.sdk.net.SQSDKCallback;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    private volatile static CallbackManager sdkCallback;
    private static Map<Integer, SQSDKCallback> mCallbackMap;

    public static CallbackManager getInstance() {
        if (sdkCallback == null) {
            synchronized (CallbackManager.class) {
                if (sdkCallback == null) {
                    // The map is created with the instance inside the lock, so instance methods
                    // never see a null map.
                    mCallbackMap = new HashMap<Integer, SQSDKCallback>();
                    sdkCallback = new CallbackManager();
                }
            }
        }

        return sdkCallback;
    }

    public synchronized void setCallback(int type, SQSDKCallback callback) {
        if (null == callback) {
            throw new RuntimeException("callback is null!");
        }

        // Registering a type again replaces the earlier callback.
        mCallbackMap.put(type, callback);
    }

    public synchronized SQSDKCallback getCallback(int type) {
        return (mCallbackMap.containsKey(type) && (null != mCallbackMap.get(type))) ? mCallbackMap.get(type) :
                new SQSDKCallback() {
                    @Override
                    public void onSuccess(int msgType, Bundle data) {
                    }

                    @Override
                    public void onFailure(int msgType, String msg) {
                    }
                };
    }
}
