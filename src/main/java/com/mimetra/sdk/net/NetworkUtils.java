/*
 * Wraps one OkHttpClient in a process-wide singleton and turns GET, POST, PUT, DELETE, multipart
 * PNG uploads and file downloads into asynchronous calls. A request is built by adding headers to
 * a Request.Builder, then either a query string for GET or a body for the other methods, and it is
 * enqueued through sendRequest. Results are posted back through a Handler created in the
 * constructor, so callbacks run on the thread that first called getInstance, which needs a Looper.
 * downloadFile is different: it reports an existing file at once, and on a response it calls the
 * callback directly from OkHttp's thread.
 */
package com.mimetra.sdk.net;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 基于OkHttp实现的网络请求工具类
 */
public class NetworkUtils implements Network {

    private static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * Bound to the Looper of the thread that built the singleton; sendRequest posts every callback
     * through it.
     */
    private Handler mHandler;
    private static NetworkUtils mNetworkUtils;
    private OkHttpClient mOkHttpClient;

    private NetworkUtils() {
        mHandler = new Handler();
        setTimeOut(DEFAULT_TIMEOUT);
    }

    /**
     * The instance is created on the first call, and that call's thread decides where every later
     * callback from sendRequest runs.
     */
    public static final NetworkUtils getInstance() {
        if (null == mNetworkUtils) {
            mNetworkUtils = new NetworkUtils();
        }
        return mNetworkUtils;
    }

    /**
     * 设置请求超时时间
     *
     * @param times times
     */
    public void setTimeOut(int times) {
        // Builds a new client, so only calls started after this one use the new timeout. With 30,
        // the connect, read and write limits are each 30 seconds.
        mTimeOut = times;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(mTimeOut, TimeUnit.SECONDS);
        builder.readTimeout(mTimeOut, TimeUnit.SECONDS);
        builder.writeTimeout(mTimeOut, TimeUnit.SECONDS);

        mOkHttpClient = builder.build();
    }

    /**
     * These shorter overloads pass null headers, which addHeaders skips.
     */
    public void get(String url, NetworkCallback callback) {
        get(url, null, null, callback);
    }

    public void get(String url, Map<String, String> params, NetworkCallback callback) {
        get(url, null, params, callback);
    }

    @Override
    public void get(String url, Map<String, String> headers, Map<String, String> params,
                    final NetworkCallback callback) {
        // A null params map leaves the URL unchanged. Otherwise Uri.Builder appends each entry
        // encoded, so path /p with {a: "x y"} becomes /p?a=x%20y.
        url = getUrlWithParams(url, params);
        Request request = getBuilderWithUrlAndHeader(url, headers).build();
        sendRequest(request, callback);
    }

    public void post(String url, Map<String, String> params, NetworkCallback callback) {
        post(url, null, params, callback);
    }

    /**
     *
     * @param url 请求路径
     * @param headers 头部信息
     * @param params map类型
     * @param content 字节数组
     * @param callback 回调
     */
    public void post(String url, Map<String, String> headers, Map<String, String> params,
                     byte[] content, final NetworkCallback callback){
        // The upload file name is the current epoch milliseconds plus ".png", so it is unique only
        // per millisecond.
        String name = System.currentTimeMillis() + ".png";

        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        // The bytes are labelled image/png whatever they actually contain.
        RequestBody imageBody = RequestBody.create(MEDIA_TYPE_PNG, content);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Unlike getFormBody, there is no null check here, so params must be non-null or this loop
        // throws NullPointerException.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // The file part, named "pic", is added after all the text fields.
        builder.addFormDataPart("pic", //取的是input的name
                name,//上传的文件名
                imageBody);

        RequestBody requestBody = builder.build();
        Request request = getBuilderWithUrlAndHeader(url, headers).post(requestBody).build();
        sendRequest(request, callback);
    }

    @Override
    public void post(String url, Map<String, String> headers, Map<String, String> params, final NetworkCallback callback) {
        // A null or empty params map still sends an empty form body, because getFormBody always
        // returns one.
        Request request = getBuilderWithUrlAndHeader(url, headers).post(getFormBody(params)).build();
        sendRequest(request, callback);
    }

