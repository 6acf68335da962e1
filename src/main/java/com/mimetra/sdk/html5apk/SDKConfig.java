/*
 * Holds compile-time values: the game page address, referer values, and app ids plus a redirect
 * address for three login providers. GameActivity requests config keys spelled like the first
 * three fields through AtlasGameSDK.reflectSDKConfigValue.
 */
package com.mimetra.sdk.html5apk;

public class SDKConfig {

	/**
	 * 获取H5游戏加载地址，要加载的H5游戏URL
	 */
	public static final String SDKGAME_URL="https://apphelper.game.example/tiantang2/index.html";
	/**
	 * 获取H5游戏 referer信息
	 */
	public static final String REFERER="baiduys";
	/**
	 * 获取H5游戏referer_params信息
	 */
	public static final String REFERER_PARAMS="900005";

    /**
     * 微信appid
     */
    public  static final String WX_APPID= "YOUR_WX_APPID";
    /**
     * QQ appid
     */
    public  static final String QQ_APPID = "YOUR_QQ_APPID";
    /**
     * 新浪微博appid
     */
    public  static final String SINA_WEIBO_APPID = "YOUR_SINA_WEIBO_APPID";
    /**
     * 新浪微博回调地址
     */
    public  static final String SINA_WEIBO_REDIRECT_URL = "YOUR_SINA_WEIBO_REDIRECT_URL";

}
