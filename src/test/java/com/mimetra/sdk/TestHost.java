/*
 * Stands in for the game's servers, the page and WeChat in Robolectric tests. The constructor
 * starts a MockWebServer whose dispatcher records every request and answers with the first
 * registered key found in the path, or else a code-0 body. It then swaps NetworkUtils' private
 * OkHttpClient for a copy whose interceptor sends every request to that server. The static helpers
 * launch GameActivity, call its DWebView bridge, read the page's last answer, install packages
 * into the shadow PackageManager, and build WXEntryActivity with a reply. waitFor and settle drive
 * the main looper while server and download threads run.
 */
package com.mimetra.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.braveren.tiantang.manager.SDKCallback;
import com.mimetra.sdk.html5apk.GameActivity;
import com.mimetra.sdk.html5apk.ResourceMan;
import com.mimetra.sdk.net.NetworkUtils;
import com.mimetra.sdk.net.SQSDKCallback;
import com.mimetra.tt2helper.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import wendu.dsbridge.DWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays, for the tests, the game's servers (a MockWebServer on this machine, which NetworkUtils'
 * requests are sent to), the page and the WeChat app.
 */
public class TestHost {

    /**
     * Public so each test can shut it down afterwards.
     */
    public final MockWebServer server = new MockWebServer();
    /**
     * Written by tests while the server thread reads it. When two keys both match one path, the
     * map's order decides which answer wins, and that order is not fixed.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Appended on server threads and read on the test thread. The copy-on-write list lets those
     * reads iterate without locking.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public TestHost() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                for (Map.Entry<String, MockResponse> answer : answers.entrySet()) {
                    // A plain substring test on path and query, so the key "start.png" matches any
                    // path that ends in that file name.
                    if (request.getPath().contains(answer.getKey())) {
                        return answer.getValue();
                    }
                }
                // Code 0 is not success, so endpoints with no registered answer get a server-side
                // refusal rather than no reply.
                return new MockResponse().setBody("{\"code\":0,\"msg\":\"\"}");
            }
        });
        server.start();
        NetworkUtils utils = NetworkUtils.getInstance();
        utils.setTimeOut(30);
        // Depends on NetworkUtils keeping its client in a private field of exactly this name.
        Field field = NetworkUtils.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(utils);
        // newBuilder keeps the existing client settings. The interceptor changes only the scheme,
        // host and port, so an https request for /start.png on any host reaches the local server
        // with the same path and query.
        field.set(utils, client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http")
                        .host(server.getHostName()).port(server.getPort()).build())
                .build())).build());
    }

    /** Requests whose path and query hold key get this answer. */
    public void answer(String key, MockResponse response) {
        answers.put(key, response);
    }

    public void answer(String key, String body) {
        answer(key, new MockResponse().setBody(body));
    }

    /** The latest request whose path and query hold key, once one has come. */
    public RecordedRequest request(String key) throws Exception {
        // Waits first, so a request that never comes ends in an AssertionError after 10 seconds.
        waitFor(() -> count(key) > 0);
        RecordedRequest found = null;
        // Requests are in arrival order, so the last match is kept.
        for (RecordedRequest request : requests) {
            found = request.getPath().contains(key) ? request : found;
        }
        return found;
    }

    public int count(String key) {
        int count = 0;
        for (RecordedRequest request : requests) {
            count += request.getPath().contains(key) ? 1 : 0;
        }
        return count;
    }

    /** Runs the main looper for a while, for what might still come. */
    public static void settle() throws Exception {
        // Drives the looper for 300 ms.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs tasks posted to the main thread, where replies from background threads land. It
            // then polls every 20 ms.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static GameActivity launch(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        // setup runs the activity through create, start and resume. A null URL is put into the
        // extra as null.
        return Robolectric.buildActivity(GameActivity.class, intent.putExtra("URL", url)).setup().get();
    }

    public static DWebView gameView(Activity activity) {
        return activity.findViewById(ResourceMan.getId(activity, "html5_game_context"));
    }

    /** The page's call through the bridge. */
    public static String call(Activity activity, String method, String argument) {
        Object bridge = shadowOf(gameView(activity)).getJavascriptInterface(DWebView.BRIDGE_NAME);
        // Calls the Java side of the bridge the way the page's JavaScript would.
        return ((DWebView.Bridge) bridge).call(method, argument);
    }

    /** The later answer that the page function got. */
    public static JSONObject pageAnswer(Activity activity, String function) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(gameView(activity)).getLastEvaluatedJavascript();
        // Expects a script of the form function(argument). For "onLogin" it strips "onLogin(" and
        // the final ")". The argument is a quoted JSON string, which nextValue turns into the
        // object's text before it is parsed.
        String argument = script.substring(function.length() + 1, script.length() - 1);
        return new JSONObject((String) new JSONTokener(argument).nextValue());
    }

    /** WeChat installed, with the signature that the WeChat SDK checks for. */
    public static void installWeChat() throws Exception {
        // Reads the signature the WeChat SDK expects from its private field, so the fake install
        // passes the SDK's check.
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) field.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static void installPackage(String name) {
        PackageInfo info = new PackageInfo();
        // Installed without a signature, which LoginTest shows is enough for QQ and Weibo.
        info.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat's reply, as the WeChat app delivers it to WXEntryActivity. */
    public static WXEntryActivity weChatReply(BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response writes its own fields into the bundle, as the WeChat app's reply would
        // carry them.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WX_APPID";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // Only create runs, since the reply is handled there. The activity is returned so tests
        // can check that it finishes.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    /** Records what a callback was given. */
    public static class Result implements SQSDKCallback, SDKCallback {
        /**
         * Null until a callback with a code arrives. Every call overwrites it, and nothing resets
         * it.
         */
        public Integer code;
        public Bundle data;
        public String msg;
        public Map<String, String> params;
        /**
         * Set only by the no-argument onFailure, apart from the coded failure, which fills code
         * and msg.
         */
        public boolean failed;

        @Override
        public void onSuccess(int flag, Bundle data) {
            code = flag;
            this.data = data;
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            code = errorCode;
            msg = errorMsg;
        }

        @Override
        public void onFinished(Map<String, String> userInfo) {
            params = userInfo;
        }

        @Override
        public void onFailure() {
            failed = true;
        }
    }
}
