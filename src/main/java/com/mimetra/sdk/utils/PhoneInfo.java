/*
 * Holds process-wide device, app and user state in one lazily created singleton.
 * initCellPhoneInfo(Context) reads the device values once through CommonUtils, MD5Util,
 * MacAddressUtil, NetUtil and DeviceUUIDFactory, and fixes the platform code and game id. Until it
 * runs, the getters for those values return null. Account, login, bind, deep link and server
 * fields are plain setter and getter pairs that callers write during the session. HttpEntity reads
 * many of these getters each time it builds a request map, so it sees whatever value was last set
 * here.
 */
package com.mimetra.sdk.utils;

import android.content.Context;

public class PhoneInfo {
	/**
	 * Declared volatile so that a thread which sees a non-null instance also sees its fully
	 * constructed state under double-checked locking.
	 */
	private static volatile PhoneInfo instance;
	/**
	 * An empty array used only as the monitor for creating the instance.
	 */
	private static byte[] lock = new byte[0];
	private String user_name;
	private String display_name;
	private String user_id;
	private String versionCode;
	private String DeviceType;
	private String ueDeviceID;
	private String gpid;
	private String DeviceID;
	private String IMEI;
	private String Apps;
	private String MAC;
	private String NetType;
	private String fbuserId;
	private String fbuserName;
	private String Ptcode;
	private String packageName;
	private String Advertiser;
	private String PublishPlatform;
	private String GameCode;
	private String GameId;
	private String BINDING_USER;
	/**
	 * Starts as an empty string, so getLOGIN_ACCOUNT returns an empty string, not null, before any
	 * login account is set.
	 */
	private String LOGIN_ACCOUNT = "";
	private String userEmail;
	private String customUserId;
	private boolean isBind;
	private String screenRatio;
	private String appLanguage;
	private String webviewToken;
	private String timeStamp;
	private String deepLinkURL;// deeplink url
	/**
	 * Both setDeeplinkFlag and setDeeplinkType write this field, so the two setters do the same
	 * thing.
	 */
	private int deeplinkFlag;
	private String serverId;

	private String ThirdPlatform;

	private boolean loginStatus;

	private int firstRunFlag;

	public String getAppLanguage() {
		return appLanguage;
	}

	public void setAppLanguage(String appLanguage) {
		this.appLanguage = appLanguage;
	}

	public String getDeepLinkURL() {
		return this.deepLinkURL;
	}

	public void setDeepLinkURL(String url) {
		this.deepLinkURL = url;
	}

	public String getVersionCode() {
		return versionCode;
	}

