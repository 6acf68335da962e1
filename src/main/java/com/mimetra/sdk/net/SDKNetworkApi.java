/*
 * Extends BaseApi for callers that want the parsed JSON. After the code check passes, the whole
 * response goes to an SDKNetworkCallback as a JSONObject. Both post helpers copy the caller's map
 * into a new String map, drop entries whose value is null, and send the copy as a form POST.
 */
package com.mimetra.sdk.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKNetworkApi extends BaseApi {

    private SDKNetworkCallback mCallback;

    public SDKNetworkApi(SDKNetworkCallback callback) {
        super(callback);
        mCallback = callback;
    }

    @Override
    public void onDealSuccess(int code, String response) {
        // Because the call is in a finally block, onSDKSuccess runs even when parsing fails, and
        // it then receives null.
        JSONObject data = null;
        try {
            data = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            mCallback.onSDKSuccess(data);
        }
    }

    /**
     * param must be non-null. Null values are skipped, so for {a: "1", b: null} only a=1 is sent.
     */
    public void postRequest(String url, HashMap<String, String> param) {
        HashMap<String, String> params = new HashMap<>();

        for (Map.Entry<String, String> entry : param.entrySet()) {
            if (entry.getValue() != null) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        super.post(url, params);
    }

    public void compatiblePost(String url, HashMap<String, Object> param) {
        HashMap<String, String> params = new HashMap<>();

        for (Map.Entry<String, Object> entry : param.entrySet()) {
            Object o = entry.getValue();
            if (o != null) {
                try {
                    // Only keys are URL-encoded here, so key "a b" becomes "a+b". Values use
                    // toString, so an Integer 5 is sent as "5".
                    String key = URLEncoder.encode(entry.getKey(), "UTF-8");
                    params.put(key, o.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        super.post(url, params);
    }

    /**
     * Extends NetworkErrorCallback, so one object receives the parsed success and both of
     * BaseApi's error paths.
     */
    public interface SDKNetworkCallback extends NetworkErrorCallback {

        void onSDKSuccess(JSONObject object);
    }
}
