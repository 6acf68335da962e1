/*
 * Robolectric tests of the SDK network layer against the mock server in TestHost. SDKNetworkApi
 * posts form parameters and maps each reply to one of three callbacks. NetworkUtils sends GET,
 * PUT, DELETE, multipart uploads and file downloads. HttpEntity merges a Bundle over the device
 * fields from PhoneInfo. Callbacks come asynchronously, so the tests store outcomes in shared
 * state and wait on a condition with TestHost.waitFor before asserting.
 */
package com.mimetra.sdk.net;

import android.os.Build;
import android.os.Bundle;

import com.mimetra.sdk.TestHost;
import com.mimetra.sdk.utils.HttpEntity;
import com.mimetra.sdk.utils.PhoneInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private final TestHost host = new TestHost();
    /**
     * Outcome of the latest post, keyed by which callback fired; post clears it first, so only the
     * current request's result is seen.
     */
    private final Map<String, Object> got = new HashMap<>();

    /**
     * Declared only because the field initializer new TestHost() throws a checked exception, which
     * Java makes every constructor declare.
     */
    public NetworkTest() throws Exception {
    }

    @After
    public void close() throws Exception {
        host.server.shutdown();
    }

    /**
     * Sends k=v to the given path under /net/ and returns once any of the three callbacks has
     * stored its result in got.
     */
    private void post(String path) throws Exception {
        got.clear();
        new SDKNetworkApi(new SDKNetworkApi.SDKNetworkCallback() {
            @Override
            public void onSDKSuccess(JSONObject object) {
                got.put("success", object);
            }

            @Override
            public void onNetworkError() {
                got.put("networkError", true);
            }

            @Override
            public void onServerError(String message) {
                got.put("serverError", message);
            }
        }).postRequest("https://api.game.example/net/" + path, new HashMap<>(Collections.singletonMap("k", "v")));
        TestHost.waitFor(() -> !got.isEmpty());
    }

    @Test
    public void serverCodesReachTheirCallbacksWithThePlatformHeaders() throws Exception {
        // Reply code 1 goes to onSDKSuccess with the whole reply object, so the test reads data.x
        // (2) from it.
        host.answer("net/ok", "{\"code\":1,\"data\":{\"x\":2}}");
        post("ok");
        assertEquals(2, ((JSONObject) got.get("success")).getJSONObject("data").getInt("x"));
        RecordedRequest request = host.request("net/ok");
        assertEquals("k=v", request.getBody().readUtf8());
        assertEquals("android", request.getHeader("platform"));
        // Every post carries a platform header and an agent header built as model/release, e.g. a
        // model and release of Android 13 would give its model name, a slash and 13.
        assertEquals(Build.MODEL + "/" + Build.VERSION.RELEASE, request.getHeader("agent"));

        // Code 2 goes to onServerError with msg ("bad sign"); a body that is not JSON also goes
        // there, with an empty message.
        host.answer("net/refused", "{\"code\":2,\"msg\":\"bad sign\"}");
        post("refused");
        assertEquals("bad sign", got.get("serverError"));
        host.answer("net/text", "<html>busy</html>");
        post("text");
        assertEquals("", got.get("serverError"));
        // A connection dropped after the request reaches onNetworkError, not onServerError.
        host.answer("net/silent", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        post("silent");
        assertEquals(true, got.get("networkError"));
    }

    @Test
    public void everyMethodUploadAndDownloadReachTheServer() throws Exception {
        NetworkUtils utils = NetworkUtils.getInstance();
        // The space in "v w" checks query encoding: GET sends it as /net/get?k=v%20w.
        Map<String, String> params = Collections.singletonMap("k", "v w");
        NetworkCallback ignore = new NetworkCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure() {
            }
        };
        utils.get("https://api.game.example/net/get", params, ignore);
        assertEquals("GET", host.request("net/get").getMethod());
        assertEquals("/net/get?k=v%20w", host.request("net/get").getPath());
        utils.put("https://api.game.example/net/put", params, ignore);
        assertEquals("PUT", host.request("net/put").getMethod());
        utils.delete("https://api.game.example/net/delete", params, ignore);
        assertEquals("DELETE", host.request("net/delete").getMethod());
        // Multipart upload: each parameter becomes a form field and the bytes a file part named
        // pic with a filename.
        utils.post("https://api.game.example/net/upload", null, params, new byte[]{1, 2, 3}, ignore);
        String upload = host.request("net/upload").getBody().readUtf8();
        assertTrue(upload, upload.contains("name=\"k\"") && upload.contains("name=\"pic\"; filename="));

        host.answer("file.bin", "file-bytes");
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "file.bin");
        utils.downloadFile("https://cdn.example/file.bin", saved.getPath(), ignore);
        // Success is judged by the saved file reaching the body's length, 10 bytes for
        // "file-bytes".
        TestHost.waitFor(() -> saved.length() == "file-bytes".length());

        // An error page or a cut-off download leaves no file and fails.
        host.answer("missing.bin", new MockResponse().setResponseCode(404).setBody("not found"));
        // 65536 characters are cut off mid-body, so the download fails partway rather than at the
        // status line.
        host.answer("cut.bin", new MockResponse().setBody(new String(new char[65536]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        for (String name : new String[]{"missing.bin", "cut.bin"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            AtomicBoolean failed = new AtomicBoolean();
            utils.downloadFile("https://cdn.example/" + name, file.getPath(), new NetworkCallback() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onFailure() {
                    failed.set(true);
                }
            });
            TestHost.waitFor(failed::get);
            // After onFailure, neither the 404 body nor the partial bytes may be left on disk.
            assertFalse(name, file.exists());
        }
    }

    @Test
    public void httpEntityPutsTheBundleOverTheDeviceFieldsAndEmptyValuesAsEmpty() {
        // Device fields come from PhoneInfo, so it is set up before HttpEntity reads them.
        PhoneInfo.getInstance().initCellPhoneInfo(RuntimeEnvironment.getApplication());
        Bundle bundle = new Bundle();
        bundle.putString("data_deviceplate", "pad");
        bundle.putString("data_what", "");
        bundle.putInt("count", 3);
        HttpEntity entity = new HttpEntity(bundle);
        // A Bundle string overrides the device value of the same key ("pad" over the platform
        // field), and an empty string stays empty.
        assertEquals("pad", entity.get("data_deviceplate"));
        assertEquals("", entity.get("data_what"));
        // The int 3 comes out as an empty string: the entity is expected to keep only string
        // values.
        assertEquals("", entity.get("count"));
        assertEquals("com.mimetra.tt2helper", entity.get("data_package_name"));
        assertEquals(PhoneInfo.getInstance().getApps(), entity.get("data_apps"));
    }
}