	/**
	 * The outer null check skips locking once the instance exists. The inner check under the lock
	 * stops two threads that both saw null from each building an instance.
	 */
	public static PhoneInfo getInstance() {
		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new PhoneInfo();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取游戏标识
	 */

	public String getGameCode() {
		return GameCode;
	}

	public void initCellPhoneInfo(Context context) {
		DeviceType = CommonUtils.getDeviceType();
		// This line must run before the next one, because DeviceID is the MD5 hash of this Android
		// ID. A later setUeDeviceID does not recompute that hash.
		ueDeviceID = CommonUtils.getAndroidID(context);
		DeviceID = MD5Util.getMd5(ueDeviceID);
		IMEI = CommonUtils.getDeviceId(context);
		MAC = MacAddressUtil.getMacAddress(context);
		NetType = NetUtil.getNetWorkType(context);

		// Apps holds a device UUID string, not a list of apps, and HttpEntity sends it under
		// data_apps.
		Apps = new DeviceUUIDFactory(context).getDeviceUUID().toString();

		// 下面字段需要的重新设定
		Ptcode = "37";
		this.versionCode = CommonUtils.getVersionCode(context);

		GameId = "1";

		this.packageName = context.getPackageName();

	}

	public String getThirdPlatform() {
		return ThirdPlatform;
	}

	public void setThirdPlatform(String thirdPlatform) {
		ThirdPlatform = thirdPlatform;
	}

	public String getCustomUserId() {
		return customUserId;
	}

	public void setCustomUserId(String customUserId) {
		this.customUserId = customUserId;
	}

	public boolean getLoginStatus() {
		return this.loginStatus;
	}

	public void setLoginStatus(boolean loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getUserName() {
		return user_name;
	}

	public void setUserName(String uName) {
		this.user_name = uName;
	}

	public boolean isBind() {
		return isBind;
	}

	public void setBind(boolean isBind) {
		this.isBind = isBind;
		// Prints each bind change to standard output as well as storing it.
		System.out.println("obtain current bind status:" + isBind);
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	/**
	 * 获取游戏标识
	 */
	public String getGameId() {
		return GameId;
	}

	/**
	 * getUserId
	 * 
	 * @return String
	 */
	public String getUserId() {
		return this.user_id;
	}

	/**
	 * setUserId
	 * 
	 * @param user_id
	 */
	public void setUserId(String user_id) {
		this.user_id = user_id;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * 获取手机型号/平板
	 * 
	 * @return
	 */

	public String getDeviceType() {
		return DeviceType;
	}

	/**
	 * 获取设备唯一标识（Android ID）
	 * 
	 * @return
	 */
	public String getUeDeviceID() {
		return ueDeviceID;
	}

	/**
	 * Changes only ueDeviceID, which HttpEntity reads for data_androidid, device_id and data_dev.
	 * getDeviceID keeps the hash that initCellPhoneInfo computed.
	 */
	public void setUeDeviceID(String ueDevice_ID) {
		this.ueDeviceID = ueDevice_ID;
	}

	public String getGpid() {
		return gpid;
	}

	public void setGpid(String gpid) {
		this.gpid = gpid;
	}

	/**
	 * 获取Android ID的MD5值
	 * 
	 * @return
	 */
	public String getDeviceID() {
		return DeviceID;
	}

	public void setDeviceID(String deviceID) {
		this.DeviceID = deviceID;
	}

	/**
	 * 获取，IMEI
	 * 
	 * @return
	 */
	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	/**
	 * 获取设备UUID
	 * 
	 * @return
	 */
	public String getApps() {
		return Apps;
	}

	/**
	 * 获取联网方式
	 * 
	 * @return
	 */
	public String getNetType() {
		return NetType;
	}

	/**
	 * 获取MAC地址
	 * 
	 * @return
	 */
	public String getMAC() {
		return MAC;
	}

	/**
	 * 获取应用包名
	 * 
	 * @return
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * 获取Facebook用户ID
	 */
	public String getFbuserId() {
		return fbuserId;
	}

	/**
	 * 获取Facebook用户名
	 */
	public String getFbuserName() {
		return fbuserName;
	}

	public void setFbuserName(String fbuserName) {
		this.fbuserName = fbuserName;
	}

	/**
	 * 平台编码
	 * 
	 * @return
	 */
	public String getPtcode() {
		return Ptcode;
	}

	/**
	 * 广告包
	 * 
	 * @return
	 */
	public String getAdvertiser() {
		return Advertiser;
	}

	/**
	 * 发布平台
	 */
	public String getPublishPlatform() {
		return PublishPlatform;
	}

	public void setFbuserId(String fbuserId) {
		this.fbuserId = fbuserId;
	}

	public int getFirstRunFlag() {
		return this.firstRunFlag;
	}

	public void setFirstRunFlag(int firstRunFlag) {
		this.firstRunFlag = firstRunFlag;
	}

	public int getDeeplinkFlag() {
		return deeplinkFlag;
	}

	public void setDeeplinkFlag(int deeplinkFlag) {
		this.deeplinkFlag = deeplinkFlag;
	}

	/**
	 * 绑定用户账号
	 * 
	 * @return
	 */
	public String getBINDING_USER() {
		return this.BINDING_USER;
	}

	/**
	 * 登陆账号
	 * 
	 * @return
	 */
	public String getLOGIN_ACCOUNT() {
		return this.LOGIN_ACCOUNT;
	}

	/**
	 * 设置deeplink类型
	 * 
	 * @param type
	 */
	public void setDeeplinkType(int type) {
		this.deeplinkFlag = type;
	}

	public void setBINDING_USER(String binding_user) {
		this.BINDING_USER = binding_user;
	}

	public void setLOGIN_ACCOUNT(String login_account) {
		this.LOGIN_ACCOUNT = login_account;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	/**
	 * This setter is private, so only code inside this class can set the webview token, and
	 * getWebviewToken returns null until then.
	 */
	private void setWebviewToken(String mWebviewToken) {
		this.webviewToken = mWebviewToken;
	}

	public String getWebviewToken() {
		return webviewToken;
	}

	private void setDisplayName(String displayName) {
		this.display_name = displayName;
	}

	/**
	 * 获取用户页面页面显示名
	 * 
	 * @return
	 */
	public String getDisplayName() {
		return display_name;
	}

	/**
	 * 获取用户屏幕比例
	 * 
	 * @return
	 */
	public String getScreenRatio() {
		return screenRatio;
	}
}