    public void put(String url, Map<String, String> params, NetworkCallback callback) {
        put(url, null, params, callback);
    }

    @Override
    public void put(String url, Map<String, String> headers, Map<String, String> params,
                    final NetworkCallback callback) {
        Request request = getBuilderWithUrlAndHeader(url, headers).put(getFormBody(params)).build();
        sendRequest(request, callback);
    }

    public void delete(String url, Map<String, String> params, NetworkCallback callback) {
        delete(url, null, params, callback);
    }

    @Override
    public void delete(String url, Map<String, String> headers, Map<String, String> params,
                       final NetworkCallback callback) {
        // DELETE also sends a form body, built the same way as for POST and PUT.
        Request request = getBuilderWithUrlAndHeader(url, headers).delete(getFormBody(params)).build();
        sendRequest(request, callback);
    }

    private Request.Builder getBuilderWithUrlAndHeader(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        addHeaders(builder, headers);
        return builder;
    }

    private void addHeaders(Request.Builder builder, Map<String, String> headers) {
        // A null or empty map adds nothing. addHeader appends rather than replaces, so the builder
        // can hold two values for one name.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    private RequestBody getFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    private String getUrlWithParams(String url, Map<String, String> params) {
        // Only null is skipped here; an empty map still passes the URL through Uri.Builder.
        if (null != params) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.toString();
        }
        return url;
    }

    /**
     * onResponse handles any HTTP status, including 4xx and 5xx, and passes the body to onSuccess.
     * Callers such as BaseApi must therefore judge the outcome from the body.
     */
    private void sendRequest(Request request, final NetworkCallback callback) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The whole body is read on OkHttp's thread before posting, and only the finished
                // string reaches the Handler thread.
                final String result = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * 下载文件
     *
     * @param fileUrl     网络文件地址
     * @param filePath    文件保存地址
     * @param callback    回调
     */
    public void downloadFile(String fileUrl, final String filePath, final NetworkCallback callback) {
        // If a file already exists at the target path, success is reported synchronously on the
        // caller's thread, without any network call and without checking the file's contents.
        File tmpfile = new File(filePath);
        if (tmpfile.exists()) {
            System.out.println("------NetworkUtils----downloadFile:" + filePath + "--exist!!!");
            callback.onSuccess(tmpfile.getAbsolutePath());
        } else {
            // Download requests carry no headers.
            Request request = getBuilderWithUrlAndHeader(fileUrl, null).build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // Unlike sendRequest, the success and failure callbacks in this method run on
                    // OkHttp's background thread, not through mHandler.
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len;
                    FileOutputStream fos = null;
                    try {
                        // contentLength is -1 when the size is unknown; here it is used only for
                        // logging.
                        long total = response.body().contentLength();
                        Log.d(TAG, "total------>" + total);
                        long sum = 0;
                        is = response.body().byteStream();
                        // A non-2xx status is thrown into the catch block below, so the callback
                        // gets onFailure before any file is created.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }

                        // Writes straight to the target path in 2048-byte chunks; a failure midway
                        // deletes the partial file, so a later call downloads it again.
                        fos = new FileOutputStream(tmpfile);
                        while ((len = is.read(buf)) != -1) {
                            sum += len;
                            fos.write(buf, 0, len);
                            Log.d(TAG, "current------>" + sum);
                        }
                        fos.flush();
                        callback.onSuccess(tmpfile.getAbsolutePath());
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                        // Removes any partial file, so the exists check does not report it as done
                        // next time.
                        tmpfile.delete();
                        callback.onFailure();
                    } finally {
                        // Both streams are closed whether the download succeeded or failed, and a
                        // close error is only logged.
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                }
            });
        }

    }

    /**
     * Measured in seconds, because setTimeOut applies TimeUnit.SECONDS.
     */
    private static final int DEFAULT_TIMEOUT = 30;
    private int mTimeOut;
}
