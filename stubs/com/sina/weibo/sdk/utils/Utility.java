// Stand-in for the Weibo SDK's utilities (not served by any registry).
package com.sina.weibo.sdk.utils;

import java.util.UUID;

/** Helpers. */
public class Utility {
    /** A random id for a share object. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
