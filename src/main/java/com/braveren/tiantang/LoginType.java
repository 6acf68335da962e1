/*
 * Integer codes choosing the login platform, which LoginManager dispatches on and saves.
 */
package com.braveren.tiantang;

public final class LoginType {

    public static final int SQPLAT = 1;
    public static final int WECHAT = 2;
    public static final int QQ = 3;
    public static final int SINA_WEIBO = 4;

}
