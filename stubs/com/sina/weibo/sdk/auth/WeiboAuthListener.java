// Stand-in for the Weibo SDK's sign-in listener (not served by any registry).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** Receives one sign-in outcome. */
public interface WeiboAuthListener {
    /** Called with the reply values, readable by Oauth2AccessToken.parseAccessToken. */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
