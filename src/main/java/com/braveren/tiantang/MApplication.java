/*
 * At process start, registers for push messages, turns push off when the stored notification state
 * is "0", and asks the server for a start-screen image. When push registration succeeds, the
 * device token is posted along with the os and device id. A start-image reply with code 1 and a
 * non-empty url and name leads to a download into the files directory as name plus ".png". That
 * file is then copied over tt2helper.png when the two sizes differ. Network results are only
 * printed, and failures are dropped.
 */
package com.braveren.tiantang;

import android.app.Application;
import android.os.Bundle;

import com.mimetra.sdk.net.NetworkCallback;
import com.mimetra.sdk.net.NetworkUtils;
import com.mimetra.sdk.net.SDKNetworkApi;
import com.mimetra.sdk.utils.ApplicationPrefUtils;
import com.mimetra.sdk.utils.FileUtils;
import com.mimetra.sdk.utils.HttpEntity;
import com.mimetra.sdk.utils.PhoneInfo;
import com.mimetra.sdk.utils.StringVerifyUtil;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class MApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        /*
         * 友盟推送
         */
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // The token is reported only from onSuccess; a failed registration sends nothing to the
        // server.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                System.out.println("--------deviceToken:" + deviceToken);
                reportRuntime(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                System.out.println("--------s:" + s + "--s1:" + s1);
            }
        });
        String state = ApplicationPrefUtils.getNotifyState(this);
        // Any other stored value, including none, leaves push enabled, because "0".equals(null) is
        // false.
        if ("0".equals(state)) {//不接收通知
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

        // Runs whatever the push outcome is; the two requests do not depend on each other.
        getStartImageURL();
    }

    private void reportRuntime(String deviceToken) {
        String requestURL = "https://apphelper.example/index.php?c=tt2-common&a=get_token";
        Bundle bundle = new Bundle();
        bundle.putString("token", deviceToken);
        bundle.putString("os", "android");
        // The same device id is sent with the start-image request below.
        bundle.putString("device_id", PhoneInfo.getInstance().getApps());
        HttpEntity httpEntity = new HttpEntity(bundle);
        
        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(new SDKNetworkApi.SDKNetworkCallback() {
            @Override
            public void onSDKSuccess(JSONObject result) {
                System.out.println("----result:" + result);
            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onServerError(String message) {
                System.out.println("----message:" + message);
            }
        });
        sdkNetworkApi.postRequest(requestURL, httpEntity);
    }

    private void getStartImageURL() {
        String requestURL = "https://apphelper.example/?c=game-contents&key=phone_start_img&callback=";
        Bundle bundle = new Bundle();
        bundle.putString("os", "android");
        bundle.putString("device_id", PhoneInfo.getInstance().getApps());
        HttpEntity httpEntity = new HttpEntity(bundle);

        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(new SDKNetworkApi.SDKNetworkCallback() {

            @Override
            public void onSDKSuccess(JSONObject result) {
                System.out.println("---------onSDKSuccess:--" + result);
                // optInt gives 0 when code is missing or not numeric, and 0 skips the download.
                int retCode = result.optInt("code");
                if (1 == retCode) {
                    JSONObject data = result.optJSONObject("data");
                    String url = data.optString("url");
                    // The server's name field becomes the file name, e.g. name "abc" gives abc.png
                    // in the files directory.
                    String md5 = data.optString("name");
                    if (!StringVerifyUtil.isEmpty(url) && !StringVerifyUtil.isEmpty(md5)) {
                        downloadStartImageFile(url, md5+".png");
                    }
                }
            }

            @Override
            public void onNetworkError() {
            }

            @Override
            public void onServerError(String message) {
                System.out.println("----message:" + message);
            }
        });
        sdkNetworkApi.postRequest(requestURL, httpEntity);
    }

    private void downloadStartImageFile(String imageURL, String imageName) {
        final String srcFilePath = getFilesDir().getAbsolutePath() + "/" + imageName;
        final String dstFilePath = getFilesDir().getAbsolutePath() + "/tt2helper.png";
        // The download is skipped when the name would resolve outside the files directory, e.g.
        // "../x.png" canonicalises to a path that no longer starts with that directory.
        if (!isInsideFilesDir(srcFilePath)) {
            return;
        }
        NetworkUtils.getInstance().downloadFile(imageURL, srcFilePath,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(final String path) {
                        File dstFile = new File(dstFilePath);
                        File srcFile = new File(path);
                        System.out.println("-----downloadStartImageFile--onSuccess--" + "srcFile:" + srcFile);
                        // File length works as the change test: a download whose byte length
                        // equals that of the current tt2helper.png is not copied. A missing
                        // destination has length 0, so any non-empty download is copied.
                        if (srcFile.length() != dstFile.length()) {
                            FileUtils.copyFile(srcFile, dstFile,
                                    new FileUtils.OnReplaceListener() {

                                        @Override
                                        public boolean onReplace() {
                                            // Answers yes whenever the copy asks whether to
                                            // replace the destination.
                                            return true;
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    private boolean isInsideFilesDir(String filePath) {
        try {
            String basePath = getFilesDir().getCanonicalPath();
            String targetPath = new File(filePath).getCanonicalPath();
            // The added separator keeps a sibling such as "files2" from passing the prefix test.
            // Only paths strictly below the directory match, not the directory itself.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // A path that cannot be canonicalised counts as outside, so nothing is downloaded.
            return false;
        }
    }

}
