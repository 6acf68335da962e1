// Stand-in for the Weibo SDK's exception (not served by any registry).
package com.sina.weibo.sdk.exception;

/** A Weibo sign-in or share failure. */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
