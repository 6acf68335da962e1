/*
 * Robolectric tests that launch GameActivity through TestHost and check what its game WebView
 * does. They cover which URL is loaded for a given intent URL, the script run in the page and the
 * opening report sent to the mock server. They also cover which links start outside activities,
 * how back is handled and what the page's JS API calls return or change. Each test gets its own
 * TestHost, whose server is shut down after the test.
 */
package com.mimetra.sdk.html5apk;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimetra.sdk.TestHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import static com.mimetra.sdk.TestHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Expected load URL when the intent URL has another host; a same-host URL is loaded as given,
     * query included.
     */
    private static final String GAME_URL = "https://apphelper.game.example/tiantang2/index.html";

    /**
     * JUnit builds a fresh instance per test method, so each test has its own host and server.
     */
    private final TestHost host = new TestHost();

    /**
     * Declared only so the field initializer's checked exception from new TestHost() may
     * propagate; Java requires every constructor to declare it.
     */
    public GameActivityTest() throws Exception {
    }

    @After
    public void close() throws Exception {
        host.server.shutdown();
    }

    @Test
    public void gameScreenLoadsTheIntentUrlCallsThePageAndReportsTheOpening() throws Exception {
        GameActivity activity = TestHost.launch(GAME_URL + "?server=3");
        ShadowWebView gameView = shadowOf(TestHost.gameView(activity));
        assertEquals(GAME_URL + "?server=3", gameView.getLastLoadedUrl());
        // After loading, the activity calls into the page with this exact script, quoting
        // included.
        assertEquals("addValue(1,\"hello\")", gameView.getLastEvaluatedJavascript());
        // The opening is reported to the mock server as a request whose body carries
        // data_what=open_app.
        assertTrue(host.request("a=report").getBody().readUtf8().contains("data_what=open_app"));
    }

    @Test
    public void anIntentUrlOfAnotherHostLoadsTheGameUrl() {
        GameActivity activity = TestHost.launch("https://elsewhere.example/tiantang2/index.html");
        assertEquals(GAME_URL, shadowOf(TestHost.gameView(activity)).getLastLoadedUrl());
    }

    @Test
    public void outsideLinksLeaveTheAppAndBackGoesBackInTheGameView() {
        GameActivity activity = TestHost.launch(null);
        WebView view = TestHost.gameView(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();
        ShadowActivity shadowActivity = shadowOf(activity);

        // A tel: link is taken from the WebView (true) and handed to another app as an ACTION_VIEW
        // intent with the same data.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel://10086"));
        Intent dial = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel://10086", dial.getDataString());
        // A page of the game host stays in the view: false, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(view, GAME_URL + "?page=2"));
        assertNull(shadowActivity.getNextStartedActivity());
        // A page of another host leaves the game view and its bridge.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://elsewhere.example/news"));
        assertEquals("https://elsewhere.example/news", shadowActivity.getNextStartedActivity().getDataString());

        // With history in the view, the back key must go back in the page rather than finish the
        // activity.
        shadowOf(view).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePageCallsJsApiThroughTheBridge() throws Exception {
        GameActivity activity = TestHost.launch(null);

        // Order matters: getLoginInfo stores app_pst before getAppUser reads it back; getAppUser
        // answers through the page function named by _answer, here onUser.
        call(activity, "getLoginInfo", "{\"app_pst\":\"pst-1\"}");
        call(activity, "getAppUser", "{\"_answer\":\"onUser\"}");
        JSONObject user = TestHost.pageAnswer(activity, "onUser");
        assertEquals("pst-1", user.getString("app_pst"));
        assertEquals("com.mimetra.tt2helper", user.getString("data_package_name"));
        JSONObject params = new JSONObject(call(activity, "getAppParams", null));
        assertEquals("android", params.getString("data_deviceplate"));

        // clearDataCache is checked by a file made in the cache directory beforehand; the call
        // returns result "1" and the file is gone.
        File cached = new File(activity.getCacheDir(), "page.bin");
        assertTrue(cached.createNewFile());
        assertEquals("1", new JSONObject(call(activity, "clearDataCache", null)).getString("result"));
        assertFalse(cached.exists());

        call(activity, "setNotificationState", "{\"state\":\"0\"}");
        // The getBoolean defaults are the opposite of the expected values, so each assert proves
        // that state "0" or "1" was written to umeng_push's enabled flag.
        assertFalse(activity.getSharedPreferences("umeng_push", 0).getBoolean("enabled", true));
        assertEquals("0", new JSONObject(call(activity, "getNotificationState", "{}")).getString("state"));
        call(activity, "setNotificationState", "{\"state\":\"1\"}");
        assertTrue(activity.getSharedPreferences("umeng_push", 0).getBoolean("enabled", false));

        // updateVersion opens the given URL with ACTION_VIEW instead of downloading it itself.
        call(activity, "updateVersion", "{\"url\":\"https://apphelper.example/app.apk\"}");
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://apphelper.example/app.apk", update.getDataString());
    }
}
