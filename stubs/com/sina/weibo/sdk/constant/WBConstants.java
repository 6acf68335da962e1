// Stand-in for the Weibo SDK's constants (not served by any registry).
package com.sina.weibo.sdk.constant;

/** Weibo constants. */
public class WBConstants {
    /** Share reply codes. */
    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }
}
