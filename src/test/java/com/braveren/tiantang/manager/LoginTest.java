/*
 * Tests the QQ, Weibo and WeChat login flows of LoginManager. Logins start either from the page,
 * through the bridge call "getThirdLogin", or directly through thirdPlatLogin with a
 * TestHost.Result. QQ and Weibo replies are fed back as activity results to the activity's pending
 * request, and WeChat replies come through a WXEntryActivity that TestHost builds. The page's
 * answer is read from the last JavaScript the game view evaluated. Further tests cover logout
 * clearing stored state and isInstalled on each platform manager.
 */
package com.braveren.tiantang.manager;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.braveren.tiantang.LoginType;
import com.braveren.tiantang.manager.sina.AccessTokenKeeper;
import com.braveren.tiantang.manager.sina.SinaWeiboApiManager;
import com.braveren.tiantang.manager.tencent.TencentApiManager;
import com.braveren.tiantang.manager.wechat.WXApiManager;
import com.mimetra.sdk.TestHost;
import com.mimetra.sdk.html5apk.GameActivity;
import com.mimetra.sdk.utils.ApplicationPrefUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.mimetra.sdk.TestHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A fixed Android ID makes the device_id in every answer predictable. "_answer" names the page
     * function that later gets the result.
     */
    private GameActivity startLogin(String thirdType) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "android-1");
        GameActivity activity = TestHost.launch(null);
        call(activity, "getThirdLogin", "{\"thirdType\":\"" + thirdType + "\",\"_answer\":\"onLogin\"}");
        return activity;
    }

    /** The platform app's answer to the activity's latest request. */
    private static void reply(Activity activity, int resultCode, Intent data) {
        // Takes the recorded start-for-result and delivers the reply to onActivityResult with that
        // request's code. Each reply therefore matches one login start.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    /**
     * Every page answer carries these fields, whatever the platform: thirdType echoed back,
     * device_id from the Android ID, and the package name.
     */
    private static void assertAnswer(JSONObject answer, String thirdType) throws Exception {
        assertEquals(thirdType, answer.getString("thirdType"));
        assertEquals("android-1", answer.getString("device_id"));
        assertEquals("com.mimetra.tt2helper", answer.getString("data_package_name"));
    }

    @Test
    public void qqLoginAnswersThePage() throws Exception {
        GameActivity activity = startLogin("qq");
        // QQ's reply is a JSON string in the "response" extra; its values come back as
        // app_access_token and app_openid.
        reply(activity, Activity.RESULT_OK, new Intent().putExtra("response",
                "{\"access_token\":\"qq-token\",\"openid\":\"qq-openid\",\"expires_in\":\"7776000\"}"));
        // The answer is delivered later on the main looper, which pageAnswer idles before reading
        // the script.
        JSONObject answer = TestHost.pageAnswer(activity, "onLogin");
        assertAnswer(answer, "qq");
        assertEquals("qq-token", answer.getString("app_access_token"));
        assertEquals("qq-openid", answer.getString("app_openid"));
    }

    @Test
    public void weiboLoginAnswersThePage() throws Exception {
        GameActivity activity = startLogin("weibo");
        // Weibo's reply uses flat extras. With expires_in present the token is valid; the failure
        // test leaves it out.
        reply(activity, Activity.RESULT_OK, new Intent().putExtra("uid", "wb-uid")
                .putExtra("access_token", "wb-token").putExtra("expires_in", "3600"));
        JSONObject answer = TestHost.pageAnswer(activity, "onLogin");
        assertAnswer(answer, "weibo");
        assertEquals("wb-uid", answer.getString("app_openid"));
        assertEquals("wb-token", answer.getString("app_access_token"));
    }

    @Test
    public void weChatLoginAnswersThePage() throws Exception {
        // Without a signed WeChat install the login stops at a toast, as the failure test shows.
        TestHost.installWeChat();
        GameActivity activity = startLogin("wechat");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code";
        // WXEntryActivity finishes itself after handing on the reply. The auth code reaches the
        // page unchanged as "code".
        assertTrue(TestHost.weChatReply(resp).isFinishing());
        JSONObject answer = TestHost.pageAnswer(activity, "onLogin");
        assertAnswer(answer, "wechat");
        assertEquals("wx-code", answer.getString("code"));
    }

    @Test
    public void failedLoginsReachTheCallbackAndAMissingWeChatAToast() throws Exception {
        GameActivity activity = TestHost.launch(null);
        LoginManager.getInstance().thirdPlatLogin(LoginType.WECHAT, activity, new TestHost.Result());
        // Only the toast is checked for a missing WeChat; the Result is not.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        TestHost.installWeChat();
        // Cancelling and denying both count as failure. Each gets a fresh Result so one case
        // cannot leave the flag set for the next.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
            TestHost.Result result = new TestHost.Result();
            LoginManager.getInstance().thirdPlatLogin(LoginType.WECHAT, activity, result);
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = errCode;
            TestHost.weChatReply(resp);
            assertTrue(result.failed);
        }

        // QQ's empty answer is a failure.
        TestHost.Result qq = new TestHost.Result();
        LoginManager.getInstance().thirdPlatLogin(LoginType.QQ, activity, qq);
        reply(activity, Activity.RESULT_OK, new Intent().putExtra("response", "{}"));
        assertTrue(qq.failed);

        // A Weibo token that is not valid is a failure.
        TestHost.Result weibo = new TestHost.Result();
        LoginManager.getInstance().thirdPlatLogin(LoginType.SINA_WEIBO, activity, weibo);
        // Without expires_in the Weibo token is not valid.
        reply(activity, Activity.RESULT_OK, new Intent().putExtra("access_token", "wb-token"));
        assertTrue(weibo.failed);
        // A failed login never reaches onFinished, so no user parameters are recorded.
        assertNull(weibo.params);

        // The page's login that the user cancels still gets an answer.
        GameActivity page = startLogin("qq");
        // A cancelled result with no data still gives the page an answer: an empty JSON object.
        reply(page, Activity.RESULT_CANCELED, null);
        assertEquals(0, TestHost.pageAnswer(page, "onLogin").length());
    }

    @Test
    public void logoutLeavesThePlatformOfTheLoginAndClearsTheLoginState() throws Exception {
        GameActivity activity = TestHost.launch(null);
        TestHost.Result result = new TestHost.Result();
        LoginManager.getInstance().logout(activity, result);
        // Logout with nothing logged in still reports 10000.
        assertEquals(10000, (int) result.code);

        // A Weibo login and a remembered page token give the second logout stored state to clear.
        LoginManager.getInstance().thirdPlatLogin(LoginType.SINA_WEIBO, activity, new TestHost.Result());
        reply(activity, Activity.RESULT_OK, new Intent().putExtra("access_token", "wb-token").putExtra("expires_in", "3600"));
        ApplicationPrefUtils.setRememberUserData(activity, "pst-1");
        assertTrue(AccessTokenKeeper.readAccessToken(activity).isSessionValid());

        LoginManager.getInstance().logout(activity, result = new TestHost.Result());
        assertEquals(10000, (int) result.code);
        // After logout the stored Weibo token is no longer valid, no "loginType" int remains, and
        // the remembered token reads back as the default.
        assertFalse(AccessTokenKeeper.readAccessToken(activity).isSessionValid());
        assertEquals(-1, ApplicationPrefUtils.getInt(activity, "loginType", -1));
        assertEquals("", ApplicationPrefUtils.getRememberUserData(activity, ""));
    }

    @Test
    public void isInstalledTellsWhetherEachPlatformsAppIsThere() throws Exception {
        Activity activity = TestHost.launch(null);
        // All three managers answer through BaseManager.isInstalled, and none is installed at
        // first.
        BaseManager[] managers = {WXApiManager.getInstance(), TencentApiManager.getInstance(),
                SinaWeiboApiManager.getInstance()};
        for (BaseManager manager : managers) {
            assertFalse(manager.isInstalled(activity));
        }
        // WeChat needs the signed install, while QQ and Weibo pass with the bare package names.
        TestHost.installWeChat();
        TestHost.installPackage("com.tencent.mobileqq");
        TestHost.installPackage("com.sina.weibo");
        for (BaseManager manager : managers) {
            assertTrue(manager.isInstalled(activity));
        }
    }
}
