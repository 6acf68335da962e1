/*
 * Robolectric tests of what the app's start, MApplication.onCreate, does. It reports the push
 * token to the server, keeps a stored notification "off", and downloads a start image that the
 * game screen shows until the page loads. Each test gets a new TestHost, whose local server
 * answers the app's requests. The tests call onCreate again on top of Robolectric's own start,
 * then drive the main looper until the background requests appear.
 */
package com.braveren.tiantang;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.mimetra.sdk.TestHost;
import com.mimetra.sdk.html5apk.GameActivity;
import com.mimetra.sdk.html5apk.ResourceMan;
import com.mimetra.sdk.utils.ApplicationPrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Created in a field initialiser, so the server is running and NetworkUtils is pointed at it
     * before any test calls onCreate.
     */
    private final TestHost host = new TestHost();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * TestHost's constructor throws Exception, so this constructor must declare it for the field
     * initialiser to compile.
     */
    public AppStartTest() throws Exception {
    }

    @After
    public void close() throws Exception {
        // Each test instance has its own server, and shutting it down frees its port.
        host.server.shutdown();
    }

    @Test
    public void startRegistersForPushReportsTheTokenAndKeepsAStoredOff() throws Exception {
        assertTrue(app instanceof MApplication);
        // Stored before onCreate, so start must read "0" and leave push disabled; the last
        // assertion checks that.
        ApplicationPrefUtils.setNotifyState(app, "0");
        app.onCreate();

        // Blocks for up to 10 seconds until a request whose path and query contain "a=get_token"
        // has come.
        String body = host.request("a=get_token").getBody().readUtf8();
        String token = app.getSharedPreferences("umeng_push", 0).getString("device_token", null);
        // The body is passed as the message, so a failure shows what was actually sent.
        assertTrue(body, body.contains("token=" + token) && body.contains("os=android"));
        assertTrue(body, body.contains("device_id="));
        assertFalse(app.getSharedPreferences("umeng_push", 0).getBoolean("enabled", true));
    }

    @Test
    public void startImageIsSavedAndShownUntilThePageHasLoaded() throws Exception {
        // Real PNG bytes, so both saved copies can be checked byte for byte against the source
        // length.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/sq_sdk_weibo_login.png"));
        host.answer("phone_start_img", "{\"code\":1,\"data\":{\"url\":\"https://cdn.example/start.png\",\"name\":\"abc\"}}");
        host.answer("start.png", new MockResponse().setBody(new Buffer().write(png)));
        app.onCreate();
        File shown = new File(app.getFilesDir(), "tt2helper.png");
        // The download runs off the main thread, so the test waits. The copy named by the server's
        // "name" plus ".png" must match too.
        TestHost.waitFor(() -> shown.length() == png.length);
        assertEquals(png.length, new File(app.getFilesDir(), "abc.png").length());

        // A null URL extra is enough for the start image to load from the saved file.
        GameActivity activity = TestHost.launch(null);
        ImageView startView = activity.findViewById(ResourceMan.getId(activity, "start_login_iv"));
        TestHost.waitFor(() -> startView.getDrawable() != null);
        WebView gameView = TestHost.gameView(activity);
        // Progress below 100 leaves the image up, and 100 hides it.
        shadowOf(gameView).getWebChromeClient().onProgressChanged(gameView, 50);
        assertEquals(View.VISIBLE, startView.getVisibility());
        shadowOf(gameView).getWebChromeClient().onProgressChanged(gameView, 100);
        assertEquals(View.GONE, startView.getVisibility());
    }

    @Test
    public void startImageIsNotFetchedForAnotherCodeOrANameLeavingTheFilesDirectory() throws Exception {
        // Both answers share this fragment. The first uses code 0, and the second uses code 1 with
        // a name whose path steps lead out of the files directory.
        String data = ",\"data\":{\"url\":\"https://cdn.example/start.png\",\"name\":";
        host.answer("phone_start_img", "{\"code\":0" + data + "\"abc\"}}");
        // Counted first, so each wait looks only for a request made after this point.
        int asked = host.count("phone_start_img");
        app.onCreate();
        TestHost.waitFor(() -> host.count("phone_start_img") > asked);
        // Gives any follow-up download time to appear before the test asserts that none came.
        TestHost.settle();
        host.answer("phone_start_img", "{\"code\":1" + data + "\"../../abc\"}}");
        app.onCreate();
        TestHost.waitFor(() -> host.count("phone_start_img") > asked + 1);
        TestHost.settle();
        assertEquals(0, host.count("start.png"));
        assertFalse(new File(app.getFilesDir(), "abc.png").exists());
    }
}
