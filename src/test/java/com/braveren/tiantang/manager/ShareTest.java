/*
 * Tests that each platform's share reports its outcome through the SHARE callback held by
 * CallbackManager. QQ and QZone replies arrive as activity results, Weibo's through onNewIntent,
 * and WeChat's through WXEntryActivity. Success gives code 10000 and a Bundle with the share type
 * and the success message. Failure and cancel give -10006 with a message. One test checks that a
 * callback type nothing has set still gives a callback that can be called.
 */
package com.braveren.tiantang.manager;

import android.app.Activity;
import android.content.Intent;

import com.braveren.tiantang.CallbackManager;
import com.braveren.tiantang.CallbackType;
import com.braveren.tiantang.ShareType;
import com.braveren.tiantang.manager.sina.SinaWeiboApiManager;
import com.braveren.tiantang.manager.tencent.TencentApiManager;
import com.braveren.tiantang.manager.wechat.WXApiManager;
import com.mimetra.sdk.TestHost;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * JUnit makes a new instance per test, so each test has its own Result. Within a test it is
     * reused, so each reply overwrites code and msg, and a failure leaves the earlier data Bundle
     * in place.
     */
    private final TestHost.Result result = new TestHost.Result();

    /**
     * The success shape shared by all platforms: code 10000, the share type and the success text.
     */
    private static void assertShared(TestHost.Result result, int shareType) {
        assertEquals(10000, (int) result.code);
        assertEquals(shareType, result.data.getInt("shareType"));
        assertEquals("分享成功", result.data.getString("msg"));
    }

    @Test
    public void qqAndQZoneSharesReportTheirResult() {
        Activity activity = TestHost.launch(null);
        // The callback is registered before sharing, since the reply is looked up later through
        // CallbackManager.
        CallbackManager.getInstance().setCallback(CallbackType.SHARE, result);
        TencentApiManager.getInstance().share(activity, "title", "desc", "https://x.example", ShareType.QQ_FRIEND);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Friend shares and QZone shares go out with different request codes, 10103 and 10104.
        assertEquals(10103, request.requestCode);
        assertEquals("https://x.example", request.intent.getStringExtra("targetUrl"));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("response", "{\"ret\":0}"));
        assertShared(result, ShareType.QQ_FRIEND);

        TencentApiManager.getInstance().share(activity, "title", "desc", "https://x.example", ShareType.QZONE);
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10104, request.requestCode);
        // A cancelled QZone result gives -10006 and the cancel message.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(-10006, (int) result.code);
        assertEquals("分享已取消", result.msg);
    }

    @Test
    public void weiboShareReportsTheWeiboAppsReply() {
        Activity activity = TestHost.launch(null);
        CallbackManager.getInstance().setCallback(CallbackType.SHARE, result);
        SinaWeiboApiManager manager = SinaWeiboApiManager.getInstance();
        manager.share(activity, "title", "desc", "https://x.example", ShareType.SINA_WEIBO);
        // Weibo sharing starts a plain activity in the Weibo package, not one for a result.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", request.getPackage());
        assertEquals("desc", request.getStringExtra("description"));

        // onNewIntent reads the reply code from the intent and passes the response to this
        // handler: 0 is success and 2 is failure.
        IWeiboHandler.Response handler = response -> manager.onShareResponse(activity, response);
        manager.onNewIntent(activity, new Intent().putExtra("weibo_reply_code", 0), handler);
        assertShared(result, ShareType.SINA_WEIBO);
        manager.onNewIntent(activity, new Intent().putExtra("weibo_reply_code", 2), handler);
        assertEquals(-10006, (int) result.code);
        assertEquals("分享失败", result.msg);
        // A failed share reports back without finishing the calling activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weChatShareReportsWeChatsReply() throws Exception {
        TestHost.installWeChat();
        Activity activity = TestHost.launch(null);
        CallbackManager.getInstance().setCallback(CallbackType.SHARE, result);
        WXApiManager.getInstance().share(activity, "title", "desc", "https://x.example", ShareType.WX_TIMELINE);
        // WeChat's share is started from the application context, so the application's shadow
        // records it, not the activity's.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The timeline target goes in the scene extra.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        TestHost.weChatReply(resp);
        assertShared(result, ShareType.WX_TIMELINE);
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancel gives the cancel message; only the message is checked here.
        TestHost.weChatReply(resp);
        assertEquals("分享已取消", result.msg);
    }

    @Test
    public void aTypeThatNothingSetGetsACallbackThatDoesNothing() {
        // PAY is never set in this test yet still returns non-null, and calling onFailure on it
        // must not throw.
        assertNotNull(CallbackManager.getInstance().getCallback(CallbackType.PAY));
        CallbackManager.getInstance().getCallback(CallbackType.PAY).onFailure(-10006, "unset");
    }
}
