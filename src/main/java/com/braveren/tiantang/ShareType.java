/*
 * Integer codes for share targets; a share stores one and echoes it back as shareType.
 */
package com.braveren.tiantang;

public class ShareType {


    public static final int WX_FRIEND = 1;
    public static final int WX_TIMELINE = 2;
    public static final int QQ_FRIEND = 3;
    public static final int QZONE = 4;
    public static final int SINA_WEIBO = 5;
}
