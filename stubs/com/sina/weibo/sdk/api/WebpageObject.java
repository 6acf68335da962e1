// Stand-in for the Weibo SDK's web page share object (not served by any registry).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** A web page to share. */
public class WebpageObject {
    public String identify;
    public String actionUrl;
    public String title;
    public String description;
    /** Thumbnail set by {@link #setThumbImage}. */
    public Bitmap thumb;

    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
