/*
 * Receives thirdPlatLogin results: platform parameters on success, nothing on failure.
 */
package com.braveren.tiantang.manager;

import java.util.Map;

public interface SDKCallback {

    void onFinished(Map<String, String> userInfo);

    void onFailure();

}
