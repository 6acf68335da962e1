// Stand-in for the Weibo SDK's share message (not served by any registry).
package com.sina.weibo.sdk.api;

/** Content of a share request. */
public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
