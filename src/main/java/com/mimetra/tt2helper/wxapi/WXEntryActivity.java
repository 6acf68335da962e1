/*
 * Adds no members; all behaviour comes from WXCallbackActivity.
 */
package com.mimetra.tt2helper.wxapi;

import com.braveren.tiantang.manager.wechat.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
