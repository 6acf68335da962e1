/*
 * Integer status codes for SDK results: 10000 for success, and a negative value from -10001
 * downward for each kind of failure. Two separate fixed values serve as the activity request code
 * and result code.
 */
package com.mimetra.sdk.net;

/**
 * 状态码
 */
public final class StatusCode {
    /**
     * 请求信息成功
     */
    public final static int SUCCESS = 10000;
    /**
     * 网络错误
     */
    public final static int NETWORK_ERROR = -10001;
    /**
     * 初始化失败
     */
    public final static int INIT_FAIL = -10002;
    /**
     * 未登录
     */
    public final static int NOT_LOGIN = -10003;
    /**
     * 登录失败
     */
    public final static int LOGIN_FAIL = -10004;
    /**
     * 登出失败
     */
    public final static int LOGOUT_FAIL = -10005;
    /**
     * 分享失败
     */
    public final static int SHARE_FAIL = -10006;

    public static final int ACTIVITY_REQUEST_CODE = 23432;
    public static final int ACTIVITY_RESULT_CODE = 11234;

}
