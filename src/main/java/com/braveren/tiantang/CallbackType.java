/*
 * Integer keys under which CallbackManager stores SDK callbacks, one per operation.
 */
package com.braveren.tiantang;

public final class CallbackType {

    public static final int INIT = 1;
    public static final int LOGIN = 2;
    public static final int LOGOUT = 3;
    public static final int PAY = 4;
    public static final int SHARE = 5;
}
