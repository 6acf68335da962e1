/*
 * Exposes methods that page JavaScript calls through DSBridge. Methods taking a CompletionHandler
 * reply with a JSON string, while the others return a JSONObject directly. Every call uses the
 * activity kept in mContext for intents, preferences, cache cleanup, push state and third-party
 * login. getLoginInfo stores a user value that getAppUser reads back. setNotificationState saves a
 * state that getNotificationState returns.
 */
package com.mimetra.sdk.html5apk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.mimetra.sdk.utils.ApplicationPrefUtils;
import com.mimetra.sdk.utils.DataCleanManager;
import com.mimetra.sdk.utils.HttpEntity;
import com.mimetra.sdk.utils.PhoneInfo;
import com.braveren.tiantang.LoginType;
import com.braveren.tiantang.manager.LoginManager;
import com.braveren.tiantang.manager.SDKCallback;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApi{

    /**
     * Set once from GameActivity; the methods below null-check it before touching preferences or
     * push.
     */
    private Activity mContext;

    JsApi(Activity activity){
       mContext = activity;
    }

    @JavascriptInterface
    public void updateVersion(JSONObject jsonObject) throws JSONException {
        System.out.println("------getAppUser-----+jsonObject"+jsonObject);
        // The page's "url" value is opened with ACTION_VIEW, so any installed app that handles the
        // link may take it.
        String url = jsonObject.optString("url");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void getAppUser(JSONObject jsonObject,CompletionHandler handler) throws JSONException {
        if( mContext != null ){
            String username = ApplicationPrefUtils.getRememberUserData(mContext,"");
            Bundle bundleParam = new Bundle();
            HttpEntity httpEntity = new HttpEntity(bundleParam);
            jsonObject = new JSONObject(httpEntity);
            jsonObject.put("app_pst",username);
        }
        System.out.println("------getAppUser-----+jsonObject"+jsonObject);
        handler.complete(jsonObject.toString());
    }

    @JavascriptInterface
    public void getLoginInfo(JSONObject jsonObject,CompletionHandler handler) throws JSONException{
        // optString gives an empty string for a missing key, and that value is still stored. The
        // reply echoes the page's own object.
        String username= jsonObject.optString("app_pst");
        if( mContext != null ){
            System.out.println("------getLoginInfo-----+jsonObject"+jsonObject);
            ApplicationPrefUtils.setRememberUserData(mContext, username);
        }
        handler.complete(jsonObject.toString());
    }

    @JavascriptInterface
    public JSONObject getAppParams(){
       Bundle bundleParam = new Bundle();
       HttpEntity httpEntity = new HttpEntity(bundleParam);
       JSONObject jsonObject  = new JSONObject(httpEntity);
       System.out.println("------getAppParams-----+jsonObject"+jsonObject);
       return jsonObject;
    }

    @JavascriptInterface
    public JSONObject clearDataCache() {
        try {
            System.out.println(DataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataCleanManager.clearAllCache(mContext);
        JSONObject jsonInfo = new JSONObject();
        try {
            jsonInfo.put("result","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfo;
    }

    @JavascriptInterface
    public void setNotificationState(JSONObject jsonObject) {
        // "1" enables push and any other value, including a missing key, disables it. The state is
        // saved whatever the push callback later reports, and failures are ignored.
        String state = jsonObject.optString("state");
        if(mContext != null  ){
            System.out.println("----JSApi---setNotificationState--jsonObject:"+jsonObject);
            final PushAgent mPushAgent = PushAgent.getInstance(mContext);
            ApplicationPrefUtils.setNotifyState(mContext, state);
            if( "1".equals(state) ) {

                mPushAgent.enable(new IUmengCallback() {

                    @Override
                    public void onSuccess() {
                        System.out.println("------mPushAgent------enable");
                    }

                    @Override
                    public void onFailure(String s, String s1) {

                    }
                });
            }else{
                mPushAgent.disable(new IUmengCallback() {

                    @Override
                    public void onSuccess() {
                        System.out.println("------mPushAgent------disable");
                    }

                    @Override
                    public void onFailure(String s, String s1) {

                    }
                });
            }
            ApplicationPrefUtils.setNotifyState(mContext, state);
        }
    }


    @JavascriptInterface
    public JSONObject getNotificationState(JSONObject jsonObject){
        JSONObject stateJson = new JSONObject();
        if(mContext != null  ){
            String state = ApplicationPrefUtils.getNotifyState(mContext);
            try {
                stateJson.put("state",state);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        System.out.println("--getNotificationState--jsonObject:"+stateJson);
        return stateJson;
    }

    
    @JavascriptInterface
    public void getThirdLogin(JSONObject jsonObject,CompletionHandler handler) throws JSONException{
        // getString throws JSONException on a missing thirdType, so no reply is sent. Any value
        // other than qq, wechat or weibo leaves loginType at 0.
        String thirdPlatType = jsonObject.getString("thirdType");
        System.out.println("----JSApi---getThirdLogin--thirdPlatType:"+thirdPlatType);
        // Filled in order: provider params, then device_id, then HttpEntity entries. A later put
        // overwrites an earlier key of the same name, so a provider-supplied device_id is
        // replaced.
        final Map<String, String> jsonParams = new HashMap<String, String>();
        int loginType = 0;
        if( thirdPlatType.equals("qq") ){
            loginType = LoginType.QQ;
        }else if(thirdPlatType.equals("wechat")){
            loginType = LoginType.WECHAT;

        }else  if(thirdPlatType.equals("weibo")){
            loginType = LoginType.SINA_WEIBO;
        }

        LoginManager.getInstance().thirdPlatLogin(loginType,mContext, new SDKCallback() {
            @Override
            public void onFinished(Map<String, String> params) {
                System.out.println("-------params:" + params);
                jsonParams.putAll(params);
                System.out.println("-------jsonParams:" + jsonParams);
                HttpEntity httpEntity = new HttpEntity(new Bundle());
                jsonParams.put("device_id", PhoneInfo.getInstance().getUeDeviceID());
                jsonParams.putAll(httpEntity);
                JSONObject authJson = new JSONObject(jsonParams);
                System.out.println("----JSApi---JSONObject--authJson:"+authJson.toString());
                handler.complete(authJson.toString());
            }
            @Override
            public void onFailure() {
                // On failure the page still gets a reply, an empty JSON object.
                handler.complete(new JSONObject().toString());
            }
        });

    }
}
