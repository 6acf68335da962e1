/*
 * Sends GET and POST requests through the NetworkUtils singleton and registers itself as the
 * callback for each one. Every request carries the same header map, which holds the platform and
 * the device agent. When a response arrives, onSuccess reads its JSON "code". A code of 1 goes to
 * the subclass's onDealSuccess, and any other value sends the server's "msg" to the error
 * callback. Transport failures go to onNetworkError. The error callback is used without a null
 * check, so it must be non-null.
 */
package com.mimetra.sdk.net;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础接口调用类
 */
abstract public class BaseApi implements NetworkCallback {

    protected NetworkErrorCallback mErrorCallBack;
    /**
     * Built once in the constructor and passed as the headers argument of every request this
     * instance sends.
     */
    private Map<String, String> mHeader;

    public BaseApi(NetworkErrorCallback callBack) {
        mErrorCallBack = callBack;
        mHeader = new HashMap<String, String>();
        mHeader.put(PLATFORM, "android");
        // The agent value is the device model and the OS release joined by a slash, so model M
        // with release 11 gives "M/11".
        mHeader.put(AGENT, Build.MODEL + "/" + Build.VERSION.RELEASE);
    }

    protected void get(String url) {
        NetworkUtils.getInstance().get(url, mHeader, null, this);
    }

    protected void get(String url, Map<String, String> param) {
        NetworkUtils.getInstance().get(url, mHeader, param, this);
    }

    protected void post(String url) {
        NetworkUtils.getInstance().post(url, mHeader, null, this);
    }

    protected void post(String url, Map<String, String> param) {
        NetworkUtils.getInstance().post(url, mHeader, param, this);
    }


    /**
     * 发送post请求
     * @param url 请求地址
     * @param param Map<String, String> 请求参数
     * @param content byte[] 字节数组
     */
    protected void post(String url, Map<String, String> param, byte[] content){
        NetworkUtils.getInstance().post(url, mHeader, param, content, this);
    }

    /**
     * 获取服务器返回的提示信息
     */
    private String getMessage(String response) {
        // Returns an empty string when the body is not JSON, and optString also gives an empty
        // string when "msg" is absent.
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            msg = jsonObject.optString(CallbackKey.MSG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * code为1时交给onDealSuccess处理，否则回调服务端返回的错误信息
     */
    @Override
    public void onSuccess(String response) {
        int code = getServerResponseCode(response);
        // Any code other than 1 is an error, including 0 from a missing "code" key and -1 from
        // unparsable JSON.
        if (code == SUCCESS) {
            onDealSuccess(code, response);
        } else {
            mErrorCallBack.onServerError(getMessage(response));
        }
    }

    /**
     * 处理成功的返回
     * @param code code
     * @param response response
     */
    public abstract void onDealSuccess(int code, String response);


    @Override
    public void onFailure() {
        mErrorCallBack.onNetworkError();
    }

    /**
     * 获取服务端返回的code
     *
     * @return 服务端返回的code，解析失败时为：-1
     */
    protected int getServerResponseCode(String response) {
        // The value is -1 only when parsing throws; valid JSON without a "code" key yields 0
        // through optInt.
        int code = -1;
        try {
            JSONObject jsonObject = new JSONObject(response);
            code = jsonObject.optInt(CallbackKey.CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }


    private static final String PLATFORM = "platform";
    private static final String AGENT = "agent";
    private static final String VERSION_CODE = "versionCode";
    private static final String VERSION_NAME = "versionName";

    //发送成功的code值
    private static final int SUCCESS = 1;

}
